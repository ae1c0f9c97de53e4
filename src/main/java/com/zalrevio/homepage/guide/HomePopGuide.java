/*
 * Decides whether the home pop-up guide may appear on a page, and shows it as a PopGuideDialog
 * while keeping its pacing in preferences. A caller first asks canShowPop with a page name. The
 * home page is paced by a stored show count and last-show time against remote config limits, while
 * the daily weather page gets one chance, on the first day of use. showDialog then builds the
 * dialog, bumps the count and timestamp for home shows, and tracks whether one is up on
 * NewMainActivity. Static flags shared with PopGuideViewModel and PopGuideDialog (isFetchedData,
 * isWidgetAddFlow) change the outcome of later checks.
 */
package com.zalrevio.homepage.guide;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.bean.DTOHomePopInfo;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.user.member.MemberPopManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.AppUsageTracker;

import java.util.Date;

/**
 * 类描述：首页弹窗管理
 */
public class HomePopGuide {

    public static String TAG = "HomePopGuide";

    /**
     * Process-wide flags read by the checks below; PopGuideViewModel.fetchPopGuide sets
     * isFetchedData, and PopGuideDialog sets isWidgetAddFlow while a widget pin is pending.
     */
    public static boolean isFromPush = false;
    public static boolean isFetchedData = false;
    public static boolean isWidgetAddFlow = false;
    /**
     * True from a successful build on NewMainActivity until that dialog's dismiss listener clears
     * it, so a second showDialog call on that activity returns early.
     */
    public static boolean isShowingOnMainActivity = false;
    public static boolean isDialogShowing = false;

    //--------------------------------------------get&set---------------------------------------------

    private static void saveShowCount(int count) {
        PrefsStore.getInstance().saveInt("home_pop_dialog_show_count", count);
    }

    /**
     * Read by the home pacing check and by PopGuideDialog for its show report.
     */
    public static int getShowCount() {
        return PrefsStore.getInstance().getInt("home_pop_dialog_show_count");
    }

    private static void saveShowTimestamp(long time) {
        PrefsStore.getInstance().saveLong("home_pop_dialog_show_timestamp", time);
    }

    private static long getShowTimestamp() {
        return PrefsStore.getInstance().getLong("home_pop_dialog_show_timestamp");
    }

    //--------------------------------------------check---------------------------------------------

    public static boolean canShowPop(String fromPage) {

        // Tourist mode blocks every page before any per-page check runs.
        if (PrivacyStateManager.isTouristMode()) {
            Trace.w(TAG, "check fail，is tourists");
            return false;
        }

        if (TextUtils.equals(fromPage, "homePage")) {
            boolean allowedShowPop = HomePopGuide.checkHomePopConditions();
            // When the home checks fail and no widget pin is pending, MemberPopManager is allowed
            // to show instead; during a pin, PopGuideDialog's pin callback does this later.
            if (!allowedShowPop && !HomePopGuide.isWidgetAddFlow) {
                MemberPopManager.getInstance().setCanShow(true);
            }
            return allowedShowPop;
        } else if (TextUtils.equals("dailyWeatherPage", fromPage)) {
            return HomePopGuide.checkFirstEntry(fromPage);
        }

        // Any page other than homePage and dailyWeatherPage is refused.
        return false;
    }

    private static boolean checkFirstEntry(String pageName) {
        // The flag defaults to true when absent and is cleared before the config and first-day
        // checks, so a page uses up its one chance even when a later check fails.
        boolean isFirstEnter = PrefsStore.getInstance().getBoolean("pop_guide_page_first_" + pageName, Boolean.TRUE);
        if (!isFirstEnter) {
            Trace.w(TAG, pageName + "，check fail，isn't first enter");
            return false;
        } else {
            PrefsStore.getInstance().saveBoolean("pop_guide_page_first_" + pageName, false);
        }

        if (!AppConfigManager.getInstance().getAppConfig().isHomePopShowOnOtherPages()) {
            Trace.w(TAG, pageName + "，check fail，config isn't allow show");
            return false;
        }

        // Passes only on the same day as AppUsageTracker's first-open time.
        if (!DateUtil.isSameDay(System.currentTimeMillis(), AppUsageTracker.getFirstOpenTime())) {
            Trace.w(TAG, pageName + "，check fail，isn't first day");
            return false;
        }

        Trace.d(TAG, pageName + "，check pass");
        return true;
    }

    private static boolean checkHomePopConditions() {
        // Once fetchPopGuide has set isFetchedData, home checks fail, so this check must run
        // before that fetch.
        if (isFetchedData) {
            Trace.w(TAG, "homePage，check fail，isFetchedData");
            return false;
        }

        if (isFromPush) {
            Trace.w(TAG, "homePage，check fail，isFromPush");
            return false;
        }

        int currentShowCount = getShowCount();
        int maxShowTimes = AppConfigManager.getInstance().getAppConfig().getHomePopMaxShowTimes();
        // A negative config falls back to 10; zero is kept and turns the home pop off at the next
        // check.
        if (maxShowTimes < 0) {
            maxShowTimes = 10;
        }

        Trace.d(TAG, "homePage，check，" + " current show count：" + currentShowCount);

        if (maxShowTimes <= 0) {
            Trace.w(TAG, "homePage，check fail，max show count：" + maxShowTimes);
            return false;
        }

        // Never shown yet: pass at once without reading the timestamp.
        if (currentShowCount == 0) {
            Trace.d(TAG, "homePage，check pass");
            return true;
        }

        long lastShowTimestamp = getShowTimestamp();

        if (currentShowCount >= 1) {
            // Second show: needs a DateUtil.getSpanDays result of at least 1 from the last show
            // time.
            if (currentShowCount == 1) {
                int spanDays = DateUtil.getSpanDays(new Date(lastShowTimestamp));
                if (spanDays >= 1) {
                    Trace.d(TAG, "homePage，check pass");
                    return true;
                }

                Trace.w(TAG, "homePage，check fail，span days < 1");
                return false;
            } else if (currentShowCount > 1 && currentShowCount < maxShowTimes) {
                int intervalDays = AppConfigManager.getInstance().getAppConfig().getHomePopInterval();
                if (intervalDays < 0) {
                    intervalDays = 1;
                }
                int spanDays = DateUtil.getSpanDays(new Date(lastShowTimestamp));
                if (spanDays >= intervalDays + 1) {
                    Trace.d(TAG, "homePage，check pass");
                    return true;
                }

                Trace.w(TAG, "homePage，check fail，" + "spanDays：" + spanDays + " < intervalDays+1：" + (intervalDays + 1));
                return false;

            }

        }


        // Reached when the count is at least 2 and has hit maxShowTimes, e.g. count 10 with the
        // default limit.
        Trace.w(TAG, "homePage，check fail");
        return false;
    }

    //--------------------------------------------action---------------------------------------------

    public static void showDialog(FragmentActivity activity, final String fromPage, DTOHomePopInfo.DTOPopInfo popInfo, final DialogInterface.OnDismissListener dismissListener) {
        Trace.d(TAG, fromPage + "，showDialog start");

        // Keeps a second dialog from stacking on NewMainActivity while one is up.
        if (activity instanceof NewMainActivity && isShowingOnMainActivity) {
            Trace.w(TAG, fromPage + "，showDialog suspend，is showing on NewMainActivity");
            return;
        }

        if (!DTOBaseModel.isValidate(popInfo)) {
            Trace.w(TAG, fromPage + "，showDialog suspend，popInfo is invalid");
            return;
        }

        PopGuideDialog popDialog = null;
        // Construction failures are caught and printed, then handled by the null check below.
        try {
            popDialog = new PopGuideDialog(activity, fromPage, popInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (popDialog == null) {
            Trace.w(TAG, fromPage + "，showDialog suspend，dialog is null");
            return;
        }

        if (activity instanceof NewMainActivity) {
            isShowingOnMainActivity = true;
        }

        // Only home shows advance pacing. The count and time are saved before the dialog is shown,
        // so its show report already sees the new count, e.g. 1 on the first show.
        if (TextUtils.equals(fromPage, "homePage")) {
            saveShowCount(getShowCount() + 1);
            saveShowTimestamp(System.currentTimeMillis());
        }

        popDialog.setPopShowListener(dialogInterface -> {
            Trace.d(TAG, fromPage + "，showDialog success");
        });

        // Clears the main-activity flag before forwarding, so the caller's listener already sees
        // it cleared.
        popDialog.setPopDismissListener(dialogInterface -> {
            if (activity instanceof NewMainActivity) {
                isShowingOnMainActivity = false;
            }
            if (null != dismissListener) {
                dismissListener.onDismiss(dialogInterface);
            }
        });
        DialogUtil.show(popDialog);
    }


}
