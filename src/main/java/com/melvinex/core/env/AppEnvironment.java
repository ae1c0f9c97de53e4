package com.melvinex.core.env;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.mobile2345.env.EnvSwitcherConfig;

import env.switcher.EnvSwitcher;

/**
 * The server environment of the app: the base URL of the API and the H5 and WAP hosts.
 * <p>
 * The release hosts of {@link HostConstant} are used unless the system property
 * {@value #SERVER_PROPERTY} names another server (for example "http://127.0.0.1:8080"); then the
 * API, H5 and WAP hosts all point at that server. The property is read on every call.
 * <p>
 * The environment chosen in the environment switcher (project {@value #ENV_PROJECT}) decides too:
 * {@value #ENV_RELEASE} keeps the release hosts whatever the property says; {@value #ENV_TEST},
 * or no choice, follows the property.
 */
public class AppEnvironment {

    /**
     * System property with the address of the server to use instead of the release hosts.
     */
    public static final String SERVER_PROPERTY = "weather.server.url";

    /** The app's project in the environment switcher. */
    public static final String ENV_PROJECT = "weather";
    /** The release hosts. */
    public static final String ENV_RELEASE = "release";
    /** The server that {@value #SERVER_PROPERTY} names. */
    public static final String ENV_TEST = "test";

    private static boolean debug;

    public static void init(Application application) {
        if (application != null) {
            debug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            EnvSwitcher.init(application, new EnvSwitcherConfig()
                    .addEnv(ENV_PROJECT, ENV_TEST, "测试环境")
                    .addEnv(ENV_PROJECT, ENV_RELEASE, "正式环境"));
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * The server set by {@value #SERVER_PROPERTY}, without a trailing slash, or null (also while the
     * release environment is chosen).
     */
    private static String getServerOverride() {
        if (ENV_RELEASE.equals(EnvSwitcher.getEnvForProject(ENV_PROJECT))) {
            return null;
        }
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    public static String getBaseUrl() {
        String server = getServerOverride();
        return server != null ? server : HostConstant.RELEASE_API_HOST;
    }

    public static String getH5Host() {
        String server = getServerOverride();
        return server != null ? server : HostConstant.RELEASE_H5_HOST;
    }

    public static String getWapHost() {
        String server = getServerOverride();
        return server != null ? server : HostConstant.RELEASE_WAP_HOST;
    }

    /**
     * Rewrites an address on a release host to the same path on the current environment's host.
     * Addresses on other hosts, and all addresses while the release hosts are in use, are
     * returned unchanged.
     */
    public static String convertUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = replaceHost(url, HostConstant.RELEASE_API_HOST, getBaseUrl());
        url = replaceHost(url, HostConstant.RELEASE_H5_HOST, getH5Host());
        return replaceHost(url, HostConstant.RELEASE_WAP_HOST, getWapHost());
    }

    private static String replaceHost(String url, String releaseHost, String currentHost) {
        if (TextUtils.equals(releaseHost, currentHost)) {
            return url;
        }
        if (url.startsWith(releaseHost + "/") || url.equals(releaseHost)) {
            return currentHost + url.substring(releaseHost.length());
        }
        return url;
    }

    /**
     * Opens the environment switcher's page.
     */
    public static void switchEnvironment() {
        EnvSwitcher.openEnvPage();
    }
}
