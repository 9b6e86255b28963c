/*
 * Shows one reviewed question at a time from an exam's answered questions, with its options, its
 * explanation and colours for the correct and the chosen option. onCreate picks the exam and the
 * category list the same way the review list screen does, starts at the index from the
 * selected_ans_index extra, and calls showQuestion. selectedIndex and questions are shared state:
 * the previous, next and description controls get ReviewClickListener instances built with this
 * activity, and showQuestion renders whatever selectedIndex points to. highlightOption maps an
 * option number from 1 to 4 onto its layout.
 */
package com.velnolio.exams.activities;

import session.SessionState;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnolio.exams.R;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.CustomExam;
import com.velnolio.exams.utils.RalewayTextView;

import app.ui.AnswerClickListener;
import app.ui.HtmlImageGetter;
import app.ui.ReviewClickListener;

import util.AssetUtil;

import io.realm.RealmList;

public class ReviewDetailActivity extends BaseActivity {
    /**
     * Zero-based position in questions; the page indicator shows it plus one, so index 0 of 12
     * reads 1/12.
     */
    public int selectedIndex = 0;
    public LinearLayout hintLayout;
    public RalewayTextView questionPartText;
    public RalewayTextView questionText;
    public RalewayTextView optionOneText;
    public RalewayTextView optionTwoText;
    public RalewayTextView optionThreeText;
    public RalewayTextView optionFourText;
    public LinearLayout optionOneLayout;
    public LinearLayout optionTwoLayout;
    public LinearLayout optionThreeLayout;
    public LinearLayout optionFourLayout;
    public RalewayTextView explanationText;
    public TextView toggleAnswerButton;
    public LinearLayout explanationLayout;
    public TextView pageIndicatorText;
    public ImageView previousButton;
    public ImageView nextButton;
    public AnsweredQuestion currentQuestion;
    /**
     * RealmList of AnsweredQuestion items for the chosen category, set in onCreate and read by
     * showQuestion.
     */
    public RealmList questions;
    public long examId;
    public CustomExam exam;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_detail);
        setupActionBar();
        // Both extras default to 0, so without them review starts at the first question of the
        // latest exam.
        selectedIndex = getIntent().getIntExtra("selected_ans_index",0);
        examId = getIntent().getLongExtra("examid", 0);
        hintLayout = findViewById(R.id.hint_layout);
        hintLayout.setVisibility(View.GONE);
        pageIndicatorText = toolbar.findViewById(R.id.page_indicator);
        TextView timer = toolbar.findViewById(R.id.tv_exp_time);
        timer.setVisibility(View.GONE);

        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);
        // Previous gets code 1 and next gets code 0; each listener holds this activity, whose
        // public selectedIndex and showQuestion it can reach.
        previousButton.setOnClickListener(new ReviewClickListener(this, 1));
        nextButton.setOnClickListener(new ReviewClickListener(this, 0));

        questionText = findViewById(R.id.question);
        questionText.setBackgroundColor(Color.TRANSPARENT);
        toggleAnswerButton = findViewById(R.id.toggle_answer);
        questionPartText = findViewById(R.id.question_part);
        questionPartText.setBackgroundColor(Color.TRANSPARENT);

        optionOneLayout = findViewById(R.id.tv_option_first);
        optionTwoLayout = findViewById(R.id.tv_option_second);
        optionThreeLayout = findViewById(R.id.tv_option_third);
        optionFourLayout = findViewById(R.id.tv_option_fourth);
        explanationLayout = findViewById(R.id.expln_layout);
        explanationText = findViewById(R.id.txt_question_explanation);
        optionOneText = findViewById(R.id.option_first);
        optionTwoText = findViewById(R.id.option_second);
        optionThreeText = findViewById(R.id.option_third);
        optionFourText = findViewById(R.id.option_fourth);

        optionOneText.setBackgroundColor(Color.TRANSPARENT);
        optionTwoText.setBackgroundColor(Color.TRANSPARENT);
        optionThreeText.setBackgroundColor(Color.TRANSPARENT);
        optionFourText.setBackgroundColor(Color.TRANSPARENT);

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("");
        loadBannerAd();
        // This local examId shadows the field: the local holds the latest stored id, while
        // this.examId comes from the intent and takes over when non-zero.
        Number examId = realm.where(CustomExam.class).max("examId");
        if (examId != null) {
            exam = realm.where(CustomExam.class).equalTo("examId",examId.intValue()).findFirst();
            if(this.examId != 0){
                exam = realm.where(CustomExam.class).equalTo("examId",this.examId).findFirst();
            }
            // Same category matching as the review list; if no category matches, questions stays
            // null and showQuestion draws nothing.
            if (SessionState.category.equals(getString(R.string.tv_correct))) {
                questions = exam.getCorrectQuestions();
            } else if (SessionState.category.equals(getString(R.string.tv_wrong))) {
                questions = exam.getWrongQuestions();
            } else if (SessionState.category.equals(getString(R.string.tv_skipped))) {
                questions = exam.getSkipQuestions();
            } else if (SessionState.category.equals(getString(R.string.tv_total))) {
                questions = exam.getQuestions();
            }
            showQuestion();
        }
    }

    /**
     * Renders questions[selectedIndex] into the views; a null or empty list, or an index past the
     * end, leaves the screen as it was. Each text passes through wrapImgTags and then
     * Html.fromHtml with an HtmlImageGetter, which the parser calls for every img tag it meets.
     */
    public final void showQuestion(){
        if(questions != null && questions.size()>0 && selectedIndex < questions.size()) {
            // Elements are cast to AnsweredQuestion; its getQuestion() supplies the text, options,
            // explanation and expected answer, and its own getAnswer() is compared against that.
            currentQuestion = (AnsweredQuestion) questions.get(selectedIndex);
            pageIndicatorText.setText(String.format("%d/%d", (selectedIndex + 1), questions.size()));

            //  question text of the form "description---question"
            if(currentQuestion.getQuestion().getQuestion().contains("---")){
                // The text before "---" is the description and the text after it is the question,
                // for example "Passage---Which is true?" gives two parts. If nothing follows the
                // marker, the empty trailing part is kept, so the question view is cleared.
                String[] questionsParts = currentQuestion.getQuestion().getQuestion().split("---", -1);

                // With a description present, the description view starts hidden and the toggle
                // button, given code 2, is the control tied to it.
                toggleAnswerButton.setVisibility(View.VISIBLE);
                if (questionsParts.length>1){
                    String questionDetail = questionsParts[1];
                    Spannable spanned = new SpannableString(Html.fromHtml(wrapImgTags(questionDetail),new HtmlImageGetter(ReviewDetailActivity.this),null));

                    questionText.setText(spanned, TextView.BufferType.SPANNABLE);
                }

                // Part 0 is the description; it is rendered now even though its view is hidden
                // just below.
                String questionPart = questionsParts[0];
                Spannable spanned = new SpannableString(Html.fromHtml(wrapImgTags(questionPart), new HtmlImageGetter(ReviewDetailActivity.this), null));

                questionPartText.setText(spanned, TextView.BufferType.SPANNABLE);

                //  for hiding the description container
                questionPartText.setVisibility(View.GONE);
                toggleAnswerButton.setText(R.string.show_description);

                //  for showing the description container
                toggleAnswerButton.setOnClickListener(new ReviewClickListener(ReviewDetailActivity.this,2));
            }else {
                // Without the marker the whole text is the question, so the toggle and the
                // description view are both hidden.
                Spannable spanned = new SpannableString(Html.fromHtml(wrapImgTags(currentQuestion.getQuestion().getQuestion()), new HtmlImageGetter(ReviewDetailActivity.this), null));

                questionText.setText(spanned, TextView.BufferType.SPANNABLE);
                toggleAnswerButton.setVisibility(View.GONE);
                questionPartText.setVisibility(View.GONE);
            }

            // Tapping the question text goes to an AnswerClickListener built with the current
            // question and code 4.
            questionText.setOnClickListener(new AnswerClickListener(ReviewDetailActivity.this,currentQuestion,4));

            // An empty option one or two keeps whatever text and tag the view had before; options
            // three and four have their layouts shown, or hidden when empty.
            if(!TextUtils.isEmpty(currentQuestion.getQuestion().getOption1())) {
                Spannable optionOne = new SpannableString(Html.fromHtml(wrapImgTags(currentQuestion.getQuestion().getOption1()), new HtmlImageGetter(ReviewDetailActivity.this), null));
                optionOneText.setText(optionOne, TextView.BufferType.SPANNABLE);
                optionOneText.setTag(1);
            }
            if(!TextUtils.isEmpty(currentQuestion.getQuestion().getOption2())) {
                Spannable optionTwo = new SpannableString(Html.fromHtml(wrapImgTags(currentQuestion.getQuestion().getOption2()), new HtmlImageGetter(ReviewDetailActivity.this), null));
                optionTwoText.setText(optionTwo, TextView.BufferType.SPANNABLE);
                optionTwoText.setTag(2);
            }
            if(!TextUtils.isEmpty(currentQuestion.getQuestion().getOption3())) {
                Spannable optionThree = new SpannableString(Html.fromHtml(wrapImgTags(currentQuestion.getQuestion().getOption3()), new HtmlImageGetter(ReviewDetailActivity.this), null));
                optionThreeText.setText(optionThree, TextView.BufferType.SPANNABLE);
                optionThreeLayout.setVisibility(View.VISIBLE);
                optionThreeText.setTag(3);
            } else {
                optionThreeLayout.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(currentQuestion.getQuestion().getOption4())) {
                Spannable optionFour = new SpannableString(Html.fromHtml(wrapImgTags(currentQuestion.getQuestion().getOption4()), new HtmlImageGetter(ReviewDetailActivity.this), null));
                optionFourText.setText(optionFour, TextView.BufferType.SPANNABLE);
                optionFourLayout.setVisibility(View.VISIBLE);
                optionFourText.setTag(4);
            } else {
                optionFourLayout.setVisibility(View.GONE);
            }

            //  for showing the explanation

            explanationLayout.setVisibility(View.VISIBLE);
            // The explanation block is made visible for every question shown here.
            Spannable explanation = new SpannableString(Html.fromHtml(wrapImgTags(currentQuestion.getQuestion().getExplanation()), new HtmlImageGetter(ReviewDetailActivity.this), null));
            explanationText.setText(explanation, TextView.BufferType.SPANNABLE);

            // Both answers are stored as strings and parsed here; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            int answer = Integer.valueOf(currentQuestion.getQuestion().getAnswer());
            int choosedAnswer = Integer.valueOf(currentQuestion.getAnswer());

            // When both values match, the chosen option gets the present colour; 0 on both sides
            // reaches highlightOption(0), which matches no case, so nothing is coloured.
            if (choosedAnswer == answer) {
                // Correct
                if (choosedAnswer == 0) {
                    highlightOption(answer);
                } else {
                    highlightOption(choosedAnswer);
                }
            } else {
                // Wrong Case

                if (choosedAnswer == answer || choosedAnswer == 0) {
                    // A chosen value of 0 marks only the correct option.
                    highlightOption(answer);
                } else if (choosedAnswer == 1) {
                    // A pick from 1 to 4 gets the absent colour on its own layout before the
                    // correct option gets the present colour; for answer 3 and pick 1, option one
                    // turns absent and option three present. A pick above 4 colours nothing.
                    optionOneLayout.setBackgroundColor(AssetUtil.getColor(ReviewDetailActivity.this,R.color.colorAbsentOption));
                    highlightOption(answer);
                } else if (choosedAnswer == 2) {
                    optionTwoLayout.setBackgroundColor(AssetUtil.getColor(ReviewDetailActivity.this,R.color.colorAbsentOption));
                    highlightOption(answer);
                } else if (choosedAnswer == 3) {
                    optionThreeLayout.setBackgroundColor(AssetUtil.getColor(ReviewDetailActivity.this,R.color.colorAbsentOption));
                    highlightOption(answer);
                } else if (choosedAnswer == 4) {
                    optionFourLayout.setBackgroundColor(AssetUtil.getColor(ReviewDetailActivity.this,R.color.colorAbsentOption));
                    highlightOption(answer);
                }

            }
        }
    }

    /**
     * Sets the present colour on the layout of option 1 to 4; any other number, 0 included, is
     * ignored, and no other layout's colour is cleared.
     */
    public final void highlightOption(int option) {

        switch (option){
            case 1:
                optionOneLayout.setBackgroundColor(AssetUtil.getColor(ReviewDetailActivity.this,R.color.colorPresentOption));
                break;
            case 2:
                optionTwoLayout.setBackgroundColor(AssetUtil.getColor(ReviewDetailActivity.this,R.color.colorPresentOption));
                break;
            case 3:
                optionThreeLayout.setBackgroundColor(AssetUtil.getColor(ReviewDetailActivity.this,R.color.colorPresentOption));
                break;
            case 4:
                optionFourLayout.setBackgroundColor(AssetUtil.getColor(ReviewDetailActivity.this,R.color.colorPresentOption));
                break;
        }

    }

}
