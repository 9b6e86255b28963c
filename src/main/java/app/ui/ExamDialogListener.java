/*
 * Exam dialog button handler: action 0 opens the results, and any other value restarts from the
 * first question by setting questionIndex to 0 before redrawing.
 */
package app.ui;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.velnolio.exams.activities.ExamActivity;

public final class ExamDialogListener implements
		DialogInterface.OnClickListener {

	public final ExamActivity activity;
	public final int action;

	public ExamDialogListener(ExamActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(@Nullable DialogInterface dialog, int which) {
		switch (action) {
			case 0: {
				activity.openResults();
				break;
			}
			default: {
				activity.questionIndex = 0; //reset...
				activity.showCurrentQuestion();
				break;
			}
		}
	}
}
