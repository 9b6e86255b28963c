/*
 * Shows the result of the most recent exam stored in Realm. onCreate loads the exam with the
 * largest examId once and fills the cards with its correct, wrong and skipped counts. It turns the
 * correct share into a percentage, a progress bar colour and a grade. onClick routes the user
 * onward: review choices put their filter in the static SessionState.category before
 * ReviewActivity starts, retake resets exam state and opens ExamActivity, and statistics opens
 * StatisticsActivity. An interstitial ad is requested at start and shown from onCreate when the
 * stored shouldShowAd flag is set.
 */
package com.velnolio.exams.activities;

import session.SessionState;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.media.MultiJob;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.velnolio.exams.R;
import com.velnolio.exams.domain.CustomExam;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui.InterstitialLoadCallback;

public class ResultExamActivity extends BaseActivity implements View.OnClickListener{
    public Button reviewAllButton;
    public Button retakeButton;
    public TextView gradeText;
    public TextView percentText;
    public TextView correctCountText;
    public TextView wrongCountText;
    public TextView skippedCountText;
    public ProgressBar scoreProgressBar;
    public CardView correctCard;
    public CardView wrongCard;
    public CardView skippedCard;
    public TextView totalQuestionsText;
    public TextView totalExamsText;

    /**
     * Counts cached from the latest exam in onCreate; onClick reads them to decide whether a card
     * has anything to review, and they stay 0 when no exam is stored.
     */
    public int correctCount;
    public int wrongCount;
    public int skippedCount;
    public ResultExamActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_test);

        setupActionBar();

        // Obtains the shared MultiJob instance before the ad loads; the return value is discarded.
        MultiJob.getInstance(this).getClass();
        AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial load is asynchronous; its outcome goes to an InterstitialLoadCallback
        // built with this activity.
        InterstitialAd.load(this,getString(R.string.admob_interstial),adRequest,new InterstitialLoadCallback(ResultExamActivity.this));

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(R.string.tv_exam_result);

        activity = ResultExamActivity.this;

        reviewAllButton = findViewById(R.id.review_all_btn);
        retakeButton = findViewById(R.id.retake_btn);
        gradeText = findViewById(R.id.grade);
        percentText = findViewById(R.id.txt_per);
        correctCountText = findViewById(R.id.tv_correct_count);
        wrongCountText = findViewById(R.id.tv_wrong_count);
        skippedCountText = findViewById(R.id.tv_skipped_count);
        scoreProgressBar = findViewById(R.id.progress_bar);
        correctCard = findViewById(R.id.card_correct);
        wrongCard = findViewById(R.id.card_wrong);
        skippedCard = findViewById(R.id.card_skipped);
        totalQuestionsText = findViewById(R.id.tv_total_questions);
        totalExamsText = findViewById(R.id.total_exam);

        reviewAllButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);

        findViewById(R.id.btn_statistics).setOnClickListener(this);
        correctCard.setOnClickListener(this);
        wrongCard.setOnClickListener(this);
        skippedCard.setOnClickListener(this);

        // The bar works on a 0 to 100 scale, the same range as the percentage computed below.
        scoreProgressBar.setMax(100);

        // Realm's max returns null when there are no CustomExam rows, so with no exams the counts,
        // percentage and grade are left unset and only the total-exams line below is filled.
        Number examId = realm.where(CustomExam.class).max("examId");
        if (examId != null) {
            CustomExam exam = realm.where(CustomExam.class).equalTo("examId",examId.intValue()).findFirst();

            int totalQuestions = exam.getQuestions().size();
            correctCount = exam.getCorrectCount();
            wrongCount = exam.getWrongCount();
            skippedCount = exam.getUnAttemptedCount();

            totalQuestionsText.setText(getString(R.string.total_question)+" "+totalQuestions);
            correctCountText.setText(correctCount + "");
            wrongCountText.setText(wrongCount + "");
            skippedCountText.setText(skippedCount + "");


            // Integer division truncates: 7 correct of 20 gives 700 / 20 = 35, and 13 of 20 gives
            // 1300 / 20 = 65.
            int percentage = (exam.getCorrectCount() * 100) / totalQuestions;
            scoreProgressBar.setProgress(percentage);
            percentText.setText(percentage+"%");
            // Below 35 is red and fail, above 75 is green and excellent, and 35 to 75 inclusive is
            // yellow and good; so 6 of 20 (30) fails, 15 of 20 (75) is good and 16 of 20 (80) is
            // excellent.
            if (percentage < 35) {
                scoreProgressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.progressbar_outline_red));
                gradeText.setText(getString(R.string.grade_fail));
            } else if (percentage > 75) {
                scoreProgressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.progressbar_outline_green));
                gradeText.setText(getString(R.string.grade_excellent));
            } else {
                scoreProgressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.progressbar_outline_yellow));
                gradeText.setText(getString(R.string.grade_good));
            }
        }
        loadBannerAd();
        // Counts every stored exam, not just the latest one shown above.
        int totalExam = realm.where(CustomExam.class).findAll().size();
        totalExamsText.setText(Html.fromHtml(getResources().getString(R.string.total_exams_done)+" "+totalExam));

        // The flag is cleared right after the call, so the interstitial shows once each time the
        // flag is set rather than on every result screen.
        if(((SharedPreferences) MultiJob.getInstance(this).primary).getBoolean("shouldShowAd", false))
        {
            showInterstitial();
            MultiJob.getInstance(this).setShouldShowAd(false);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.review_all_btn) {
            // ReviewActivity reads this static field in its own onCreate, so it must be assigned
            // before startActivity.
            SessionState.category = getString(R.string.tv_total);
            Intent intent = new Intent(activity, ReviewActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.retake_btn) {
            //when user retakes the test reset the timer value
            MultiJob.getInstance(activity).setTimerValue(((SharedPreferences) MultiJob.getInstance(activity).primary).getLong("initialTimerValue",0));
            // The transaction object is built with code 5, this activity and the latest exam id,
            // and Realm runs it as one write transaction; with no stored exam it is skipped.
            Number examId = realm.where(CustomExam.class).max("examId");
            if (examId != null) {
                realm.executeTransaction(new MultiJob(5,this,examId));
            }

            // Timer, exam data and completed flag are all reset before ExamActivity starts, and
            // finish removes this result screen from the back stack.
            MultiJob.getInstance(activity).setExamCompleted(false);
            Intent intent = new Intent(activity, ExamActivity.class);
            activity.startActivity(intent);
            finish();
        } else if (view.getId() == R.id.card_correct) {
            int correctCount = this.correctCount;
            // A zero count shows a toast instead of opening an empty review list; the wrong and
            // skipped cards use the same check.
            if (correctCount == 0) {
                Toast.makeText(activity, this.getString(R.string.no_question_alert), Toast.LENGTH_SHORT).show();
            } else {
                SessionState.category = getString(R.string.tv_correct);
                Intent intent = new Intent(activity, ReviewActivity.class);
                startActivity(intent);
            }

        } else if (view.getId() == R.id.card_wrong) {
            int wrongCount = this.wrongCount;
            if (wrongCount == 0) {
                Toast.makeText(activity, this.getString(R.string.no_question_alert), Toast.LENGTH_SHORT).show();
            } else {
                SessionState.category = getString(R.string.tv_wrong);
                Intent intent = new Intent(activity, ReviewActivity.class);
                startActivity(intent);
            }

        } else if (view.getId() == R.id.card_skipped) {
            int skipped = this.skippedCount;
            if (skipped == 0) {
                Toast.makeText(activity, this.getString(R.string.no_question_alert), Toast.LENGTH_SHORT).show();
            } else {
                SessionState.category = getString(R.string.tv_skipped);
                Intent intent = new Intent(activity, ReviewActivity.class);
                startActivity(intent);
            }
        } else if(view.getId() == R.id.btn_statistics) {
            Intent statistics = new Intent(activity,StatisticsActivity.class);
            activity.startActivity(statistics);
        }
    }
}
