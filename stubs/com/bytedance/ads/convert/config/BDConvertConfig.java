// Stand-in for the ByteDance ad-attribution SDK (com.bytedance.ads.convert.config.BDConvertConfig):
// its settings. The stand-in reports nothing, so none of them is kept.
package com.bytedance.ads.convert.config;

public class BDConvertConfig {

    public void setAutoSendLaunchEvent(boolean autoSend) {
    }

    public void setEnableLog(boolean enableLog) {
    }

    public void setPlaySessionEnable(boolean enable) {
    }

    public void setEnableOAID(boolean enable) {
    }

    public void setCustomOaidCallback(OaidCallback callback) {
    }

    public void setCustomAndroidIDCallback(AndroidIdCallback callback) {
    }

    public interface OaidCallback {
        String getOaid();
    }

    public interface AndroidIdCallback {
        String getAndroidId();
    }
}
