package com.zalrevio.module.user.listener;

import com.zalrevio.module.user.bean.DTOLabelInfo;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.enums.VipState;

/**
 * 用户状态监听，由 UserManager 通知
 */
public interface IUserStateListener {

    /** 一键登录弹窗关闭 */
    void onFastLoginDialogDismiss();

    /** 登录页关闭 */
    void onLoginPageClose();

    /** 登录状态变化 */
    void onLoginStateChange(LoginState loginState);

    /** 会员状态变化 */
    void onMemberStateChange(VipState memberState);

    /** 昵称变化 */
    void onUserNicknameChange(String nickname);

    /** 手机号变化 */
    void onUserPhoneChange(String phone);

    /** 头像变化 */
    void onUserAvatarChange(String url);

    /** 广告开关变化 */
    void onAdEnableChange(boolean enable);

    /** 开始登录 */
    void onStartPerformLogin();

    /** 会员用户信息变化 */
    void onMemberUserInfoChange();

    /** 用户标签变化 */
    void onLabelInfoChange(DTOLabelInfo dtoLabelInfo);
}
