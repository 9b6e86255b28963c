/*
 * Lists levels from a Realm query as cards with a title and a lock state. Each bind refetches the
 * level by id to read its lock flag, disables locked cards and shows their lock icon. Every card
 * also gets a click listener of kind 1, which opens the read screen for a result.
 */
package app.exams.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.domain.TopicLevel;

import io.realm.RealmResults;

public final class LevelListAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    public final RealmResults<TopicLevel> levels;
    /**
     * Holds whichever level was bound last; each bind overwrites it.
     */
    public TopicLevel currentLevel;

    public LevelListAdapter(FragmentActivity activity, RealmResults<TopicLevel> levels) {
        this.activity = activity;
        this.levels = levels;
    }

    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_level, viewGroup, false);
        return new LevelViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((LevelViewHolder) holder).titleView.setText(levels.get(i).getLevel());
        // Looks the level up again by its id through the shared static Realm instance instead of
        // using the result row directly.
        currentLevel = BaseActivity.realm.where(TopicLevel.class).equalTo("id", levels.get(i).getId()).findFirst();

        ((LevelViewHolder) holder).container.setOnClickListener(new ItemClickListener(this, i, 1));

        // A disabled container does not fire its click listener, so a locked level cannot be
        // opened even though the listener was set above.
        if (currentLevel.isLocked()) {
            android.support.v4.media.MultiJob.getInstance(activity);

            ((LevelViewHolder) holder).container.setEnabled(false);
            ((LevelViewHolder) holder).icon.setVisibility(View.VISIBLE);
            ((LevelViewHolder) holder).subtitleView.setText(R.string.test_level_not_unlocked);
        } else {
            ((LevelViewHolder) holder).container.setEnabled(true);
            ((LevelViewHolder) holder).icon.setVisibility(View.GONE);
            ((LevelViewHolder) holder).subtitleView.setText(R.string.test_tap_to);
        }
    }

}
