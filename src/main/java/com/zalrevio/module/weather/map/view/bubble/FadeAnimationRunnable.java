/*
 * Builds, caches and starts the fade animation for a WeatherMapTrendView when its startFade posts
 * it. The first run for a direction makes three alpha animators and groups them in one AnimatorSet
 * with a FadeEndListener. That set is stored as both the view's currentAnimator and its cached
 * fade-in or fade-out set, and later runs for that direction reuse the cached set.
 */
package com.zalrevio.module.weather.map.view.bubble;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

class FadeAnimationRunnable implements Runnable {
    final WeatherMapTrendView trendView;
    final boolean fadeIn;

    FadeAnimationRunnable(final WeatherMapTrendView trendView, final boolean fadeIn) {
        this.trendView = trendView;
        this.fadeIn = fadeIn;
    }

    @Override
    public void run() {
        if ((fadeIn && trendView.fadeInAnimator == null) || (!fadeIn && trendView.fadeOutAnimator == null)) {
            // Staggered timing: the axes fade over 100 ms at once, the line area over 250 ms after
            // 200 ms, and the rain view over 250 ms after 300 ms, so the whole set ends at 550 ms.
            ObjectAnimator coordAlpha = trendView.createAlphaAnimator(trendView.coordinateView, fadeIn, 100, 0);
            ObjectAnimator lineAreaAlpha = trendView.createAlphaAnimator(trendView.lineAreaView, fadeIn, 250, 200);
            ObjectAnimator rainAlpha = trendView.createAlphaAnimator(trendView.rainAnimationView, fadeIn, 250, 300);
            trendView.currentAnimator = new AnimatorSet();
            trendView.currentAnimator.playTogether(coordAlpha, lineAreaAlpha, rainAlpha);
            trendView.currentAnimator.addListener(new FadeEndListener(this));
            if (fadeIn) {
                trendView.fadeInAnimator = trendView.currentAnimator;
            } else {
                trendView.fadeOutAnimator = trendView.currentAnimator;
            }
        }

        // A set that is already running is left alone rather than restarted.
        if (((fadeIn && trendView.fadeInAnimator != null && trendView.fadeInAnimator.isRunning()) ||
                (!fadeIn && trendView.fadeOutAnimator != null && trendView.fadeOutAnimator.isRunning()))) {
            return;
        }
        if ((fadeIn && trendView.fadeInAnimator != null)) {
            trendView.fadeInAnimator.start();
        } else if ((!fadeIn && trendView.fadeOutAnimator != null)) {
            trendView.fadeOutAnimator.start();
        }
    }
}
