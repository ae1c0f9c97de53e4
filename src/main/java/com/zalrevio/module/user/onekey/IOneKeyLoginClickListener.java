package com.zalrevio.module.user.onekey;

/**
 * 一键登录弹窗中协议链接的点击
 */
public interface IOneKeyLoginClickListener {

    /** 《用户协议》 */
    void onUserProtocolClick();

    /** 《隐私政策》 */
    void onPrivacyPolicyClick();

    /** 运营商协议 */
    void onOperatorProtocolClick();
}
