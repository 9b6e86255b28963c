/*
 * Click handler that either dismisses a dialog or asks one of four activities to show an image
 * dialog for a question, chosen by the action code. What target holds depends on action: an
 * AlertDialog for 0, an AnsweredQuestion for 1 and for any value above 3, and a Question for 2 and
 * 3. The activity must match the cast used for that action.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.ExamActivity;
import com.velnolio.exams.activities.PracticeActivity;
import com.velnolio.exams.activities.ReadActivity;
import com.velnolio.exams.activities.ReviewDetailActivity;
import com.velnolio.exams.domain.AnsweredQuestion;
import com.velnolio.exams.domain.Question;

public final class AnswerClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final Object target;
    public final int action;

    public AnswerClickListener(BaseActivity activity, Object target, int action) {
        this.action = action;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // Action 0 ignores activity and only uses the dialog held in target.
                AlertDialog dialog = (AlertDialog) target;
                dialog.dismiss();
                break;
            }
            case 1: {
                ExamActivity instance = (ExamActivity) activity;
                // An AnsweredQuestion wraps a Question, so two getQuestion calls are needed to
                // reach the value passed to the dialog.
                instance.showImageDialog(((AnsweredQuestion) target).getQuestion().getQuestion());
                break;
            }
            case 2: {
                PracticeActivity instance = (PracticeActivity) activity;
                instance.showImageDialog(((Question) target).getQuestion());
                break;
            }
            case 3: {
                ReadActivity instance = (ReadActivity) activity;
                instance.showImageDialog(((Question) target).getQuestion());
                break;
            }
            default: {
                ReviewDetailActivity instance = (ReviewDetailActivity) activity;
                instance.showImageDialog(((AnsweredQuestion) target).getQuestion().getQuestion());
                break;
            }
        }
    }
}
