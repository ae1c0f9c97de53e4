package com.zalrevio.module.user.listener.sdk;

import com.zalrevio.module.user.bean.DTOLoginUserInfoUcExpanded;

/**
 * 用户中心操作回调的空实现，按需覆写
 */
public abstract class UserCenterCallback {

    /** 登录成功 */
    public void onLoginSuccess(DTOLoginUserInfoUcExpanded model) {
    }

    /** 登录页关闭（未登录成功） */
    public void onLoginPageClose() {
    }

    /** 退出登录 */
    public void onSignOut() {
    }

    /** 注销账号 */
    public void onLogOff() {
    }
}
