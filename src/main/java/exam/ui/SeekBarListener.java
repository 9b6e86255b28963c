/*
 * Turns a SeekBar position into a value stored on TestFragment and rewrites the matching label at
 * once, so the field and the shown text stay in step. fromUser is ignored, so a setProgress call
 * from code updates both as well. The touch-tracking callbacks do nothing.
 */
package exam.ui;

import android.widget.SeekBar;

/**
 * Kind 0 sets the exam's question count, kind 1 its time limit in minutes; both start at 10.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final TestFragment fragment;
    public final int kind;

    public SeekBarListener(TestFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (kind == 0) {
            // Progress is offset by 10, so a bar at 0 gives 10 questions and a bar at 40 gives 50.
            fragment.questionCount = progress + 10;
            fragment.questionCountLabel.setText(fragment.questionCount + " Questions");
        } else {
            fragment.timeLimitMinutes = progress + 10;
            fragment.timeLabel.setText(fragment.timeLimitMinutes + " Minutes");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
