/*
 * Subscription data, of which only the subscribe flag is read here.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 用户的自动续费订阅信息，原样交给H5“我的订阅”页
 */
public class DTOUserSubscribeInfo extends DTOBaseModel {

    private boolean subscribe;
    private String skuId;
    private String skuName;
    private String payType;
    private long nextPayTime;

    public boolean isSubscribe() {
        return subscribe;
    }

    @Override
    public boolean isAvailable() {
        // Valid exactly when subscribe is true. A non-subscribed answer counts as unavailable even
        // when its other fields are filled.
        return subscribe;
    }
}
