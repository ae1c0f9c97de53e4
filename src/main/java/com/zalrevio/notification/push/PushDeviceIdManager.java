package com.zalrevio.notification.push;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.StringUtil;
import com.mobile2345.push.common.client.PushClientType;

/**
 * The device id the push SDK registered with, kept for the feedback form and the push reports.
 */
public class PushDeviceIdManager {

    private static final String DEVICE_ID_KEY = "push_device_id_key";
    private static final String CLIENT_TYPE_KEY = "push_device_id_client_type_key";
    private static volatile PushDeviceIdManager instance;

    public static PushDeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (PushDeviceIdManager.class) {
                if (instance == null) {
                    instance = new PushDeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty id is not stored, so an earlier registration is kept.
     */
    public void saveDeviceId(String deviceId, PushClientType clientType) {
        if (!StringUtil.isNotEmpty(deviceId)) {
            return;
        }
        PrefsStore.getInstance().saveString(DEVICE_ID_KEY, deviceId);
        PrefsStore.getInstance().saveString(CLIENT_TYPE_KEY, clientType != null ? clientType.name() : "");
    }

    /**
     * The registered device id, or "" before the SDK registered.
     */
    public String getDeviceId() {
        return PrefsStore.getInstance().getString(DEVICE_ID_KEY, "");
    }
}
