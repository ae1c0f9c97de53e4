// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram): a request
// to open a WeChat mini program.
package com.tencent.mm.opensdk.modelbiz;

public class WXLaunchMiniProgram {

    public static class Req {

        public String userName;
        public String path;
        public int miniprogramType;
    }
}
