/*
 * Creates Retrofit services that share one request setup. Every request carries device, area,
 * network and encrypted login params together with app, channel and usage headers, and each
 * response is decrypted. defaultConfig is built once in the static initializer with no custom
 * timeout, and it backs createRequestApi and createApi. createLongRequestApi builds a fresh config
 * with its own timeout. Values are read when the options methods run, not when a config is
 * created.
 */
package com.zalrevio.data.remote;

import android.os.Build;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.http.HttpConfig;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.AppUsageTracker;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.DeviceIdHelper;

import java.util.HashMap;
import java.util.Map;

public class RequestApiFactory {
    /**
     * createApi reads this field on each call, so services created after a reassignment use the
     * new config.
     */
    public static HttpConfig.RequestOptions2 defaultConfig;

    static {
        // -1 is not positive, so getTimeout falls back to the superclass default.
        defaultConfig = createConfig(-1);
    }

    /**
     * The timeout is passed to getTimeout unchanged. createLongRequestApi passes its int argument
     * here, widened to long.
     */
    public static HttpConfig.RequestOptions2 createConfig(final long timeout) {
        return new HttpConfig.RequestOptions2() {
            // A non-positive timeout falls back to the default one
            @Override
            public long getTimeout() {
                return timeout <= 0 ? super.getTimeout() : timeout;
            }

            @Override
            public Map<String, String> getParams() {
                // A fresh map is built on each call, so cid, the area ids, the network type and
                // the login token are read at that time.
                Map<String, String> params = new HashMap<>();

                params.put("cid",
                        DeviceIdHelper.getCid(AppContextHolder.getContext(), null));
                params.put("dc", UserAreaRepository.getInstance().getDefaultNetAreaId());
                params.put("dc_type", UserAreaRepository.getInstance().getDefaultNetAreaType());
                params.put("loc_id", UserAreaRepository.getInstance().getLocationCityNetAreaId());
                params.put("loc_type", UserAreaRepository.getInstance().getLocationCityAreaType());
                params.put("net", NetStateUtils.getNetworkType(AppContextHolder.getContext()));
                params.put("brand", Build.BRAND);
                params.put("model", Build.MODEL);
                // Login data is sent as one encrypted value instead of plain passid and ticket
                // fields.
                params.put("ui", getEncryptedLoginParams());

                return params;
            }

            @Override
            public byte[] decryptResponse(String encryptData) {
                return WeatherCryptHelper.decryptBytesFrom(
                        encryptData, "server"
                );
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("os", "Android");
                headers.put("osv", String.valueOf(Build.VERSION.RELEASE));
                // Each value is read once and reused for its duplicate header names, whereas
                // NonUserPermissionApiProvider makes a separate call for each name.
                String appVersion = AppInfoUtils.getAppVersion();
                headers.put("app_version", appVersion);
                headers.put("base_app_version", appVersion);
                String userVersion = AppInfoUtils.getUserVersion();
                headers.put("user_version", userVersion);
                headers.put("version", userVersion);
                headers.put("base_user_version", userVersion);
                String channel = AppUtils.getChannel(AppContextHolder.getContext());
                headers.put("cal_channel", channel);
                headers.put("channel", channel);

                String packageName = AppInfoUtils.getPackageName(AppContextHolder.getContext());
                headers.put("pkgname", packageName);
                headers.put("packageName", packageName);
                long firstOpenTime = AppUsageTracker.getFirstOpenTime();
                // A stored first-open time of 0 is treated as unset and replaced with the current
                // clock in milliseconds.
                headers.put("firstOpenTime", String.valueOf(firstOpenTime == 0 ? System.currentTimeMillis() : firstOpenTime));
                headers.put("firstInstallVersion", AppUsageTracker.getFirstInstallVersionName());
                headers.put("cumulativeActiveDays", String.valueOf(AppUsageTracker.getCumulativeActiveDays()));
                headers.put("privacyState", PrivacyStateManager.getState().name());
                headers.put("firstRequestWithEmptyUid", String.valueOf(AppUsageTracker.isEmptyUidOnFirstRequest()));
                String publicThroughParams = AppConfigManager.getInstance().getAppConfig().getPublicThroughParams();
                headers.put("publicThroughParams", publicThroughParams);

                return headers;
            }
        };
    }

    public static RequestApi createRequestApi() {
        return createApi(RequestApi.class);
    }

    /**
     * Uses the shared defaultConfig, so services from here get the default timeout unless
     * defaultConfig has been replaced.
     */
    public static <T> T createApi(Class<? extends T> clz) {
        return HttpConfig.createService(
                AppContext.getContext(), defaultConfig, clz
        );
    }

    /**
     * Puts passid and ticket in a map, serializes it to JSON and encrypts the result. The
     * encrypted text becomes the ui param of every request.
     */
    private static String getEncryptedLoginParams() {
        Map<String, String> loginParams = new HashMap<>();
        loginParams.put("passid", UserManager.getInstance().getUserTag());
        loginParams.put("ticket", UserManager.getInstance().getTicket());

        return WeatherCryptHelper.encrypt(JsonUtils.toJson(loginParams));
    }

    /**
     * A new config is built on every call, so each long-timeout service has its own options
     * object. A value of 0 or less gets the default timeout.
     */
    public static LongRequestApi createLongRequestApi(int timeoutInSeconds) {
        HttpConfig.RequestOptions2 config = RequestApiFactory.createConfig(timeoutInSeconds);
        return HttpConfig.createService(
                AppContext.getContext(), config, LongRequestApi.class);
    }

}
