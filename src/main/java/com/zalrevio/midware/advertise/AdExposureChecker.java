package com.zalrevio.midware.advertise;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 广告曝光检测：the checked view counts as exposed as soon as part of it shows on screen, and as a
 * valid exposure once at least half of it has stayed on screen for one second. Each is reported
 * once until reset.
 */
public class AdExposureChecker {

    private static final long CHECK_INTERVAL_MS = 250L;
    private static final long VALID_EXPOSURE_MS = 1000L;

    private final ExposureListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable checkRunnable = this::check;
    private boolean started;
    private boolean totalReported;
    private boolean validReported;
    private long halfVisibleSince;

    public AdExposureChecker(ExposureListener listener) {
        this.listener = listener;
    }

    /**
     * Starts, or goes on, checking; a repeated call does not report again what was reported.
     */
    public void start() {
        started = true;
        schedule();
    }

    /**
     * Forgets what was reported, so the next exposure counts again, e.g. for the next looped item.
     */
    public void reset() {
        totalReported = false;
        validReported = false;
        halfVisibleSince = 0;
        if (started) {
            schedule();
        }
    }

    public void release() {
        started = false;
        handler.removeCallbacks(checkRunnable);
    }

    private void schedule() {
        handler.removeCallbacks(checkRunnable);
        handler.post(checkRunnable);
    }

    private void check() {
        if (!started || listener == null) {
            return;
        }
        View view = listener.getCheckView();
        float shown = visibleFraction(view);
        if (shown > 0 && !totalReported) {
            totalReported = true;
            listener.onExposureTotal();
        }
        // A cloud SDK ad reports its own valid exposure.
        if (!validReported && !listener.isSdkAd()) {
            if (shown >= 0.5f) {
                long now = System.currentTimeMillis();
                if (halfVisibleSince == 0) {
                    halfVisibleSince = now;
                }
                if (now - halfVisibleSince >= VALID_EXPOSURE_MS) {
                    validReported = true;
                    listener.onExposureValidate();
                }
            } else {
                halfVisibleSince = 0;
            }
        }
        if (!validReported && !listener.isSdkAd() || !totalReported) {
            handler.postDelayed(checkRunnable, CHECK_INTERVAL_MS);
        }
    }

    private static float visibleFraction(View view) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0f;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return 0f;
        }
        return (float) (rect.width() * rect.height()) / (view.getWidth() * view.getHeight());
    }

    public interface ExposureListener {

        View getCheckView();

        /**
         * At least half of the view stayed on screen for one second.
         */
        void onExposureValidate();

        /**
         * The view showed on screen at all.
         */
        void onExposureTotal();

        /**
         * True for an ad of the cloud SDK, which counts its own valid exposure.
         */
        boolean isSdkAd();
    }
}
