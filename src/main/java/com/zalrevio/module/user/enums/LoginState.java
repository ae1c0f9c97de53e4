package com.zalrevio.module.user.enums;

/**
 * 登录状态
 */
public enum LoginState {
    /** 登录成功 */
    LOGIN,
    /** 退出登录 */
    SIGNOUT,
    /** 注销账号 */
    LOGOFF
}
