/*
 * Review screen click handler: action 0 steps to the next question, 1 steps to the previous one,
 * and any other value toggles the question part text. Steps clear the four option colours and
 * redraw through showQuestion.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.ReviewDetailActivity;

public final class ReviewClickListener implements View.OnClickListener {
	public final ReviewDetailActivity activity;
	public final int action;

	public ReviewClickListener(ReviewDetailActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: {
				// Next stops at the last index, so on the last question the same one is redrawn.
				if ((activity.questions.size() - 1) > activity.selectedIndex) {
					activity.selectedIndex += 1;
				}
				activity.optionOneLayout.setBackgroundColor(Color.WHITE);
				activity.optionTwoLayout.setBackgroundColor(Color.WHITE);
				activity.optionThreeLayout.setBackgroundColor(Color.WHITE);
				activity.optionFourLayout.setBackgroundColor(Color.WHITE);
				activity.showQuestion();
				break;
			}
			case 1: {
				// Any valid index is decremented. From index 0 it drops to -1 and is clamped back
				// to 0, and the screen is left as it is without a redraw.
				if ((activity.questions.size() - 1) >= activity.selectedIndex) {
					activity.selectedIndex -= 1;
				}
				if (activity.selectedIndex < 0) {
					activity.selectedIndex = 0;
				} else {
					activity.optionOneLayout.setBackgroundColor(Color.WHITE);
					activity.optionTwoLayout.setBackgroundColor(Color.WHITE);
					activity.optionThreeLayout.setBackgroundColor(Color.WHITE);
					activity.optionFourLayout.setBackgroundColor(Color.WHITE);
					activity.showQuestion();
				}
				break;
			}
			default: {
				final TextView toggleButton = activity.toggleAnswerButton;
				// A label equal to "Show Details", in any case, reveals the question part; any
				// other label hides it.
				if (toggleButton.getText().toString().equalsIgnoreCase("Show Details")) {
					activity.questionPartText.setVisibility(View.VISIBLE);
					toggleButton.setText(R.string.hide_explanation);
				} else {
					activity.questionPartText.setVisibility(View.GONE);
					toggleButton.setText(R.string.show_explanation);
				}
				break;
			}
		}
	}
}
