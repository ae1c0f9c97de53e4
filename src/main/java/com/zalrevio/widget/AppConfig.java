/*
 * Static constants for the package name, debug flag, build type and channel code, fixed at compile
 * time.
 */
package com.zalrevio.widget;

public final class AppConfig {

    public static final String PACKAGE_NAME = "com.zalrevio.widget";
    public static final boolean IS_DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL_CODE = "zwtq";

}
