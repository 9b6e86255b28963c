/*
 * Runs a practice session over one topic level's questions stored in Realm. onCreate binds the
 * views and reads the level id from the intent. loadTopic then either marks a fully mastered level
 * complete or collects the questions still in the NEW state, and loadNextQuestion picks random
 * ones from that pool, refilling it with every non-mastered question when it runs out. Tapping an
 * option goes to onClick, which colours the choices, reveals the explanation, writes the
 * question's new MasteryState through saveState, and redraws the status banner and the stacked
 * progress bar. The pool, the last random index and the answered flag are shared across these
 * calls.
 */
package com.velnolio.exams.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.ScrollToBottom;
import android.support.v4.media.MultiJob;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.AnswerClickListener;
import app.ui.HtmlImageGetter;
import app.ui.LevelUnlockTransaction;
import app.ui.PracticeClickListener;

import com.velnolio.exams.R;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.utils.RalewayTextView;

import io.realm.RealmResults;

import java.util.Random;

import app.progress.model.MasteryState;

import util.AssetUtil;

public class PracticeActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Default for the "practice_level" extra; when the intent carries no extra, loadTopic looks up
   * the level with id 0.
   */
  public static final int NO_ID = 0;
  public final Random random = new Random();
  public long topicLevelId;
  public TopicLevel topicLevel;
  /**
   * Pool that loadNextQuestion draws from: first the NEW questions, later every non-mastered
   * question. It must hold at least one item whenever nextQuestionIndex runs.
   */
  public RealmResults unansweredResults;
  /**
   * Blocks a second answer to the same question; within this class it is only ever set to true.
   */
  public boolean answered;
  public RelativeLayout statusBanner;
  public RelativeLayout completedLayout;
  public TextView statusTitle;
  public TextView statusDetail;
  public LinearLayout option1Layout;
  public LinearLayout option2Layout;
  public LinearLayout option3Layout;
  public LinearLayout option4Layout;
  public RalewayTextView option1View;
  public RalewayTextView option2View;
  public RalewayTextView option3View;
  public RalewayTextView option4View;
  public TextView previousButton;
  public TextView nextButton;
  public Question currentQuestion;
  public LinearLayout hintLayout;
  public LinearLayout progressBar;
  public TextView progressText;
  public LinearLayout explanationLayout;
  public RalewayTextView explanationText;
  public RalewayTextView questionText;
  public TextView passageButton;
  public RalewayTextView passageText;
  /**
   * Index of the previous pick, so nextQuestionIndex can avoid repeating it. It starts at 0, so
   * the first draw from a pool of two or more never returns index 0.
   */
  public int lastIndex = 0;

  /**
   * Sets the show-ad flag on the shared MultiJob instance before the default back handling closes
   * the activity.
   */
  @Override public final void onBackPressed() {
    MultiJob.getInstance(this).setShouldShowAd(true);
    super.onBackPressed();
  }

  /**
   * Grades a tap on an option view; showQuestion registers this listener only on the four option
   * views and tags them 1 to 4. The tag is compared as a number with the question's answer string
   * parsed by Integer.valueOf, so a non-numeric answer throws NumberFormatException.
   */
  @Override public final void onClick(View v) {
    if ((v.getId() == R.id.option_1_view
        || v.getId() == R.id.option_2_view
        || v.getId() == R.id.option_3_view
        || v.getId() == R.id.option_4_view) && !answered) {
      MasteryState mState;
      // Correct pick: only that option's layout is painted, in primary_color_1.
      if (((Integer) v.getTag()).intValue() == Integer.valueOf(currentQuestion.getAnswer())) {
        resetOptionBackground((Integer) v.getTag());

      } else {

        // Wrong pick: the chosen layout turns red_light and the correct one is painted
        // primary_color_1, so both show. For example, tapping 2 when the answer is 4 marks option
        // 2 red and option 4 as correct.
        int currentOption = (Integer) v.getTag();
        int correctOption = Integer.valueOf(currentQuestion.getAnswer());
        switch (currentOption) {
          case 1:
            this.option1Layout.setBackgroundColor(AssetUtil.getColor(this, R.color.red_light));
            resetOptionBackground(correctOption);
            break;
          case 2:
            this.option2Layout.setBackgroundColor(AssetUtil.getColor(this, R.color.red_light));
            resetOptionBackground(correctOption);
            break;
          case 3:
            this.option3Layout.setBackgroundColor(AssetUtil.getColor(this, R.color.red_light));
            resetOptionBackground(correctOption);
            break;
          case 4:
            this.option4Layout.setBackgroundColor(AssetUtil.getColor(this, R.color.red_light));
            resetOptionBackground(correctOption);
            break;
        }
      }
      // The explanation HTML is rendered with images resolved through HtmlImageGetter and revealed
      // below the options.
      hintLayout.setVisibility(View.VISIBLE);
      explanationText.setText(new SpannableString(Html.fromHtml(
          BaseActivity.wrapImgTags(currentQuestion.getExplanation()), new HtmlImageGetter(this), null)),
          TextView.BufferType.SPANNABLE);
      explanationLayout.setVisibility(View.VISIBLE);
      int selectedAnswer = (int) v.getTag();
      // The new state depends on the stored state and on correctness. From 0 a correct answer
      // gives MASTER, from 1 REVIEW, and from 2 MASTER; a wrong answer gives WRONG. Each branch
      // saves first, then redraws the banner and overrides its text with a message for that
      // transition. A stored state outside 0 to 2 saves nothing.
      switch (currentQuestion.getState()) {
        case 0:
          if (Integer.valueOf(currentQuestion.getAnswer()) == selectedAnswer) {
            mState = MasteryState.MASTER;
            saveState(mState);
            updateStateStatus(mState.getState());
            setStatusText(R.string.status_mastered, R.string.mastered_new);
          } else {
            mState = MasteryState.WRONG;
            saveState(mState);
            updateStateStatus(mState.getState());
            setStatusText(R.string.status_wrong, R.string.wrong_new);
          }
          break;
        case 1:
          if (Integer.valueOf(currentQuestion.getAnswer()) == selectedAnswer) {
            mState = MasteryState.REVIEW;
            saveState(mState);
            updateStateStatus(mState.getState());
            setStatusText(R.string.status_mastered, R.string.mastered_review);
          } else {
            mState = MasteryState.WRONG;
            saveState(mState);
            updateStateStatus(mState.getState());
            setStatusText(R.string.status_wrong, R.string.wrong_new);
          }
          break;
        case 2:
          if (Integer.valueOf(currentQuestion.getAnswer()) == selectedAnswer) {
            mState = MasteryState.MASTER;
            saveState(mState);
            updateStateStatus(mState.getState());
            setStatusText(R.string.status_mastered, R.string.mastered_wrong);
          } else {
            mState = MasteryState.WRONG;
            saveState(mState);
            updateStateStatus(mState.getState());
            setStatusText(R.string.status_wrong, R.string.wrong_wrong);
          }
          break;
        default:
          char[] chars = AssetUtil.CHAR_TABLE;
      }
      // Recounted after the save so the bar includes this answer.
      updateProgressBar();
      ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
      // Posting puts the scroll on the scroll view's message queue instead of running it now, so
      // it happens after this click handler returns.
      scrollView.post(new ScrollToBottom(6, this, scrollView));
    }
    // Set after any option tap, correct or wrong, so further taps on this question are ignored.
    answered = true;
  }

  /**
   * Binds every view field before loadTopic runs, because loadTopic and the methods it calls write
   * into them. The hint, previous, next and passage controls all use PracticeClickListener, told
   * apart by the integer passed with it.
   */
  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.content_practice);
    setupActionBar();
    hintLayout = (LinearLayout) findViewById(R.id.hint);
    progressBar = (LinearLayout) findViewById(R.id.progress_bar);
    // The hint stays hidden until onClick reveals it after an answer.
    hintLayout.setVisibility(View.GONE);
    statusDetail = (TextView) findViewById(R.id.status_detail);
    statusTitle = (TextView) findViewById(R.id.status_title);
    progressText = (TextView) findViewById(R.id.progress_text);
    hintLayout.setOnClickListener(new PracticeClickListener(this, 0));
    questionText = (RalewayTextView) findViewById(R.id.question);
    questionText.setBackgroundColor(Color.TRANSPARENT);
    passageButton = (TextView) findViewById(R.id.passage_button);
    passageText = (RalewayTextView) findViewById(R.id.question_part_two);
    passageText.setBackgroundColor(Color.TRANSPARENT);
    option1Layout = (LinearLayout) findViewById(R.id.option_1_layout);
    option2Layout = (LinearLayout) findViewById(R.id.option_2_layout);
    option3Layout = (LinearLayout) findViewById(R.id.option_3_layout);
    option4Layout = (LinearLayout) findViewById(R.id.option_4_layout);
    explanationLayout = (LinearLayout) findViewById(R.id.explanation_layout);
    explanationText = (RalewayTextView) findViewById(R.id.explanation);
    option1View = (RalewayTextView) findViewById(R.id.option_1_view);
    option2View = (RalewayTextView) findViewById(R.id.option_2_view);
    option3View = (RalewayTextView) findViewById(R.id.option_3_view);
    option4View = (RalewayTextView) findViewById(R.id.option_4_view);
    // Option text views are transparent so the layout colours set during grading show through.
    option1View.setBackgroundColor(Color.TRANSPARENT);
    option2View.setBackgroundColor(Color.TRANSPARENT);
    option3View.setBackgroundColor(Color.TRANSPARENT);
    option4View.setBackgroundColor(Color.TRANSPARENT);
    statusBanner = (RelativeLayout) findViewById(R.id.status_banner);
    completedLayout = (RelativeLayout) findViewById(R.id.completed_layout);
    previousButton = (TextView) findViewById(R.id.previous_button);
    nextButton = (TextView) findViewById(R.id.next_button);
    previousButton.setOnClickListener(new PracticeClickListener(this, 1));
    nextButton.setOnClickListener(new PracticeClickListener(this, 2));
    loadBannerAd();
    Intent intent = getIntent();
    topicLevelId = intent.getLongExtra("practice_level", NO_ID);
    loadTopic();
  }

  /**
   * Generates a random index which is not equal to the last value
   *
   * @return index
   */
  public final int nextQuestionIndex() {
    // Precondition: unansweredResults is non-null and non-empty, because Random.nextInt throws
    // IllegalArgumentException for a bound of 0.
    int unansweredSize = unansweredResults.size();
    int nextIndex = random.nextInt(unansweredSize);
    // Redraws while the pick equals lastIndex. With a single item it breaks out and returns index
    // 0 again, since no other index exists.
    while (lastIndex == nextIndex) {
      if (unansweredResults.size() > 1) {
        nextIndex = random.nextInt(unansweredResults.size());
      } else {
        break;
      }
    }
    lastIndex = nextIndex;
    return nextIndex;
  }

  /**
   * Shows a random question from the unanswered list. When the list is empty it is refilled with
   * all questions where state != 'MASTER'; if none remain the level is completed.
   */
  public final void loadNextQuestion() {
    // The pool is refilled only when it is missing or exhausted. The refill takes every question
    // whose state is not MASTER, which brings WRONG and REVIEW questions back.
    if (unansweredResults == null || unansweredResults.size() == 0) {
      unansweredResults =
          topicLevel.getQuestions().where().notEqualTo("state", MasteryState.MASTER.getState())
              .findAll();
      // No non-mastered question left means the level is finished. The completion overlay is
      // shown, LevelUnlockTransaction runs with 1 and then with 0, and an interstitial is shown.
      if (unansweredResults == null || unansweredResults.size() == 0) {
        completedLayout.setVisibility(View.VISIBLE);
        realm.executeTransaction(new LevelUnlockTransaction(this, 1));
        realm.executeTransaction(new LevelUnlockTransaction(this, 0));
        showInterstitial();
      } else {
        int index = nextQuestionIndex();
        Question question = (Question) unansweredResults.get(index);
        showQuestion(question);
      }
    } else {
      int index = nextQuestionIndex();
      Question question = (Question) unansweredResults.get(index);
      showQuestion(question);
    }
  }

  /**
   * Loads topic and initializes unasnewredQuestions list
   */
  public final void loadTopic() {

    // The level is looked up only once; later calls reuse the same object.
    if (topicLevel == null) {
      topicLevel = realm.where(TopicLevel.class).equalTo("id", topicLevelId).findFirst();
    }
    // An unknown id stops here, leaving the screen without a title or question.
    if (topicLevel == null) {
      char[] chars = AssetUtil.CHAR_TABLE;
      return;
    }
    // The title is topic and level, each trimmed and joined by one space, before
    // AssetUtil.formatTitle; for example "Algebra " and " 1" give "Algebra 1".
    String sTitle = topicLevel.getTopic().trim() + " " + topicLevel.getLevel().trim();
    if(getSupportActionBar() != null){
      getSupportActionBar().setTitle(AssetUtil.formatTitle(sTitle));
    }

    RealmResults masteredResults =
        topicLevel.getQuestions().where()
        .equalTo("state", MasteryState.MASTER.getState()).findAll();

    RealmResults totalResults = topicLevel.getQuestions().where().findAll();

    // Equal counts mean every question is mastered. This also holds for a level with no questions
    // (0 == 0), which is then marked complete.
    if(masteredResults.size() == totalResults.size()){
      realm.executeTransaction(new LevelUnlockTransaction(this, 1));
      realm.executeTransaction(new LevelUnlockTransaction(this, 0));
      completedLayout.setVisibility(View.VISIBLE);
      showInterstitial();
      return;
    }
    // The first pool holds only NEW questions. If none are NEW, the pool is empty and
    // loadNextQuestion refills it at once with the non-mastered ones.
    unansweredResults = topicLevel.getQuestions()
        .where()
        .equalTo("state", MasteryState.NEW.getState())
        .findAll();

    updateProgressBar();
    loadNextQuestion();
  }

  /**
   * Paints one option's layout in primary_color_1, the colour that marks the correct answer;
   * values outside 1 to 4 change nothing.
   */
  public final void resetOptionBackground(int option) {
    switch (option) {
      case 1:
        option1Layout.setBackgroundColor(AssetUtil.getColor(this, R.color.primary_color_1));
        break;
      case 2:
        option2Layout.setBackgroundColor(AssetUtil.getColor(this, R.color.primary_color_1));
        break;
      case 3:
        option3Layout.setBackgroundColor(AssetUtil.getColor(this, R.color.primary_color_1));
        break;
      case 4:
        option4Layout.setBackgroundColor(AssetUtil.getColor(this, R.color.primary_color_1));
        break;
    }
  }

  /**
   * Set the current question, update the status banner and populate UI with question data.
   *
   * @param question to show and answer
   */
  public final void showQuestion(final Question question) {
    currentQuestion = question;
    // The banner shows the question's stored state before it is answered.
    updateStateStatus(question.getState());
    currentQuestion.getId();
    char[] chars = AssetUtil.CHAR_TABLE;
    // Text containing "---" is split into a passage before the separator and the question after
    // it. The passage stays hidden until the passage button is tapped. With more separators, only
    // the first two parts are shown, so "A---B---C" gives passage A and question B.
    if (question.getQuestion().contains("---")) {
      String[] arr = question.getQuestion().split("---", -1);
      passageButton.setVisibility(View.VISIBLE);
      // Empty text after the separator is kept as an empty part, so the question view is cleared.
      if (arr.length > 1) {
        questionText.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(arr[1]),
            new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
      }
      passageText.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(arr[0]),
          new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
      passageText.setVisibility(View.GONE);
      passageButton.setText(R.string.tap_read_passage);
      passageButton.setOnClickListener(new PracticeClickListener(this, 3));
    } else {
      questionText.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(question.getQuestion()),
          new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
      passageButton.setVisibility(View.GONE);
      passageText.setVisibility(View.GONE);
    }
    questionText.setOnClickListener(new AnswerClickListener(this,question, 2));

    // An empty option 1 or 2 leaves its view unchanged; an empty option 3 or 4 has its layout
    // hidden, so two-option questions show only the first two.
    if (!TextUtils.isEmpty(question.getOption1())) {
      option1View.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(question.getOption1()),
          new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
      // The tag is the option number that onClick compares with the answer; tag and listener are
      // set together, so a tap never finds a missing tag.
      option1View.setTag(1);
      option1View.setOnClickListener(this);
    }
    if (!TextUtils.isEmpty(question.getOption2())) {
      option2View.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(question.getOption2()),
          new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
      option2View.setTag(2);
      option2View.setOnClickListener(this);
    }
    if (!TextUtils.isEmpty(question.getOption3())) {
      option3View.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(question.getOption3()),
          new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
      option3Layout.setVisibility(View.VISIBLE);
      option3View.setTag(3);
      option3View.setOnClickListener(this);
    } else {
      option3Layout.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(question.getOption4())) {
      option4View.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(question.getOption4()),
          new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
      option4Layout.setVisibility(View.VISIBLE);
      option4View.setTag(4);
      option4View.setOnClickListener(this);
    } else {
      option4Layout.setVisibility(View.GONE);
    }
  }

  /**
   * Re-queries the current question by id inside a manual write transaction and sets its state. If
   * no row matches, the transaction commits with no change.
   */
  public final void saveState(final MasteryState mState) {
    realm.beginTransaction();
    Question aQuestion =
        realm.where(Question.class).equalTo("id", currentQuestion.getId()).findFirst();
    if (aQuestion != null) {
      aQuestion.setState(mState);
    }
    realm.commitTransaction();
  }

  /**
   * Colours the banner and sets its texts from a stored state. MASTER and REVIEW share green_dark
   * and the mastered texts, WRONG uses holo_red_dark, and any other value, NEW included, falls
   * through to primary_color_2 with the new texts.
   */
  public final void updateStateStatus(int state) {
    if (state == MasteryState.MASTER.getState()) {
      statusBanner.setBackgroundColor(AssetUtil.getColor(this, R.color.green_dark));
      setStatusText(R.string.status_mastered_reason, R.string.mastered_reason);
    } else if (state == MasteryState.WRONG.getState()) {
      statusBanner.setBackgroundColor(AssetUtil.getColor(this, R.color.holo_red_dark));
      setStatusText(R.string.status_wrong_reason, R.string.wrong_reason);
    } else if (state == MasteryState.REVIEW.getState()) {
      statusBanner.setBackgroundColor(AssetUtil.getColor(this, R.color.green_dark));
      setStatusText(R.string.status_mastered_reason, R.string.mastered_reason);
    } else {
      statusBanner.setBackgroundColor(AssetUtil.getColor(this, R.color.primary_color_2));
      setStatusText(R.string.status_new_reason, R.string.new_reason);
    }
  }

  /**
   * Both arguments are string resource ids, resolved with getString.
   */
  public final void setStatusText(final int status, final int detail) {
    statusTitle.setText(getString(status));
    statusDetail.setText(getString(detail));
  }

  /**
   * Redraws the stacked progress bar from four counts of the level's questions by state, each from
   * its own query. Each segment has width 0 and a weight equal to its count, with the weight sum
   * set to the total, so widths are proportional. For example, 3 mastered, 1 reviewed, 2 wrong and
   * 4 new give a sum of 10 and segments of 30%, 10%, 20% and 40%.
   */
  public final void updateProgressBar() {
    int newQuestions =
        topicLevel.getQuestions().where().equalTo("state", MasteryState.NEW.getState())
            .findAll()
            .size();

    int needsReview =
        topicLevel.getQuestions().where().equalTo("state", MasteryState.WRONG.getState())
            .findAll()
            .size();

    int reviewed =
        topicLevel.getQuestions().where().equalTo("state", MasteryState.REVIEW.getState())
            .findAll()
            .size();

    int mastered =
        topicLevel.getQuestions().where().equalTo("state", MasteryState.MASTER.getState())
            .findAll()
            .size();

    float totalLength =
        mastered + reviewed + needsReview + newQuestions;

    View masteredView = new RelativeLayout(PracticeActivity.this);
    masteredView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, mastered));
    masteredView.setBackgroundColor(AssetUtil.getColor(this, R.color.primary_color_1));

    View reviewedView = new RelativeLayout(PracticeActivity.this);
    reviewedView.setLayoutParams(
        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, reviewed));
    reviewedView.setBackgroundColor(AssetUtil.getColor(this, R.color.mastered_review));

    View wrongView = new RelativeLayout(PracticeActivity.this);
    wrongView.setLayoutParams(
        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, needsReview));
    wrongView.setBackgroundColor(AssetUtil.getColor(this, R.color.red_light));

    View emptyView = new RelativeLayout(PracticeActivity.this);
    emptyView.setLayoutParams(
        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, newQuestions));
    emptyView.setBackgroundColor(AssetUtil.getColor(this, R.color.red_dark));

    // Old segments are removed first so repeated calls do not stack views; the left-to-right order
    // is mastered, reviewed, wrong, new.
    progressBar.removeAllViews();
    progressBar.setWeightSum(totalLength);
    progressBar.addView(masteredView);
    progressBar.addView(reviewedView);
    progressBar.addView(wrongView);
    progressBar.addView(emptyView);
    // The remaining count is every question in the level minus the mastered ones. For example, 10
    // questions with 3 mastered shows 7 followed by the to_complete text; a result of 0 shows
    // all_complete.
    int progressDiff = topicLevel.getQuestions().size() - mastered;
    if (progressDiff == 0) {
      progressText.setText(R.string.all_complete);
    } else {
      progressText.setText(String.format("%d %s", progressDiff, getString(R.string.to_complete)));
    }
  }
}
