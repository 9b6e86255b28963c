/*
 * Click listener for a review row. It opens the review detail screen with the row's answer index
 * and the exam id, which is read from the adapter at click time.
 */
package app.exams.ui;

import android.content.Intent;
import android.view.View;

import com.velnolio.exams.activities.ReviewDetailActivity;

public final class ReviewDetailClickListener implements View.OnClickListener {

    public final int kind;
    public final int answerIndex;
    public final ReviewAdapter review;

    public ReviewDetailClickListener(ReviewAdapter review, int i, int kind) {
        this.kind = kind;
        this.review = review;
        this.answerIndex = i;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 and every other kind build the same intent; the kind only tells answer-strip
        // clicks from question-text clicks.
        switch (kind) {
            case 0:
                Intent intent = new Intent(review.activity, ReviewDetailActivity.class);

            intent.putExtra("selected_ans_index", answerIndex);
            intent.putExtra("examid", review.examId);
            review.activity.startActivity(intent);
            break;
            default:
                 // Assigns the intent variable declared under case 0, which stays in scope for the
                 // whole switch block.
                 intent = new Intent(review.activity, ReviewDetailActivity.class);

                intent.putExtra("selected_ans_index", answerIndex);
                intent.putExtra("examid", review.examId);
                review.activity.startActivity(intent);
        }
    }

}
