/*
 * Supplies the SDK keys SdkConfigProvider returns for package com.weatherplus.
 */
package com.zalrevio.sdkmanager.config;

public class WeatherPlusConfig extends DefaultSdkConfig {

    /**
     * Like ZwzhunWeatherConfig, it leaves getWechatAppId, getQQAppId and getQQAppSecret
     * unoverridden, so those return the empty strings from DefaultSdkConfig.
     */
    @Override
    public String get2345UcMid() {
        return "YOUR_UC_MID";
    }

    /**
     * The UC secret key, IV and sign repeat the DefaultSdkConfig strings.
     */
    @Override
    public String get2345UcSecretKey() {
        return "YOUR_UC_SECRET_KEY";
    }

    @Override
    public String get2345UcSecretIv() {
        return "YOUR_UC_SECRET_IV";
    }

    @Override
    public String get2345UcSign() {
        return "YOUR_UC_SIGN";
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
    public String get2345UpgradeAppKey() {
        return "YOUR_UPGRADE_APP_KEY";
    }

    @Override
    public String getUmAppKey() {
        return "YOUR_UM_APP_KEY";
    }
}
