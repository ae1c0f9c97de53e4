/*
 * Reports the device's identifiers (oaid, android id, imei, mac) to the server, but only on
 * official builds and only during the first three active days. reportDeviceInfo checks those
 * limits and marks the helper initialized. It then skips the report if an earlier call already
 * found valid identifiers; otherwise it sends them asynchronously. refreshParam clears that flag
 * to force another attempt. The state lives in two static flags.
 */
package com.zalrevio.data.remote;

import android.os.Build;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.AppUsageTracker;
import com.zalrevio.utils.DeviceIdHelper;

public class RequestHelper {
    private static final String TAG = "RequestHelper";

    /**
     * Set from the validity check of the gathered identifiers before the request is sent,
     * independent of the request's outcome.
     */
    private static boolean reportCompleted = false;

    /**
     * Set once the first device report has been attempted, so a device id that becomes available
     * later (see refreshParam) can be sent.
     */
    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * A device id named param (e.g. "oaid") became available after the first report: the device
     * info is reported again with it, within the same limits as reportDeviceInfo.
     */
    public static void refreshParam(String param) {
        // Clearing the flag is what lets reportDeviceInfo get past its completed check.
        reportCompleted = false;
        reportDeviceInfo("refresh_" + param);
    }

    /**
     * Counts today as an active day. With no stored last_active_open_time the result is 1.
     * Otherwise it is the tracked cumulative count, plus one if the last open was on another day;
     * for example, cumulative 3 with the last open yesterday gives 4.
     */
    private static int getActiveDays() {
        long lastOpenTime = PrefsStore.getInstance().getLong("last_active_open_time");
        int activeDays;
        if (lastOpenTime == 0) {
            activeDays = 1;
        } else {
            activeDays = AppUsageTracker.getCumulativeActiveDays();
            if (!DateUtil.isSameDay(lastOpenTime, System.currentTimeMillis())) {
                activeDays++;
            }
        }

        return activeDays;
    }

    public static boolean shouldReportDeviceInfo() {

        int activeDays = getActiveDays();
        // In the example above, 4 > 3 stops reporting, so only active days 1 to 3 qualify.
        if (activeDays > 3) {
            Trace.info(TAG, "isn't need report device info，init active days is " + activeDays);
            return false;
        }

        if (!PrivacyStateManager.isOfficialVersion()) {
            Trace.info(TAG, "isn't need report device info，isn't official");
            return false;
        }

        return true;
    }

    public static void reportDeviceInfo(String from) {
        if (!shouldReportDeviceInfo()) {
            return;
        }

        // Set before the completed check, so isInitialized becomes true once any call passes the
        // limits, even if nothing is sent.
        initialized = true;
        if (reportCompleted) {
            Trace.info(TAG, "isn't need report device info，reportDeviceInfo has completed");
            return;
        }

        // oaid is read only on Android 10 (Q) and later. On older versions it stays an empty
        // string and is left out of the validity check.
        int version = Build.VERSION.SDK_INT;
        String oaid = "";
        if (version >= Build.VERSION_CODES.Q) {
            oaid = DeviceIdHelper.getOaid();
        }
        String androidId = DeviceIdHelper.getAndroidId(AppContextHolder.getContext(), "");
        String imei = DeviceIdHelper.getImei(AppContextHolder.getContext(), "");
        String mac = DeviceIdHelper.getMac(AppContextHolder.getContext(), "");
        if (version >= Build.VERSION_CODES.Q) {
            reportCompleted = StringUtil.isDeviceInfoValid(oaid, androidId, imei, mac);
        } else {
            reportCompleted = StringUtil.isDeviceInfoValid(androidId, imei, mac);
        }

        Trace.info(TAG, "reportDeviceInfo start，from：" +
                from + "，activeDays：" +
                getActiveDays() + "，androidId:" + androidId + "，imei：" + imei + "，mac：" + mac + "，oaid:" + oaid);

        // The request runs on the io scheduler and its result comes back on the main thread. The
        // outcome is only logged and changes no state.
        RequestApiFactory.createRequestApi().reportDeviceInfo(oaid, androidId, imei, mac)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOBaseModel>() {
                    @Override
                    public void onNext(DTOBaseModel baseModel) {
                        Trace.info(TAG, "reportDeviceInfo onSuccess");
                    }

                    @Override
                    protected void onError(long errorCode, String errorMessage) {
                        Trace.error(TAG, "reportDeviceInfo onError，code：" +
                                errorCode + "，message：" + errorMessage);
                    }
                });
    }

}
