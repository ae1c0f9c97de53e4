/*
 * Compile-time constants describing a single release build. Because they are static final
 * primitives and strings, Java inlines them into the code that reads them, so changing a value
 * means recompiling those callers too.
 */
package com.zalrevio;

/**
 * 应用构建信息常量
 */
public final class AppBuildInfo {
    
    public static final String flavor = "zwtq";
    public static final String versionName = "1.0.1";
    public static final int versionCode = 1;
    public static final String buildTag = "zwtq_v1.0_vivo_release_20260430";
    public static final String channelExtra = "";
    
    public static final boolean analyticsEnabled = false;
    public static final boolean crashReportEnabled = true;
    public static final boolean adsEnabled = true;
    
    public static final String extraPayload = "";
    
    public static final boolean testMode = false;
    
    public static final boolean debuggable = false;
    
    public static final String buildTime = "20260430_1740";
    
    public static final String applicationId = "com.zwzhunweather";
    public static final String buildType = "release";
    public static final String abiTarget = "32+64";
}
