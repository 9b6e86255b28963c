/*
 * Lists one exam's questions for review, filtered by the category that the caller put in
 * SessionState.category. The exam is the one named by the examid extra, or the latest stored exam
 * when that extra is missing or 0. The matching Realm list is handed to ReviewAdapter along with
 * this activity and the exam id.
 */
package com.velnolio.exams.activities;

import session.SessionState;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;
import com.velnolio.exams.domain.CustomExam;

import app.exams.ui.ReviewAdapter;

import io.realm.RealmList;

public class ReviewActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public ReviewActivity activity;
    public long examId;
    public RealmList questions;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        setupActionBar();
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.news_record);
        activity = ReviewActivity.this;
        Intent intent = getIntent();
        if(intent!=null){
            // A missing extra leaves 0, which below means the latest exam is used.
            examId = intent.getLongExtra("examid", 0);
        }
        Number lastExamId = realm.where(CustomExam.class).max("examId");
        if (lastExamId != null) {
            CustomExam exam = realm.where(CustomExam.class).equalTo("examId",lastExamId.intValue()).findFirst();
            if(examId != 0){
                exam = realm.where(CustomExam.class).equalTo("examId",examId).findFirst();
            }
            // Categories are compared with localized string resources, so callers must set
            // SessionState.category from the same resources; an unmatched category, or no stored
            // exams, leaves questions null.
            if (SessionState.category.equals(getString(R.string.tv_correct))) {
                questions = exam.getCorrectQuestions();
            } else if (SessionState.category.equals(getString(R.string.tv_wrong)))  {
                questions = exam.getWrongQuestions();
            } else if (SessionState.category.equals(getString(R.string.tv_skipped)))  {
                questions = exam.getSkipQuestions();
            }else if (SessionState.category.equals(getString(R.string.tv_total)))  {
                questions = exam.getQuestions();
            }

        }

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter's fields are assigned directly after construction; it gets the exam id from
        // the intent, which is 0 when the latest exam was used.
        ReviewAdapter adapter = new ReviewAdapter();
        adapter.activity = activity;
        adapter.answers = questions;
        adapter.examId = examId;
        recyclerView.setAdapter(adapter);
        loadBannerAd();
    }
}
