/*
 * Applies one animation frame to a view, picking the property setter from an index fixed at
 * construction, so one listener type can serve several animated properties. Each call passes the
 * animator and view straight to one static MultiViewUpdateListener helper and returns.
 */
package com.google.android.material.internal;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdateRoutine implements MultiViewUpdateListener.Listener {
    /**
     * Fixed for the listener's lifetime, so every frame this instance sees updates the same
     * property.
     */
    public final int index;

    /**
     * No range check is made, so a negative or large index is accepted here and is only resolved
     * when the first frame arrives.
     */
    public AnimationUpdateRoutine(int index) {
        this.index = index;
    }

    @Override // com.google.android.material.internal.MultiViewUpdateListener.Listener
    public final void onAnimationUpdate(ValueAnimator valueAnimator, View view) {
        // Indices map in pairs: 0 and 3 to setTranslationX, 1 and 2 to setScale, 4 and 6 to setAlpha,
        // and 5 and anything else to setTranslationY.
        switch (this.index) {
            case 0:
                MultiViewUpdateListener.setTranslationX(valueAnimator, view);
                return;
            case 1:
                MultiViewUpdateListener.setScale(valueAnimator, view);
                return;
            case 2:
                MultiViewUpdateListener.setScale(valueAnimator, view);
                return;
            case 3:
                MultiViewUpdateListener.setTranslationX(valueAnimator, view);
                return;
            case 4:
                MultiViewUpdateListener.setAlpha(valueAnimator, view);
                return;
            case 5:
                MultiViewUpdateListener.setTranslationY(valueAnimator, view);
                return;
            case 6:
                MultiViewUpdateListener.setAlpha(valueAnimator, view);
                return;
            default:
                MultiViewUpdateListener.setTranslationY(valueAnimator, view);
                return;
        }
    }
}
