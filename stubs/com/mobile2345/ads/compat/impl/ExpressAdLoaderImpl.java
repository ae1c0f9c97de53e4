// Stand-in for the maker's ad SDK (com.mobile2345.ads.compat.impl.ExpressAdLoaderImpl): the express
// ad loader. There are no ads here: every load reports "no ad" through the listener's onError. The
// app's request and parameter objects are taken as they come.
package com.mobile2345.ads.compat.impl;

import com.we.interfaces.NativeExpressListener;

public class ExpressAdLoaderImpl {

    public static void createExpressAd(Object adParams) {
    }

    public static void loadExpressAd(Object adRequest, NativeExpressListener listener) {
        if (listener != null) {
            listener.onError("no ad");
        }
    }
}
