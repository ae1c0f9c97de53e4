// Stand-in for the maker's ad SDK (com.mobile2345.ads.compat.impl.LegacyAdLoaderImpl): the legacy
// ad loader. There are no ads here: every load reports "no ad" through the listener's onFail.
package com.mobile2345.ads.compat.impl;

import android.app.Activity;

import com.we.bean.DataEntity;
import com.we.interfaces.DataLoadListener;

import java.util.List;

public class LegacyAdLoaderImpl {

    public static void init(Activity activity) {
    }

    public static void loadAds(Activity activity, String channel, DataLoadListener<List<DataEntity>> listener) {
        if (listener != null) {
            listener.onFail(new Exception("no ad"));
        }
    }

    public static void release(Activity activity) {
    }
}
