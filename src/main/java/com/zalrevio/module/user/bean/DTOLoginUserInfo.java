/*
 * Holds a logged-in user's membership state, read-only after parsing. It has the same flags,
 * expiry time and feature list as the device version, plus a user tag. Equality and hashing cover
 * all eight fields.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;
import java.util.Objects;

/**
 * 已登录用户的会员信息（/tq-go/api/user/info）
 */
public class DTOLoginUserInfo extends DTOBaseModel {

    private boolean specialVip;
    private boolean seniorVip;
    private boolean normalVip;
    private boolean seniorTrialVip;
    private boolean noAd;
    /** 会员到期时间（毫秒） */
    private long vipExpireTime;
    private String userTag;
    /** 用户拥有的会员功能 */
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

    public String getUserTag() {
        return userTag;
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
        DTOLoginUserInfo that = (DTOLoginUserInfo) o;
        // userTag is part of equality, so a change of tag alone makes two answers unequal.
        return specialVip == that.specialVip && seniorVip == that.seniorVip && normalVip == that.normalVip
                && seniorTrialVip == that.seniorTrialVip && noAd == that.noAd
                && vipExpireTime == that.vipExpireTime && Objects.equals(userTag, that.userTag)
                && Objects.equals(vipFuncList, that.vipFuncList);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares.
        return Objects.hash(specialVip, seniorVip, normalVip, seniorTrialVip, noAd, vipExpireTime, userTag, vipFuncList);
    }
}
