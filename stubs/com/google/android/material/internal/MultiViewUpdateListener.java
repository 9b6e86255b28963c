// Stand-in for Material's multi-view animator listener: four routines that apply the animated value to a view.
package com.google.android.material.internal;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Keeps only the per-view routines; Material's class itself listens and applies them to its views.
 */
public final class MultiViewUpdateListener {
    public interface Listener {
        void onAnimationUpdate(ValueAnimator valueAnimator, View view);
    }

    public static void setAlpha(ValueAnimator valueAnimator, View view) {
        view.setAlpha((Float) valueAnimator.getAnimatedValue());
    }

    public static void setScale(ValueAnimator valueAnimator, View view) {
        view.setScaleX((Float) valueAnimator.getAnimatedValue());
        view.setScaleY((Float) valueAnimator.getAnimatedValue());
    }

    public static void setTranslationX(ValueAnimator valueAnimator, View view) {
        view.setTranslationX((Float) valueAnimator.getAnimatedValue());
    }

    public static void setTranslationY(ValueAnimator valueAnimator, View view) {
        view.setTranslationY((Float) valueAnimator.getAnimatedValue());
    }
}
