/*
 * Starts the push SDK once per process, after privacy agreement, and forwards its callbacks to the
 * app's push handlers. init runs in a fixed order: notification channels, collection auth,
 * listener registration, SDK start, then the aggregation request and the state report.
 * Registration, custom-message, notification, tag and alias callbacks go to their handlers. The
 * connection, command, tag-check and feedback-result callbacks do nothing.
 */
package com.zalrevio.sdkmanager;

import android.app.Application;
import android.content.Context;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.utils.JCollectionAuth;

import com.melvinex.core.utils.Trace;
import com.mobile2345.push.common.client.PushClientType;
import com.mobile2345.push.common.entity.MCmdMessage;
import com.mobile2345.push.common.entity.MCustomMessage;
import com.mobile2345.push.common.entity.MNotificationMessage;
import com.mobile2345.push.common.entity.MPushMessage;
import com.mobile2345.push.common.interfaces.IPushMessageListener;
import com.mobile2345.push.common.sdk.MPushSdk;
import com.zalrevio.notification.channel.ChannelManager;
import com.zalrevio.notification.push.PushAggregator;
import com.zalrevio.notification.push.PushAliasHandler;
import com.zalrevio.notification.push.PushCustomMessageHandler;
import com.zalrevio.notification.push.PushDeviceIdManager;
import com.zalrevio.notification.push.PushNotificationHandler;
import com.zalrevio.notification.push.PushTagHandler;
import com.zalrevio.notification.push.PushTracker;
import com.zalrevio.privacy.PrivacyStateManager;

public class PushManager {

    private static final String TAG = "PushManager";

    /**
     * Set at the start of init's body, so later calls return immediately even if a following step
     * throws.
     */
    private static boolean initialized;

    /**
     * Startup exceptions are caught and logged, so init still goes on to aggregation and reporting
     * when the SDK fails to start.
     */
    private static void initPush(Application application) {
        try {
            JCoreInterface.setWakeEnable(application, false);
            MPushSdk.getInstance().init(application);
            MPushSdk.getInstance().setDebugMode(false);
            Trace.d(TAG, "推送初始化成功");
        } catch (Exception e) {
            e.printStackTrace();
            Trace.e(TAG, "推送初始化错误，请注意:" + e.getMessage());
        }
    }

    /**
     * Creates the notification channels and removes the legacy one. It runs before the listener
     * is registered and the push SDK is started.
     */
    private static void initNotificationChannels() {
        ChannelManager.getInstance().createChannels();
        ChannelManager.getInstance().deleteLegacyChannel();
    }

    public static void init(Application application) {
        // A null application or missing privacy agreement does nothing and leaves the flag false,
        // so a call after agreement can still initialize.
        if (!initialized && application != null && PrivacyStateManager.isPrivacyAgreed()) {
            initialized = true;
            initNotificationChannels();
            setPushAuth(application, true);
            // Registering before initPush puts the listener in place when the SDK starts.
            registerPushListener();
            initPush(application);
            // Runs after initPush whether or not the SDK started successfully.
            PushAggregator.requestAggregate();
            PushTracker.getInstance().reportPushState();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * 设置推送SDK的隐私授权状态
     */
    public static void setPushAuth(Context context, boolean isAuth) {
        // Public so that callers can withdraw auth with false. init always passes true.
        JCollectionAuth.setAuth(context, isAuth);
    }

    private static void registerPushListener() {
        MPushSdk.getInstance().setPushMessageListener(new IPushMessageListener() {
            // The saved id is what FeedbackHelper.buildDeviceInfo later reads through
            // PushDeviceIdManager.
            @Override
            public void onRegister(Context context, String deviceId, PushClientType clientType) {
                // 保存推送设备ID
                PushDeviceIdManager.getInstance().saveDeviceId(deviceId, clientType);
            }

            @Override
            public void onConnected(Context context, boolean connected, PushClientType clientType) {
            }

            @Override//接收透传信息
            public void onMessage(Context context, MCustomMessage customMessage, PushClientType clientType) {
                //自定义消息处理
                PushCustomMessageHandler.getInstance().handleMessage(context, customMessage);
            }

            @Override//通知消息被打开
            public void onNotifyMessageOpened(Context context, MNotificationMessage notificationMessage, PushClientType clientType) {
                PushNotificationHandler.getInstance().onOpened(context, notificationMessage);
            }

            @Override//通知消息到达
            public void onNotifyMessageArrived(Context context, MNotificationMessage notificationMessage, PushClientType clientType) {
                // Arrival passes the client type on to the handler, while dismissal passes only
                // the message.
                PushNotificationHandler.getInstance().onArrived(context, notificationMessage, clientType);
            }

            @Override//通知消息被清除
            public void onNotifyMessageDismiss(Context context, MNotificationMessage notificationMessage, PushClientType clientType) {
                PushNotificationHandler.getInstance().onDismiss(notificationMessage);
            }

            @Override
            public void onCommandResult(Context context, MCmdMessage cmdMessage, PushClientType clientType) {

            }

            @Override
            public void onTagOperatorResult(Context context, MPushMessage pushMessage, PushClientType clientType) {
                PushTagHandler.getInstance().onTagResult(context, pushMessage, clientType);
            }

            @Override
            public void onCheckTagOperatorResult(Context context, MPushMessage pushMessage, PushClientType clientType) {
            }

            @Override
            public void onAliasOperatorResult(Context context, MPushMessage pushMessage, PushClientType clientType) {
                PushAliasHandler.getInstance().onAliasResult(context, pushMessage, clientType);
            }

            @Override
            public void onFeedbackOperatorResult(Context context, MPushMessage pushMessage, PushClientType clientType) {
            }
        });
    }
}
