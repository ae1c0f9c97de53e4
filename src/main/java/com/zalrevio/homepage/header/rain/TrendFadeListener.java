/*
 * Ends a TrendView fade. After a fade-out it zeroes the three views' alpha, clears raining and
 * pauses Lottie. After a fade-in it sets raining and force-plays Lottie, reading the direction
 * from the shared runnable.
 */
package com.zalrevio.homepage.header.rain;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class TrendFadeListener extends AnimatorListenerAdapter {

    final TrendFadeRunnable runnable;

    TrendFadeListener(TrendFadeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (!runnable.fadeIn) {
            runnable.trendView.hideViews();
            runnable.trendView.raining = false;
            runnable.trendView.pauseLottie();
        } else {
            runnable.trendView.raining = true;
            runnable.trendView.playLottie(true);
        }
    }
}
