// Stand-in for the vivo push SDK's logger (com.vivo.push.util.u, as a_2's calls use it): logs an
// error with its tag.
package com.vivo.push.util;

import android.util.Log;

public final class u {

    private u() {
    }

    public static void a(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
