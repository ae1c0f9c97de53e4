/*
 * Adds the server's title to an operation ad and lets the ad handle its own click and exposure
 * reporting.
 */
package com.zalrevio.midware.advertise;

import com.google.gson.annotations.SerializedName;
import com.melvinex.core.utils.AppContextHolder;

/**
 * 带标题的运营广告（工具页的常用功能与生活服务）：在基础广告字段上加标题，并自己处理点击与曝光统计。
 */
public abstract class DTOBaseAdModel90 extends DTOBaseAdModel {

    @SerializedName("title")
    private String adTitle;

    public String getAdTitle() {
        return adTitle;
    }

    /**
     * Opens the ad's target and reports the click.
     */
    public void onClick() {
        BulletBoardAdHandler.handleClick(AppContextHolder.getContext(), this);
        // The click is reported even when handleClick opens nothing, such as for an unavailable
        // ad; only an empty event skips the report.
        AdStatistics.reportClick(getAdStatisticEvent());
    }

    public void onExposure() {
        AdStatistics.reportExposure(getAdStatisticEvent());
    }
}
