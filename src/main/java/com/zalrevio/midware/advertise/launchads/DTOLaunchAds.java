package com.zalrevio.midware.advertise.launchads;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.DTOSecondFloorAd;
import com.zalrevio.midware.advertise.DTOBaseAdModel;

import java.util.Map;

/**
 * 开屏广告与运营广告（/tq-go/oldApi/config/adAggregation）：广告开关与取值、各广告位的 id、开屏与
 * 插屏配置，以及顶楼和二楼的运营广告。
 */
public class DTOLaunchAds extends DTOBaseModel {

    /**
     * Switch name to value: "0" or empty is off; some switches carry a value, e.g. the open-screen
     * position.
     */
    private Map<String, String> switches;

    /**
     * Ad position (e.g. "openScreen", "screen") to the ad id to request there.
     */
    private Map<String, String> adPositions;

    private DTOSplashAd splashAd;

    private DTOAdList adList;

    private DTOTopLoftAd topLoftAd;

    private DTOSecondFloorAd secondFloorAd;

    public Map<String, String> getSwitches() {
        return switches;
    }

    public Map<String, String> getAdPositions() {
        return adPositions;
    }

    public DTOSplashAd getSplashAd() {
        return splashAd;
    }

    public DTOAdList getAdList() {
        return adList;
    }

    public DTOTopLoftAd getTopLoftAd() {
        return topLoftAd;
    }

    public DTOSecondFloorAd getSecondFloorAd() {
        return secondFloorAd;
    }

    /**
     * 首页顶部的运营图（顶楼广告）。
     */
    public static class DTOTopLoftAd extends DTOBaseAdModel {

        @Override
        public boolean isAvailable() {
            return StringUtil.isNotEmpty(getImg());
        }

        @Override
        public String getAdPosition() {
            return "top_loft";
        }

        @Override
        public String getAdSource() {
            return "2345api";
        }
    }
}
