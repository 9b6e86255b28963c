/*
 * Lists the levels handed in by LearnActivity through a LevelListAdapter, unlike the practice-mode
 * screen, which uses TopicLevelAdapter. It inflates the shared topics layout, and the premium
 * button gets a NavigationClickListener with kind 5.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.exams.ui.LevelListAdapter;
import app.ui.NavigationClickListener;

import com.velnolio.exams.R;
import com.velnolio.exams.domain.TopicLevel;

import io.realm.RealmResults;

/**
 * LearnActivity in READ mode: the levels of one topic, which LearnActivity hands in.
 */
public class RatingDialogFragment extends Fragment {

    public FragmentActivity activity;
    public FragmentActivity context;
    /**
     * Must be set before onCreateView, because the adapter is built only there and is not rebuilt
     * on a later change.
     */
    public RealmResults<TopicLevel> levels;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // An alias of activity; it serves as the context for the layout manager and the adapter.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topics, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // When levels is null, no adapter is set and the list stays empty.
        if (levels != null) {
            recyclerView.setAdapter(new LevelListAdapter(context, levels));
        }
        rootView.findViewById(R.id.premium_button).setOnClickListener(new NavigationClickListener(this, 5));
        return rootView;
    }
}
