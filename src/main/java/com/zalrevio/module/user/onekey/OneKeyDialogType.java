/*
 * Three login dialog scenes, each carrying a fixed int code from 0 to 2 that getType hands out.
 */
package com.zalrevio.module.user.onekey;

/**
 * 一键登录弹窗的场景，决定弹窗的提示文案
 */
public enum OneKeyDialogType {
    /** 普通登录（开通会员等） */
    COMMON(0),
    /** 登录失效，重新登录 */
    RE_LOGIN(1),
    /** 试用会员功能 */
    TRY_USE(2);

    private final int type;

    OneKeyDialogType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
