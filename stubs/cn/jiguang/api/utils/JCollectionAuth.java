// Stand-in for the JPush core SDK (cn.jiguang.api.utils.JCollectionAuth): the user's consent to
// data collection. The stand-in collects nothing.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
    }
}
