// Stand-in for the maker's ad SDK (com.biz2345.protocol.sdk.wechat.IWeChatClient): what the app
// gives the ad SDK to open a WeChat mini program for an ad.
package com.biz2345.protocol.sdk.wechat;

public interface IWeChatClient {

    /**
     * True when the request was sent.
     */
    boolean launchMiniProgram(int miniProgramType, String userName, String pagePath);
}
