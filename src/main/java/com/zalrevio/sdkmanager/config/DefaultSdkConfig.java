/*
 * Base ISdkConfig that every config chosen by SdkConfigProvider extends, so each subclass
 * overrides only the getters that differ per package. Its defaults are of three kinds: fixed
 * strings, empty strings, and a null from get2345UcMid, so code using this class itself must
 * handle both empty and null results.
 */
package com.zalrevio.sdkmanager.config;

import com.melvinex.core.env.AppEnvironment;

public class DefaultSdkConfig implements ISdkConfig {

    @Override
    public String getMobAppKey() {
        return "YOUR_MOB_APP_KEY";
    }

    @Override
    public String getMobAppSecret() {
        return "YOUR_MOB_APP_SECRET";
    }

    /**
     * Every config SdkConfigProvider can return overrides this getter, so the null is never seen
     * through the provider.
     */
    @Override
    public String get2345UcMid() {
        return null;
    }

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
        return "";
    }

    @Override
    public String get2345FeedBackAppKey() {
        return "";
    }

    @Override
    public String get2345ConfigAppCode() {
        return "";
    }

    @Override
    public String get2345ConfigSecretKey() {
        return "YOUR_CONFIG_SECRET_KEY";
    }

    @Override
    public String get2345ConfigSecretIv() {
        return "YOUR_CONFIG_SECRET_IV";
    }

    @Override
    public String get2345ConfigSignKey() {
        return "YOUR_CONFIG_SIGN_KEY";
    }

    @Override
    public String getWechatAppId() {
        return "";
    }

    @Override
    public String getWechatMiniProgramKey() {
        return "";
    }

    @Override
    public String getQQAppId() {
        return "";
    }

    @Override
    public String getQQAppSecret() {
        return "";
    }

    @Override
    public String get2345UpgradeAppKey() {
        return "";
    }

    /**
     * Built on each call from AppEnvironment.getBaseUrl(), so it follows the current base URL;
     * none of the provider-selected configs overrides it, so every package gets this same path.
     */
    @Override
    public String get2345FastH5ConfigUrl() {
        return AppEnvironment.getBaseUrl() + "/h5/gold/app-config-main.json";

    }

    @Override
    public String getUmAppKey() {
        return "";
    }
}
