/*
 * Keeps a one-time guide for the smart voice card and reports its events, with all state held in
 * static fields shared by every caller. showGuide checks a stored flag, lays a full-screen guide
 * view over the activity's decor view aimed at the target, then sets the flag and reports a show
 * event. dismissGuide detaches that view. startVideoGuide and stopVideoGuide bracket a timed
 * interval, and stopVideoGuide reports its length.
 */
package com.zalrevio.smartvoice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.smartvoice.view.SmartVoiceGuideView;

/**
 * The guide of the smart voice card (it points at the card once, after the first playing) and its
 * events.
 */
public class SmartVoiceStats {

    /**
     * Preference key whose true value keeps the guide from showing again; showGuide writes it and
     * shouldShowGuide reads it.
     */
    static final String GUIDE_SHOWN_KEY = "smart_voice_card_guide_shown";

    /**
     * The guide currently added by showGuide, or null; kept so a later showGuide or dismissGuide
     * can remove it.
     */
    private static SmartVoiceGuideView guideView;
    /**
     * Start of the video-guide interval in epoch milliseconds; 0 means no interval is running.
     */
    private static long videoGuideStart;

    private SmartVoiceStats() {
    }

    /**
     * Until the guide has been shown once.
     */
    public static boolean shouldShowGuide() {
        return !PrefsStore.getInstance().getBoolean(GUIDE_SHOWN_KEY, false);
    }

    /**
     * Shows the guide over the activity, pointing at the target.
     */
    public static void showGuide(Activity activity, View target, boolean isVideoGuidePlay) {
        // Does nothing once the flag is set, when the activity is not alive, or when the target is
        // missing or not attached to a window.
        if (!shouldShowGuide() || !AppContextHolder.isActivityAlive(activity) || target == null || !target.isAttachedToWindow()) {
            return;
        }
        // Removes any earlier guide first, so at most one guide tracked here is on screen.
        dismissGuide();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        SmartVoiceGuideView view = new SmartVoiceGuideView(activity);
        decor.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setTargetView(target);
        view.setGuideViewType(isVideoGuidePlay);
        guideView = view;
        // The flag is set as soon as the guide is added, so the guide shows at most once even if
        // it is never dismissed.
        PrefsStore.getInstance().saveBoolean(GUIDE_SHOWN_KEY, true);
        EventReporter.report(new EventBuilder().setAction("show").setPage("smartVideo").setPosition("guide"));
    }

    public static void dismissGuide() {
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        // Cleared even when the view had already been detached.
        guideView = null;
    }

    public static void startVideoGuide() {
        videoGuideStart = System.currentTimeMillis();
    }

    /**
     * Reports how long the video guide was shown.
     */
    public static void stopVideoGuide() {
        // Without a preceding startVideoGuide, or after a stop has already run, nothing is
        // reported.
        if (videoGuideStart <= 0) {
            return;
        }
        long duration = System.currentTimeMillis() - videoGuideStart;
        // Reset so a second stop cannot report the same interval; e.g. a start at 10000 and a stop
        // at 13500 report "3500".
        videoGuideStart = 0;
        EventReporter.report(new EventBuilder().setAction("finish").setPage("smartVideo").setPosition("videoGuide")
                .setDuration(String.valueOf(duration)));
    }

    public static void reportVideoGuideAction() {
        stopVideoGuide();
    }

    public static void trackGuideAction(String action, boolean videoGuide) {
        EventReporter.report(new EventBuilder().setAction(action).setPage("smartVideo").setPosition("guide")
                .setType(videoGuide ? "video" : "detail"));
    }
}
