package com.melvinex.core.net;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * TLS set-up at start-up: HttpsURLConnection gets a socket factory from a fresh TLS context of the
 * platform (its own trust store and the current protocol versions).
 */
public final class SslHelper {

    private SslHelper() {
    }

    public static void handleSSLHandshake() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
