/*
 * Decides whether each home-screen guide (15 days, 24 hours, trumpet, tab map, rain rate) should
 * appear, and records when one is shown or completed. Two kinds of state are involved: show counts
 * kept in PrefsStore under string keys, and static per-launch booleans that resetSessionGuides
 * clears. Four guides first pass canShowGuide; the rain rate guide has its own per-day rule
 * instead. The mark...Completed methods write the cap into the count, so the matching should...
 * check returns false from then on. The tab map guide waits until the trumpet count reaches its
 * cap.
 */
package com.zalrevio.homepage.guide;

import android.net.Uri;
import android.text.TextUtils;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.aireport.controller.AIReportStartupPresenter;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.AppUsageTracker;
import com.zalrevio.utils.SecureRandomHelper;

import java.util.Arrays;
import java.util.List;

public class HomeGuideManger {

    public static final String TAG = "HomeGuideManger";
    private static final int TAB_MAP_MAX_SHOW_COUNT = 3;
    private static final int TRUMPET_MAX_SHOW_COUNT = 3;
    private static final int FIFTEEN_DAYS_MAX_SHOW_COUNT = 2;

    /**
     * Per-launch flags; they live only in memory and are cleared by resetSessionGuides.
     */
    private static boolean home15DaysGuideDismissed;
    private static boolean trumpetGuideShown;
    private static boolean rainRateGuideShown;

    /**
     * Starts at 0. aapt never assigns resource id 0, so the first draw is always accepted.
     */
    private static int lastTrumpetGuideRes;

    /**
     * 15天引导管理方法
     */
    public static boolean shouldShowHome15DaysGuide() {
        // The checks run in order: the shared gate, then the per-launch dismissal, then a
        // persisted count below 2.
        if (!canShowGuide(Type.FIFTEEN_DAYS)) {
            return false;
        }

        if (home15DaysGuideDismissed) {
            return false;
        }

        int showCount = PrefsStore.getInstance().getInt("home_15days_guide_count");
        if (showCount >= FIFTEEN_DAYS_MAX_SHOW_COUNT) {
            Trace.i(TAG, "needn't show home 15days guide，because showCount is " + showCount);
            return false;
        }

        Trace.i(TAG, "need show home 15days guide");
        return true;
    }

    public static void resetSessionGuides() {
        // Only the per-launch flags are reset; stored counts and lastTrumpetGuideRes are kept.
        trumpetGuideShown = false;
        home15DaysGuideDismissed = false;
        rainRateGuideShown = false;
    }

    public static void markTabMapGuideCompleted() {
        Trace.i(TAG, "completed tab map guide");
        // Writing the cap rather than incrementing ends the guide no matter how many times it has
        // been shown.
        PrefsStore.getInstance().saveInt("tab_map_guide_count", TAB_MAP_MAX_SHOW_COUNT);
    }

    public static void markHome15DaysGuideCompleted() {
        Trace.i(TAG, "completed home 15days guide");
        PrefsStore.getInstance().saveInt("home_15days_guide_count", FIFTEEN_DAYS_MAX_SHOW_COUNT);
    }

    /**
     * 24小时未来预报引导
     */
    public static void markHome24HoursGuideCompleted() {
        Trace.i(TAG, "completed home 24hours guide");
        // The 24-hour guide's cap is 1, so completing it writes 1.
        PrefsStore.getInstance().saveInt("home_24hours_guide_count", 1);
    }

    public static Uri getDefaultGuideUri() {
        return Uri.parse("android.resource://" + AppContextHolder.getContext().getPackageName() + "/" + R.raw.home_trumpet_guide1);
    }

    /**
     * 喇叭引导
     */
    public static void markTrumpetGuideCompleted() {
        Trace.i(TAG, "completed home trumpet guide");
        // The key depends on the AI report state, so completing in one mode leaves the other
        // mode's count unchanged.
        PrefsStore.getInstance().saveInt(getTrumpetCountKey(), TRUMPET_MAX_SHOW_COUNT);
    }

    public static Uri getNextTrumpetGuideUri() {
        List<Integer> resIds = Arrays.asList(R.raw.home_trumpet_guide1, R.raw.home_trumpet_guide2, R.raw.home_trumpet_guide3, R.raw.home_trumpet_guide4);
        // When the AI report is enabled, the alternate four-clip set replaces the default one.
        if (AIReportStartupPresenter.isAIReportEnabled()) {
            resIds = Arrays.asList(R.raw.new_home_trumpet_guide1, R.raw.new_home_trumpet_guide2, R.raw.new_home_trumpet_guide3, R.raw.new_home_trumpet_guide4);
        }
        int res;
        do {
            // Draws again until the clip differs from the one returned last time, so two calls in
            // a row never give the same clip.
            res = resIds.get(SecureRandomHelper.getInstance().nextInt(resIds.size()));
        } while (res == lastTrumpetGuideRes);
        lastTrumpetGuideRes = res;
        return Uri.parse("android.resource://" + AppContextHolder.getContext().getPackageName() + "/" + res);
    }

    private static String getTrumpetCountKey() {
        // The AI report state selects between two separate trumpet counters, which both the
        // trumpet and tab map checks read.
        return AIReportStartupPresenter.isAIReportEnabled() ? "home_ai_trumpet_guide_count" : "home_trumpet_guide_count";
    }

    public static boolean shouldShowHome24HoursGuide() {
        if (!canShowGuide(Type.TWENTY_FOUR_HOURS)) {
            return false;
        }

        int showCount = PrefsStore.getInstance().getInt("home_24hours_guide_count");
        // A single recorded show is enough to stop this guide.
        if (showCount >= 1) {
            Trace.i(TAG, "needn't show home 24hours guide，because showCount is " + showCount);
            return false;
        }

        Trace.i(TAG, "need show home 24hours guide");
        return true;
    }

    public static boolean shouldShowRainRateGuide() {
        // The rain rate guide skips canShowGuide and applies three limits: once per launch, once
        // per calendar day, and two shows in total.
        if (rainRateGuideShown) {
            Trace.i(TAG, "needn't show home 24hours rain rate guide，because has Showed this launch.");
            return false;
        }

        long lastShowTimestamp = PrefsStore.getInstance().getLong("home_24hours_rain_rate_guide_last_show_timestamp");
        // The stored timestamp is compared with now, so a guide shown earlier today is blocked
        // until the date changes.
        if (DateUtil.isSameDay(System.currentTimeMillis(), lastShowTimestamp)) {
            Trace.i(TAG, "needn't show home 24hours rain rate guide，because has Showed today.");
            return false;
        }

        int showCount = PrefsStore.getInstance().getInt("home_24hours_rain_rate_guide_count");
        if (showCount >= 2) {
            Trace.i(TAG, "needn't show home 24hours rain rate guide，because showCount is " + showCount);
            return false;
        }

        Trace.i(TAG, "need show home 24hours rain rate guide");
        return true;
    }


    private static boolean canShowGuide(String showType) {
        // The official mode check comes first and applies to every guide that calls this method.
        if (!PrivacyStateManager.isOfficialMode()) {
            Trace.i(TAG, "needn't show home " + showType + " guide，because not official");
            return false;
        }

        // 如果是全新AI简报的开屏，不需要累计使用天数
        if (TextUtils.equals(showType, Type.TRUMPET) && AIReportStartupPresenter.isAIReportEnabled()) {
            return true;
        }
        int activeDays = AppUsageTracker.getCumulativeActiveDays();
        // Guides are allowed only while cumulative active days are 2 or fewer: 2 passes, 3 is
        // blocked.
        if (activeDays > 2) {
            Trace.i(TAG, "needn't show home " + showType + " guide，because activeDays is " + activeDays);
            return false;
        }
        return true;
    }

    /**
     * 喇叭引导的管理方法
     */
    public static boolean shouldShowTrumpetGuide() {
        if (!canShowGuide(Type.TRUMPET)) {
            return false;
        }
        if (trumpetGuideShown) {
            Trace.i(TAG, "needn't show home trumpet guide，because has showed");
            return false;
        }

        int showCount = PrefsStore.getInstance().getInt(getTrumpetCountKey());
        if (showCount >= TRUMPET_MAX_SHOW_COUNT) {
            Trace.i(TAG, "needn't show home trumpet guide，because showCount is " + showCount);
            return false;
        }
        Trace.i(TAG, "need show home trumpet guide");
        return true;
    }

    /**
     * 地图的引导管理方法
     */
    public static boolean shouldShowTabMapGuide() {
        if (!canShowGuide(Type.TAB_MAP)) {
            return false;
        }

        int trumpetShowCount = PrefsStore.getInstance().getInt(getTrumpetCountKey());
        // Example: a trumpet count of 2 blocks the tab map guide, while 3 (after three shows or
        // completion) lets the tab map count decide.
        if (trumpetShowCount < TRUMPET_MAX_SHOW_COUNT) {
            Trace.i(TAG, "needn't show tab map guide，because trumpet guide not finish, trumpet showCount is " + trumpetShowCount);
            return false;
        }

        int showCount = PrefsStore.getInstance().getInt("tab_map_guide_count");
        if (showCount >= TAB_MAP_MAX_SHOW_COUNT) {
            Trace.i(TAG, "needn't show tab map guide，because showCount is " + showCount);
            return false;
        }

        return true;
    }

    public static boolean isSupportedPlatform() {
        return TQPlatform.isBf() || TQPlatform.isTqyb() || TQPlatform.isAitq();
    }

    public static void incrementHome15DaysGuideCount() {
        int count = PrefsStore.getInstance().getInt("home_15days_guide_count");
        // The pre-increment saves and logs the new value; for example, a stored 1 becomes 2, which
        // meets the 15-day cap.
        PrefsStore.getInstance().saveInt("home_15days_guide_count", ++count);
        Trace.i(TAG, "update home 15days guide to " + count);
    }

    public static void recordRainRateGuideShown() {
        // Both the timestamp and the count are written, since shouldShowRainRateGuide reads both.
        PrefsStore.getInstance().saveLong("home_24hours_rain_rate_guide_last_show_timestamp", System.currentTimeMillis());
        int showCount = PrefsStore.getInstance().getInt("home_24hours_rain_rate_guide_count");
        PrefsStore.getInstance().saveInt("home_24hours_rain_rate_guide_count", ++showCount);
        Trace.i(TAG, "update home 24hours guide to " + showCount);
    }

    public static void incrementHome24HoursGuideCount() {
        int count = PrefsStore.getInstance().getInt("home_24hours_guide_count");
        PrefsStore.getInstance().saveInt("home_24hours_guide_count", ++count);
        Trace.i(TAG, "update home 24hours guide to " + count);
    }

    public static void dismissHome15DaysGuide() {
        home15DaysGuideDismissed = true;
    }

    public static void markTrumpetGuideShownThisLaunch() {
        // Read by shouldShowTrumpetGuide until resetSessionGuides clears it.
        trumpetGuideShown = true;
    }

    public static void markRainRateGuideShownThisLaunch() {
        rainRateGuideShown = true;
    }

    public static void incrementTabMapGuideCount() {
        int count = PrefsStore.getInstance().getInt("tab_map_guide_count");
        PrefsStore.getInstance().saveInt("tab_map_guide_count", ++count);
        Trace.i(TAG, "update tab map guide to " + count);
    }

    public static void incrementTrumpetGuideCount() {
        int count = PrefsStore.getInstance().getInt(getTrumpetCountKey());
        PrefsStore.getInstance().saveInt(getTrumpetCountKey(), ++count);
        Trace.i(TAG, "update home trumpet guide to " + count);
    }

    /**
     * The type names appear in log messages, and canShowGuide uses TRUMPET to pick out the
     * AI-report exemption.
     */
    private interface Type {
        String TRUMPET = "trumpet";
        String TWENTY_FOUR_HOURS = "24hours";
        String FIFTEEN_DAYS = "15days";
        String TAB_MAP = "tabMap";

    }
}
