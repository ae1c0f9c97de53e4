package com.melvinex.core.http;

import android.content.Context;

import androidx.annotation.Nullable;

import com.melvinex.core.env.AppEnvironment;
import com.melvinex.core.interceptor.CommonParamsInterceptor;
import com.melvinex.core.interceptor.ResponseDecryptInterceptor;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app. Each service gets its own OkHttp client, made from one
 * shared base client (so connection pool and dispatcher are shared), with the common-params
 * interceptor first and the response-decrypt interceptor after it. The base URL comes from the
 * options, by default from {@link AppEnvironment#getBaseUrl()}.
 */
public class HttpConfig {

    private static final long DEFAULT_TIMEOUT_SECONDS = 15;

    private static OkHttpClient baseClient;

    /**
     * What the interceptors read from a request configuration: headers and query parameters to
     * add, the host whose responses are decrypted, the decryption itself and the code of a
     * successful {"code", "msg", "data"} envelope.
     */
    public abstract static class Options {

        @Nullable
        public Map<String, String> getHeaders() {
            return null;
        }

        @Nullable
        public abstract Map<String, String> getQueryParams();

        public abstract byte[] decrypt(String encryptData);

        public String getBaseUrl() {
            return AppEnvironment.getBaseUrl();
        }

        /**
         * The host of the base URL; responses from other hosts (e.g. an upload URL) pass through
         * the decrypt interceptor unchanged.
         */
        public String getHost() {
            HttpUrl url = HttpUrl.parse(getBaseUrl());
            return url == null ? null : url.host();
        }

        public int getSuccessCode() {
            return 200;
        }

        /**
         * In SSE mode the response body is an event stream whose "data: " lines are decrypted one
         * by one instead of the whole body.
         */
        public boolean isSseMode() {
            return false;
        }
    }

    /**
     * The options the API factories extend: timeout in seconds, query parameters and response
     * decryption under the names the factories override.
     */
    public static class RequestOptions2 extends Options {

        public long getTimeout() {
            return DEFAULT_TIMEOUT_SECONDS;
        }

        @Nullable
        public Map<String, String> getParams() {
            return null;
        }

        /**
         * Without an override the body is handed on as it came.
         */
        public byte[] decryptResponse(String encryptData) {
            return encryptData == null ? new byte[0] : encryptData.getBytes();
        }

        @Override
        public final Map<String, String> getQueryParams() {
            return getParams();
        }

        @Override
        public final byte[] decrypt(String encryptData) {
            return decryptResponse(encryptData);
        }
    }

    private static synchronized OkHttpClient getBaseClient() {
        if (baseClient == null) {
            baseClient = new OkHttpClient.Builder().build();
        }
        return baseClient;
    }

    public static OkHttpClient createClient(Context context, @Nullable RequestOptions2 options) {
        long timeout = options == null ? DEFAULT_TIMEOUT_SECONDS : options.getTimeout();
        if (timeout <= 0) {
            timeout = DEFAULT_TIMEOUT_SECONDS;
        }
        Context appContext = context == null ? null : context.getApplicationContext();
        return getBaseClient().newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new CommonParamsInterceptor(appContext, options))
                .addInterceptor(new ResponseDecryptInterceptor(options, options != null && options.isSseMode()))
                .build();
    }

    /**
     * Creates a service of the given interface. A null options object leaves requests without
     * common headers or parameters and responses undecrypted, against the default base URL.
     */
    public static <T> T createService(Context context, @Nullable RequestOptions2 options, Class<? extends T> clz) {
        String baseUrl = options == null ? AppEnvironment.getBaseUrl() : options.getBaseUrl();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(createClient(context, options))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clz);
    }
}
