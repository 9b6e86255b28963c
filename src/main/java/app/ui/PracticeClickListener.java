/*
 * Practice screen click handler chosen by action. Action 0 moves to the next question and clears
 * the answer state, 1 closes the screen, 2 resets the level's questions and reloads it, and any
 * other value toggles the passage text.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.PracticeActivity;
import com.velnolio.exams.domain.Question;

import app.progress.model.MasteryState;

import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public final class PracticeClickListener implements View.OnClickListener {
	public final PracticeActivity activity;
	public final int action;

	public PracticeClickListener(PracticeActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: {
				activity.hintLayout.setVisibility(View.GONE);
				// answered is cleared before the next question loads, and the option colours and
				// explanation are reset after it.
				activity.answered = false;
				activity.loadNextQuestion();
				activity.option1Layout.setBackgroundColor(Color.WHITE);
				activity.option2Layout.setBackgroundColor(Color.WHITE);
				activity.option3Layout.setBackgroundColor(Color.WHITE);
				activity.option4Layout.setBackgroundColor(Color.WHITE);
				activity.explanationLayout.setVisibility(View.GONE);
				break;
			}
			case 1: {
				activity.finish();
				break;
			}
			case 2: {
				// All question states change inside one Realm write transaction, since Realm
				// objects can be modified only while one is open.
				BaseActivity.realm.beginTransaction();
				RealmList<Question> levelQuestions = activity.topicLevel.getQuestions();
				RealmQuery<Question> questionQuery = levelQuestions.where();
				RealmResults<Question> questionResults = questionQuery.findAll();
				// Every question of the current level goes back to MasteryState.NEW, not only the
				// answered ones. After that, loadTopic rebuilds the screen and the completed panel
				// is hidden.
				for (Question question : questionResults) {
					question.setState(MasteryState.NEW);
				}
				BaseActivity.realm.commitTransaction();
				activity.loadTopic();
				activity.completedLayout.setVisibility(View.GONE);
				break;
			}
			default: {
				final TextView hintButton = activity.passageButton;
				// A label equal to "Show Details", in any case, reveals the passage; any other
				// label hides it.
				if (hintButton.getText().toString().equalsIgnoreCase("Show Details")) {
					activity.passageText.setVisibility(View.VISIBLE);
					hintButton.setText(R.string.hide_explanation);
				} else {
					activity.passageText.setVisibility(View.GONE);
					hintButton.setText(R.string.show_explanation);
				}
				break;
			}
		}
	}
}
