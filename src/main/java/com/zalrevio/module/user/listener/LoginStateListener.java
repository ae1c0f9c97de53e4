/*
 * Implements every callback with an empty body, so a subclass overrides only the events it needs
 * and the rest are ignored.
 */
package com.zalrevio.module.user.listener;

import com.zalrevio.module.user.bean.DTOLabelInfo;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;

/**
 * 用户状态监听的空实现，按需覆写
 */
public class LoginStateListener implements IUserStateListener {

    @Override
    public void onFastLoginDialogDismiss() {
    }

    @Override
    public void onLoginPageClose() {
    }

    /**
     * By default, login, sign-out and log-off changes are all ignored.
     */
    @Override
    public void onLoginStateChange(LoginState loginState) {
    }

    @Override
    public void onMemberStateChange(VipState memberState) {
    }

    @Override
    public void onUserNicknameChange(String nickname) {
    }

    @Override
    public void onUserPhoneChange(String phone) {
    }

    @Override
    public void onUserAvatarChange(String url) {
    }

    @Override
    public void onAdEnableChange(boolean enable) {
    }

    @Override
    public void onStartPerformLogin() {
    }

    @Override
    public void onMemberUserInfoChange() {
    }

    @Override
    public void onLabelInfoChange(DTOLabelInfo dtoLabelInfo) {
    }
}
