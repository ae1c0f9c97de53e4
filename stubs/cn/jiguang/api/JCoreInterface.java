// Stand-in for the JPush core SDK (cn.jiguang.api.JCoreInterface): whether the SDK may wake other
// apps. The stand-in wakes nothing.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    public static void setWakeEnable(Context context, boolean enable) {
    }
}
