/*
 * Shows the levels that LearnActivity assigns to topics before the view is created, through a
 * TopicLevelAdapter with no mode argument. The premium button gets a NavigationClickListener with
 * kind 4.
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

import app.exams.ui.TopicLevelAdapter;
import app.ui.NavigationClickListener;

import com.velnolio.exams.R;
import com.velnolio.exams.domain.TopicLevel;

import io.realm.RealmResults;

/**
 * LearnActivity in PRACTICE mode: the levels of one topic, which LearnActivity hands in.
 */
public class ConfirmDialogFragment extends Fragment {

    public FragmentActivity activity;
    /** The activity again: LearnActivity hands it to TopicLevelAdapter under this name. */
    public FragmentActivity studyMode;
    /**
     * Must be assigned before onCreateView runs. Setting it later does not refresh the list,
     * because the adapter is only made there.
     */
    public RealmResults<TopicLevel> topics;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // This is the same object as activity, so the layout manager and the adapter share one
        // context.
        studyMode = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topics, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(studyMode));
        // If nothing was handed in, the RecyclerView is left with no adapter and shows no rows,
        // instead of failing.
        if (topics != null) {
            recyclerView.setAdapter(new TopicLevelAdapter(studyMode, topics));
        }
        // Kind 4 ties this button to this screen; the practice and read tabs use 2 and 3.
        rootView.findViewById(R.id.premium_button).setOnClickListener(new NavigationClickListener(this, 4));
        return rootView;
    }
}
