/*
 * Binds topic or level records from a live Realm result in one of three card styles fixed by mode.
 * The styles are topic cards with level and question totals, topic summaries with completed-level
 * progress, and level details with mastered-question progress, lock and done state. Each style
 * sets a click listener of a different kind (2, 4 or 0) that ItemClickListener turns into an
 * activity launch. Counts are recomputed by Realm queries on every bind.
 */
package app.exams.ui;

import format.StringFormatter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.domain.TopicLevel;

import app.progress.model.MasteryState;
import app.progress.model.StudyMode;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import util.AssetUtil;

public final class TopicLevelAdapter extends RealmRecyclerViewAdapter {
    // Holds the study mode passed in, or the level bound last in the detail layout
    public Object currentLevel;
    public final RealmResults topics;
    public final Activity activity;
    /**
     * Set once in the constructor; onCreateViewHolder ignores the view type, so every row uses the
     * same layout, and the bind casts must match it.
     */
    public final int mode;

    public TopicLevelAdapter(FragmentActivity activity, RealmResults topics, StudyMode studyMode, int mode) {
        // The second argument turns on automatic updates, so the list refreshes itself when the
        // Realm data changes.
        super(topics, true);
        this.mode = mode;
        this.activity = activity;
        this.topics = topics;
        this.currentLevel = studyMode;
    }

    public TopicLevelAdapter(FragmentActivity activity, RealmResults topics) {
        super(topics, true);
        // Defaults to the level-detail style and leaves currentLevel null until the first bind
        // fills it.
        this.mode = 2;
        this.activity = activity;
        this.topics = topics;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 0 gives topic cards, 1 topic summaries and any other value level details;
        // onBindViewHolder switches on the same mode so its holder casts line up.
        switch (mode) {
            case 0:
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_learn, viewGroup, false);
                return new TopicViewHolder(itemView);
            case 1:
                View itemView1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_learn_summary, viewGroup, false);
                return new SummaryViewHolder(itemView1);
            default:
                View itemView2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_level_detail, viewGroup, false);
                return new LevelDetailViewHolder(itemView2);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // These counters mean different things per mode: totalQuestions is a question sum in mode
        // 0, a level count in mode 1 and a question count in the detail style.
        int learnMode = 0;
        int totalQuestions = 0;
        int completed = 0;
        switch (mode) {
            case 0:
                ((TopicViewHolder) holder).titleView.setText(AssetUtil.formatTitle(((TopicLevel) topics.get(i)).getTopic()));

                RealmResults<TopicLevel> levels = BaseActivity.realm.where(TopicLevel.class).equalTo("topic", ((TopicLevel) topics.get(i)).getTopic()).findAll();

                // Example: three levels of this topic with 10, 12 and 8 questions give the summary
                // 3 Levels | 30 Questions.
                for (TopicLevel every: levels) {
                    totalQuestions += every.getQuestions().size();
                }

                String summary = String.format("%d Levels | %d Questions", levels.size(), totalQuestions);
                ((TopicViewHolder) holder).summaryView.setText(summary);
                ((TopicViewHolder) holder).container.setOnClickListener(new ItemClickListener(this, i, 2));
                break;
            case 1:
                ((SummaryViewHolder) holder).titleText.setText(AssetUtil.formatTitle(((TopicLevel) topics.get(i)).getTopic()));
                // Counts the topic's levels, so this summary and its bar measure levels, not
                // questions.
                totalQuestions = BaseActivity.realm.where(TopicLevel.class).equalTo("topic", ((TopicLevel) topics.get(i)).getTopic()).findAll().size();

                completed = BaseActivity.realm.where(TopicLevel.class).equalTo("isCompleted", true).and().equalTo("topic", ((TopicLevel) topics.get(i)).getTopic()).findAll().size();

                ((SummaryViewHolder) holder).progressBar.getProgressDrawable().setColorFilter(activity.getResources().getColor(R.color.colorSecondary), PorterDuff.Mode.SRC_IN);

                // Built from the completed count, the level count and a fixed suffix; with 2 of 5
                // levels done, the bar below gets max 5 and progress 2.
                summary = StringFormatter.appendAndBuild(new StringBuilder().append(completed).append(" of "), totalQuestions, "  levels completed");

                ((SummaryViewHolder) holder).subtitleText.setText(summary);

                ((SummaryViewHolder) holder).progressBar.setMax(totalQuestions);

                ((SummaryViewHolder) holder).progressBar.setProgress(completed);

                ((SummaryViewHolder) holder).container.setOnClickListener(new ItemClickListener(this, i, 4));
                break;
            default:
                ((LevelDetailViewHolder) holder).titleView.setText(((TopicLevel) topics.get(i)).getLevel());

                // Refetches the level by id and stores it in currentLevel, replacing any study
                // mode the constructor put there.
                currentLevel = BaseActivity.realm.where(TopicLevel.class).equalTo("id", ((TopicLevel) topics.get(i)).getId()).findFirst();

                 // Counts this level's questions whose state equals the mastered state value.
                 learnMode = ((TopicLevel) currentLevel).getQuestions().where().equalTo("state", MasteryState.MASTER.getState()).findAll().size();

                 totalQuestions = ((TopicLevel) currentLevel).getQuestions().where().findAll().size();

                ((LevelDetailViewHolder) holder).progressBar.getProgressDrawable().setColorFilter(activity.getResources().getColor(R.color.colorSecondary), PorterDuff.Mode.SRC_IN);

                // Example: 7 of 10 questions mastered gives 7  of  10 followed by the mastered
                // label, and the bar below is filled to 7 of 10.
                summary = "" + learnMode + "  of  " + totalQuestions + "  " + activity.getResources().getString(R.string.learn_topic_mastered);

                ((LevelDetailViewHolder) holder).summaryView.setText(summary);

                ((LevelDetailViewHolder) holder).progressBar.setMax(totalQuestions);

                ((LevelDetailViewHolder) holder).progressBar.setProgress(learnMode);

                // A locked level's container is disabled, so the click listener set below does not
                // fire.
                if (((TopicLevel) currentLevel).isLocked()) {
                    android.support.v4.media.MultiJob.getInstance(activity);

                    ((LevelDetailViewHolder) holder).container.setEnabled(false);
                    ((LevelDetailViewHolder) holder).lockIcon.setVisibility(View.VISIBLE);
                } else {
                    ((LevelDetailViewHolder) holder).container.setEnabled(true);
                    ((LevelDetailViewHolder) holder).lockIcon.setVisibility(View.GONE);
                }

                // Shows the done icon when every question is mastered; a level with no questions
                // gives 0 == 0 and also shows it.
                if (learnMode == totalQuestions) {
                    ((LevelDetailViewHolder) holder).doneIcon.setVisibility(View.VISIBLE);
                } else {
                    ((LevelDetailViewHolder) holder).doneIcon.setVisibility(View.GONE);
                }

                ((LevelDetailViewHolder) holder).container.setOnClickListener(new ItemClickListener(this, i, 0));
                break;
        }
    }

}
