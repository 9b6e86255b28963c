/*
 * Shows a topic level's questions in id order for reading, with the correct option highlighted and
 * the explanation already filled in. onCreate binds the views, starts loading an interstitial ad
 * and reads the level id from the intent. loadTopic then resumes at the level's stored last-read
 * index and calls showQuestion, which renders the question at currentIndex and passes that index
 * to ReadTransaction. The controls use ReadClickListener, which gets this activity and one of four
 * codes.
 */
package com.velnolio.exams.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.MultiJob;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.AnswerClickListener;
import app.ui.HtmlImageGetter;
import app.ui.InterstitialLoadCallback;
import app.ui.ReadClickListener;

import com.velnolio.exams.R;
import com.velnolio.exams.domain.Question;
import com.velnolio.exams.domain.TopicLevel;
import com.velnolio.exams.utils.RalewayTextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import io.realm.RealmResults;

import transactions.ReadTransaction;

import util.AssetUtil;

public class ReadActivity extends BaseActivity {
  public long topicLevelId;
  public TopicLevel topicLevel;
  /**
   * All of the level's questions sorted by id; currentIndex points into this list.
   */
  public RealmResults sortedQuestions;
  public LinearLayout option1Layout;
  public LinearLayout option2Layout;
  public LinearLayout option3Layout;
  public LinearLayout option4Layout;
  public RalewayTextView option1View;
  public RalewayTextView option2View;
  public RalewayTextView option3View;
  public RalewayTextView option4View;
  public RalewayTextView questionText;
  public TextView passageButton;
  public LinearLayout nextLayout;
  public Question currentQuestion;
  public RelativeLayout completedLayout;
  public RalewayTextView questionPartTwo;
  public RalewayTextView explanationText;
  public TextView progressText;
  public TextView previousButton;
  public TextView nextButton;
  /**
   * Position in sortedQuestions of the question on screen; loadTopic overwrites it with the stored
   * last-read index.
   */
  public int currentIndex = 0;

  /**
   * An interstitial is requested before the default back handling finishes the activity.
   */
  @Override public final void onBackPressed() {
    showInterstitial();
    super.onBackPressed();
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.content_read);
    setupActionBar();
    MultiJob.getInstance(this).getClass();
    // The interstitial load is asynchronous; InterstitialLoadCallback receives the result.
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest,
        new InterstitialLoadCallback(this));
    // The view with id hint is kept as nextLayout and gets ReadClickListener code 0.
    nextLayout = (LinearLayout) findViewById(R.id.hint);
    progressText = (TextView) findViewById(R.id.progress_text);
    nextLayout.setOnClickListener(new ReadClickListener(this, 0));
    questionText = (RalewayTextView) findViewById(R.id.question);
    questionText.setBackgroundColor(Color.TRANSPARENT);
    passageButton = (TextView) findViewById(R.id.passage_button);
    questionPartTwo = (RalewayTextView) findViewById(R.id.question_part_two);
    questionPartTwo.setBackgroundColor(Color.TRANSPARENT);
    option1Layout = (LinearLayout) findViewById(R.id.option_1_layout);
    option2Layout = (LinearLayout) findViewById(R.id.option_2_layout);
    option3Layout = (LinearLayout) findViewById(R.id.option_3_layout);
    option4Layout = (LinearLayout) findViewById(R.id.option_4_layout);
    explanationText = (RalewayTextView) findViewById(R.id.explanation);
    option1View = (RalewayTextView) findViewById(R.id.option_1_view);
    option2View = (RalewayTextView) findViewById(R.id.option_2_view);
    option3View = (RalewayTextView) findViewById(R.id.option_3_view);
    option4View = (RalewayTextView) findViewById(R.id.option_4_view);
    option1View.setBackgroundColor(Color.TRANSPARENT);
    option2View.setBackgroundColor(Color.TRANSPARENT);
    option3View.setBackgroundColor(Color.TRANSPARENT);
    option4View.setBackgroundColor(Color.TRANSPARENT);
    completedLayout = (RelativeLayout) findViewById(R.id.completed_layout);
    previousButton = (TextView) findViewById(R.id.previous_button);
    nextButton = (TextView) findViewById(R.id.next_button);
    previousButton.setOnClickListener(new ReadClickListener(this, 1));
    nextButton.setOnClickListener(new ReadClickListener(this, 2));

    Intent intent = getIntent();
    // With no extra the id is 0. loadTopic runs before loadBannerAd, so the banner still loads
    // when loadTopic returns early.
    topicLevelId = intent.getLongExtra("practice_level", 0L);
    loadTopic();
    loadBannerAd();
  }

  /**
   * Set the current question and populate UI with question data. The shown position is stored as
   * the last read question.
   */
  public final void showQuestion() {
    // Does nothing when the list is missing or currentIndex is past its end, so a step beyond the
    // last question throws no exception.
    if (sortedQuestions != null && currentIndex < sortedQuestions.size()) {
      // Counts the questions after this one. For example, 10 questions at index 3 give 6 followed
      // by the more_to_go text, and the final index shows last_question.
      int diff = sortedQuestions.size() - 1 - currentIndex;
      if (diff == 0) {
        progressText.setText(R.string.last_question);
      } else {
        progressText.setText(String.format("%d %s", diff, getString(R.string.more_to_go)));
      }
      Question question = (Question) sortedQuestions.get(currentIndex);
      currentQuestion = question;
      question.getId();
      char[] chars = AssetUtil.CHAR_TABLE;
      // Text before the first "---" is the passage, hidden behind the passage button, and the part
      // after it is the question.
      if (question.getQuestion().contains("---")) {
        String[] arr = question.getQuestion().split("---", -1);
        passageButton.setVisibility(View.VISIBLE);
        if (arr.length > 1) {
          questionText.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(arr[1]),
              new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
        }
        questionPartTwo.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(arr[0]),
            new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
        questionPartTwo.setVisibility(View.GONE);
        passageButton.setText(R.string.tap_read_passage);
        passageButton.setOnClickListener(new ReadClickListener(this, 3));
      } else {
        questionText.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(question.getQuestion()),
            new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
        passageButton.setVisibility(View.GONE);
        questionPartTwo.setVisibility(View.GONE);
      }
      questionText.setOnClickListener(new AnswerClickListener(this, question, 3));

      // Empty options 1 and 2 keep their previous text, while empty options 3 and 4 hide their
      // layouts. No tags or click listeners are set, since nothing here is graded.
      if (!TextUtils.isEmpty(question.getOption1())) {
        option1View.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(question.getOption1()),
            new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
      }
      if (!TextUtils.isEmpty(question.getOption2())) {
        option2View.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(question.getOption2()),
            new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
      }
      if (!TextUtils.isEmpty(question.getOption3())) {
        option3View.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(question.getOption3()),
            new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
        option3Layout.setVisibility(View.VISIBLE);
      } else {
        option3Layout.setVisibility(View.GONE);
      }
      if (!TextUtils.isEmpty(question.getOption4())) {
        option4View.setText(new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(question.getOption4()),
            new HtmlImageGetter(this), null)), TextView.BufferType.SPANNABLE);
        option4Layout.setVisibility(View.VISIBLE);
      } else {
        option4Layout.setVisibility(View.GONE);
      }
      // ReadTransaction receives the index of the question just rendered.
      realm.executeTransaction(new ReadTransaction(this, currentIndex));
      // The answer string is parsed with Integer.valueOf, and that option's layout is painted
      // primary_color_1. A value outside 1 to 4 highlights nothing, and a non-numeric answer
      // throws NumberFormatException.
      switch (Integer.valueOf(currentQuestion.getAnswer())) {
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
      explanationText.setText(
          new SpannableString(Html.fromHtml(BaseActivity.wrapImgTags(currentQuestion.getExplanation()),
              new HtmlImageGetter(this), null)),
          TextView.BufferType.SPANNABLE);
    }
  }

  /**
   * Loads topic and the question list sorted by id
   */
  public final void loadTopic() {
    // Looked up once; an unknown id returns below with nothing shown.
    if (topicLevel == null) {
      topicLevel = realm.where(TopicLevel.class).equalTo("id", topicLevelId).findFirst();
    }
    if (topicLevel == null) {
      char[] chars = AssetUtil.CHAR_TABLE;
      return;
    }
    // Reading resumes at the index stored on the level.
    currentIndex = topicLevel.getLastReadQuestion();
    String sTitle = topicLevel.getTopic().trim() + " " + topicLevel.getLevel().trim();
    if(getSupportActionBar() != null){
      getSupportActionBar().setTitle(AssetUtil.formatTitle(sTitle));
    }
    sortedQuestions = topicLevel.getQuestions().where().sort("id").findAll();

    // If the stored index is the final question (diff 0, for example index 9 of 10), the completed
    // overlay and an interstitial are shown and no question is rendered. Any other diff, including
    // a negative one from an index past the end, goes to showQuestion, which renders nothing when
    // the index is out of range.
    int diff = sortedQuestions.size() - 1 - currentIndex;
    if (diff == 0) {
      completedLayout.setVisibility(View.VISIBLE);
      showInterstitial();
      return;
    }
    showQuestion();
  }
}
