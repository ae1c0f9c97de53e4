/*
 * Gson-mapped model of an activity entry ad carrying a lottie animation link, plus an event name
 * and an id used for tracking.
 */
package com.zalrevio.midware.advertise.bulletiboard;

import com.melvinex.core.utils.StringUtil;
import com.google.gson.annotations.SerializedName;
import com.zalrevio.midware.advertise.DTOBaseAdModel;

/**
 * 活动入口的广告
 *
 */
public class DTOActivityProtalAd extends DTOBaseAdModel {


    /**
     * lottie格式的动画加载的链接
     */
    @SerializedName("lottie")
    private String lottie;
    /**
     *  用于打点的事件名
     */
    @SerializedName("event_name")
    private String eventName;
    /**
     * 用于打点的参数
     */
    @SerializedName("id")
    private int id;

    /**
     * No position or source is given for this ad; both getters return null.
     */
    @Override
    public String getAdPosition() {
        return null;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    /**
     * Only the animation link decides availability; a missing event name or id does not matter.
     */
    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(lottie);
    }



    public String getEventName() {
        return eventName;
    }

    public int getId() {
        return id;
    }

    public String getLottie() {
        return lottie;
    }


    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLottie(String lottie) {
        this.lottie = lottie;
    }


}
