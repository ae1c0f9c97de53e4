/*
 * Wraps the interstitial ad configs from the ad aggregation answer; getScreen returns null when
 * the server sends no screen list.
 */
package com.zalrevio.midware.advertise.launchads;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.midware.advertise.selfScreenAd.DTOSelfScreenAd;

import java.util.List;

/**
 * 广告列表：插屏广告配置。
 */
public class DTOAdList extends DTOBaseModel {

    private List<DTOSelfScreenAd> screen;

    public List<DTOSelfScreenAd> getScreen() {
        return screen;
    }
}
