/*
 * Runs one timed multiple-choice exam taken from Realm. onCreate loads the CustomExam with the
 * highest examId, shows its first unanswered AnsweredQuestion and starts an ExamCountDownTimer.
 * Each option tap colours the chosen and correct options, records the answer through an
 * AnswerTransaction and redraws a three-colour progress bar. showCurrentQuestion moves
 * questionIndex forward past answered questions. At the end of the list it either opens the
 * results screen or asks whether to submit with questions left. The remaining time passes between
 * the timeRemaining field, the saved instance Bundle and the "timerValue" preference read through
 * MultiJob, so the timer is rebuilt after pause or recreation.
 */
package com.velnolio.exams.activities;

import format.StringFormatter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.MultiJob;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.AnswerClickListener;
import app.ui.ExamClickListener;
import app.ui.ExamCountDownTimer;
import app.ui.ExamDialogListener;
import app.ui.HtmlImageGetter;

import com.velnolio.exams.R;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.utils.RalewayTextView;

import io.realm.RealmList;

import library.version.AnswerTransaction;

import java.util.concurrent.TimeUnit;

import util.AssetUtil;

public class ExamActivity extends BaseActivity implements View.OnClickListener {

    public CustomExam exam;
    /**
     * Set by onClick once an option has been handled and checked in its guard, so while it is true
     * further option taps do nothing.
     */
    public boolean answered;
    /**
     * The exam's questions in order; questionIndex points into this list, and showCurrentQuestion
     * skips entries whose answer is not 0.
     */
    public RealmList<AnsweredQuestion> questions;
    /**
     * The question on screen, set only when showCurrentQuestion lands on an entry with answer 0;
     * onClick compares taps against its stored answer.
     */
    public AnsweredQuestion currentQuestion;
    public ExamCountDownTimer timer;

    public LinearLayout continueLayout;

    public TextView questionCounter;
    public TextView subtitleText;

    public LinearLayout progressBar;
    public TextView hintButton;
    public RalewayTextView hintText;
    public RalewayTextView explanationText;
    public LinearLayout option1Container;
    public LinearLayout option2Container;
    public LinearLayout option3Container;
    public LinearLayout option4Container;
    public RalewayTextView option1View;
    public RalewayTextView option2View;
    public RalewayTextView option3View;
    public RalewayTextView option4View;
    /**
     * Tag of the last tapped option, 1 to 4, stored by onClick just before the AnswerTransaction
     * runs.
     */
    public int selectedAnswer = 0;
    /**
     * Zero-based position in questions; showCurrentQuestion advances it past answered entries, and
     * once it reaches questions.size() the end-of-exam branch runs.
     */
    public int questionIndex = 0;
    public LinearLayout hintLayout;
    /**
     * Milliseconds left on the exam clock. It is written to the Bundle as "millisTick" and passed
     * to MultiJob.setTimerValue on pause and when results open. A value of zero in onCreate means
     * the timer starts from the stored "timerValue".
     */
    public long timeRemaining;
    /**
     * False until the first onResume finishes, so the onResume that follows onCreate does not
     * start a second timer on top of the one onCreate started.
     */
    public boolean resumed;

    @Override
    public void onBackPressed() {
        // Sets MultiJob's show-ad flag before the default back handling closes the screen.
        MultiJob.getInstance(this).setShouldShowAd(true);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the four option views count, and only while no answer has been given;
        // showCurrentQuestion attaches this listener to them and tags them 1 to 4.
        if ((v.getId() == R.id.option1 || v.getId() == R.id.option2 || v.getId() == R.id.option3 || v.getId() == R.id.option4) && !answered) {
            // The stored answer is a string holding the option number, so Integer.parseInt throws
            // NumberFormatException if it is not a plain integer. A tap whose tag matches turns
            // only that option green.
            if ((int) v.getTag() == Integer.parseInt(currentQuestion.getQuestion().getAnswer())) {
                highlightCorrectOption((int) v.getTag());
            } else {

                // Example: with stored answer "3", a tap on the view tagged 1 paints
                // option1Container red and then option3Container green.
                int selectedTag = (int) v.getTag();
                int correctTag = Integer.parseInt(currentQuestion.getQuestion().getAnswer());
                // Mark the chosen option as wrong, then show the correct one
                switch (selectedTag) {
                    case 1:
                        option1Container.setBackgroundColor(AssetUtil.getColor(ExamActivity.this, R.color.red_wrong));
                        highlightCorrectOption(correctTag);
                        break;
                    case 2:
                        option2Container.setBackgroundColor(AssetUtil.getColor(ExamActivity.this, R.color.red_wrong));
                        highlightCorrectOption(correctTag);
                        break;
                    case 3:
                        option3Container.setBackgroundColor(AssetUtil.getColor(ExamActivity.this, R.color.red_wrong));
                        highlightCorrectOption(correctTag);
                        break;
                    case 4:
                        option4Container.setBackgroundColor(AssetUtil.getColor(ExamActivity.this, R.color.red_wrong));
                        highlightCorrectOption(correctTag);
                        break;
                }
            }
            // Runs for right and wrong taps alike: the continue row is revealed and the hint row
            // hidden.
            continueLayout.setVisibility(View.VISIBLE);
            hintLayout.setVisibility(View.GONE);
            selectedAnswer = (int) v.getTag();
            // selectedAnswer is assigned first, so anything the transaction reads from this
            // activity sees the new tag; executeTransaction runs it as a Realm write transaction.
            BaseActivity.realm.executeTransaction(new AnswerTransaction(ExamActivity.this));
            // Redrawn after the transaction, so the bar uses the exam's counts as they stand once
            // it has run.
            updateProgressBar();
        }
        answered = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        setupActionBar();
        continueLayout = (LinearLayout) findViewById(R.id.layout_continue);
        progressBar = (LinearLayout) findViewById(R.id.progress_bar);
        // Hidden until an option is tapped; onClick shows it.
        continueLayout.setVisibility(View.GONE);

        hintLayout = (LinearLayout) findViewById(R.id.layout_hint);
        questionCounter = (TextView) toolbar.findViewById(R.id.button_questionCount);
        subtitleText = (TextView) toolbar.findViewById(R.id.subtitle);

        // Both rows share ExamClickListener, told apart by the integer passed in: 0 for the hint
        // row and 1 for continue, with 2 used later for the hint button.
        hintLayout.setOnClickListener(new ExamClickListener(ExamActivity.this, 0));
        continueLayout.setOnClickListener(new ExamClickListener(ExamActivity.this, 1));

        explanationText = (RalewayTextView) findViewById(R.id.text_question_explanation);
        explanationText.setBackgroundColor(Color.TRANSPARENT);
        hintButton = (TextView) findViewById(R.id.answer_explanation_button);
        hintText = (RalewayTextView) findViewById(R.id.text_question_description);

        hintText.setBackgroundColor(Color.TRANSPARENT);
        option1Container = (LinearLayout) findViewById(R.id.option1_holder);
        option2Container = (LinearLayout) findViewById(R.id.option2_holder);
        option3Container = (LinearLayout) findViewById(R.id.option3_holder);
        option4Container = (LinearLayout) findViewById(R.id.option4_holder);

        option1View = (RalewayTextView) findViewById(R.id.option1);
        option2View = (RalewayTextView) findViewById(R.id.option2);
        option3View = (RalewayTextView) findViewById(R.id.option3);
        option4View = (RalewayTextView) findViewById(R.id.option4);
        option1View.setBackgroundColor(Color.TRANSPARENT);
        option2View.setBackgroundColor(Color.TRANSPARENT);
        option3View.setBackgroundColor(Color.TRANSPARENT);
        option4View.setBackgroundColor(Color.TRANSPARENT);

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("");

        loadBannerAd();

        // The exam with the highest examId is taken as the current one; with no exam stored there
        // is nothing to answer, so the screen closes.
        Number maxId = BaseActivity.realm.where(CustomExam.class).max("examId");
        if (maxId != null) {
            int examId = maxId.intValue();
            exam = BaseActivity.realm.where(CustomExam.class).equalTo("examId", examId).findFirst();
            questions = exam.getQuestions();
            showCurrentQuestion();
        } else {
            finish();
            return;
        }
        // Reads exam and questions, which are set once an exam was found above.
        updateProgressBar();

        // Restored under the key "millisTick", which onSaveInstanceState writes.
        if (savedInstanceState != null) {
            timeRemaining = savedInstanceState.getLong("millisTick");
        }
        // A non-zero value from the Bundle restarts the timer where it stood. Otherwise it starts
        // from the "timerValue" preference, which gives 0 if that key was never written.
        if (timeRemaining == 0) {
            // MultiJob's primary field is cast to SharedPreferences here; onResume and openResults
            // use the same cast.
            SharedPreferences prefs = (SharedPreferences) MultiJob.getInstance(this).primary;
            long savedTimerValue = prefs.getLong("timerValue", 0);
            timer = new ExamCountDownTimer(ExamActivity.this, savedTimerValue);
            timer.start();
        } else {
            timer = new ExamCountDownTimer(ExamActivity.this, timeRemaining);
            timer.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown once the activity is destroyed; after openResults the timer is
        // already null, so this is skipped.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            // The remaining time goes to MultiJob before the timer stops, and onResume later
            // rebuilds the timer from the "timerValue" preference.
            MultiJob.getInstance(this).setTimerValue(timeRemaining);
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume right after onCreate, and after openResults has nulled the
        // timer; a later resume replaces the cancelled timer with a new one.
        if (timer != null && resumed) {
            SharedPreferences prefs = (SharedPreferences) MultiJob.getInstance(this).primary;
            long savedTimerValue = prefs.getLong("timerValue", 0);
            timer = new ExamCountDownTimer(ExamActivity.this, savedTimerValue);
            timer.start();
        }
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key; a value of 0 there falls back to the stored
        // preference.
        outState.putLong("millisTick", timeRemaining);
    }

    /**
     * Ends the exam: stores the time left and the completed flag through MultiJob and records the
     * time used. It then stops the timer and replaces this screen with ResultExamActivity.
     */
    public void openResults() {

        MultiJob.getInstance(this).setTimerValue(timeRemaining);
        MultiJob.getInstance(this).setExamCompleted(true);
        SharedPreferences prefs = (SharedPreferences) MultiJob.getInstance(this).primary;
        long initialTimerValue = prefs.getLong("initialTimerValue", 0);
        long currentTimerValue = prefs.getLong("timerValue", 0);
        // Elapsed time is the starting value minus the stored remaining value. For a diff of
        // 125000 ms the format gives 2 minutes and 125 % 60 = 5 seconds, so "02 min 05 sec".
        long diff = initialTimerValue - currentTimerValue;
        String currentTime = String.format("%02d min %02d sec",
                TimeUnit.MILLISECONDS.toMinutes(diff),
                TimeUnit.MILLISECONDS.toSeconds(diff) % 60L
        );
        // The formatted time is handed to a MultiJob built with code 4, which Realm runs as a
        // write transaction.
        BaseActivity.realm.executeTransaction(new MultiJob(4, ExamActivity.this, currentTime));
        Intent intent = new Intent(ExamActivity.this, ResultExamActivity.class);

        // Cancelled and nulled before leaving, so onPause and onDestroy, which both check for
        // null, neither store the time again nor cancel a second time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        startActivity(intent);
        this.finish();
    }

    /**
     * Shows the question at questionIndex, passing over already answered ones by recursion, or
     * ends the exam when the list runs out.
     */
    public void showCurrentQuestion() {
        // End of the list, or no questions at all: with no unattempted questions the results open
        // straight away, otherwise the finish dialog asks the user to choose.
        if (questions == null || questions.size() <= 0 || questionIndex >= questions.size()) {
            if (exam.getUnAttemptedCount() == 0) {
                openResults();
                return;
            }
            showFinishDialog();
            return;
        }

        AnsweredQuestion answeredQuestion = questions.get(questionIndex);
        // An answer of 0 marks a question not yet answered; any other value sends control to the
        // else branch, which moves on to the next index.
        if (answeredQuestion.getAnswer() == 0) {
            currentQuestion = answeredQuestion;
            // Shown one-based: questionIndex 2 gives questionNumber 3, followed by the total.
            int questionNumber = questionIndex + 1;
            questionCounter.setText(StringFormatter.format("", questionNumber, "/").append(questions.size()).toString());


            // "---" separates the hint part from the question text
            if (answeredQuestion.getQuestion().getQuestion().contains("---")) {
                // This local array shadows the questions field inside the block. With limit -1,
                // split keeps trailing empty parts, so "Text---" still yields two entries, the
                // second one empty; any parts after a second "---" are not used.
                String[] questions = answeredQuestion.getQuestion().getQuestion().split("---", -1);
                hintButton.setVisibility(View.VISIBLE);
                hintButton.setVisibility(View.VISIBLE);
                if (questions.length > 1) {
                    // The part after the separator goes to explanationText, which this method does
                    // not hide.
                    String description = questions[1];
                    String hint = BaseActivity.wrapImgTags(description);
                    explanationText.setText(new SpannableString(Html.fromHtml(hint, new HtmlImageGetter(ExamActivity.this), null)), TextView.BufferType.SPANNABLE);
                }
                // The part before the separator goes to hintText, which stays hidden until the
                // hint button's listener (code 2) acts. Like every text here, it passes through
                // wrapImgTags and then Html.fromHtml with an HtmlImageGetter.
                String question = questions[0];
                question = BaseActivity.wrapImgTags(question);
                hintText.setText(new SpannableString(Html.fromHtml(question, new HtmlImageGetter(ExamActivity.this), null)), TextView.BufferType.SPANNABLE);
                hintText.setVisibility(View.GONE);
                hintButton.setText(R.string.txt_button_hint);
                hintButton.setOnClickListener(new ExamClickListener(ExamActivity.this, 2));
            } else {
                // Without a separator the whole question goes to explanationText, and both hint
                // views are hidden.
                String question = currentQuestion.getQuestion().getQuestion();
                question = BaseActivity.wrapImgTags(question);
                explanationText.setText(new SpannableString(Html.fromHtml(question, new HtmlImageGetter(ExamActivity.this), null)), TextView.BufferType.SPANNABLE);
                hintButton.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
            }
            // Set for each shown question, replacing the previous question's AnswerClickListener.
            explanationText.setOnClickListener(new AnswerClickListener(ExamActivity.this, currentQuestion, 1));

            // Empty options 1 and 2 keep the text, tag and listener of the previous question.
            // Options 3 and 4 have their container shown, or hidden when empty.
            if (!TextUtils.isEmpty(answeredQuestion.getQuestion().getOption1())) {
                String option1 = currentQuestion.getQuestion().getOption1();
                option1 = BaseActivity.wrapImgTags(option1);
                option1View.setText(new SpannableString(Html.fromHtml(option1, new HtmlImageGetter(ExamActivity.this), null)), TextView.BufferType.SPANNABLE);
                option1View.setTag(1);
                option1View.setOnClickListener(this);
            }

            if (!TextUtils.isEmpty(answeredQuestion.getQuestion().getOption2())) {
                String option2 = currentQuestion.getQuestion().getOption2();
                option2 = BaseActivity.wrapImgTags(option2);
                option2View.setText(new SpannableString(Html.fromHtml(option2, new HtmlImageGetter(ExamActivity.this), null)), TextView.BufferType.SPANNABLE);
                option2View.setTag(2);
                option2View.setOnClickListener(this);
            }

            if (!TextUtils.isEmpty(answeredQuestion.getQuestion().getOption3())) {
                String option3 = currentQuestion.getQuestion().getOption3();
                option3 = BaseActivity.wrapImgTags(option3);
                option3View.setText(new SpannableString(Html.fromHtml(option3, new HtmlImageGetter(ExamActivity.this), null)), TextView.BufferType.SPANNABLE);
                option3Container.setVisibility(View.VISIBLE);
                option3View.setTag(3);
                option3View.setOnClickListener(this);
            } else {
                option3Container.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(answeredQuestion.getQuestion().getOption4())) {
                String option4 = currentQuestion.getQuestion().getOption4();
                option4 = BaseActivity.wrapImgTags(option4);
                option4View.setText(new SpannableString(Html.fromHtml(option4, new HtmlImageGetter(ExamActivity.this), null)), TextView.BufferType.SPANNABLE);
                option4Container.setVisibility(View.VISIBLE);
                option4View.setTag(4);
                option4View.setOnClickListener(this);
            } else {
                option4Container.setVisibility(View.GONE);
            }
        } else {
            // Each consecutive answered entry adds one level of recursion; the end-of-list check
            // at the top stops it.
            questionIndex++;
            showCurrentQuestion();
        }
    }

    /**
     * Paints the container of the given option green; a tag outside 1 to 4 changes nothing.
     */
    public void highlightCorrectOption(int answerTag) {


        switch (answerTag) {
            case 1:
                option1Container.setBackgroundColor(AssetUtil.getColor(ExamActivity.this, R.color.green_correct));
                break;
            case 2:
                option2Container.setBackgroundColor(AssetUtil.getColor(ExamActivity.this, R.color.green_correct));
                break;
            case 3:
                option3Container.setBackgroundColor(AssetUtil.getColor(ExamActivity.this, R.color.green_correct));
                break;
            case 4:
                option4Container.setBackgroundColor(AssetUtil.getColor(ExamActivity.this, R.color.green_correct));
                break;
        }
    }

    public void showFinishDialog() {
        // setCancelable(false) stops back or an outside tap from dismissing it, so the choice is
        // always handled by one of the two ExamDialogListener codes, 1 for yes and 0 for no.
        AlertDialog.Builder builder = new AlertDialog.Builder(ExamActivity.this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(R.string.txt_alert_do_you_want_to_submit)
                .setMessage(R.string.txt_alert_there_are_unanswered_questions_are_you)
                .setPositiveButton(R.string.btn_generic_yes, new ExamDialogListener(ExamActivity.this, 1))
                .setNegativeButton(R.string.btn_generic_no, new ExamDialogListener(ExamActivity.this, 0))
                .setCancelable(false)
                .show();
    }

    // Rebuilds the bar as weighted segments: correct, wrong, unattempted
    public void updateProgressBar() {

        int correct = exam.getCorrectCount();
        int unAttempted = exam.getUnAttemptedCount();
        // Wrong is whatever is neither correct nor unattempted: 10 questions with 4 correct and 3
        // unattempted give 3 wrong.
        int wrong = questions.size() - (correct + unAttempted);
        char[] chars = AssetUtil.CHAR_TABLE;
        RelativeLayout green = new RelativeLayout(ExamActivity.this);

        // Width 0 with a weight makes LinearLayout share the bar by count, so a segment with
        // weight 0 takes no space.
        LinearLayout.LayoutParams greenParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, correct);
        green.setLayoutParams(greenParam);
        green.setBackgroundColor(AssetUtil.getColor(ExamActivity.this, R.color.green_correct));

        RelativeLayout red = new RelativeLayout(ExamActivity.this);

        LinearLayout.LayoutParams redParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, wrong);
        red.setLayoutParams(redParam);
        red.setBackgroundColor(AssetUtil.getColor(ExamActivity.this, R.color.red_wrong));

        RelativeLayout white = new RelativeLayout(ExamActivity.this);

        LinearLayout.LayoutParams whiteParam = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, unAttempted);
        white.setLayoutParams(whiteParam);
        white.setBackgroundColor(AssetUtil.getColor(ExamActivity.this, R.color.white));
        // Old segments are cleared first because this runs in onCreate and after every answer;
        // without it the segments would pile up.
        progressBar.removeAllViews();
        // With weightSum equal to the question count, each segment's share is its count divided by
        // the total; 4 correct out of 10 fills 40% with green.
        progressBar.setWeightSum(questions.size());
        progressBar.addView(green);
        progressBar.addView(red);
        progressBar.addView(white);
    }
}
