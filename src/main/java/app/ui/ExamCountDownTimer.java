/*
 * Exam timer that ticks once per second. Each tick writes the remaining milliseconds to the
 * activity and shows them as mm:ss, and the results open when time runs out.
 */
package app.ui;

import android.os.CountDownTimer;

import com.velnolio.exams.activities.ExamActivity;

public final class ExamCountDownTimer extends CountDownTimer {
	public final ExamActivity activity;

	public ExamCountDownTimer(ExamActivity activity, long totalDuration) {
		super(totalDuration, 1000);
		this.activity = activity;
	}

	@Override
	public void onTick(long timeLeftInMills) {
		ExamActivity instance = activity;

		instance.timeRemaining = (long)timeLeftInMills;

		// For 125400 ms left this gives 125 seconds, so 2 minutes and 5 seconds, shown as "02:05".
		int timeRemaining = (int) (instance.timeRemaining / 1000);
		int minutes = timeRemaining / 60;
		int seconds = timeRemaining % 60;

		String timeLeftText = String.format("%02d:%02d", new Object[] { minutes,
				seconds });

		instance.subtitleText.setText(timeLeftText);
	}

	@Override
	public void onFinish() {
		activity.openResults();
	}
}
