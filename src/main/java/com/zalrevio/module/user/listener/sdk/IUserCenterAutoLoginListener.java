package com.zalrevio.module.user.listener.sdk;

/**
 * 用户中心自动登录结果
 */
public interface IUserCenterAutoLoginListener {

    /** 自动登录成功 */
    void autoLoginSuccess();

    /**
     * 自动登录失败
     *
     * @param invalidTicket 票据是否失效
     */
    void autoLoginFail(boolean invalidTicket);

    /**
     * 自动登录未发起
     *
     * @param reason 原因
     */
    void autoLoginPreBlocked(String reason);
}
