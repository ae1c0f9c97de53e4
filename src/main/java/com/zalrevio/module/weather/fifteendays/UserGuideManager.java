/*
 * Decides whether the fifteen-day guide is shown, using two stored values: a show count and the
 * time of the last showing. shouldShowGuide refuses it off the special platform, when it was
 * already shown today, or once the count reaches MAX_GUIDE_COUNT. recordGuideShown must be called
 * after each showing to advance both values. markGuideCompleted jumps the count straight to the
 * limit, so the guide never shows again.
 */
package com.zalrevio.module.weather.fifteendays;

import com.melvinex.core.framework.EventBus;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.event.EventHub;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.AllDayLifeIndexView;

public class UserGuideManager {

    public static final String TAG = "UserGuideManager";
    private static final int MAX_GUIDE_COUNT = 3;
    public static final String GUIDE_COUNT_KEY = "fifteen_days_guide_count_key";
    public static final String SHOW_TIMESTAMP_KEY = "fifteen_days_show_timestamp_key";

    public static void markGuideCompleted() {
        Trace.d(TAG, "completed guide");
        EventBus.getInstance().post(new EventHub.OpenSettingsEvent());
        // Saving the maximum rather than incrementing makes a single completion enough to stop
        // every later check.
        PrefsStore.getInstance().saveInt(GUIDE_COUNT_KEY, MAX_GUIDE_COUNT);
    }

    public static boolean shouldShowGuide() {
        if(!AllDayLifeIndexView.isSpecialPlatform()){
            return false;
        }

        if (isShownToday()) {
            Trace.d(TAG, "needn't show guide\uff0cbecause has showed today.");
            return false;
        }

        int showCount = PrefsStore.getInstance().getInt(GUIDE_COUNT_KEY);
        if (showCount >= MAX_GUIDE_COUNT) {
            Trace.d(TAG, "needn't show guide\uff0cbecause showCount = " + showCount);
            return false;
        }

        Trace.d(TAG, "need show guide");

        return true;
    }

    private static boolean isShownToday() {
        // A missing timestamp is read as 0L.
        return DateUtil.isToday(PrefsStore.getInstance().getLong(SHOW_TIMESTAMP_KEY, 0L));
    }

    public static void recordGuideShown() {
        int lastCount =  PrefsStore.getInstance().getInt(GUIDE_COUNT_KEY);
        Trace.d(TAG, "updateGuideShowed, count = " + lastCount);
        // Pre-increment stores the next count, so a stored count of 2 becomes 3, which reaches the
        // limit and blocks further showings.
        PrefsStore.getInstance().saveInt(GUIDE_COUNT_KEY, ++lastCount);
        PrefsStore.getInstance().saveLong(SHOW_TIMESTAMP_KEY, System.currentTimeMillis());
    }

}
