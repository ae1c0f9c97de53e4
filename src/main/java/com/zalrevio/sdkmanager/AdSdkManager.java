/*
 * Connects the app's user, config and location state to the cloud ad SDK, and switches push and
 * interstitial ads on or off as the user's ad setting and the splash state change. One instance is
 * created on the first getInstance call. Its constructor registers a login-state listener that
 * either applies the switches at once, when the SDK is initialized, or sets waitingForInit and
 * calls init. The config and init callbacks are built lazily and cached, and init outcomes are
 * posted as AdSwitchResultEvent on the event bus.
 */
package com.zalrevio.sdkmanager;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.biz2345.protocol.sdk.wechat.IWeChatClient;
import com.biz2345.shell.sdk.CloudSdk;
import com.mobile2345.permissionsdk.bean.PermissionInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.aireport.manager.AIReportManager;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.advertise.launchads.LaunchAdConfig;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.settings.PersonalSettingActivity;
import com.zalrevio.module.user.listener.LoginStateListener;
import com.zalrevio.sdkmanager.config.SdkConfigProvider;
import com.zalrevio.utils.AppUtils;
import com.talrelin.ads.CloudAdManager;

import java.util.Arrays;
import java.util.List;

public class AdSdkManager {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static AdSdkManager instance;
    private CloudAdManager.ConfigCallback configCallback;
    private CloudSdk.InitializeCallBack initCallBack;
    /**
     * Set when an ad-enable change arrives before the SDK is initialized. The init callback passes
     * it as the second flag of AdSwitchResultEvent and then clears it.
     */
    private boolean waitingForInit;

    private AdSdkManager() {
        UserManager.getInstance().addUserStateListener(new LoginStateListener() {
            @Override
            public void onAdEnableChange(boolean enable) {
                // When the SDK is ready, each switch takes its value from the config callback:
                // interstitial is always true, and push follows the launch-config switch. The
                // event is then posted with both flags true. Otherwise the switches are deferred
                // to init.
                if (enable) {
                    if (CloudAdManager.isInitialized()) {
                        CloudAdManager.setPushAdEnable(getConfigCallback().isPushAdEnable(), "ad enable");
                        CloudAdManager.setInterstitialAdEnable(getConfigCallback().isInterstitialAdEnable(), "ad enable");
                        EventBus.getInstance().post(new EventHub.AdSwitchResultEvent(true, true));
                    } else {
                        waitingForInit = true;
                        init(AppContextHolder.getApplication());
                    }
                } else {
                    // Disabling turns off both ad kinds without checking the config flags or
                    // whether the SDK is initialized.
                    CloudAdManager.setPushAdEnable(false, "ad disable");
                    CloudAdManager.setInterstitialAdEnable(false, "ad disable");
                }
            }
        });
    }

    /**
     * Double-checked locking creates the instance once, so the constructor's listener is
     * registered only once per process.
     */
    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both outcomes post the success flag with the current waitingForInit and then reset it. A
     * later init that no ad-enable change triggered therefore reports false as the second flag.
     */
    private CloudSdk.InitializeCallBack getInitCallBack() {
        if (initCallBack == null) {
            initCallBack = new CloudSdk.InitializeCallBack() {
                @Override
                public void onFailed(String msg) {
                    EventBus.getInstance().post(new EventHub.AdSwitchResultEvent(false, waitingForInit));
                    waitingForInit = false;
                }

                @Override
                public void onSuccess() {
                    EventBus.getInstance().post(new EventHub.AdSwitchResultEvent(true, waitingForInit));
                    waitingForInit = false;
                }
            };
        }
        return initCallBack;
    }

    /**
     * Built once and cached. Each method reads its value when the SDK calls it, not when the
     * callback is created.
     */
    private CloudAdManager.ConfigCallback getConfigCallback() {
        if (configCallback == null) {
            configCallback = new CloudAdManager.ConfigCallback() {
                @Override
                public String getAppChannelId() {
                    return AppUtils.getChannel(AppContextHolder.getApplication());
                }

                @Override
                public Class getHomeActivity() {
                    return NewMainActivity.class;
                }

                @Override
                public Pair<Double, Double> getLocation() {
                    // Only the first menu area is used, and only if it is marked as the located
                    // area and has location info. For example, if a manually added city comes
                    // first, this returns null even when a later area is located.
                    List<DBMenuArea> areaList = AreaModel.getInstance().getMenuAreaList();
                    if (CollectionUtil.isNotEmpty(areaList)) {
                        DBMenuArea firstMenuArea = areaList.get(0);
                        if (firstMenuArea != null && firstMenuArea.isLocation()) {
                            if (firstMenuArea.getLocationInfo() != null) {
                                return new Pair<>(firstMenuArea.getLocationInfo().getLatitude(),
                                        firstMenuArea.getLocationInfo().getLongitude());
                            }
                        }
                    }
                    return null;
                }

                @Override
                public boolean isAdSdkGetAppInfoEnable() {
                    return AppConfigManager.getInstance().getAppConfig().isAdSdkGetAppInfoEnable();
                }

                @Override
                public boolean isAllowAdShake() {
                    return PersonalSettingActivity.isAdShakeAllowed();
                }

                @Override
                public Boolean isAllowMonitorPackageInstall() {
                    // Tri-state result: null when the device cannot monitor package installs,
                    // otherwise the "packageInstallMonitor" launch-config boolean, which defaults
                    // to false.
                    if (AppUtils.canMonitorPackageInstall()) {
                        return LaunchAdConfig.getInstance().getBoolean("packageInstallMonitor", false);
                    }
                    return null;
                }

                @Override
                public boolean isPushAdEnable() {
                    return LaunchAdConfig.getInstance().isSwitchOpen("cloudSdkPushAd");
                }

                @Override
                public boolean isInterstitialAdEnable() {
                    // Constant true, so the outer check in updateInterstitialAd always passes.
                    return true;
                }
            };
        }
        return configCallback;
    }

    /**
     * Returns null when the configured list is null or empty, or becomes empty. remove(position)
     * removes by index, taking out the entry 10016 on restricted brands running API 24 to 27. For
     * example, [10016, 3] on a restricted brand at API 26 gives [3].
     */
    private int[] getPreInitSdkIds() {
        List<Integer> resultList = AppConfigManager.getInstance().getAppConfig().getPreInitThirdAdSdkList();
        int[] array = null;
        if (CollectionUtil.isNotEmpty(resultList)) {
            int position = resultList.indexOf(10016);
            if (position >= 0 && BrandUtil.isRestrictedBrand() && Arrays.asList(26, 27, 24, 25).contains(Build.VERSION.SDK_INT)) {
                resultList.remove(position);
            }
            if (!resultList.isEmpty()) {
                array = new int[resultList.size()];
                for (int i = 0; i < resultList.size(); i++) {
                    array[i] = resultList.get(i);
                }
            }
        }
        return array;
    }

    private IWeChatClient getWeChatClient() {
        // Returns false when the app id or the mini-program user name is empty, or when any
        // Throwable is raised. Otherwise it returns sendReq's result. The page path is set only
        // when it is non-empty.
        return (miniProgramType, userName, pagePath) -> {
            String appId = SdkConfigProvider.getConfig().getWechatAppId();
            if (TextUtils.isEmpty(appId)
                    || TextUtils.isEmpty(userName)) {
                return false;
            }
            try {
                IWXAPI api = WXAPIFactory.createWXAPI(AppContextHolder.getApplication(), appId);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName;
                if (!TextUtils.isEmpty(pagePath)) {
                    req.path = pagePath;
                }
                req.miniprogramType = miniProgramType;
                return api.sendReq(req);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return false;
            }
        };
    }

    /**
     * The allowed list is passed with true and the denied list with false, both in one call
     * sequence.
     */
    private static void applyAdFilters(PermissionInfo[] allowedFilters, PermissionInfo[] deniedFilters) {
        CloudAdManager.updatePermissions(allowedFilters, true);
        CloudAdManager.updatePermissions(deniedFilters, false);
    }

    /**
     * 更新插屏广告的加载策略
     *
     * @param enable 广告开关
     */
    public void updateInterstitialAd(boolean enable, String scene) {
        // Disabling always reaches the SDK, but enabling also requires the user's ad setting. For
        // example, enable=true while the user has ads off leaves the SDK state unchanged.
        if (getConfigCallback().isInterstitialAdEnable()) {
            if (enable) {
                if (UserManager.getInstance().isAdEnabled()) {
                    CloudAdManager.setInterstitialAdEnable(true, scene);
                }
            } else {
                CloudAdManager.setInterstitialAdEnable(false, scene);
            }
        }
    }

    /**
     * 更新推送广告的加载策略
     *
     * @param enable 广告开关
     */
    public void updatePushAd(boolean enable, String scene) {
        // Gated the same way as the interstitial switch, by the launch-config push flag and the
        // user's ad setting.
        if (getConfigCallback().isPushAdEnable()) {
            if (enable) {
                if (UserManager.getInstance().isAdEnabled()) {
                    CloudAdManager.setPushAdEnable(true, scene);
                }
            } else {
                CloudAdManager.setPushAdEnable(false, scene);
            }
        }
        // 同时刷新AIReport
        AIReportManager.getInstance().refreshEventList();
    }

    public void init(Application application) {

    }

    /**
     * 开屏广告流程状态：开屏进行中（false）时暂停插屏广告，结束（true）后按用户广告开关恢复。
     */
    public void notifySplashState(boolean finished, String scene) {
        updateInterstitialAd(finished, scene);
    }

    /**
     * 开屏广告加载状态：加载中（false）时暂停推送广告，结束（true）后按用户广告开关恢复。
     */
    public void notifySplashLoadState(boolean finished, String scene) {
        updatePushAd(finished, scene);
    }
}
