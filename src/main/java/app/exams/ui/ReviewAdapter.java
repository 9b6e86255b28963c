/*
 * Shows each answered question of one exam as a card. The question text is rendered from HTML with
 * inline images, and the answer strip is colored by result. Both views open the review detail
 * screen for that row, passing its index and the exam id, and long presses on the question text
 * are swallowed. The adapter has no constructor, so activity, answers and examId must be set
 * before it is attached.
 */
package app.exams.ui;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.Question;

import app.ui.HtmlImageGetter;

import io.realm.RealmList;

public final class ReviewAdapter extends RecyclerView.Adapter {

    /**
     * Must be a BaseActivity, since binding casts it to one for the image getter.
     */
    public Activity activity;
    public RealmList answers;
    public Question currentQuestion;
    public long examId;

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_question, viewGroup, false);
        return new QuestionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Kept in a field and overwritten on each bind, so it only ever refers to the row bound
        // last.
        currentQuestion = ((AnsweredQuestion) answers.get(i)).getQuestion();

        // Questions containing "---" only show the part after the separator
        if (currentQuestion.getQuestion().contains("---")) {
            // Uses only the text after the first separator (empty when nothing follows it); any
            // further "---" parts are dropped.
            String[] paragraphSentences = currentQuestion.getQuestion().split("---", -1);

            BaseActivity baseActivity = (BaseActivity) activity;
            // The text goes through BaseActivity.wrapImgTags before HTML parsing, and
            // HtmlImageGetter supplies the drawables for its images.
            Spanned spanned = Html.fromHtml(BaseActivity.wrapImgTags(paragraphSentences[1]), new HtmlImageGetter(baseActivity), null);
            ((QuestionViewHolder) holder).questionView.setText(new SpannableString(spanned), TextView.BufferType.SPANNABLE);
        } else {
            BaseActivity baseActivity = (BaseActivity) activity;
            Spanned spanned = Html.fromHtml(BaseActivity.wrapImgTags(currentQuestion.getQuestion()), new HtmlImageGetter(baseActivity), null);
            ((QuestionViewHolder) holder).questionView.setText(new SpannableString(spanned), TextView.BufferType.SPANNABLE);
        }

        int reviewIndex = ((AnsweredQuestion) answers.get(i)).getAnswer();
        // The stored correct answer is a string parsed to an int; a non-numeric value throws
        // NumberFormatException and stops the bind.
        int correctIndex = Integer.parseInt(currentQuestion.getAnswer());

        // The match test runs first, so equal values count as correct even when both are 0. A
        // nonzero mismatch gets the error color, and a 0 answer otherwise gets grey. Example:
        // answer 2 against correct 3 gives the error color.
        if (reviewIndex == correctIndex) {
            ((QuestionViewHolder) holder).answerView.setBackgroundColor(activity.getResources().getColor(R.color.colorCorrectPrimary));
        } else if (reviewIndex != correctIndex && reviewIndex != 0) {
            ((QuestionViewHolder) holder).answerView.setBackgroundColor(activity.getResources().getColor(R.color.colorError));
        } else if (reviewIndex == 0) {
            ((QuestionViewHolder) holder).answerView.setBackgroundColor(activity.getResources().getColor(R.color.colorGrey500));
        }

        ((QuestionViewHolder) holder).answerView.setOnClickListener(new ReviewDetailClickListener(this, i, 0));

        ((QuestionViewHolder) holder).questionView.setOnClickListener(new ReviewDetailClickListener(this, i, 1));

        ((QuestionViewHolder) holder).questionView.setOnLongClickListener(new ConsumeLongClickListener());
    }

}
