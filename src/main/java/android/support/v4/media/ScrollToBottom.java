package android.support.v4.media;

import android.view.View;
import android.widget.ScrollView;

/**
 * Posted to a ScrollView: scrolls it to the bottom (kind 6, PracticeActivity's answer screen).
 */
public final class ScrollToBottom implements Runnable {

    public final ScrollView scrollView;

    /**
     * Only the ScrollView is kept; kind and owner are accepted but never read.
     */
    public ScrollToBottom(int kind, Object owner, ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
