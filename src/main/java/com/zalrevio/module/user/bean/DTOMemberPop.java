/*
 * Holds either popup that is waiting to be shown.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * /tq-go/api/user/getPop 的返回：至多一个待展示的会员弹窗
 */
public class DTOMemberPop extends DTOBaseModel {

    private DTOActivityPop activityPop;
    private DTOVipExpiredPop vipExpiredPop;

    public DTOActivityPop getActivityPop() {
        return activityPop;
    }

    public DTOVipExpiredPop getVipExpiredPop() {
        return vipExpiredPop;
    }

    @Override
    public boolean isAvailable() {
        // True when either popup is valid. Both may be valid at once; nothing here chooses between
        // them.
        return isValidate(activityPop) || isValidate(vipExpiredPop);
    }
}
