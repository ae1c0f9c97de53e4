/*
 * Builds and starts a TrendView fade and runs on that view's main-thread handler. The first run
 * for each direction creates an AnimatorSet of three alpha animators and stores it both in
 * animatorSet and in fadeInAnimatorSet or fadeOutAnimatorSet. Later runs reuse that cached set,
 * and a set that is already running is left alone.
 */
package com.zalrevio.homepage.header.rain;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

class TrendFadeRunnable implements Runnable {

    final TrendView trendView;
    final boolean fadeIn;

    TrendFadeRunnable(TrendView trendView, boolean in) {
        this.trendView = trendView;
        this.fadeIn = in;
    }

    @Override
    public void run() {
        boolean fadeInAvailable = fadeIn && trendView.fadeInAnimatorSet == null;
        boolean fadeOutAvailable = !fadeIn && trendView.fadeOutAnimatorSet == null;
        if (fadeInAvailable || fadeOutAvailable) {
            // The three animators are staggered so the whole set lasts 550 ms: coordinates run
            // from 0 to 100 ms, the line area from 200 to 450 ms, and Lottie from 300 to 550 ms.
            ObjectAnimator coordinateFade = trendView.createFadeAnimator(trendView.coordinateView, fadeIn, 100, 0);

            ObjectAnimator lineAreaFade = trendView.createFadeAnimator(trendView.lineAreaView, fadeIn, 250, 200);

            ObjectAnimator lottieFade = trendView.createFadeAnimator(trendView.lottieView, fadeIn, 250, 300);

            trendView.animatorSet = new AnimatorSet();
            trendView.animatorSet.playTogether(coordinateFade, lineAreaFade, lottieFade);
            trendView.animatorSet.addListener(new TrendFadeListener(this));

            if (fadeIn) {
                trendView.fadeInAnimatorSet = trendView.animatorSet;
            } else {
                trendView.fadeOutAnimatorSet = trendView.animatorSet;
            }
        }
        // Starting a running set again would restart it from its first value, so a repeat request
        // for the same direction is dropped.
        if ((fadeIn && trendView.fadeInAnimatorSet != null && trendView.fadeInAnimatorSet.isRunning())
                || (!fadeIn && trendView.fadeOutAnimatorSet != null && trendView.fadeOutAnimatorSet.isRunning())) {
            return;
        }

        if (fadeIn && trendView.fadeInAnimatorSet != null) {
            trendView.fadeInAnimatorSet.start();
        } else if (!fadeIn && trendView.fadeOutAnimatorSet != null) {
            trendView.fadeOutAnimatorSet.start();
        }
    }
}
