package com.melvinex.core.env;

import android.text.TextUtils;

import okhttp3.HttpUrl;

/**
 * The release hosts of the app's server, H5 pages and WAP pages, and the check whether a web
 * address belongs to the app (such addresses get the area parameters appended).
 */
public class HostConstant {

    public static final String RELEASE_API_HOST = "https://api.weather-app.example";
    public static final String RELEASE_H5_HOST = "https://h5.weather-app.example";
    public static final String RELEASE_WAP_HOST = "https://m.weather-app.example";

    /**
     * True when the address is http(s) and its host is one of the release hosts or one of the
     * hosts the current environment points at. Null, empty or unparsable addresses give false.
     */
    public static boolean isAppHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return false;
        }
        String host = httpUrl.host();
        return isSameHost(host, RELEASE_API_HOST)
                || isSameHost(host, RELEASE_H5_HOST)
                || isSameHost(host, RELEASE_WAP_HOST)
                || isSameHost(host, AppEnvironment.getBaseUrl())
                || isSameHost(host, AppEnvironment.getH5Host())
                || isSameHost(host, AppEnvironment.getWapHost());
    }

    private static boolean isSameHost(String host, String hostUrl) {
        HttpUrl parsed = hostUrl == null ? null : HttpUrl.parse(hostUrl);
        return parsed != null && parsed.host().equalsIgnoreCase(host);
    }
}
