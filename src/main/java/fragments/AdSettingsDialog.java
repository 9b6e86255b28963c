/*
 * Inflates the shared topics layout, fills its vertical RecyclerView from the shared Realm and
 * wires the premium button. The activity captured in onCreate serves as the context for both the
 * layout manager and the adapter.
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
import app.progress.model.StudyMode;
import app.ui.NavigationClickListener;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.domain.TopicLevel;

/**
 * PRACTICE tab of MainActivity: one row per topic.
 */
public class AdSettingsDialog extends Fragment {

    public FragmentActivity activity;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so activity is set by the time the adapter is built.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topics, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Needs BaseActivity.realm to be open already. distinct("topic") keeps one TopicLevel per
        // topic value; the 1 is passed alongside PRACTICE, while the READ tab passes 0.
        recyclerView.setAdapter(new TopicLevelAdapter(activity,
                BaseActivity.realm.where(TopicLevel.class).distinct("topic").findAll(), StudyMode.PRACTICE, 1));
        // Kind 2 for this screen; the sibling fragments use kinds 3, 4 and 5.
        rootView.findViewById(R.id.premium_button).setOnClickListener(new NavigationClickListener(this, 2));
        return rootView;
    }
}
