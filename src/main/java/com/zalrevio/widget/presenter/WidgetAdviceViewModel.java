/*
 * Fetches travel advice for the 4x2 advice widget and publishes it through a lazily created
 * LiveData. A null is posted when network, interval or duplicate checks refuse a request, or when
 * it fails. requestAdvice runs a chain of gates (network, widget installed, refresh interval,
 * stored area, per-area duplicate window) before calling WidgetRequestApi on the io scheduler. The
 * result is delivered to AdviceObserver on the main thread. The requestTimestamps map is shared by
 * both: requestAdvice records the area hash before the call, and the observer removes it on
 * failure or invalid data so an immediate retry is not blocked.
 */
package com.zalrevio.widget.presenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.log.LogMessageBuilder;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.http.HttpConfig;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetTravelAdvice;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.helper.WidgetInstallHelper;
import com.zalrevio.widget.receiver.WidgetMainProcessReceiver;
import com.zalrevio.widget.request.WidgetRequestApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;

/**
 * desc   : 小组件 - 出行提醒
 */
public class WidgetAdviceViewModel extends ViewModel {

    public static final String TAG = "WidgetAdviceViewModel";

    // 请求刷新间隔,单位：毫秒
    private final long refreshIntervalMillis = 5 * 60 * 1000; // 仅对定时更新生效，5分钟
    /**
     * Same-area requests within 10 s of each other are dropped unless the source is CityChange or
     * CityRemove or the user triggered them; isNeedRefreshNow does not bypass this window.
     */
    private final long duplicateWindowMillis = 10 * 1000; // 检查相同参数10秒
    /**
     * Time of the last request that passed every gate, used only to throttle the req_total log to
     * one per second.
     */
    private long lastRequestTime;

    /**
     * One shared instance, made on the first getInstance call, so every caller sees the same
     * LiveData and timestamp map.
     */
    private static WidgetAdviceViewModel instance;

    private MutableLiveData<DTOWidgetTravelAdvice> adviceLiveData;

    /**
     * Keys are the String hash code of area id plus area type; values are the time a request for
     * that area was issued.
     */
    private HashMap<String, Long> requestTimestamps;

    private WidgetAdviceViewModel() {
        WidgetBroadcastViewModel.getInstance();
    }

    public static WidgetAdviceViewModel getInstance() {
        if (instance == null) {
            instance = new WidgetAdviceViewModel();
        }
        return instance;
    }

    public MutableLiveData<DTOWidgetTravelAdvice> getAdviceLiveData() {
        if (adviceLiveData == null) {
            adviceLiveData = new MutableLiveData<>();
        }
        return adviceLiveData;
    }

    /**
     * isNeedRefreshNow only bypasses the 5-minute interval, while isUserOperate adds toasts and
     * bypasses the duplicate window.
     */
    public void requestAdvice(String requestFrom, boolean isNeedRefreshNow, boolean isUserOperate) throws Exception {
        if (!NetStateUtils.isNetworkAvailable(AppContextHolder.getApplication())) {
            Trace.e(TAG, "获取小组件 - 出行建议 - 中止，无网络，来源：" + requestFrom);
            if (isUserOperate) {
                ToastUtils.show("刷新失败");
            }
            getAdviceLiveData().postValue(null);
            return;
        }

        if (!WidgetInstallHelper.isWidgetInstalled("Widget4x2Advice")) {
            Trace.e(TAG, "获取小组件 - 出行建议 - 中止，未添加任何小组件，来源：" + requestFrom);
            return;
        }

        final long lastTime = WidgetDataHelper.getWeatherAdviceRefreshTime();
        // Example: lastTime 9,900,000 and now 10,000,000 give 100,000 < 300,000, so a non-forced
        // call posts null and stops; Math.abs also makes a stored time in the future count by its
        // distance.
        if (!isNeedRefreshNow && Math.abs(System.currentTimeMillis() - lastTime) < refreshIntervalMillis) {
            // 距上次刷新未超过间隔，不用获取小组件出行建议
            getAdviceLiveData().postValue(null);
            return;
        }

        // Unlike the network and interval gates, a missing area returns without posting null.
        final DBMenuArea dbMenuArea = WidgetDataHelper.getWidgetArea("Widget4x2Advice");
        if (dbMenuArea == null) {
            Trace.i(TAG, "获取小组件 - 出行建议 - 中止，来源：" + requestFrom + ", 地区信息为空");
            return;
        }

        // Widgets are refreshed before the duplicate check, so even a request dropped below
        // triggers this.
        WidgetInstallHelper.refreshAllWidgets();

        // The id and type are joined as text, e.g. id 101 and type 2 give "1012".
        String param = "" + dbMenuArea.getRealNetAreaId() + dbMenuArea.getRealNetAreaType();
        String paramHash = String.valueOf(param.hashCode());

        // The first request that gets this far only creates the map, so it is never treated as a
        // duplicate.
        if (requestTimestamps == null) {
            requestTimestamps = new HashMap<>();
        } else if (!Arrays.asList("CityChange", "CityRemove").contains(requestFrom)
                && !isUserOperate && requestTimestamps.containsKey(paramHash)) {
            // Example: recorded at 1,000,000 and now 1,004,000 gives 4,000 < 10,000, so the
            // request is dropped.
            long elapsedMillis = System.currentTimeMillis() - requestTimestamps.get(paramHash);
            if (Math.abs(elapsedMillis) < duplicateWindowMillis) {
                Trace.i(TAG, "获取小组件 - 出行建议 - 中止，来源：" + requestFrom + "," +
                        "相同参数请求" + elapsedMillis + "毫秒前已执行");
                getAdviceLiveData().postValue(null);
                return;
            }
        }
        // Recorded before the call is made, so repeats arriving while this request is still in
        // flight fall inside the window.
        requestTimestamps.put(paramHash, System.currentTimeMillis());

        Trace.i(TAG, "获取小组件 - 出行建议 - 中止, 强制：" + isNeedRefreshNow + "，来源："
                + requestFrom + "，参数：" + param);

        // 上报业务日志
        boolean allowReport = System.currentTimeMillis() - lastRequestTime > 1000;
        // If the previous request passed 500 ms ago, allowReport is false: no req_total is sent,
        // and the observer also skips its error logs.
        if (allowReport) {
            WidgetMainProcessReceiver.sendLog("api_weather_widget_advice", "req_total", false);
        }
        // Updated even when the log was skipped, so requests kept under 1 s apart keep suppressing
        // reports.
        lastRequestTime = System.currentTimeMillis();

        ModuleBridge bridge = AppContext.getInstance().getModuleBridge();
        // A missing bridge passes a null config to createService.
        HttpConfig.RequestOptions2 commonApiConfig = bridge != null ? bridge.getCommonApiConfig() : null;

        HttpConfig.createService(AppContextHolder.getApplication(), commonApiConfig, WidgetRequestApi.class)
                .getWidgetTravelAdvice(dbMenuArea.getRealNetAreaId(), dbMenuArea.getRealNetAreaType())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // Posts the source with "WidgetRefresh" removed when the request is
                    // subscribed, before any response, e.g. "WidgetRefreshClick" becomes "Click".
                    if (!TextUtils.isEmpty(requestFrom)) {
                        WidgetDataViewModel.getInstance()
                                .getRefreshEventLiveData()
                                .postValue(requestFrom.replace("WidgetRefresh", ""));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AdviceObserver(requestFrom, paramHash, isUserOperate, allowReport));
    }

    /**
     * Inner class so it can reach the outer instance's map and LiveData; it carries the
     * per-request flags captured at send time.
     */
    private class AdviceObserver extends BaseObserver<DTOWidgetTravelAdvice> {

        private String from;

        private String paramHash;

        private boolean isUserOperate, allowReport;

        public AdviceObserver(String from, String paramHash, boolean isUserOperate, boolean allowReport) {
            this.from = from;
            this.paramHash = paramHash;
            this.isUserOperate = isUserOperate;
            this.allowReport = allowReport;
        }

        /**
         * Removing the hash lets the next same-area request through without waiting out the 10 s
         * window.
         */
        private void clearRequestRecord() {
            if (paramHash != null && requestTimestamps != null && requestTimestamps.containsKey(paramHash)) {
                requestTimestamps.remove(paramHash);
            }
        }

        @Override
        protected void onFailure(long errorCode, String errorMsg) {
            Trace.e(TAG, "获取小组件 - 出行建议 - 中止，来源:" + from + "，code:" + errorCode + "，msg:" + errorMsg);
            clearRequestRecord();
            WidgetAdviceViewModel.this.getAdviceLiveData().postValue(null);
            if (isUserOperate) {
                ToastUtils.show("刷新失败");
            }
            if (allowReport) {
                WidgetMainProcessReceiver.sendLog("api_weather_widget_advice",
                        LogMessageBuilder.build("req_error", errorCode, errorMsg), true);
            }
        }

        @Override
        public void onNext(DTOWidgetTravelAdvice travelAdvice) {
            if (travelAdvice != null && travelAdvice.isAvailable()) {
                Trace.i(TAG, "获取小组件 - 出行建议 - 中止，来源：" + from);
                // Only this success path saves the refresh time, so failed or invalid responses
                // leave the interval gate open.
                WidgetDataHelper.saveWeatherAdviceRefreshTime();
                WidgetAdviceViewModel.this.getAdviceLiveData().postValue(travelAdvice);
                if (isUserOperate) {
                    ToastUtils.show("刷新成功");
                }
            } else {
                // The invalid-body path mirrors onFailure, reporting 200 as the error code because
                // the HTTP call itself succeeded.
                clearRequestRecord();
                WidgetAdviceViewModel.this.getAdviceLiveData().postValue(null);
                Trace.e(TAG, "获取小组件 - 出行建议 - 成功但数据非法，来源：" + from);
                if (isUserOperate) {
                    ToastUtils.show("刷新失败");
                }
                if (allowReport) {
                    WidgetMainProcessReceiver.sendLog("api_weather_widget_advice",
                            LogMessageBuilder.build("req_error", 200L, "请求成功数据不合法"), true);
                }
            }
        }
    }
}
