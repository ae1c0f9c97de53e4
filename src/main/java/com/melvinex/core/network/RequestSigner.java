package com.melvinex.core.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Builds the User-Agent the app's API requests carry: the app package and version, the channel,
 * the Android release and device model, and the user token when there is one.
 */
public final class RequestSigner {

    private RequestSigner() {
    }

    /**
     * Null when there is no context, so the request keeps its own User-Agent.
     */
    public static String buildUserAgent(Context context, String version, String channel, String token) {
        if (context == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(context.getPackageName()).append('/').append(TextUtils.isEmpty(version) ? "0" : version);
        sb.append(" (Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL).append(')');
        if (!TextUtils.isEmpty(channel)) {
            sb.append(" channel/").append(channel);
        }
        if (!TextUtils.isEmpty(token)) {
            sb.append(" token/").append(token);
        }
        return sanitize(sb.toString());
    }

    /**
     * OkHttp accepts only printable ASCII in header values.
     */
    private static String sanitize(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            sb.append(c == '\t' || (c >= 0x20 && c < 0x7f) ? c : '?');
        }
        return sb.toString();
    }
}
