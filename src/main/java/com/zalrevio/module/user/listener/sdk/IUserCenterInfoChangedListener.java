/*
 * Reports each changed profile field with its new value.
 */
package com.zalrevio.module.user.listener.sdk;

/**
 * 用户中心资料变化
 */
public interface IUserCenterInfoChangedListener {

    void onNicknameChanged(String nickname);

    void onPhoneChanged(String phone);

    void onAvatarChanged(String avatar);
}
