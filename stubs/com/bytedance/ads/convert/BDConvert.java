// Stand-in for the ByteDance ad-attribution SDK (com.bytedance.ads.convert.BDConvert). It reports
// no launch or session events.
package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

public class BDConvert {

    public static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public void init(Context context, BDConvertConfig config) {
    }
}
