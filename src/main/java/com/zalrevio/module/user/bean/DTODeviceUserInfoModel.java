/*
 * Wraps the three parts of the device answer; any of them may be null. Validity is left to
 * DTOBaseModel, because isAvailable is not overridden.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.midware.config.DTOUserCenterBannerInfo;

/**
 * /tq-go/api/user/getInfoByDeviceId 的返回
 */
public class DTODeviceUserInfoModel extends DTOBaseModel {

    private DTODeviceUserInfo deviceInfo;
    private DTOLabelInfo labelInfo;
    private DTOUserCenterBannerInfo userCenterBannerInfo;

    public DTODeviceUserInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DTOLabelInfo getLabelInfo() {
        return labelInfo;
    }

    public DTOUserCenterBannerInfo getUserCenterBannerInfo() {
        return userCenterBannerInfo;
    }
}
