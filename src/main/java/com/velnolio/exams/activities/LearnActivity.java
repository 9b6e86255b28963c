/*
 * Opens a study screen for one topic. The "learn_topic" extra selects which TopicLevel rows are
 * queried from Realm, and the optional "intent_exam_mode" extra selects the fragment that lists
 * them. READ mode, the default, uses RatingDialogFragment with LevelListAdapter; any other mode
 * uses ConfirmDialogFragment with TopicLevelAdapter. The query results are stored on the fragment,
 * and an adapter is attached here only if the fragment's RecyclerView already exists.
 */
package com.velnolio.exams.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.exams.ui.LevelListAdapter;
import app.exams.ui.TopicLevelAdapter;
import app.progress.model.StudyMode;

import com.velnolio.exams.R;
import com.velnolio.exams.domain.TopicLevel;

import fragments.ConfirmDialogFragment;
import fragments.RatingDialogFragment;

import io.realm.RealmResults;

import util.AssetUtil;

public class LearnActivity extends BaseActivity {

    public StudyMode learnMode = StudyMode.READ;
    public Fragment currentFragment = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);

        setupActionBar();
        connectBilling(false);

        Intent intent = getIntent();
        String topic = intent.getStringExtra("learn_topic");
        if (intent.hasExtra("intent_exam_mode")) {
            // A present extra holding something other than a StudyMode throws ClassCastException;
            // a null value leaves learnMode null, which selects ConfirmDialogFragment below.
            learnMode = (StudyMode) intent.getSerializableExtra("intent_exam_mode");
        }
        if (learnMode == StudyMode.READ) {
            currentFragment = new RatingDialogFragment();
        } else {
            currentFragment = new ConfirmDialogFragment();
        }
        // commit() schedules the replacement rather than running it at once, so the fragment's
        // views may not exist yet when the code below reads recyclerView.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, currentFragment).commit();

        loadBannerAd();

        RealmResults<TopicLevel> topics = BaseActivity.realm.where(TopicLevel.class).equalTo("topic", topic).findAll();
        RecyclerView.Adapter adapter;
        if (currentFragment != null) {

            if (currentFragment instanceof RatingDialogFragment) {

                RatingDialogFragment frag = (RatingDialogFragment) currentFragment;
                // The results are stored on the fragment whether or not an adapter can be attached
                // now.
                frag.levels = topics;
                RecyclerView recyclerView = frag.recyclerView;
                if (recyclerView != null) {
                    adapter = new LevelListAdapter(frag.context, topics);
                    recyclerView.setAdapter(adapter);
                }
            } else if (currentFragment instanceof ConfirmDialogFragment) {

                ConfirmDialogFragment frag = (ConfirmDialogFragment) currentFragment;
                frag.topics = topics;
                RecyclerView recyclerView = frag.recyclerView;
                if (recyclerView != null) {
                    adapter = new TopicLevelAdapter(frag.studyMode, topics);
                    recyclerView.setAdapter(adapter);
                }
            }
        }

        // The title is changed only for a non-empty topic; otherwise it is left as it was.
        if (!TextUtils.isEmpty(topic)) {
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(AssetUtil.formatTitle(topic));
        }
    }
}
