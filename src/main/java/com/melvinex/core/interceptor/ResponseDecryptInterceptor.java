package com.melvinex.core.interceptor;

import android.text.TextUtils;

import com.melvinex.core.http.HttpConfig;
import com.melvinex.core.http.exception.IllegalApiFormatException;
import com.melvinex.core.http.exception.InvalidJsonFormatException;
import com.melvinex.core.http.exception.NotJsonException;
import com.melvinex.core.http.exception.RemoteCodeException;
import com.melvinex.core.http.exception.UnExpectedHttpStatusException;
import com.melvinex.core.utils.Trace;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseDecryptInterceptor implements Interceptor {

    private final HttpConfig.Options options;
    private final boolean sseMode;

    public ResponseDecryptInterceptor(HttpConfig.Options httpOptions, boolean sseMode) {
        this.options = httpOptions;
        this.sseMode = sseMode;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (this.options == null) {
            return response;
        }

        if (!response.isSuccessful()
                && TextUtils.equals(this.options.getHost(), request.url().host())) {
            response.close();
            throwUnexpectedStatus(response.code());
        }

        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }

        // only responses from the configured host are processed
        String requestHost = request.url().host();
        if (!TextUtils.equals(this.options.getHost(), requestHost)) {
            return response;
        }

        if (sseMode) {
            return wrapSseBody(response, body, request);
        } else {
            return decryptJsonBody(response, body, request);
        }
    }

    private Response wrapSseBody(Response response, ResponseBody body, Request request) throws IOException {
        MediaType contentType = body.contentType();

        if (contentType != null && isEventStream(contentType)) {
            ResponseBody wrappedBody = new ResponseBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    return -1;
                }

                @Override
                public BufferedSource source() {
                    return Okio.buffer(new SseDecryptSource(body.source()));
                }
            };

            return response.newBuilder()
                    .body(wrappedBody)
                    .build();
        }

        return response;
    }

    private static void throwUnexpectedStatus(int code) throws UnExpectedHttpStatusException {
        throw new UnExpectedHttpStatusException(code);
    }

    private Response decryptJsonBody(Response response, ResponseBody body, Request request) throws IOException {
        String raw = body.string();

        if (!isJsonContainer(raw)) {
            raw = new String(this.options.decrypt(raw));
        }

        String decrypted = stripNullTerminator(raw);

        if (!isJsonContainer(decrypted)) {
            throw new NotJsonException();
        }

        logTrace(request, decrypted);
        decrypted = extractData(decrypted, this.options.getSuccessCode());

        return response.newBuilder()
                .body(ResponseBody.create(body.contentType(), decrypted))
                .build();
    }

    static String decryptString(String raw) {
        return stripNullTerminator(raw);
    }

    private static void checkValidJsonFormat(boolean validDataStructure) throws InvalidJsonFormatException {
        if (!validDataStructure) {
            throw new InvalidJsonFormatException();
        }
    }

    // Removes trailing NUL padding unless the content already parses as JSON.
    private static String stripNullTerminator(String content) {
        if (!TextUtils.isEmpty(content)
                && content.endsWith("\u0000")
                && !isGsonParsable(content)) {
            return content.replaceAll("\u0000+$", "");
        }
        return content;
    }

    private static boolean isGsonParsable(String json) {
        try {
            new Gson().fromJson(json, Object.class);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isJsonContainer(String response) {
        try {
            Object jsonObject = new JSONTokener(response).nextValue();
            return jsonObject instanceof JSONObject || jsonObject instanceof JSONArray;
        } catch (JSONException e) {
            return false;
        }
    }

    private boolean isEventStream(MediaType contentType) {
        String type = contentType.type();
        String subtype = contentType.subtype();
        return "text".equals(type) && "event-stream".equals(subtype);
    }

    // Reads the upstream event stream line by line and decrypts the payload of "data: " lines.
    private class SseDecryptSource implements Source {
        private final BufferedSource upstream;
        private boolean closed = false;

        public SseDecryptSource(BufferedSource upstream) {
            this.upstream = upstream;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            if (this.closed) {
                return -1;
            }

            if (byteCount <= 0) {
                return 0;
            }

            String line = upstream.readUtf8Line();
            if (line == null) {
                return -1;
            }

            String processedLine = processSseLine(line);

            sink.writeString(processedLine + "\n", Charset.forName("UTF-8"));
            return (processedLine + "\n").getBytes("UTF-8").length;
        }

        private String processSseLine(String line) {
            if (TextUtils.isEmpty(line)) {
                return line;
            }

            if (line.startsWith("data: ")) {
                String data = line.substring(6);

                String decryptedData = decryptSseData(data);
                if (decryptedData != null) {
                    return "data: " + decryptedData;
                }
            }

            return line;
        }

        private String decryptSseData(String data) {
            if (TextUtils.isEmpty(data)) {
                return data;
            }

            String decrypted = data;

            if (!isJsonContainer(data)) {
                decrypted = new String(options.decrypt(data));
            }

            decrypted = decryptString(decrypted);

            if (!isJsonContainer(decrypted)) {
                Trace.e("SSEDecryption", "Invalid JSON after decryption: " + decrypted);
                return null;
            }

            if (TextUtils.equals("[DONE]", decrypted)) {
                Trace.d("SSEDecryption", "[DONE]: " + decrypted);
                return null;
            }

            try {
                decrypted = extractData(decrypted, options.getSuccessCode());
            } catch (IOException e) {
                Trace.e("SSEDecryption", "Error parsing SSE data: " + e.getMessage());
                return null;
            }

            return decrypted;
        }

        @Override
        public void close() throws IOException {
            if (!this.closed) {
                this.closed = true;
                this.upstream.close();
            }
        }

        @Override
        public Timeout timeout() {
            return this.upstream.timeout();
        }
    }

    private void logTrace(Request request, String result) {
        if (Trace.isDebug()) {
            if (request != null) {
                StringBuilder requestInfo = new StringBuilder();
                if (request.url() != null && !TextUtils.isEmpty(request.url().toString())) {
                    requestInfo.append("requestUrl:").append(request.url());
                }
                if (request.headers() != null && !TextUtils.isEmpty(request.headers().toString())) {
                    if (requestInfo.length() != 0) {
                        requestInfo.append("\nrequestHeader:\n");
                    }
                    requestInfo.append(request.headers());
                }
                Trace.d("requestInfo request", requestInfo.toString());
            }
            Trace.json("requestInfo result", result);
        }
    }

    // Unwraps {"code", "msg", "data"} envelopes; other JSON is returned unchanged.
    private String extractData(String json, final int successCode) throws IOException {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            if (jsonObject.has("code") && jsonObject.has("msg")) {
                int remoteCode = jsonObject.optInt("code");
                if (remoteCode != successCode) {
                    String errorMessage = jsonObject.optString("msg");
                    throw new RemoteCodeException(remoteCode, errorMessage);
                }
            } else {
                return json;
            }
            if (!jsonObject.has("data")) {
                throw new IllegalApiFormatException();
            }
            return jsonObject.optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
    }
}
