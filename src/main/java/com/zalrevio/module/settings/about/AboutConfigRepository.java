package com.zalrevio.module.settings.about;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;

import io.reactivex.schedulers.Schedulers;

/**
 * The about page's settings: the last answer of the server is kept in the preferences and
 * returned at once; each process asks the server once for a newer one.
 */
public class AboutConfigRepository {

    private static final String TAG = "AboutConfigRepository";
    private static final String PREF_KEY = "about_setting_config";

    private static final AboutConfigRepository INSTANCE = new AboutConfigRepository();

    private volatile DTOSettingConfigModel settingConfig;
    private volatile boolean requested;

    public static AboutConfigRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The stored settings, or null when none were received yet. The first call of a process also
     * starts a request; its answer is seen by the next call.
     */
    public DTOSettingConfigModel getSettingConfig() {
        if (settingConfig == null) {
            String json = PrefsStore.getInstance().getString(PREF_KEY, "");
            if (StringUtil.isNotEmpty(json)) {
                settingConfig = JsonUtils.fromJson(json, DTOSettingConfigModel.class);
            }
        }
        if (!requested) {
            requestSettingConfig();
        }
        return settingConfig;
    }

    public synchronized void requestSettingConfig() {
        requested = true;
        RequestApiFactory.createRequestApi().getSettingConfig()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<DTOSettingConfigModel>() {
                    @Override
                    public void onNext(DTOSettingConfigModel model) {
                        if (DTOBaseModel.isValidate(model)) {
                            settingConfig = model;
                            PrefsStore.getInstance().saveString(PREF_KEY, JsonUtils.toJson(model));
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        // Asked again by the next call.
                        requested = false;
                        Trace.w(TAG, "requestSettingConfig failed, code: " + code + ", message: " + message);
                    }
                });
    }
}
