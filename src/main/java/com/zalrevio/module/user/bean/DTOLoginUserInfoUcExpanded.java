/*
 * Holds the account data after a login. It is filled only through the constructor and has no
 * setters, so it does not change after it is built.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * 用户中心登录成功后返回的账号信息
 */
public class DTOLoginUserInfoUcExpanded extends DTOBaseModel {

    private String ticket;
    private String cookie;
    private long userId;
    private String nickname;
    private String avatarUrl;
    private String phone;

    public DTOLoginUserInfoUcExpanded(String ticket, String cookie, long userId, String nickname,
                                      String avatarUrl, String phone) {
        this.ticket = ticket;
        this.cookie = cookie;
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.phone = phone;
    }

    public String getTicket() {
        return ticket;
    }

    public String getCookie() {
        return cookie;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public boolean isAvailable() {
        // Valid only with a non-empty ticket, whatever the other fields hold.
        return StringUtil.isNotEmpty(ticket);
    }
}
