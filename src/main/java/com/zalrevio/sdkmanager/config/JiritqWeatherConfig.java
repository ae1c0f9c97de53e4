/*
 * Supplies the SDK keys SdkConfigProvider returns for package com.jiritqwhite.
 */
package com.zalrevio.sdkmanager.config;

public class JiritqWeatherConfig extends DefaultSdkConfig {

    /**
     * Overrides the same getters as GuangdongWeatherConfig and WeatherAppConfig; the UC secrets,
     * Mob values, get2345Config secrets and the fast H5 config URL come from DefaultSdkConfig, and
     * the mini program key stays empty.
     */
    @Override
    public String get2345UcMid() {
        return "YOUR_UC_MID";
    }

    @Override
    public String get2345FeedBackAppId() {
        return "YOUR_FEEDBACK_APP_ID";
    }

    @Override
    public String get2345FeedBackAppKey() {
        return "YOUR_FEEDBACK_APP_KEY";
    }

    @Override
    public String get2345ConfigAppCode() {
        return "YOUR_CONFIG_APP_CODE";
    }

    @Override
    public String getWechatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getQQAppId() {
        return "YOUR_QQ_APP_ID";
    }

    @Override
    public String getQQAppSecret() {
        return "YOUR_QQ_APP_SECRET";
    }

    @Override
    public String get2345UpgradeAppKey() {
        return "YOUR_UPGRADE_APP_KEY";
    }

    @Override
    public String getUmAppKey() {
        return "YOUR_UM_APP_KEY";
    }
}
