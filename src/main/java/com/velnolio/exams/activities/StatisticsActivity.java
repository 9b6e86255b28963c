/*
 * Shows the saved exam history as a scrolling list: on creation it reads every stored CustomExam
 * from the shared Realm instance held by BaseActivity, newest exam ID first, copies them into a
 * list with a blank entry at index 0, and hands that list and this activity to an
 * ExamHistoryAdapter.
 */
package com.velnolio.exams.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;
import com.velnolio.exams.domain.CustomExam;

import app.exams.ui.ExamHistoryAdapter;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

public class StatisticsActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public RealmList<CustomExam> exams;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setupActionBar();

        if(getSupportActionBar()!= null) {
            getSupportActionBar().setTitle(R.string.statistics);
        }

        loadBannerAd();

        // Sorting descending on the primary key puts the highest exam ID first, so stored IDs 7, 3
        // and 5 come out as 7, 5, 3.
        RealmResults<CustomExam> realmResults = BaseActivity.realm.where(CustomExam.class).findAll().sort(CustomExam.EXAM_ID, Sort.DESCENDING);

        exams = new RealmList<>();
        // Copying into a separate unmanaged list lets a placeholder be inserted, which the query
        // results themselves do not allow.
        exams.addAll(realmResults.subList(0,realmResults.size()));
        // Empty placeholder at the top of the list
        exams.add(0, new CustomExam());

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ExamHistoryAdapter adapter = new ExamHistoryAdapter();
        adapter.activity = this;
        adapter.exams = exams;
        recyclerView.setAdapter(adapter);
    }
}
