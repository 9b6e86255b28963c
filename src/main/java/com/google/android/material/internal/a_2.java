package com.google.android.material.internal;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Picks one of MultiViewUpdateListener's four update routines from the index given at
 * construction.
 */
public final class a_2 implements MultiViewUpdateListener.Listener {
    public final int a;

    public a_2(int a) {
        this.a = a;
    }

    @Override // com.google.android.material.internal.MultiViewUpdateListener.Listener
    public final void onAnimationUpdate(ValueAnimator valueAnimator, View view) {
        // Indices map in pairs: 0 and 3 to c, 1 and 2 to b, 4 and 6 to a, and 5 and anything else
        // to d.
        switch (this.a) {
            case 0:
                MultiViewUpdateListener.c(valueAnimator, view);
                return;
            case 1:
                MultiViewUpdateListener.b(valueAnimator, view);
                return;
            case 2:
                MultiViewUpdateListener.b(valueAnimator, view);
                return;
            case 3:
                MultiViewUpdateListener.c(valueAnimator, view);
                return;
            case 4:
                MultiViewUpdateListener.a(valueAnimator, view);
                return;
            case 5:
                MultiViewUpdateListener.d(valueAnimator, view);
                return;
            case 6:
                MultiViewUpdateListener.a(valueAnimator, view);
                return;
            default:
                MultiViewUpdateListener.d(valueAnimator, view);
                return;
        }
    }
}
