// Stand-in for the maker's push SDK (com.mobile2345.push.common.interfaces.IPushMessageListener):
// the push events the app handles.
package com.mobile2345.push.common.interfaces;

import android.content.Context;

import com.mobile2345.push.common.client.PushClientType;
import com.mobile2345.push.common.entity.MCmdMessage;
import com.mobile2345.push.common.entity.MCustomMessage;
import com.mobile2345.push.common.entity.MNotificationMessage;
import com.mobile2345.push.common.entity.MPushMessage;

public interface IPushMessageListener {

    void onRegister(Context context, String deviceId, PushClientType clientType);

    void onConnected(Context context, boolean connected, PushClientType clientType);

    void onMessage(Context context, MCustomMessage customMessage, PushClientType clientType);

    void onNotifyMessageArrived(Context context, MNotificationMessage notificationMessage, PushClientType clientType);

    void onNotifyMessageOpened(Context context, MNotificationMessage notificationMessage, PushClientType clientType);

    void onNotifyMessageDismiss(Context context, MNotificationMessage notificationMessage, PushClientType clientType);

    void onCommandResult(Context context, MCmdMessage cmdMessage, PushClientType clientType);

    void onTagOperatorResult(Context context, MPushMessage pushMessage, PushClientType clientType);

    void onCheckTagOperatorResult(Context context, MPushMessage pushMessage, PushClientType clientType);

    void onAliasOperatorResult(Context context, MPushMessage pushMessage, PushClientType clientType);

    void onFeedbackOperatorResult(Context context, MPushMessage pushMessage, PushClientType clientType);
}
