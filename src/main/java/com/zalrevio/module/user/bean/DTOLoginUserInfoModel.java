/*
 * Wraps the parts of the logged-in user answer; each object reference may be null.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.midware.config.DTOUserCenterBannerInfo;

/**
 * /tq-go/api/user/info 的返回
 */
public class DTOLoginUserInfoModel extends DTOBaseModel {

    private DTOLoginUserInfo userInfo;
    private DTOUserSubscribeInfo subscribeInfo;
    private DTOLabelInfo labelInfo;
    private DTOUserCenterBannerInfo userCenterBannerInfo;
    /**
     * A primitive field, so it is 0 when the answer omits it.
     */
    private long serverTime;
    /**
     * False when the answer omits it.
     */
    private boolean showTVipRenewalLayer;

    public DTOLoginUserInfo getUserInfo() {
        return userInfo;
    }

    public DTOUserSubscribeInfo getSubscribeInfo() {
        return subscribeInfo;
    }

    public DTOLabelInfo getLabelInfo() {
        return labelInfo;
    }

    public DTOUserCenterBannerInfo getUserCenterBannerInfo() {
        return userCenterBannerInfo;
    }

    public long getServerTime() {
        return serverTime;
    }

    public boolean isShowTVipRenewalLayer() {
        return showTVipRenewalLayer;
    }
}
