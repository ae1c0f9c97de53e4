package com.zalrevio.module.assist;

import com.zalrevio.notification.manager.NotificationManagerUtils;
import com.zalrevio.notification.push.PushDeviceIdManager;

/**
 * <p>描述：推送信息</p>
 * The push registration of this device and whether the system lets the app notify.
 */
public class PushInfoActivity extends AssistListActivity {

    @Override
    protected String getPageTitle() {
        return "推送信息";
    }

    @Override
    protected void performDataRequest() {
        clearRows();
        addRow("推送ID", PushDeviceIdManager.getInstance().getDeviceId());
        addRow("通知权限", NotificationManagerUtils.isNotificationsEnabled() ? "已开启" : "未开启");
    }
}
