/*
 * Records app launches and version changes in the shared PrefsStore and answers questions about
 * them. recordAppOpen keeps a per-day open count, tied to a year and day-of-year flag, and adds
 * one accumulated day on the second open of a day. It also notices version code and version name
 * changes. updateOpenTimes rotates the first, last and current open timestamps, and
 * recordActiveDay counts distinct active days. The query methods only read these keys, so their
 * answers depend on the writers having run first. For example, isFirstDayOfInstall needs
 * first_open_time, which updateOpenTimes sets.
 */
package com.zalrevio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StorageUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.utils.AppVersionHelper.VersionUpgradeHandler;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AppUsageTracker {
    private static final String TAG = "UserActionUtils";

    private static final String SP_FIRST_INSTALL_VERSION_NAME = "share_pref_first_install_version_name";
    /**
     * When set, getCumulativeActiveDays ignores the stored count and reports 1.
     */
    public static boolean skipCumulativeDays = false;
    /**
     * The first open of a new day sets the count to 1, so the second open reaches this value and
     * each day with at least two opens adds exactly one to the accumulator.
     */
    private static final int OPEN_TIMES_THRESHOLD = 2;

    /**
     * 今日打开应用的次数
     */
    public static int getOpenAppTimes() {
        // The default of 1 when the key is absent means isFirstAppOpen reports true before
        // recordAppOpen has ever stored a count.
        return PrefsStore.getInstance().getInt("share_pref_open_app_times", 1);

    }

    /**
     * Zeroes the accumulated-day counter and restarts the first-login timestamp at now. Only
     * isAdditionUser calls it, when no cached result exists for the current version code.
     */
    private static void resetAccumulator() {
        PrefsStore.getInstance().saveInt("share_pref_accumulator_day", 0);
        PrefsStore.getInstance().saveLong("share_pref_first_login_time", System.currentTimeMillis());
    }

    /**
     * Parses the previously saved version code. A non-numeric value leaves vCode at 0, and a value
     * of zero or less returns with no upgrade handling.
     */
    private static void onVersionUpgrade(String oldVersionCode) {
        if (StringUtil.isNotEmpty(oldVersionCode)) {
            int vCode = 0;
            try {
                vCode = Integer.parseInt(oldVersionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (vCode <= 0) {
                return;
            }

            if (isVersionBelowThreshold(vCode)) {
                VersionUpgradeHandler.handleUpgrade();
                return;
            }

        }

    }

    /**
     * Because && binds tighter than ||, this reads as (isMain and vCode < 153) or (isFifteen and
     * vCode < 60).
     */
    private static boolean isVersionBelowThreshold(int vCode) {
        return TQPlatform.isMain() && (vCode < 153)
                || TQPlatform.isFifteen() && (vCode < 60);
    }

    /**
     * @return 累计活跃天数
     */
    public static int getCumulativeActiveDays() {
        // Returns the stored count only when the key exists and skipping is off; otherwise it
        // returns 1, so a device that never ran recordActiveDay still reports one day.
        if (!skipCumulativeDays && PrefsStore.getInstance().contains("cumulative_active_days")) {
            return PrefsStore.getInstance().getInt("cumulative_active_days", 0);
        }

        return 1;
    }

    /**
     * Builds a key unique to each local calendar day; for example, the 32nd day of year Y gives
     * "Y_32_flag". Callers compare these keys by string equality, so the key changes at local
     * midnight.
     */
    public static String getTodayFlagKey() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        return year + "_" + day + "_flag";
    }

    public static long getFirstOpenTime() {
        return PrefsStore.getInstance().getLong("first_open_time", 0L);
    }

    public static String getFirstInstallVersionName() {
        return PrefsStore.getInstance().getString(SP_FIRST_INSTALL_VERSION_NAME, "");
    }

    /**
     * Truncates milliseconds to whole seconds; a stored value of 0, meaning not yet opened, stays
     * 0.
     */
    public static long getFirstOpenTimeSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(getFirstOpenTime());
    }

    /**
     * App open times today
     *
     * @param context
     */
    private static int getOpenAppTimesToday(Context context) {
        // A missing flag, or a flag from another day, resets the stored count to 0 and returns 0;
        // otherwise it returns today's stored count.
        String recordTimeFlag = PrefsStore.getInstance().getString("share_pref_record_time_flag");
        String todayFlag = getTodayFlagKey();
        if (TextUtils.isEmpty(recordTimeFlag) || !recordTimeFlag.equals(todayFlag)) {
            PrefsStore.getInstance().saveInt("share_pref_open_app_times", 0);
            return 0;
        }
        return PrefsStore.getInstance().getInt("share_pref_open_app_times", 0);
    }

    private static void checkAdditionUserOnStart(Context context) {
        isAdditionUser(context);
    }

    /**
     * Caches the result per version code, because the key carries the version code as a suffix. A
     * cached 0 means false and a cached 1 means true. Any other value, including the -1 default,
     * triggers computation: the accumulator is reset, then the result is true only if the data
     * directory is absent. The result is stored, so each version code computes at most once.
     */
    public static boolean isAdditionUser(Context context) {
        String key = "share_pref_addition_user" + AppInfoUtils.getVersionCode();
        int additionUser = PrefsStore.getInstance().getInt(key, -1);
        if (additionUser == 0) {
            return false;
        } else if (additionUser == 1) {
            return true;
        }
        resetAccumulator();
        if (hasWeatherDataDir(context)) {
            PrefsStore.getInstance().saveInt(key, 0);
            return false;
        } else {
            PrefsStore.getInstance().saveInt(key, 1);
            return true;
        }
    }

    /**
     * True only when the install time is known (nonzero) and equals the last update time, meaning
     * the package has not been updated since it was installed.
     */
    public static boolean isInstallTimeMatched(Context context) {
        long firstInstallTime = AppInfoUtils.getFirstInstallTime(context);
        long lastUpdateTime = AppInfoUtils.getLastUpdateTime(context);
        boolean isNotUpgrade = firstInstallTime != 0 && firstInstallTime == lastUpdateTime;
        return isNotUpgrade;
    }

    /**
     * 用来判断是否为今日第一次启动程序
     *
     * @return boolean
     */
    public static boolean isFirstAppOpen() {
        // True when today's count is exactly 1. recordAppOpen sets that value on the first open of
        // a new day, and getOpenAppTimes defaults to it when nothing is stored.
        return getOpenAppTimes() == 1;
    }

    /**
     * On the very first run, updateOpenTimes stores the same value in first_open_time and
     * current_open_time. Any later run moves current_open_time forward, so this holds only until
     * the next updateOpenTimes call. When both values are still 0, it returns false.
     */
    public static boolean isFirstOpenSession() {
        long firstOpenSessionFlag = PrefsStore.getInstance().getLong("first_open_time", 0l);
        long openSessionFlag = PrefsStore.getInstance().getLong("current_open_time", 0l);
        return firstOpenSessionFlag != 0 && firstOpenSessionFlag == openSessionFlag;
    }

    /**
     * The first ever call stamps first_request_timestamp, so every later call takes the cached
     * path. On the install day, that first call checks whether the device id is empty and caches
     * the answer. On any other day, it returns false without caching, and later calls return
     * whatever is stored under first_request_with_empty_uid.
     */
    public static boolean isEmptyUidOnFirstRequest() {
        long firstRequestTime = PrefsStore.getInstance().getLong("first_request_timestamp");
        if (firstRequestTime == 0L) {
            PrefsStore.getInstance().saveLong("first_request_timestamp", System.currentTimeMillis());
            // 仅第一天第一次启动做uid校验，缓存结果
            if (isFirstDayOfInstall()) {
                boolean emptyUid = TextUtils.isEmpty(DeviceIdHelper.getDeviceId(AppContextHolder.getContext(), null));
                PrefsStore.getInstance().saveBoolean("first_request_with_empty_uid", emptyUid);
                return emptyUid;
            }
            return false;
        }

        return PrefsStore.getInstance().getBoolean("first_request_with_empty_uid");
    }

    /**
     * 需要调用 {@link #updateOpenTimes()} 后再使用本方法。
     */
    public static boolean isFirstDayOfInstall() {
        // Compares the stored first open time with now. While first_open_time is still 0, the
        // comparison is against the epoch origin.
        return DateUtil.isSameDay(getFirstOpenTime(), System.currentTimeMillis());
    }

    /**
     * Both timestamps come from updateOpenTimes; this is true when the launch before the current
     * one fell on a different day.
     */
    private static boolean isNewDaySinceLastOpen() {
        long lastOpenTime = PrefsStore.getInstance().getLong("last_open_time", 0l);
        long currentTime = PrefsStore.getInstance().getLong("current_open_time", 0l);

        return !DateUtil.isSameDay(lastOpenTime, currentTime);
    }

    /**
     * True only when the path exists and is a directory; a plain file with that name yields false.
     */
    private static boolean hasWeatherDataDir(Context context) {
        String storagePath = StorageUtils.getExternalDir(context);
        File weatherData = new File(storagePath + File.separator + "weather2345");
        if (weatherData.exists()) {
            return weatherData.isDirectory();
        }
        return false;
    }

    public static void recordAppOpen(Context context) {
        // Runs first so that, on a version code with no cached result, resetAccumulator zeroes the
        // counter before this call's increment.
        checkAdditionUserOnStart(context);
        String recordTimeFlag = PrefsStore.getInstance().getString("share_pref_record_time_flag");
        String todayFlag = getTodayFlagKey();
        int currentOpenAppTimes = PrefsStore.getInstance().getInt("share_pref_open_app_times", 0);
        // A new day, or no flag yet: the count restarts at 1 and the flag moves to today. The
        // accumulator is unchanged here because 1 is below the threshold.
        if (TextUtils.isEmpty(recordTimeFlag) || !recordTimeFlag.equals(todayFlag)) {
            PrefsStore.getInstance().saveInt("share_pref_open_app_times", 1);
            PrefsStore.getInstance().saveString("share_pref_record_time_flag", todayFlag);
        } else {
            // Example: on the second open of a day, the count goes from 1 to 2 and the accumulator
            // gains one; on the third open, it goes from 2 to 3 and the accumulator is left alone.
            currentOpenAppTimes += 1;
            PrefsStore.getInstance().saveInt("share_pref_open_app_times", currentOpenAppTimes);

            // 累加天数
            if (currentOpenAppTimes == OPEN_TIMES_THRESHOLD) {
                int accumulator = PrefsStore.getInstance().getInt("share_pref_accumulator_day", 0);
                PrefsStore.getInstance().saveInt("share_pref_accumulator_day", ++accumulator);
            }

        }

        String versionCode = String.valueOf(AppInfoUtils.getVersionCode());
        if (!TextUtils.isEmpty(versionCode)) {
            String savedVersionCode = PrefsStore.getInstance().getString("version_code", "");
            if (!TextUtils.equals(savedVersionCode, versionCode)) {
                // An empty saved code cannot be told apart from a fresh install, so only a
                // nonempty, different saved code goes to onVersionUpgrade. Either way, the new
                // code is saved afterwards.
                if (TextUtils.isEmpty(savedVersionCode)) {
                    Trace.i(TAG, "无法判断versionCode是否变化，首次安装 or 旧版本未缓存versionCode后升级：" + versionCode);
                } else {
                    onVersionUpgrade(savedVersionCode);
                    Trace.i(TAG, "versionCode变化：" + savedVersionCode + " ==> "
                            + versionCode);
                }
                PrefsStore.getInstance().saveString("version_code", versionCode);
            } else {
                Trace.i(TAG, "versionCode无变化：" + versionCode);
            }
        }

        // update_timestamp is written only when a previous name existed, that is, on a name
        // change. CURRENT_VERSION_APP_FIRST_START is stored in seconds on any change, including
        // the first recorded name.
        String versionName = AppInfoUtils.getVersionName();
        if (!TextUtils.isEmpty(versionName)) {
            String currentVersionName = PrefsStore.getInstance().getString("CURRENT_VERSION_APP");
            if (!TextUtils.equals(versionName, currentVersionName)) {
                if (!TextUtils.isEmpty(currentVersionName)) {
                    PrefsStore.getInstance().saveLong("update_timestamp", System.currentTimeMillis());
                }
                PrefsStore.getInstance().saveLong("CURRENT_VERSION_APP_FIRST_START", System.currentTimeMillis() / 1000);
                PrefsStore.getInstance().saveString("CURRENT_VERSION_APP", versionName);
            }

        }
    }

    /**
     * Shifts current into last and stamps current with now. Example: a first run at T sets all
     * three values to T; a later run at U sets last to T and current to U.
     */
    public static void updateOpenTimes() {
        // These values are milliseconds from currentTimeMillis.
        long firstOpenTime = PrefsStore.getInstance().getLong("first_open_time", 0l);
        long currentOpenTime = PrefsStore.getInstance().getLong("current_open_time", 0l);
        long actualTime = System.currentTimeMillis();
        if (firstOpenTime == 0) {
            PrefsStore.getInstance().saveLong("first_open_time", actualTime);
            PrefsStore.getInstance().saveLong("last_open_time", actualTime);
            PrefsStore.getInstance().saveLong("current_open_time", actualTime);
        } else {
            PrefsStore.getInstance().saveLong("last_open_time", currentOpenTime);
            PrefsStore.getInstance().saveLong("current_open_time", actualTime);
        }

        // Clears the default-city click flag only during the very first session.
        if (isFirstOpenSession()) {
            PrefsStore.getInstance().saveBoolean("have_click_set_default_city", false);
        }

        // Clears widget behaviour records once per new calendar day of launching.
        if (isNewDaySinceLastOpen()) {
            WidgetAssistantBehaviorHelper.clearUserBehaviors();
        }
    }

    public static void recordActiveDay() {
        // On the first ever call the stored time is 0, and same-day calls after the first find
        // today's timestamp, so the count rises by at most one per day.
        if (!DateUtil.isSameDay(PrefsStore.getInstance().getLong("last_active_open_time", 0l), System.currentTimeMillis())) {
            int cumulativeActiveDays = PrefsStore.getInstance().getInt("cumulative_active_days", 0) + 1;
            PrefsStore.getInstance().saveInt("cumulative_active_days", cumulativeActiveDays);
        }
        // Stamped on every call, so repeated calls on the same day leave the count unchanged.
        PrefsStore.getInstance().saveLong("last_active_open_time", System.currentTimeMillis());
    }

    public static void recordFirstInstallVersion() {
        // Writes only while empty, so the name from the first run is kept across later upgrades.
        if (TextUtils.isEmpty(getFirstInstallVersionName())) {
            PrefsStore.getInstance().saveString(SP_FIRST_INSTALL_VERSION_NAME, AppInfoUtils.getVersionName());
        }
    }

}
