/*
 * Fetches weather-assistant data for the 4x2 assistant widget and publishes it through a shared
 * LiveData, where null means "nothing new". refresh passes a chain of gates in order: network,
 * widget installed, the 5-minute throttle unless forced, a stored area, then a 10-second
 * duplicate-parameter window. Only after all of them does it start the request on the IO
 * scheduler. Results come back on the main thread to AssistantObserver, which posts data or null
 * and, on error, drops the parameter timestamp so a retry is not blocked. paramTimestamps and
 * lastRequestTime persist across calls on the single instance.
 */
package com.zalrevio.widget.presenter;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.http.HttpConfig;
import com.melvinex.core.log.LogMessageBuilder;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.helper.WidgetInstallHelper;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;
import com.zalrevio.widget.receiver.WidgetMainProcessReceiver;
import com.zalrevio.widget.request.WidgetRequestApi;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WidgetAssistantViewModel extends ViewModel {

    public static final String TAG = "WidgetAssistantViewModel";
    private final long refreshInterval; // 刷新间隔时间，5分钟
    /**
     * Window in milliseconds during which a repeat request with the same parameter hash is
     * skipped.
     */
    private final long duplicateRequestWindow;

    /**
     * Time of the last request that reached the reporting step; it is updated on every such
     * request, not only on reported ones.
     */
    private long lastRequestTime;
    private MutableLiveData<DTOWidgetWeatherAssistant> liveData;
    /**
     * Maps a parameter hash to the time it was last sent; it is created lazily on the first
     * request that reaches the duplicate check.
     */
    private HashMap<String, Long> paramTimestamps;
    private static WidgetAssistantViewModel instance;

    private WidgetAssistantViewModel() {
        refreshInterval = 300000L;
        duplicateRequestWindow = 10000L;
        // Creating the broadcast singleton registers its screen receiver, so the minute-tick
        // refresh path exists once this model does.
        WidgetBroadcastViewModel.getInstance();// 注册屏幕广播
    }

    public static WidgetAssistantViewModel getInstance() {
        if (instance == null) {
            instance = new WidgetAssistantViewModel();
        }
        return instance;
    }

    public MutableLiveData<DTOWidgetWeatherAssistant> getLiveData() {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }

    /**
     * Throws nothing of its own; the declared Exception comes from the callers' contract, and the
     * result arrives asynchronously through getLiveData().
     */
    public void refresh(String source, boolean force, boolean userOperate) throws Exception {
        boolean netConnected = NetStateUtils.isNetworkConnected(AppContextHolder.getContext());

        if (!netConnected) {
            Trace.e(TAG, "获取小组件 - 天气助手 - 中止，无网络，来源：" + source);
            if (userOperate) {
                ToastUtils.show("刷新失败");
            }
            // Posting null lets observers stop any pending refresh state even though no request is
            // made.
            getLiveData().postValue(null);
            return;
        }

        // 没有添加任何小组件，不刷新数据
        if (!WidgetInstallHelper.isWidgetInstalled("Widget4x2Assistant")) {
            Trace.e(TAG, "获取小组件 - 天气助手 - 中止，未添加任何小组件，来源：" + source);
            return;
        }

        long assistantRefreshTime = WidgetDataHelper.getWeatherAssistantRefreshTime();
        // Example: if the saved refresh time is 120000 ms ago, 120000 < 300000, so a non-forced
        // call posts null and returns. Math.abs also treats a saved time in the future as recent.
        if (!force && Math.abs(System.currentTimeMillis() - assistantRefreshTime) < refreshInterval) {
            getLiveData().postValue(null);
            return;
        }

        DBMenuArea widgetArea = WidgetDataHelper.getWidgetArea("Widget4x2Assistant");
        if (null == widgetArea) {
            Trace.d(TAG, "获取小组件 - 天气助手 - 中止，来源：" + source + ", 地区信息为空");
            return;
        }

        WidgetInstallHelper.refreshAllWidgets(); // 刷新下小组件
        List<Integer> assistantBehaviors = WidgetAssistantBehaviorHelper.getEnabledBehaviorValues();

        // The id, type and name are joined with no separator, and the enabled behaviors are
        // appended in list form such as "[1, 3]".
        String params = "" + widgetArea.getRealNetAreaId() + widgetArea.getRealNetAreaType() + widgetArea.getWidgetDisplayedName();
        if (assistantBehaviors != null) {
            params += assistantBehaviors.toString();
        }

        // 使用参数的hashCode作为缓存
        String paramHash = String.valueOf(params.hashCode());

        // On the very first request the map is only created, so no duplicate check applies.
        if (null == paramTimestamps) {
            paramTimestamps = new HashMap<>();
        } else if (!Arrays.asList("CityChange", "CityRemove").contains(source)
                && !userOperate && paramTimestamps.containsKey(paramHash)) {

            // The milliseconds elapsed since the same params were last sent.
            long elapsedMillis = System.currentTimeMillis() - paramTimestamps.get(paramHash);
            // Example: the same hash was sent 4000 ms ago, and 4000 < 10000, so the call is
            // skipped. City changes, city removals and user-initiated refreshes bypass this check.
            if (Math.abs(elapsedMillis) < duplicateRequestWindow) {
                Trace.d(TAG, "获取小组件 - 天气助手 - 中止，来源：" + source
                        + ",相同参数请求" + elapsedMillis + "毫秒前已执行");
                getLiveData().postValue(null);
                return;
            }
        }

        // 记录本次请求的参数和时间戳
        paramTimestamps.put(paramHash, System.currentTimeMillis());

        Trace.d(TAG, "获取小组件 - 天气助手 - 中止, 强制：" + force + "，来源：" + source + "，参数：" + params);
        //判读刷新频率
        // 频率控制：1秒内只允许上报1次
        long currentTimeMs = System.currentTimeMillis();
        // Limits the "req_total" log to one per second. Requests at 0, 800 and 1600 ms report only
        // the first, because lastRequestTime moves to 800 and then 1600 regardless.
        boolean shouldReportThisRequest = (currentTimeMs - lastRequestTime) > 1000;
        if (shouldReportThisRequest) {
            WidgetMainProcessReceiver.sendLog("api_weather_widget_assistant", "req_total", false);
        }
        lastRequestTime = currentTimeMs;

        //获取天气助手
        ModuleBridge moduleBridge = AppContext.getInstance().getModuleBridge();
        HttpConfig.RequestOptions2 requestOptions = moduleBridge != null ? moduleBridge.getCommonApiConfig() : null;
        HttpConfig.createService(AppContextHolder.getContext(), requestOptions, WidgetRequestApi.class)
                .getWidgetWeatherAssistant(widgetArea.getRealNetAreaId(), widgetArea.getRealNetAreaType(), widgetArea.getWidgetDisplayedName(), assistantBehaviors)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(disposable -> {
                    // Announces the refresh source with "WidgetRefresh" removed once the request
                    // is subscribed; for example, "WidgetRefreshTimer" is announced as "Timer".
                    if (!TextUtils.isEmpty(source)) {
                        WidgetDataViewModel.getInstance().getRefreshEventLiveData().postValue(source.replace("WidgetRefresh", ""));
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AssistantObserver(source, paramHash, userOperate, shouldReportThisRequest));

    }

    /**
     * Receives the request outcome on the main thread and carries the per-request values captured
     * in refresh, so that concurrent requests do not share them.
     */
    private class AssistantObserver extends BaseObserver<DTOWidgetWeatherAssistant> {

        private boolean userOperate;
        private String source;
        private String paramHash;
        private boolean shouldReportThisRequest;

        public AssistantObserver(String source, String paramHash, boolean userOperate, boolean shouldReportThisRequest) {
            this.source = source;
            this.paramHash = paramHash;
            this.userOperate = userOperate;
            this.shouldReportThisRequest = shouldReportThisRequest;
        }

        /**
         * Removing the timestamp after a failure lets the same parameters be requested again at
         * once instead of waiting out the 10-second window.
         */
        private void clearParamHash() {
            if (paramHash != null && WidgetAssistantViewModel.this.paramTimestamps != null && WidgetAssistantViewModel.this.paramTimestamps.containsKey(paramHash)) {
                WidgetAssistantViewModel.this.paramTimestamps.remove(paramHash);
            }
        }

        @Override
        protected void onError(long code, String msg) {
            Trace.e(TAG, "获取小组件 - 天气助手 - 中止，来源:" + source + "，code:" + code + "，msg:" + msg);
            clearParamHash();
            getLiveData().postValue(null);
            if (userOperate) {
                ToastUtils.show("刷新失败");
            }
            if (shouldReportThisRequest) {
                // The error log is sent only when the matching "req_total" was reported, which
                // keeps request and error counts paired.
                WidgetMainProcessReceiver.sendLog("api_weather_widget_assistant", LogMessageBuilder.build("req_error", code, msg), true);
            }
        }

        @Override
        public void onNext(DTOWidgetWeatherAssistant data) {
            if (data != null && data.isAvailable()) {
                Trace.d(TAG, "获取小组件 - 天气助手 - 手中止，来源：" + source);
                // The refresh time is saved only for available data, so an invalid response does
                // not restart the 5-minute throttle.
                WidgetDataHelper.saveWeatherAssistantRefreshTime();
                getLiveData().postValue(data);
                if (userOperate) {
                    ToastUtils.show("刷新成功");
                }

            } else {
                // The parameter timestamp is kept here, unlike in onError, so the same parameters
                // stay blocked for the rest of the window.
                getLiveData().postValue(null);
                Trace.e(TAG, "获取小组件 - 天气助手 - 成功但数据非法，来源：" + source);
                if (userOperate) {
                    ToastUtils.show("刷新失败");
                }
                if (shouldReportThisRequest) {
                    WidgetMainProcessReceiver.sendLog("api_weather_widget_assistant", LogMessageBuilder.build("req_error", 200L, "请求成功数据不合法"), true);
                }
            }
        }
    }
}
