package com.zalrevio.module.user.enums;

/**
 * 会员状态，UserManager 按尊享、高级、普通、高级体验的先后判断
 */
public enum VipState {
    /** 非会员 */
    NORMAL,
    /** 普通会员 */
    NORMAL_VIP,
    /** 高级会员 */
    SENIOR_VIP,
    /** 高级体验会员 */
    SENIOR_TRIAL_VIP,
    /** 尊享会员 */
    SPECIAL_VIP
}
