/*
 * Starts the statistics SDK along with a broadcast receiver for the OAID-ready notice and the SDK
 * event notice. init registers the receiver, optionally triggers an OAID load below Android Q, and
 * initializes statistics with the channel, the consent state and an activity blacklist. It then
 * flushes queued events after 20 seconds. When the OAID arrives, the receiver refreshes request
 * parameters and schedules config and user-info retries. An event notice of type 1 reports a
 * launch success.
 */
package com.zalrevio.sdkmanager;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistic.sdk.StatisticSdkManager;
import com.biz2345.shell.sdk.CloudSdkManager;
import com.statistic2345.WlbConfigure;
import com.statistic2345.util.WlbOAIDUtils;
import com.zalrevio.data.remote.RequestHelper;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.floatwindow.CommonFloatWindowDialogActivity;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.AppUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * SDK 统一初始化管理器
 */
public class SdkInitializer {

    /**
     * Loads an activity class by name. If the lookup throws, the stack trace is printed and the
     * set is left unchanged.
     */
    @SuppressWarnings("unchecked")
    private static void addActivityClass(Set<Class<? extends Activity>> activitySet,
                                         String className) {
        try {
            activitySet.add((Class<? extends Activity>) Class.forName(className));
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Combines the cloud SDK's live blacklist, when it is non-empty, with the float window dialog
     * activity and one class looked up by name. The HashSet drops duplicates.
     */
    private static Set<Class<? extends Activity>> collectBlackActivities() {
        Set<Class<? extends Activity>> activitySet = new HashSet<>();
        Set<Class<? extends Activity>> liveBlackList = CloudSdkManager.getLiveBlackActivityList();
        if (liveBlackList != null && !liveBlackList.isEmpty()) {
            activitySet.addAll(liveBlackList);
        }
        activitySet.add(CommonFloatWindowDialogActivity.class);
        addActivityClass(activitySet, "com.mob.id.MobIDSYActivity");
        return activitySet;
    }

    /**
     * 初始化统计 SDK，并注册 OAID 与事件通知广播
     */
    public static void init(Application application) {
        if (application != null) {
            registerOaidReceiver(application);
            // Below API 29 the OAID is loaded actively only when the remote app config asks for
            // it. From API 29 on, the receiver waits for the OAID notice instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    && AppConfigManager.getInstance().getAppConfig().isActiveLoadOaidUnderQ()) {
                WlbOAIDUtils.tryLoad();
            }
            StatisticSdkManager.init(application, AppUtils.getChannel(application),
                    false, PrivacyStateManager.isPrivacyAgreed(), collectBlackActivities(),
                    AppUtils.getExtraConfig());
            // 20000 ms is 20 seconds after init.
            new Handler(Looper.getMainLooper()).postDelayed(() -> EventReporter.flush(),
                    20000);
        }
    }

    /**
     * 同意隐私策略
     */
    public static void setPrivacyAgreed(boolean isPrivacyAgreed) {
        StatisticSdkManager.setPrivacyAgreed(isPrivacyAgreed);
    }

    private static void registerOaidReceiver(Application application) {
        IntentFilter oaidFilter = new IntentFilter();
        oaidFilter.addAction(WlbConfigure.getEventNotifyAction(application));
        // The OAID action is registered only on API 29+, so below that the receiver handles only
        // event notices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            oaidFilter.addAction(WlbOAIDUtils.getOaidNotifyAction(application));
        }
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), WlbOAIDUtils.getOaidNotifyAction(application))) {
                    ByteDanceConvertManager.sendLaunchEvent("getOaidSuccess");
                    // Request parameters are refreshed only once RequestHelper has been
                    // initialized.
                    if (RequestHelper.isInitialized()) {
                        RequestHelper.refreshParam("oaid");
                    }

                    // The follow-up work is staggered on the main thread: the config retry runs at
                    // 800 ms, then the event flush and user-info retry run at 1300 ms.
                    Handler uiHandler = new Handler(Looper.getMainLooper());
                    uiHandler.postDelayed(() ->
                            AppConfigManager.getInstance().retryRequestAfterOaid(), 800);
                    uiHandler.postDelayed(() -> {
                        EventReporter.flush();
                        UserManager.getInstance().retryFetchUserInfo();
                    }, 1300);
                } else if (TextUtils.equals(intent.getAction(), WlbConfigure.getEventNotifyAction(application))) {
                    // A missing extra reads as 0 and is ignored; only type 1 reports a launch
                    // event.
                    int eventType = intent.getIntExtra("extra_event_type", 0);
                    if (eventType == 1) {
                        EventBuilder eb = new EventBuilder().setStatus("success")
                                .setAction("launch").setSource("app");
                        EventReporter.report(eb, true);
                    }
                }
            }
        }, oaidFilter);
    }
}
