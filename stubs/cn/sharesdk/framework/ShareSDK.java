// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): gives the share target of a name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /**
     * The app's keys for a platform; no platform SDK is used here, so they are not needed.
     */
    public static void setPlatformDevInfo(String name, HashMap<String, Object> devInfo) {
    }

    /**
     * The running application, which sends the shares that come without a context.
     */
    static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application to share from", e);
        }
    }
}
