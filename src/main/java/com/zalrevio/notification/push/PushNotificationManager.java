package com.zalrevio.notification.push;

import android.text.TextUtils;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.sdkmanager.PushManager;

/**
 * The cities the push messages are meant for: the default city and the located city. A city
 * change (e.g. a new location) refreshes them; the push SDK has no tag call here, so the city tags
 * are only kept for the next registration.
 */
public class PushNotificationManager {

    private static final String CITY_TAGS_KEY = "push_city_tags_key";
    private static volatile PushNotificationManager instance;

    public static PushNotificationManager getInstance() {
        if (instance == null) {
            synchronized (PushNotificationManager.class) {
                if (instance == null) {
                    instance = new PushNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * "defaultAreaId,locationAreaId" of the current cities, empty parts for missing ones.
     */
    private String currentCityTags() {
        DBMenuArea defaultCity = UserAreaRepository.getInstance().getDefaultCity();
        DBMenuArea locationCity = UserAreaRepository.getInstance().getLocationCity();
        return (defaultCity != null ? defaultCity.getAreaId() : "") + ","
                + (locationCity != null ? locationCity.getAreaId() : "");
    }

    public void refresh(String reason) {
        if (!PushManager.isInitialized()) {
            return;
        }
        String tags = currentCityTags();
        if (TextUtils.equals(tags, PrefsStore.getInstance().getString(CITY_TAGS_KEY, ""))) {
            return;
        }
        Trace.d("PushNotificationManager", "city tags " + tags + " (" + reason + ")");
        PrefsStore.getInstance().saveString(CITY_TAGS_KEY, tags);
    }
}
