package com.zalrevio.midware.advertise.selfScreenAd;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 插屏广告配置：广告 id，新老用户每天首次启动是否展示，以及热启动时后台停留多少分钟以内不展示。
 */
public class DTOSelfScreenAd extends DTOBaseModel {

    private int id;
    private boolean showForTheFirstTime;
    private boolean oldUserShowForTheFirstTime;
    private int warmInterstitialShowLimit;

    /**
     * Whether the current show comes from a warm start; set by the app, not sent.
     */
    private transient boolean warm;

    public int getId() {
        return id;
    }

    public boolean isShowForTheFirstTime() {
        return showForTheFirstTime;
    }

    public boolean isOldUserShowForTheFirstTime() {
        return oldUserShowForTheFirstTime;
    }

    /**
     * In minutes.
     */
    public int getWarmInterstitialShowLimit() {
        return warmInterstitialShowLimit;
    }

    public boolean isWarm() {
        return warm;
    }

    public void setWarm(boolean warm) {
        this.warm = warm;
    }
}
