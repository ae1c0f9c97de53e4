// Stand-in for the maker's push SDK (com.mobile2345.push.common.sdk.MPushSdk). There is no push
// server here: init registers nothing and no message ever arrives; the listener is kept.
package com.mobile2345.push.common.sdk;

import android.content.Context;

import com.mobile2345.push.common.interfaces.IPushMessageListener;

public class MPushSdk {

    private static final MPushSdk INSTANCE = new MPushSdk();

    private IPushMessageListener pushMessageListener;

    public static MPushSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setPushMessageListener(IPushMessageListener listener) {
        this.pushMessageListener = listener;
    }
}
