/*
 * Compile-time constants describing this SDK build: application id, build type, version name and
 * code, and a debug flag set to false.
 */
package oauth.sdk.config;

public final class BuildInfo {

    public static final String APPLICATION_ID = "com.baidu.oauth.sdkbqt";

    public static final String BUILD_TYPE = "release";

    public static final String VERSION_NAME = "2.0.6.9";

    public static final int VERSION_CODE = 1;

    public static final boolean DEBUG = false;
}
