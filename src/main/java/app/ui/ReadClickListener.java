/*
 * Reading-mode click handler chosen by action. Action 0 renders the current explanation and
 * advances, 1 opens practice for this level, 2 restarts the level, and any other value toggles the
 * second part of the question. It works on ReadActivity's index, question list and views.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.velnolio.exams.R;
import com.velnolio.exams.activities.BaseActivity;
import com.velnolio.exams.activities.PracticeActivity;
import com.velnolio.exams.activities.ReadActivity;

import transactions.ReadTransaction;

public final class ReadClickListener implements View.OnClickListener {

	public final int action;
	public final ReadActivity activity;

	public ReadClickListener(ReadActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (action) {
			case 0: {
				activity.option1Layout.setBackgroundColor(Color.WHITE);
				activity.option2Layout.setBackgroundColor(Color.WHITE);
				activity.option3Layout.setBackgroundColor(Color.WHITE);
				activity.option4Layout.setBackgroundColor(Color.WHITE);
				// The explanation is passed through wrapImgTags, then parsed as HTML with
				// HtmlImageGetter supplying any embedded images from assets.
				String explanationText = BaseActivity.wrapImgTags(activity.currentQuestion.getExplanation());
				Html.ImageGetter imageGetter = new HtmlImageGetter(activity);
				Spanned explanationHTML = Html.fromHtml(explanationText, imageGetter, null);
				SpannableString text = new SpannableString(explanationHTML);
				activity.explanationText.setText(text, TextView.BufferType.SPANNABLE);
				// The index is advanced after the explanation is set. Once it equals the list
				// size, for example 5 after the fifth of five questions, the completed panel and
				// an interstitial are shown instead of another question.
				activity.currentIndex += 1;
				if (activity.sortedQuestions.size() == activity.currentIndex) {
					activity.completedLayout.setVisibility(View.VISIBLE);
					activity.showInterstitial();
				} else {
					activity.showQuestion();
				}
				break;
			}
			case 1: {
				Intent intent = new Intent(activity, PracticeActivity.class);
				// PracticeActivity receives the level id under the "practice_level" extra.
				intent.putExtra("practice_level", activity.topicLevelId);
				activity.startActivity(intent);
				break;
			}
			case 2: {
				activity.currentIndex = 0;
				// The index is reset first, then ReadTransaction with action 0 runs synchronously
				// in Realm before loadTopic reloads the level.
				BaseActivity.realm.executeTransaction(new ReadTransaction(activity, 0));
				activity.loadTopic();
				activity.completedLayout.setVisibility(View.GONE);
				break;
			}
			default: {
				final TextView hintButton = activity.passageButton;
				// A label equal to "Show Details", in any case, reveals the second part; any other
				// label hides it.
				if (hintButton.getText().toString().equalsIgnoreCase("Show Details")) {
					activity.questionPartTwo.setVisibility(View.VISIBLE);
					hintButton.setText(R.string.hide_explanation);
				} else {
					activity.questionPartTwo.setVisibility(View.GONE);
					hintButton.setText(R.string.show_explanation);
				}
				break;
			}
		}
	}
}
