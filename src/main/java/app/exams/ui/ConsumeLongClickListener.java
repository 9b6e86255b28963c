/*
 * Long-press listener that reports every long press as handled, so nothing further reacts to it.
 */
package app.exams.ui;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

}
