// Stand-in for the maker's user-centre (sign-in) SDK (com.usercenter2345.library1.model.User): a
// signed-in user, with the id, nickname and avatar address the app keeps for its session. The
// stand-in signs no one in.
package com.usercenter2345.library1.model;

public class User {

    private long userId;
    private String nickname;
    private String avatarUrl;

    public User() {
    }

    public User(long userId, String nickname, String avatarUrl) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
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
}
