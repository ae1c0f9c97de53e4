/*
 * Holds the fields the server sends for every operation ad, filled by Gson through the serialized
 * names. It implements the IBaseAd getters that BulletBoardAdHandler reads to open the ad.
 * Subclasses supply availability, position and source, and getAdStatisticField joins those with
 * the statistics event for the page a click opens.
 */
package com.zalrevio.midware.advertise;

import com.google.gson.annotations.SerializedName;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * 服务端下发的运营广告的公共字段：图片、跳转方式、链接、deeplink、原生页面与统计参数。Subclasses
 * name the ad position and source.
 */
public abstract class DTOBaseAdModel extends DTOBaseModel implements IBaseAd {

    @SerializedName("img")
    private String img;

    /**
     * Compared with the native and deeplink values of DTOClickConfig.ClickType; any other value,
     * null included, makes a click open the web link.
     */
    @SerializedName("jump_type")
    private String clickType;

    @SerializedName("url")
    private String link;

    @SerializedName("deeplink")
    private String deeplink;

    @SerializedName("targetPage")
    private String targetPage;

    @SerializedName("statistical_events")
    private String statisticalEvents;

    /**
     * 1 turns the pre-jump toast on; 0, a missing field or any other number leaves it off.
     */
    @SerializedName("is_show_jump_toast")
    private int isShowJumpToast;

    public String getImg() {
        return img;
    }

    @Override
    public String getClickType() {
        return clickType;
    }

    @Override
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    @Override
    public String getTargetPage() {
        return targetPage;
    }

    @Override
    public String getAdStatisticEvent() {
        return statisticalEvents;
    }

    /**
     * Position and source, then the event when there is one, joined by "_".
     */
    @Override
    public String getAdStatisticField() {
        String position = AdStatistics.normalizePosition(getAdPosition());
        String source = AdStatistics.normalizeSource(getAdSource());
        // For example, position "Top_Loft", source "2345api" and event "e1" give
        // "top_loft_2345api_e1"; with no event the result is "top_loft_2345api".
        if (StringUtil.isNotEmpty(getAdStatisticEvent())) {
            return position + "_" + source + "_" + getAdStatisticEvent();
        }
        return position + "_" + source;
    }

    /**
     * A web click opens the page with no title unless a subclass gives one.
     */
    @Override
    public String getWebTitle() {
        return "";
    }

    @Override
    public boolean needShowToast() {
        return isShowJumpToast == 1;
    }
}
