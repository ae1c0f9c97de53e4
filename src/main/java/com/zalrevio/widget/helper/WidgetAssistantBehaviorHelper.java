/*
 * Records which assistant-widget behaviors happened and reports them back as numeric codes,
 * keeping every flag in PrefsStore under one shared key prefix. User behaviors are stored as
 * boolean flags: recordUserBehavior sets them and clearUserBehaviors removes them. Disaster
 * behaviors are stored as timestamps written by recordDisasterTime. getEnabledBehaviorValues reads
 * both groups and counts a disaster only if DateUtil.isToday accepts its stored time.
 */
package com.zalrevio.widget.helper;

import android.text.TextUtils;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetAssistantBehaviorHelper {

    /**
     * Joined with a BehaviorType name to form each preference key, e.g. this prefix plus "typhoon"
     * for TYPHOON.
     */
    private final static String PREFS_KEY_PREFIX = "widget_weather_assistant_behavior_key_";

    /**
     * The name doubles as the preference key suffix and as the string recordDisasterTime matches
     * against; the value, 1 to 9 and distinct per constant, is what getEnabledBehaviorValues
     * returns.
     */
    public enum BehaviorType {
        VOICE_BROADCAST("voiceBroadcast", 1),
        WEATHER_MAP("weatherMap", 2),
        HOME_24_HOURLY_WEATHER("home24HourlyWeather", 3),
        HOME_15_DAILY_WEATHER("home15DailyWeather", 4),
        HOME_40_DAILY_WEATHER("home40DailyWeather", 5),
        HOME_HISTORY_YEAR_WEATHER("homeHistoryYearWeather", 6),

        EARTHQUAKE("earthquake", 7),
        TYPHOON("typhoon", 8),
        ALERT("alert", 9);

        private final String name;
        private final int value;

        BehaviorType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * These three are stored as long timestamps rather than booleans, so they are read with
     * getLong and expire by date instead of by clearing.
     */
    private static final List<BehaviorType> DISASTER_BEHAVIORS =
            Arrays.asList(BehaviorType.EARTHQUAKE, BehaviorType.TYPHOON, BehaviorType.ALERT);

    /**
     * Only these six are stored as boolean flags and removed by clearUserBehaviors.
     */
    private static final List<BehaviorType> USER_BEHAVIORS =
            Arrays.asList(BehaviorType.VOICE_BROADCAST, BehaviorType.WEATHER_MAP,
                    BehaviorType.HOME_24_HOURLY_WEATHER, BehaviorType.HOME_15_DAILY_WEATHER,
                    BehaviorType.HOME_40_DAILY_WEATHER, BehaviorType.HOME_HISTORY_YEAR_WEATHER);

    /**
     * User behaviors come first in USER_BEHAVIORS order, then disasters. Example: the weatherMap
     * flag set plus a typhoon timestamp from today gives [2, 8]. With nothing recorded the list is
     * empty.
     */
    public static List<Integer> getEnabledBehaviorValues() {
        List<Integer> enabledBehaviorValues = new ArrayList<>();

        for (BehaviorType userBehavior : USER_BEHAVIORS) {
            if (PrefsStore.getInstance()
                    .getBoolean(PREFS_KEY_PREFIX + userBehavior.getName(), false)) {
                enabledBehaviorValues.add(userBehavior.getValue());
            }
        }

        // disaster behaviors only count when recorded today
        for (BehaviorType disasterBehavior : DISASTER_BEHAVIORS) {
            // A key that was never written reads as 0L.
            long behaviorTime = PrefsStore.getInstance()
                    .getLong(PREFS_KEY_PREFIX + disasterBehavior.getName(), 0L);
            if (DateUtil.isToday(behaviorTime)) {
                enabledBehaviorValues.add(disasterBehavior.getValue());
            }
        }

        return enabledBehaviorValues;
    }

    /**
     * Disaster timestamps are left alone, so they keep counting for the rest of the day they were
     * recorded.
     */
    public static void clearUserBehaviors() {
        for (BehaviorType userBehavior : USER_BEHAVIORS) {
            PrefsStore.getInstance().remove(PREFS_KEY_PREFIX + userBehavior.getName());
        }
    }

    /**
     * Takes a raw string. Only the names of EARTHQUAKE, TYPHOON or ALERT are stored; any other
     * string, including null, is ignored. A repeat call overwrites the earlier time.
     */
    public static void recordDisasterTime(String behaviorType) {
        if (StringUtil.isNotEmpty(behaviorType) && (
                TextUtils.equals(behaviorType, BehaviorType.EARTHQUAKE.getName()) ||
                        TextUtils.equals(behaviorType, BehaviorType.TYPHOON.getName()) ||
                        TextUtils.equals(behaviorType, BehaviorType.ALERT.getName()))) {
            PrefsStore.getInstance()
                    .saveLong(PREFS_KEY_PREFIX + behaviorType, System.currentTimeMillis());
        }
    }

    public static void recordUserBehavior(BehaviorType behaviorType) {
        // The contains check runs first. It rejects disaster types and null, because the list
        // holds no null, so getName is never called on null.
        if (USER_BEHAVIORS.contains(behaviorType) && StringUtil.isNotEmpty(behaviorType.getName())) {
            PrefsStore.getInstance().saveBoolean(PREFS_KEY_PREFIX + behaviorType.getName(), true);
        }
    }
}
