// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.IWXAPI): sends requests to the
// WeChat app.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public interface IWXAPI {

    /**
     * True when the request reached WeChat.
     */
    boolean sendReq(WXLaunchMiniProgram.Req req);
}
