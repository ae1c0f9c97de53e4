/*
 * Singleton that holds the remote cloud-control configuration: it fetches it from the request API,
 * caches it in memory and as JSON in PrefsStore, and serves getters that fall back to built-in
 * defaults. Requests start on login or membership changes, on foreground or background transitions
 * (throttled to once per five minutes), and once more after OAID becomes available. The volatile
 * isRequesting flag keeps requests from overlapping; it is set before the call and cleared in the
 * success and failure callbacks. On a valid response the config is saved, pushed to the locate,
 * city-database, AB-test, DNS, news and diagnostics components, and a home resume event is posted.
 */
package com.zalrevio.midware.config;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.http.dns.AliHttpDns;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.areaupgrade.AreaUpgradeHelper;
import com.zalrevio.constant.ThirdApp;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.RequestHelper;
import com.zalrevio.event.EventHub;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.LoginStateListener;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticConfigService;
import com.zalrevio.sdkmanager.NewsFlowManager;
import com.zalrevio.utils.DeviceIdHelper;
import com.talrelin.locate.helper.LocateConfigHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

/**
 * Extending AppStateCallback lets the foreground and background callbacks at the end of the class
 * trigger throttled refreshes.
 */
public class AppConfigManager extends AppStateMonitor.AppStateCallback {

    private static final String TAG = "AppConfigManager";
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes; only requestAppConfigThrottled reads it.
     */
    private static final int REQUEST_INTERVAL_MS = 5 * 60 * 1000;
    /**
     * Volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object.
     */
    private static volatile AppConfigManager INSTANCE;
    /**
     * Set in requestAppConfig and cleared by onFailure or onNext; while it is true, further
     * requestAppConfig calls are dropped, not queued.
     */
    private volatile boolean isRequesting;
    /**
     * Zero means no response has arrived since startup or since clearCache, so the next throttled
     * call goes through at once.
     */
    private volatile long lastRequestTime;
    /**
     * Null means the next getAppConfig rereads PrefsStore.
     */
    private volatile DTOAppConfig appConfig;
    /**
     * Tri-state: null means no request has yet lacked an OAID, true means a retry is pending,
     * false means the retry has already been sent.
     */
    private Boolean oaidRetryPending;

    private AppConfigManager() {
        // The listener is registered once, when the singleton is built, and every login or
        // membership change requests without throttling, subject only to isRequesting.
        UserManager.getInstance().addUserStateListener(new LoginStateListener() {
            @Override
            public void onLoginStateChange(LoginState loginState) {
                super.onLoginStateChange(loginState);
                requestAppConfig("login state change");
            }

            @Override
            public void onMemberStateChange(VipState memberState) {
                super.onMemberStateChange(memberState);
                requestAppConfig("member state change");
            }
        });
    }

    public static AppConfigManager getInstance() {
        if (INSTANCE == null) {
            synchronized (AppConfigManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppConfigManager();
                }
            }
        }
        return INSTANCE;
    }


    /**
     * Runs from doOnSubscribe and sets the flag that requestAppConfig already set; the throws
     * clause matches the RxJava Consumer signature used by the lambda.
     */
    private void markRequesting(Disposable disposable) throws Exception {
         isRequesting = true;
    }

    private void saveLocationRecordMaxSize(int locationRecordMaxSize) {
        PrefsStore.getInstance().saveInt("location_record_max_size", locationRecordMaxSize);
    }

    private void requestAppConfigThrottled(String reason) {
        // Example: after a response at 1,000,000 ms, a call at 1,200,000 differs by 200,000, which
        // is not over 300,000, so it is skipped; a call at 1,300,001 goes through.
        if (lastRequestTime == 0 || System.currentTimeMillis() - lastRequestTime > REQUEST_INTERVAL_MS) {
            requestAppConfig(reason);
        } else {
            Trace.d(TAG, "距离上次请求成功时间未超过" + REQUEST_INTERVAL_MS + "ms，不再次请求");
        }
    }

    /***
     * 各端首页的模块
     ***/
    public List<String> getHomeModuleSort() {
        // A remote order is used only if it passes isAllNotEmpty and contains all five default
        // names, so it can reorder or add modules but cannot drop any.
        List<String> defaultModuleSort = Arrays.asList("homeHistoryYearWeather", "homeRealtimeIndex", "homeRealtimeAqi", "homeWeatherMap", "homeLifeIndex");
        if (getAppConfig().getHomeStyleConfig() != null) {
            List<String> moduleSort = getAppConfig().getHomeStyleConfig().getModuleSort();
            if (CollectionUtil.isAllNotEmpty(moduleSort) && moduleSort.containsAll(defaultModuleSort)) {
                return moduleSort;
            }
        }
        return defaultModuleSort;
    }

    public void clearCache() {
        // Resetting both fields makes the next getAppConfig reread prefs and the next throttled
        // call fire immediately.
        appConfig = null;
        lastRequestTime = 0;
    }

    /***
     * 获取本地保存的云控配置信息
     ***/
    @NonNull
    public DTOAppConfig getAppConfig() {

        // Lazy load: only an empty cache reads the stored JSON.
        if (appConfig == null) {
            String appConfigJson = PrefsStore.getInstance().getString("app_cloud_control_config");
            if (StringUtil.isNotEmpty(appConfigJson)) {
                appConfig = JsonUtils.fromJson(appConfigJson, DTOAppConfig.class);
            }
        }

        // The result is never null. When neither memory nor prefs yields a config, an empty object
        // marked default is cached, so prefs are not reread until saveAppConfig or clearCache
        // runs.
        if (appConfig == null) {
            appConfig = new DTOAppConfig();
            appConfig.setDefault(true);
        } else {
            appConfig.setDefault(false);
        }

        return appConfig;
    }

    public List<String> getDailyModuleSort() {
        List<String> defaultModuleSort = Arrays.asList("dailyHourWeather", "dailyRainForecast", "dailyUltraviolet", "dailyLifeIndex");
        // The platform checks run in order and the first match wins; the default four-module list
        // is returned only when no platform matches.
        if (TQPlatform.isYbx()) {
            return Arrays.asList("dailyHourWeather", "dailyDayWeatherIndex", "dailyLifeIndex", "dailyUltraviolet", "dailyStarry", "dailyConstellation", "dailyPortTidal");
        } else if (TQPlatform.isYbw()) {
            return Arrays.asList("dailyHourWeather", "dailyDayWeatherIndex", "dailyLifeIndex", "dailyUltraviolet", "dailyStarry", "dailyConstellation", "dailyPortTidal");
        } else if (TQPlatform.isFifteen() || TQPlatform.isTqPlus() || TQPlatform.isZwtq()) {
            return Arrays.asList("dailyHourWeather", "dailyDayWeatherIndex", "dailyLifeIndex", "dailyCalendar", "dailyUltraviolet", "dailyStarry", "dailyConstellation", "dailyPortTidal");
        } else if (TQPlatform.isMain()) {
            return Arrays.asList("dailyHourWeather", "dailyDayWeatherIndex", "dailyLifeIndex", "dailyCalendar", "dailyUltraviolet", "dailyStarry", "dailyConstellation", "dailyPortTidal");
        } else if (TQPlatform.isQxb()) {
            return Arrays.asList("dailyHourWeather", "dailyDayWeatherIndex", "dailyLifeIndex", "dailyCalendar", "dailyUltraviolet", "dailyStarry", "dailyConstellation", "dailyPortTidal");
        } else if (TQPlatform.isBf()) {
            return Arrays.asList("dailyHourWeather", "dailyDayWeatherIndex", "dailyLifeIndex", "dailyCalendar", "dailyUltraviolet", "dailyStarry", "dailyConstellation", "dailyPortTidal");
        } else {
            return defaultModuleSort;
        }
    }



    /***
     * 生活指数样式
     *
     * @param isHome true-首页； false-预报详情页
     */
    public String getLifeIndexStyle(boolean isHome) {
        // The style code comes from the home config when isHome is true and from the daily config
        // otherwise; a missing config or style leaves it null.
        String styleCode = null;
        if (isHome) {
            HomeStyleConfig homeStyleConfig = getAppConfig().getHomeStyleConfig();
            if (homeStyleConfig != null && homeStyleConfig.getHomeLifeIndexStyle() != null) {
                styleCode = homeStyleConfig.getHomeLifeIndexStyle().getStyleCode();
            }
        } else {
            DailyStyleConfig dailyStyleConfig = getAppConfig().getDailyStyleConfig();
            if (dailyStyleConfig != null && dailyStyleConfig.getDailyLifeIndexStyle() != null) {
                styleCode = dailyStyleConfig.getDailyLifeIndexStyle().getStyleCode();
            }
        }

        String defaultStyle = "groupWithLifeIndex";
        // newTabSwitch needs the user center, so it is downgraded to the default style where that
        // is unsupported.
        if (TextUtils.equals("newTabSwitch", styleCode)) {
            if (!UserManager.getInstance().isUserCenterSupported()) {
                styleCode = defaultStyle;
            }
        }

        List<String> canUseStyle = Arrays.asList(
                "groupWithLifeIndex",
                "groupWithLifeIndex2",
                "single",
                "singleBottom",
                "singleBottom2",
                "slideGroupLifeIndex",
                "newTabSwitch",
                "slideGroupLifeIndex2",
                "slideGroupLifeIndex3");

        // Null or unknown codes fall back: a remote value of "fancy" returns "groupWithLifeIndex".
        return canUseStyle.contains(styleCode) ? styleCode : defaultStyle;
    }


    /***
     * 获取会员功能配置信息
     */
    public DTOMemberFuncConfig getMemberFuncConfig(String vipFunc) {
        DTOMemberFuncConfig memberFuncConfig = null;

        // An empty vipFunc skips the lookup. Otherwise the first entry whose funcCode matches and
        // that passes isValidate wins.
        if (!TextUtils.isEmpty(vipFunc)) {
            List<DTOMemberFuncConfig> vipFuncCfg = getAppConfig().getVipFuncCfg();
            if (CollectionUtil.isAllNotEmpty(vipFuncCfg)) {
                for (DTOMemberFuncConfig config : vipFuncCfg) {
                    if (TextUtils.equals(config.getFuncCode(), vipFunc)
                            && DTOBaseModel.isValidate(config)) {
                        memberFuncConfig = config;
                        break;
                    }
                }
            }
        }

        if (memberFuncConfig == null) {
            // With no match, getDefaultConfig supplies the result, so callers receive whatever it
            // returns for that code, including an empty one.
            memberFuncConfig = DTOMemberFuncConfig.getDefaultConfig(vipFunc);
        }

        return memberFuncConfig;
    }

    /***
     * vip 续费提示信息
     */
    public DTONormalVipAutoRenewalHint getVipRenewalHint() {
        return getAppConfig().gettVipRenewalLayer();
    }

    /***
     * 后台控制模块是否展示
     *
     * @param moduleName 模块名
     */
    public boolean isModuleEnabled(String moduleName) {

        if (TextUtils.isEmpty(moduleName)) {
            return false;
        }

        // Calling getAppConfig first makes sure the appConfig field is non-null before isDefault
        // is read on the next line.
        List<String> moduleCloses = getAppConfig().getCloseModule();
        // Example: with only the default config on the main platform, "dailyUltraviolet" starts
        // disabled. Any other module, platform or loaded config starts enabled. The closeModule
        // list below can then only disable.
        boolean isEnabled = !appConfig.isDefault()
                || !TQPlatform.isMain()
                || !Arrays.asList("homeHistoryYearWeather", "dailyUltraviolet").contains(moduleName);

        if (CollectionUtil.isAllNotEmpty(moduleCloses)) {
            for (String moduleClose : moduleCloses) {
                if (TextUtils.equals(moduleName, moduleClose)) {
                    isEnabled = false;
                    break;
                }
            }
        }

        return isEnabled;
    }

    public int getTriggerInputHintLength() {
        if (getAppConfig().getLocateConfig() == null) {
            // 2 is the hint length used when the config carries no locate section.
            return 2;
        }
        return getAppConfig().getLocateConfig().getTriggerInputHintLength();
    }

    public void retryRequestAfterOaid() {
        // Null means no request was ever sent without an OAID, so there is nothing to retry.
        if (oaidRetryPending == null) {
            return;
        }
        if (oaidRetryPending) {
            // Clearing the flag before the call limits this path to a single retry.
            oaidRetryPending = false;
            requestAppConfig("retry with oaid success");
        }
    }

    public void requestAppConfig(String reason) {
        // The reason is only logged, so a dropped request's trigger is not replayed later.
        if (isRequesting) {
            Trace.d(TAG, "requestAppConfig(" + reason + ") suspended, isRequesting");
            return;
        }
        isRequesting = true;

        String imei = null;
        String imsi = null;
        String advId = null;
        String androidId = null;
        // Device identifiers are sent only when shouldReportDeviceInfo allows it; otherwise the
        // API receives nulls.
        if (RequestHelper.shouldReportDeviceInfo()) {
            imei = DeviceIdHelper.getImei();
            imsi = DeviceIdHelper.getImsi(AppContextHolder.getContext(), "");
            advId = DeviceIdHelper.getAdvId(AppContextHolder.getContext(), "");
            androidId = DeviceIdHelper.getAndroidId(AppContextHolder.getContext(), "");
        }

        // oaid 暂未获取到时，等获取成功后再重新请求
        String oaid = DeviceIdHelper.getOaid(AppContextHolder.getContext(), null);
        // Marks a retry for retryRequestAfterOaid; a request that later finds an OAID does not
        // clear the mark.
        if (TextUtils.isEmpty(oaid)) {
            oaidRetryPending = true;
        }
        // The fetch is subscribed on the io scheduler, so the callbacks below do not run on the
        // caller's thread by that choice.
        RequestApiFactory.createRequestApi().fetchAppConfig(imei, imsi, advId, androidId, ThirdApp.isAlipayInstalled(), ThirdApp.isWechatInstalled())
                .doOnSubscribe(disposable -> markRequesting(disposable))
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<DTOAppConfig>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        // Clearing the flag here keeps one failure from blocking every later
                        // request; diagnostics config is refreshed on failure too.
                        isRequesting = false;
                        Trace.e(TAG, "requestAppConfig(" + reason + ") error，code：" + code + "，message：" + msg);
                        NetworkDiagnosticConfigService.refreshConfig();
                    }

                    @Override
                    public void onNext(DTOAppConfig dtoAppConfig) {
                        isRequesting = false;
                        // The timestamp is set before the validity check, so an invalid response
                        // also starts the five-minute throttle window.
                        lastRequestTime = System.currentTimeMillis();
                        if (!DTOBaseModel.isValidate(dtoAppConfig)) {
                            Trace.e(TAG, "requestAppConfig(" + reason + ") success，but data is invalid");
                            return;
                        }

                        Trace.d(TAG, "requestAppConfig(" + reason + ") success");

                        // Saving first lets the getters return the new config to the components
                        // refreshed below and to handlers of the resume event.
                        saveAppConfig(dtoAppConfig);
                        LocateConfigHelper.updateLocateConfig(dtoAppConfig.getLocateConfig());
                        saveLocationRecordMaxSize(dtoAppConfig.getLocationRecordMaxSize());
                        AreaUpgradeHelper.updateCityDatabaseConfig(dtoAppConfig.getCityDatabaseConfig());
                        AbTestManager.updateAbTestConfigs(dtoAppConfig.getAbTestConfigList(), false);
                        AliHttpDns.getInstance().updateConfig(dtoAppConfig.isAliDnsPreResolveEnable(),dtoAppConfig.getAliDnsResolveType(),
                        dtoAppConfig.isAliDnsHttpsRequestEnable(),dtoAppConfig.isAliDnsIpRankEnable());
                        NewsFlowManager.refreshNews();
                        NetworkDiagnosticConfigService.refreshConfig();
                        EventBus.getInstance().post(new EventHub.ResumeHomeEvent());
                    }
                });
    }

    public void saveAppConfig(DTOAppConfig appConfig) {
        // An invalid config is ignored, leaving memory and prefs unchanged.
        if (DTOBaseModel.isValidate(appConfig)) {
            this.appConfig = appConfig;
            this.appConfig.setDefault(false);
            // The stored JSON is what getAppConfig reloads after clearCache or a restart.
            PrefsStore.getInstance().saveString("app_cloud_control_config", JsonUtils.toJson(appConfig));
        }
    }

    @Override
    public void onBecameBackground() {
        super.onBecameBackground();
        // Going to the background refreshes only when the throttle window has passed.
        requestAppConfigThrottled("onBecameBackground");
    }

    @Override
    public void onBecameForeground(boolean isColdBoot, Activity activity) {
        super.onBecameForeground(isColdBoot, activity);
        // Coming to the foreground, including a cold boot, uses the same throttle as going to the
        // background.
        requestAppConfigThrottled("onBecameForeground");
    }
}
