/*
 * Exam screen click handler with three behaviours selected by action: an advance that can end the
 * exam, a plain advance that resets the views, and toggling the hint text. It reads and writes
 * questionIndex and the answered flag on ExamActivity, then asks the activity to redraw.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.ExamActivity;

public final class ExamClickListener implements View.OnClickListener {
	public final ExamActivity activity;
	public final int action;

	public ExamClickListener(ExamActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (action) {
			case 0: {
				// The index may reach questions.size(), one past the last question. With 10
				// questions, index 9 becomes 10 and the finish dialog opens instead of a question.
				if (activity.questions.size() > activity.questionIndex) {
					activity.questionIndex++;
				}

				if (activity.questions.size() == activity.questionIndex) {
					activity.showFinishDialog();
				} else {
					activity.showCurrentQuestion();
				}
				break;
			}
			case 1: {
				activity.continueLayout.setVisibility(View.GONE);
				activity.hintLayout.setVisibility(View.VISIBLE);
				activity.answered = false;

				// This advance stops at the last question, so on the last one the same question is
				// redrawn.
				if (activity.questions.size() - 1 > activity.questionIndex) {
					activity.questionIndex++;
				}

				activity.option1Container.setBackgroundColor(Color.WHITE);
				activity.option2Container.setBackgroundColor(Color.WHITE);
				activity.option3Container.setBackgroundColor(Color.WHITE);
				activity.option4Container.setBackgroundColor(Color.WHITE);

				activity.showCurrentQuestion();
				break;
			}
			default: {
				final TextView toggleButton = activity.hintButton;
				// A label equal to "Show Details", in any case, reveals the hint; any other label
				// hides it.
				if (toggleButton.getText().toString().equalsIgnoreCase("Show Details")) {
					activity.hintText.setVisibility(View.VISIBLE);
					toggleButton.setText(R.string.hide_explanation);
				} else {
					activity.hintText.setVisibility(View.GONE);
					toggleButton.setText(R.string.show_explanation);
				}
				break;
			}
		}
	}
}
