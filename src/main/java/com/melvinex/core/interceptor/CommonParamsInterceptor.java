package com.melvinex.core.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;

import com.melvinex.core.http.HttpConfig;
import com.melvinex.core.network.RequestSigner;
import com.melvinex.core.http.exception.NoNetWorkException;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.ChannelHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamsInterceptor implements Interceptor {

    private final Context appContext;
    private final HttpConfig.Options options;
    private static final String formContentType = "application/x-www-form-urlencoded";

    public CommonParamsInterceptor(Context context, HttpConfig.Options httpOptions) {
        appContext = context;
        options = httpOptions;
    }

    private static void checkNetwork(Context appContext) throws IOException {
        if (!isNetworkAvailable(appContext)) {
            throw new NoNetWorkException();
        }
    }

    /**
     * A null builder, null options or empty header map leaves the request unchanged.
     */
    private void addExtraHeaders(Request.Builder requestBuilder, HttpConfig.Options options, Headers originHeaders) {
        if (requestBuilder == null || options == null) {
            return;
        }
        Map<String, String> headers = options.getHeaders();
        if (headers == null || headers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // headers already set on the original request take precedence
            if (entry != null
                    && entry.getKey() != null
                    && entry.getValue() != null
                    && !hasHeader(originHeaders, entry.getKey())) {
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    private HttpUrl addQueryParams(HttpUrl httpUrl, HttpConfig.Options httpOptions) {
        if (httpOptions == null) {
            return httpUrl;
        }
        Map<String, String> queries = httpOptions.getQueryParams();
        if (queries == null || queries.size() == 0) {
            return httpUrl;
        }
        HttpUrl.Builder newBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> entry : queries.entrySet()) {
            if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                newBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return newBuilder.build();
    }

    private static boolean hasHeader(Headers headers, String header) {
        if (headers == null) {
            return false;
        }
        return headers.get(header) != null;
    }

    // Uses the application context from AppContextHolder; the parameter is not read.
    public static boolean isNetworkAvailable(Context appContext) {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean available = false;
        if (manager != null && manager.getActiveNetworkInfo() != null) {
            // Any exception here counts as no network.
            try {
                available = manager.getActiveNetworkInfo().isAvailable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return available;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Runs before the request is copied, so with no usable network the call fails with
        // NoNetWorkException and never reaches chain.proceed.
        checkNetwork(appContext);

        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        String version = AppInfoUtils.getVersion(AppContextHolder.getContext());
        String channel = ChannelHelper.getChannelCode();
        String token = AppInfoUtils.getToken();

        String userAgent = RequestSigner.buildUserAgent(appContext, version, channel, token);

        if (userAgent != null) {
            // Removing first leaves exactly one User-Agent; addHeader alone would append a second.
            // When buildUserAgent returns null, the caller's User-Agent is kept.
            builder.removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent);
        }
        // Added without removing, so a Content-Type already on the request is not replaced.
        builder.addHeader("Content-Type", formContentType);

        // Compared against the original request's headers, not the builder, so an option header
        // named User-Agent or Content-Type is still appended.
        addExtraHeaders(builder, this.options, request.headers());

        // Option params are appended, so a name already in the URL ends up with two values.
        HttpUrl okHttpUrl = addQueryParams(request.url(), this.options);
        builder.url(okHttpUrl);

        return chain.proceed(builder.build());
    }
}
