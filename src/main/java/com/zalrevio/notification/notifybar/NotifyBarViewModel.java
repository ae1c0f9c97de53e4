/*
 * Supplies notification bar data for one area through a `MutableLiveData`. `loadNotifyData` posts
 * the cached `DTONotifyData` when it matches the area id and is at most 15 minutes old. Otherwise
 * `refreshNotifyData` allows one request per area id and type every 10 seconds, and
 * `fetchNotification` calls the remote API with the ids of alerts from the last two days. A
 * successful response is time-stamped, cached and posted; a failure falls back to the cache for
 * the same area or posts null. A single shared instance is reached through `getInstance`.
 */
package com.zalrevio.notification.notifybar;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.cache.ObjectCache;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApi;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.notification.bean.DTONotifyData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 通知栏数据 ViewModel
 */
public class NotifyBarViewModel extends AndroidViewModel {

    /**
     * Holds the last valid response; read by `loadNotifyData` and by the failure fallback.
     */
    public static final String TOTAL_DATA_CACHE_KEY = "notification_total_data_key_v2";

    /**
     * 数据缓存有效期 15分钟
     */
    public static final int VALID_DURATION_MS = 15 * 60 * 1000;

    /**
     * Observed by `NotifyBarManager`; receives null when neither the network nor the cache gives
     * usable data.
     */
    private MutableLiveData<DTONotifyData> notifyDataLiveData = new MutableLiveData<>();

    /**
     * Minimum gap between two requests with the same area id and type.
     */
    private static final long REQUEST_INTERVAL_MS = 10 * 1000;

    /**
     * Overwritten on every fetch, so only the latest subscription is held here for `onCleared`.
     */
    @Nullable
    private Disposable disposable;

    /**
     * Maps a key derived from area id and type to the time its request started; created on the
     * first refresh.
     */
    @Nullable
    private HashMap<String, Long> requestTimes;

    public NotifyBarViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 数据是否还处于缓存有效期内
     *
     * @param dateTimeInMillis 数据上次缓存时刻
     * @return 数据是否还处于缓存有效期内
     */
    private boolean isWithinValidDuration(long dateTimeInMillis) {

        // True only when the stamp is not in the future and its age is at most 900000 ms. Ten
        // minutes old gives true, sixteen minutes gives false, and a stamp ahead of the clock
        // gives false.
        return System.currentTimeMillis() - dateTimeInMillis >= 0
                && System.currentTimeMillis() - dateTimeInMillis <= VALID_DURATION_MS;
    }

    /**
     * Keeps the cached alert entries whose time is within two days and joins their keys with
     * commas in HashMap iteration order. It then writes back only the kept entries, so older ones
     * are pruned. For example, alert a from one day ago and b from three days ago give "a", and
     * the cache keeps only a.
     */
    private String getValidAlertKeys() {
        HashMap<String, String> validAlertInfoMap = new HashMap<>();
        Map<String, String> alertInfoMap =
                ObjectCache.getMap("notification_alert_info_cache_key",
                        String.class);
        String idString = "";
        for (String key : alertInfoMap.keySet()) {
            if (isDateWithinTwoDays(alertInfoMap.get(key))) {
                validAlertInfoMap.put(key, alertInfoMap.get(key));
                // The first key goes in without a leading comma.
                if (TextUtils.isEmpty(idString)) {
                    idString += key;
                } else {
                    idString += ("," + key);
                }
            }
        }
        ObjectCache.put("notification_alert_info_cache_key", validAlertInfoMap);
        return idString;
    }

    private static volatile NotifyBarViewModel INSTANCE;

    /**
     * Double-checked locking; `volatile` makes sure other threads see a fully constructed
     * instance.
     */
    public static NotifyBarViewModel getInstance() {
        if (INSTANCE == null) {
            synchronized (NotifyBarViewModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NotifyBarViewModel(AppContextHolder.getApplication());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Declared with `throws Exception` to fit RxJava's Consumer shape for `doOnSubscribe`.
     */
    private void setDisposable(Disposable disposable) throws Exception {
        this.disposable = disposable;
    }

    /**
     * fetch notification.
     */
    private void fetchNotification(int areaId, int areaType, String requestTimesKey) {

        RequestApi api = RequestApiFactory.createApi(RequestApi.class);

        // The alert key string is computed at call time, which also prunes the alert cache.
        api.fetchNotification(areaId,areaType, getValidAlertKeys())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(this::setDisposable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTONotifyData>() {
                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.error("fetchNotificationData() , fail code --> " + code + " , message --> " + message);
                        // Cached data is reused only when it is valid and was fetched for this
                        // same area id.
                        DTONotifyData notifyData = ObjectCache.get(TOTAL_DATA_CACHE_KEY,
                                DTONotifyData.class);
                        if (DTOBaseModel.isValidate(notifyData)
                                && DTOBaseModel.isValidate(notifyData.getAreaInfo())
                                && notifyData.getAreaInfo().getAreaId() == areaId) {
                            notifyDataLiveData.postValue(notifyData);
                        } else {
                            notifyDataLiveData.postValue(null);
                        }
                        // Removing the key lets the next refresh for this area go out at once.
                        // After a success the key stays, so identical requests within 10 s are
                        // dropped.
                        if (requestTimesKey != null) {
                            if (requestTimes != null && requestTimes.containsKey(requestTimesKey)) {
                                requestTimes.remove(requestTimesKey);
                            }
                        }
                    }

                    @Override
                    public void onNext(DTONotifyData notification) {

                        Trace.info("fetchNotificationData(), success. ");
                        if (DTOBaseModel.isValidate(notification)) {
                            // The stamp is the receipt time; `loadNotifyData` measures the
                            // 15-minute validity from it.
                            notification.setDataTimeMillis(System.currentTimeMillis());
                            notifyDataLiveData.postValue(notification);

                            // Only valid responses reach the cache, so the fallback never serves
                            // data that failed validation.
                            ObjectCache.put(TOTAL_DATA_CACHE_KEY, notification);
                        } else {
                            notifyDataLiveData.postValue(null);
                        }

                    }
                });
    }


    /**
     * 判断日期是否在两天内
     *
     * @param dateString 预警时间
     * @return 是否在两天内
     */
    public boolean isDateWithinTwoDays(String dateString) {
        // A null or unparsable string gives a null date and so false.
        Date alertDate = DateUtil.parseDate(dateString, "yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        if (alertDate == null) {
            return false;
        }

        // Age must be strictly positive and below 172800000 ms. An alert one hour old gives true;
        // a future alert gives false.
        if (now.getTime() - alertDate.getTime() > 0 && now.getTime() - alertDate.getTime() < 2 * 24 * 60 * 60 * 1000L) {
            // 预警在两天内
            return true;
        } else {
            return false;
        }
    }

    public MutableLiveData<DTONotifyData> getNotifyData() {
        return notifyDataLiveData;
    }

    /**
     * 根据条件返回 缓存数据（如果有必要） or 网络数据
     *
     * @param forceRefresh 是否强制不使用缓存数据，直接走网络
     */
    public void loadNotifyData(boolean forceRefresh, int areaId, int areaType) {

        // 从缓存中获取数据
        DTONotifyData notifyData = ObjectCache.get(TOTAL_DATA_CACHE_KEY, DTONotifyData.class);

        // Only the area id is compared, not the area type.
        if (!forceRefresh
                && notifyData != null
                && notifyData.getAreaInfo() != null
                && notifyData.getAreaInfo().getAreaId() == areaId
                && isWithinValidDuration(notifyData.getDataTimeMillis())) {
            notifyDataLiveData.postValue(notifyData);
        } else {
            refreshNotifyData(areaId,areaType);
        }
    }


    public void refreshNotifyData(int areaId, int areaType) {

        // Combines id and type before hashing; for example, 101 and 2 give the hash code of
        // "101_2" as a decimal string.
        String key = String.valueOf((areaId + "_" + areaType).hashCode());

        if (requestTimes == null) {
            requestTimes = new HashMap<>();
        } else if (requestTimes.containsKey(key)) {

            // The timing check only runs once the map exists; on the first call the map is created
            // empty and nothing is throttled.
            long requestTime = requestTimes.get(key);
            long duration = (System.currentTimeMillis() - requestTime);
            if (duration < REQUEST_INTERVAL_MS) {
                Trace.log("NotifyBarViewModel", "获取通知栏数据中止，来源：areaId -> "
                        + areaId + " , areaType" + areaType + ",相同参数请求" + duration + "毫秒前已执行");
                return;
            }
        }

        // Recorded before the fetch, so a second call arriving during the request is throttled
        // too.
        requestTimes.put(key, System.currentTimeMillis());

        fetchNotification(areaId, areaType, key);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Only the most recent subscription is disposed here.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
