/*
 * Builds the Retrofit service for NonUserPermissionRequestApi from one shared RequestOptions2.
 * That options object decrypts responses, supplies a set of app, version and channel headers, and
 * adds no query params. Compared with RequestApiFactory's config, it sends no cid, area, network
 * or encrypted login values, and fewer usage headers.
 */
package com.zalrevio.data.remote;

import android.os.Build;

import androidx.annotation.Nullable;

import com.melvinex.core.http.HttpConfig;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.AppInfoUtils;
import com.zalrevio.ende.WeatherCryptHelper;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.AppUsageTracker;

import java.util.HashMap;
import java.util.Map;

public class NonUserPermissionApiProvider {

    /**
     * One options object is shared by every service this class creates. getHeaders builds a new
     * map each time it is invoked, so the values reflect the state at that moment.
     */
    private static HttpConfig.RequestOptions2 requestConfig = new HttpConfig.RequestOptions2() {

        @Override
        public byte[] decryptResponse(String encryptData) {
            // Uses the same key label as RequestApiFactory, so both providers decode server data
            // the same way.
            return WeatherCryptHelper.decryptBytesFrom(
                    encryptData, "server"
            );
        }

        @Nullable
        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();

            // Several values are sent under two or three header names, and each name is filled by
            // its own call: app_version/base_app_version, user_version/version/base_user_version,
            // pkgname/packageName and cal_channel/channel.
            headers.put("app_version", AppInfoUtils.getAppVersion());
            headers.put("user_version", AppInfoUtils.getUserVersion());
            headers.put("version", AppInfoUtils.getUserVersion());
            headers.put("base_app_version", AppInfoUtils.getAppVersion());
            headers.put("base_user_version", AppInfoUtils.getUserVersion());
            // Concatenating with "" turns a null release string into the text "null" rather than a
            // null header value.
            headers.put("osv", Build.VERSION.RELEASE + "");
            headers.put("os", "Android");
            headers.put("pkgname", AppInfoUtils.getPackageName(AppContextHolder.getContext()));
            headers.put("packageName", AppInfoUtils.getPackageName(AppContextHolder.getContext()));
            headers.put("cal_channel", AppUtils.getChannel(AppContextHolder.getContext()));
            headers.put("channel", AppUtils.getChannel(AppContextHolder.getContext()));
            String publicThroughParams = AppConfigManager.getInstance().getAppConfig().getPublicThroughParams();
            headers.put("publicThroughParams", publicThroughParams);
            headers.put("firstInstallVersion", AppUsageTracker.getFirstInstallVersionName());

            return headers;
        }

        @Nullable
        @Override
        public Map<String, String> getParams() {
            // Returning null adds no common query parameters to these requests.
            return null;
        }
    };

    public static NonUserPermissionRequestApi createNonUserPermissionApi() {
        return HttpConfig.createService(
                AppContextHolder.getContext(), requestConfig, NonUserPermissionRequestApi.class
        );
    }
}
