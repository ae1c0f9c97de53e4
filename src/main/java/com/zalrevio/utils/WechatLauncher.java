package com.zalrevio.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrevio.sdkmanager.config.SdkConfigProvider;

/**
 * Opens WeChat (to paste the official-account name just copied) and the app's mini program.
 */
public class WechatLauncher {

    private static final String TAG = "WechatLauncher";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** The released version of a mini program. */
    private static final int MINI_PROGRAM_RELEASE = 0;

    /** Opens WeChat; a toast tells the user when it is not installed. */
    public static boolean openWechat() {
        Context context = AppContextHolder.getContext();
        Intent intent = context != null ? context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE) : null;
        if (intent == null) {
            ToastUtils.show("请先安装微信");
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Trace.w(TAG, "wechat not opened: " + e);
            return false;
        }
    }

    /**
     * Opens the app's mini program (its original id) in WeChat through the WeChat SDK, as the app
     * id of the app's WeChat config.
     */
    public static boolean openMiniProgram(Context context, String miniProgramUserName) {
        String appId = SdkConfigProvider.getConfig().getWechatAppId();
        if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(miniProgramUserName)) {
            return false;
        }
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniProgramUserName;
            req.miniprogramType = MINI_PROGRAM_RELEASE;
            return api.sendReq(req);
        } catch (Throwable throwable) {
            Trace.w(TAG, "mini program not opened: " + throwable);
            return false;
        }
    }
}
