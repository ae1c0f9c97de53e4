/*
 * Applies the result of a finished fade: after a fade-out it zeroes the chart's alpha, clears
 * raining and pauses the rain animation; after a fade-in it sets raining and restarts that
 * animation.
 */
package com.zalrevio.module.weather.map.view.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class FadeEndListener extends AnimatorListenerAdapter {
    final FadeAnimationRunnable runnable;

    FadeEndListener(final FadeAnimationRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Also runs when startFade cancels a set, because cancelling an Android animator ends it
        // too.
        if (!runnable.fadeIn) {
            runnable.trendView.hideViews();
            runnable.trendView.raining = false;
            runnable.trendView.pauseRainAnimation();
        } else {
            runnable.trendView.raining = true;
            runnable.trendView.playRainAnimation(true);
        }
    }
}
