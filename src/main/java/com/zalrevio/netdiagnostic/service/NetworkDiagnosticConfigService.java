/*
 * Fetches the diagnostic config through the API built by RequestApiFactory, on the io scheduler. A
 * response that passes DTOBaseModel.isValidate is stored with NetworkDiagnosticManager.saveConfig,
 * and then the optional callback hears of it. Observer failures reach the callback's onError, and
 * so do exceptions thrown while building or subscribing the request; in both cases saveConfig is
 * not called. refreshConfig is the same fetch with no callback.
 */
package com.zalrevio.netdiagnostic.service;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;

import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the diagnostic config from the server and keeps it in {@link NetworkDiagnosticManager}.
 */
public class NetworkDiagnosticConfigService {

    private static final String TAG = "ND_NetworkDiagnosticConfigService";

    /**
     * Hears the outcome of a fetch, on a background thread.
     */
    public interface ConfigCallback {
        void onSuccess(DTONetworkDiagnosticConfig config);

        void onError(String message);
    }

    /**
     * Fetches the config in the background; the stored config is kept when the fetch fails.
     */
    public static void refreshConfig() {
        fetchConfig(null);
    }

    /**
     * The callback may be null, in which case results are only logged; no observeOn is applied, so
     * the callback runs on the thread that delivers the response.
     */
    public static void fetchConfig(ConfigCallback callback) {
        try {
            // The try covers only building and subscribing the request; an exception there reaches
            // onError with the exception's message, which can be null.
            RequestApiFactory.createApi(NetworkDiagnosticApi.class).getNetworkDiagnosticConfig()
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<DTONetworkDiagnosticConfig>() {
                        @Override
                        public void onNext(DTONetworkDiagnosticConfig config) {
                            // An invalid config is routed through onFailure with CODE_PARSE_ERROR,
                            // so it is logged and reported like a failed request and never reaches
                            // saveConfig.
                            if (!DTOBaseModel.isValidate(config)) {
                                onFailure(CODE_PARSE_ERROR, "配置无效");
                                return;
                            }
                            // Saving before calling back means a callback that reads
                            // NetworkDiagnosticManager.getConfig already sees this config.
                            NetworkDiagnosticManager.getInstance().saveConfig(config);
                            Trace.d(TAG, "网络诊断配置已更新");
                            if (callback != null) {
                                callback.onSuccess(config);
                            }
                        }

                        @Override
                        protected void onFailure(long code, String message) {
                            Trace.w(TAG, "网络诊断配置获取失败, code: " + code + ", message: " + message);
                            if (callback != null) {
                                callback.onError(message);
                            }
                        }
                    });
        } catch (Exception e) {
            Trace.e(TAG, "网络诊断配置获取失败", e);
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }
}
