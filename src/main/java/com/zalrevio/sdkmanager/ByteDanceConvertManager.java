/*
 * Initializes the ByteDance conversion SDK, configured to send the launch event itself, at most
 * once per process. sendLaunchEvent is the only entry point. A static flag blocks repeat calls,
 * and on Android 10 and above the call waits until an OAID is available.
 */
package com.zalrevio.sdkmanager;

import android.os.Build;
import android.text.TextUtils;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.statistic2345.WlbInfoUtils;
import com.statistic2345.util.WlbOAIDUtils;

/**
 * 字节跳动转化数据上报
 */
public class ByteDanceConvertManager {
    
    private static final String TAG = "ByteDanceAppConvertManager";
    private static boolean launchEventSent = false;
    
    public static boolean isSupported() {
        return true;
    }
    
    public static void sendLaunchEvent(String scene) {
        if (!isSupported()) {
            Trace.i(TAG, "send launch event suspend, not support platform");
            return;
        }
        if (launchEventSent) {
            Trace.i(TAG, "launch event has sent，scene：" + scene);
            return;
        }
        // Returns without setting the flag, so a later call made once an OAID is present can still
        // initialize.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && TextUtils.isEmpty(WlbOAIDUtils.getOaid())){
            Trace.i(TAG, "send launch event suspend, oaid is empty，scene：" + scene);
            return;
        }
        
        BDConvertConfig config = new BDConvertConfig();
        // SDK 自动上报启动
        config.setAutoSendLaunchEvent(true);
        // SDK 日志开关，跟随调试状态
        config.setEnableLog(AppContext.getInstance().isDebug());
        // SDK 监听 Activity 的回到前台和退后台
        config.setPlaySessionEnable(true);
        // 启用OAID
        config.setEnableOAID(true);
        // 自定义OAID获取
        config.setCustomOaidCallback(() -> {
            // The SDK calls both callbacks and reads the values at that moment; the logged scene
            // is the one from the call that initialized.
            String oaid = WlbOAIDUtils.getOaid();
            Trace.d(TAG, "getOaid:" + oaid + "，scene：" + scene);
            return oaid;
        });
        // 自定义设备号获取
        config.setCustomAndroidIDCallback(() -> {
            String deviceId = WlbInfoUtils.getAndroidID(AppContextHolder.getContext(), "");
            Trace.d(TAG, "getAndroidID:" + deviceId + "，scene：" + scene);
            return deviceId;
        });
        
        BDConvert.INSTANCE.init(AppContextHolder.getContext(), config);

        // Set only after init, so every early return above leaves retries possible.
        launchEventSent = true;

        Trace.d(TAG, "send launch event，scene：" + scene);
    }
    
}
