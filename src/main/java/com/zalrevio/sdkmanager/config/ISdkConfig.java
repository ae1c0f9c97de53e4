package com.zalrevio.sdkmanager.config;

/**
 * The SDK keys and ids of one app package (see SdkConfigProvider).
 */
public interface ISdkConfig {

    String getMobAppKey();

    String getMobAppSecret();

    String get2345UcMid();

    String get2345UcSecretKey();

    String get2345UcSecretIv();

    String get2345UcSign();

    String get2345FeedBackAppId();

    String get2345FeedBackAppKey();

    String get2345ConfigAppCode();

    String get2345ConfigSecretKey();

    String get2345ConfigSecretIv();

    String get2345ConfigSignKey();

    String get2345FastH5ConfigUrl();

    String get2345UpgradeAppKey();

    String getWechatAppId();

    String getWechatMiniProgramKey();

    String getQQAppId();

    String getQQAppSecret();

    String getUmAppKey();
}
