/*
 * Holds a device's membership state: five independent flags, the expiry time and the granted
 * feature list. The values are read-only after parsing. Equality covers all seven fields, so two
 * answers are equal exactly when every field matches. As far as this class goes, several flags may
 * be true at once.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;
import java.util.Objects;

/**
 * 未登录时按设备id获取的会员信息（/tq-go/api/user/getInfoByDeviceId）
 */
public class DTODeviceUserInfo extends DTOBaseModel {

    private boolean specialVip;
    private boolean seniorVip;
    private boolean normalVip;
    private boolean seniorTrialVip;
    private boolean noAd;
    /** 会员到期时间（毫秒） */
    private long vipExpireTime;
    /** 设备拥有的会员功能 */
    private List<String> vipFuncList;

    public boolean isSpecialVip() {
        return specialVip;
    }

    public boolean isSeniorVip() {
        return seniorVip;
    }

    public boolean isNormalVip() {
        return normalVip;
    }

    public boolean isSeniorTrialVip() {
        return seniorTrialVip;
    }

    public boolean isNoAd() {
        return noAd;
    }

    public long getVipExpireTime() {
        return vipExpireTime;
    }

    public List<String> getVipFuncList() {
        return vipFuncList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DTODeviceUserInfo that = (DTODeviceUserInfo) o;
        // vipFuncList is compared with Objects.equals: two nulls are equal, a null and an empty
        // list are not, and the same items in another order differ.
        return specialVip == that.specialVip && seniorVip == that.seniorVip && normalVip == that.normalVip
                && seniorTrialVip == that.seniorTrialVip && noAd == that.noAd
                && vipExpireTime == that.vipExpireTime && Objects.equals(vipFuncList, that.vipFuncList);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects always share a hash.
        return Objects.hash(specialVip, seniorVip, normalVip, seniorTrialVip, noAd, vipExpireTime, vipFuncList);
    }
}
