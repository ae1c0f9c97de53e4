package com.zalrevio.midware.advertise.launchads;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 开屏广告配置：展示次数、静默天数、热启动的后台停留时长，以及请求与停留的时长限制。The static
 * getters read the current config's values, with defaults when there is none.
 */
public class DTOSplashAd extends DTOBaseModel {

    /**
     * The longest a splash may stay when the config gives no limit: 5 s, 10 s for a double splash.
     */
    private static final long DEFAULT_SPLASH_MAX_TIME_LIMIT = 5000L;
    private static final long DEFAULT_DOUBLE_SPLASH_MAX_TIME_LIMIT = 10000L;

    private boolean showForTheFirstTimePerDay;
    /**
     * 热启动后台停留分钟数下限。
     */
    private int warmLaunchShowLimit;
    /**
     * 安装后静默天数。
     */
    private int silentTime;
    private int showLimitCount;
    /**
     * 请求超时，毫秒。
     */
    private int requestTime;
    /**
     * 请求到渲染完成的超时，毫秒。
     */
    private int requestTimeWithRender;
    private boolean doubleSplashEnable;
    private long splashMaxTimeLimit;
    private long doubleSplashMaxTimeLimit;

    private static DTOSplashAd current() {
        return LaunchAdConfig.getInstance().getSplashAd();
    }

    /**
     * 0 when there is no config, meaning no request timeout is set.
     */
    public static int getRequestTime() {
        DTOSplashAd config = current();
        return config == null ? 0 : config.requestTime;
    }

    public static int getRequestTimeWithRender() {
        DTOSplashAd config = current();
        return config == null ? 0 : config.requestTimeWithRender;
    }

    public static boolean getDoubleSplashEnable() {
        DTOSplashAd config = current();
        return config != null && config.doubleSplashEnable;
    }

    /**
     * In milliseconds; a missing or non-positive limit falls back to the default.
     */
    public static long getSplashMaxTimeLimit(boolean doubleSplash) {
        DTOSplashAd config = current();
        long limit = config == null ? 0 : (doubleSplash ? config.doubleSplashMaxTimeLimit : config.splashMaxTimeLimit);
        if (limit > 0) {
            return limit;
        }
        return doubleSplash ? DEFAULT_DOUBLE_SPLASH_MAX_TIME_LIMIT : DEFAULT_SPLASH_MAX_TIME_LIMIT;
    }

    public boolean isShowForTheFirstTimePerDay() {
        return showForTheFirstTimePerDay;
    }

    public int getWarmLaunchShowLimit() {
        return warmLaunchShowLimit;
    }

    public int getSilentTime() {
        return silentTime;
    }

    public int getShowLimitCount() {
        return showLimitCount;
    }
}
