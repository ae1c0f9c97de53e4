package com.zalrevio.midware.advertise.launchads;

import android.text.TextUtils;

import com.melvinex.core.framework.EventBus;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.RequestHelper;
import com.zalrevio.data.remote.model.DTOSecondFloorAd;
import com.zalrevio.event.EventHub;
import com.zalrevio.midware.advertise.DTOBaseAdModel;
import com.zalrevio.utils.DeviceIdHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 开屏与运营广告配置。The last answer of the ad aggregation request is kept in prefs and read from
 * there at start; the first getInstance of a process asks the server again, and a valid answer
 * replaces the kept one on the main thread and posts ShowAdEvent so the pages refresh their ads.
 */
public class LaunchAdConfig {

    private static final String TAG = "LaunchAdConfig";
    private static final String KEY_LAUNCH_ADS = "launch_ads_config";

    private static volatile LaunchAdConfig instance;

    private DTOLaunchAds launchAds;

    private LaunchAdConfig() {
        String json = PrefsStore.getInstance().getString(KEY_LAUNCH_ADS);
        if (StringUtil.isNotEmpty(json)) {
            launchAds = JsonUtils.fromJson(json, DTOLaunchAds.class);
        }
    }

    public static LaunchAdConfig getInstance() {
        if (instance == null) {
            synchronized (LaunchAdConfig.class) {
                if (instance == null) {
                    instance = new LaunchAdConfig();
                    instance.requestLaunchAds();
                }
            }
        }
        return instance;
    }

    private void requestLaunchAds() {
        String imei = null;
        String imsi = null;
        String advId = null;
        String androidId = null;
        // Device ids go out only when device info may be reported, as for the app config.
        if (RequestHelper.shouldReportDeviceInfo()) {
            imei = DeviceIdHelper.getImei();
            imsi = DeviceIdHelper.getImsi(AppContextHolder.getContext(), "");
            advId = DeviceIdHelper.getAdvId(AppContextHolder.getContext(), "");
            androidId = DeviceIdHelper.getAndroidId(AppContextHolder.getContext(), "");
        }
        try {
            RequestApiFactory.createRequestApi()
                    .fetchLaunchAds(NetStateUtils.getNetworkType(AppContextHolder.getContext()), imei, imsi, advId, androidId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOLaunchAds>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.e(TAG, "fetchLaunchAds error，code：" + code + "，message：" + msg);
                        }

                        @Override
                        public void onNext(DTOLaunchAds dtoLaunchAds) {
                            onLaunchAds(dtoLaunchAds);
                        }
                    });
        } catch (Exception e) {
            Trace.e(TAG, "fetchLaunchAds not sent: " + e.getMessage());
        }
    }

    /**
     * An invalid answer keeps the config there was.
     */
    void onLaunchAds(DTOLaunchAds dtoLaunchAds) {
        if (dtoLaunchAds == null || !dtoLaunchAds.isAvailable()) {
            Trace.e(TAG, "fetchLaunchAds success，but data is invalid");
            return;
        }
        launchAds = dtoLaunchAds;
        PrefsStore.getInstance().saveString(KEY_LAUNCH_ADS, JsonUtils.toJson(dtoLaunchAds));
        EventBus.getInstance().post(new EventHub.ShowAdEvent());
    }

    /**
     * The switch's value, or null when it is not set.
     */
    public String getSwitchValue(String key) {
        if (launchAds == null || launchAds.getSwitches() == null) {
            return null;
        }
        return launchAds.getSwitches().get(key);
    }

    /**
     * On when the switch has a value other than "0" or "false".
     */
    public boolean isSwitchOpen(String key) {
        String value = getSwitchValue(key);
        return !TextUtils.isEmpty(value) && !"0".equals(value) && !"false".equalsIgnoreCase(value);
    }

    /**
     * An ad module shows only while its switch is on.
     */
    public boolean isAdEnabled(String key) {
        return isSwitchOpen(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (TextUtils.isEmpty(getSwitchValue(key))) {
            return defaultValue;
        }
        return isSwitchOpen(key);
    }

    /**
     * The ad id configured for the position, or null.
     */
    public String getAdIdByPosition(String position) {
        if (launchAds == null || launchAds.getAdPositions() == null) {
            return null;
        }
        return launchAds.getAdPositions().get(position);
    }

    public String getAdPositionId(String position) {
        return getAdIdByPosition(position);
    }

    public DTOSplashAd getSplashAd() {
        return launchAds == null ? null : launchAds.getSplashAd();
    }

    public DTOAdList getAdList() {
        return launchAds == null ? null : launchAds.getAdList();
    }

    public DTOBaseAdModel getTopLoftAd() {
        return launchAds == null ? null : launchAds.getTopLoftAd();
    }

    public DTOSecondFloorAd getSecondFloorAd() {
        return launchAds == null ? null : launchAds.getSecondFloorAd();
    }
}
