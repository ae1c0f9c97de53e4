package com.melvinex.core.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

/**
 * Reads and writes URL query parameters. Keys and values are URL-encoded when written.
 */
public class UrlUtil {

    /**
     * The decoded value of the first parameter with the key, or null when the URL is empty, cannot
     * be parsed or has no such parameter.
     */
    public static String getQueryParameter(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(key);
        } catch (Exception e) {
            // an opaque URI such as mailto: has no query parameters
            return null;
        }
    }

    public static String getQueryParam(String url, String key) {
        return getQueryParameter(url, key);
    }

    public static String getParam(String url, String key) {
        return getQueryParameter(url, key);
    }

    public static String getParam(String url, String key, String defaultValue) {
        String value = getQueryParameter(url, key);
        return value == null ? defaultValue : value;
    }

    /**
     * The URL with the parameter set to the value: an existing parameter of that key is replaced,
     * otherwise it is appended. An empty URL or key gives the URL back unchanged; a null value is
     * written as an empty one.
     */
    public static String setParameter(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String fragment = "";
        String base = url;
        int hash = base.indexOf('#');
        if (hash >= 0) {
            fragment = base.substring(hash);
            base = base.substring(0, hash);
        }
        String pair = encode(key) + "=" + encode(value);
        int question = base.indexOf('?');
        if (question < 0) {
            return base + "?" + pair + fragment;
        }
        String path = base.substring(0, question);
        String query = base.substring(question + 1);
        StringBuilder builder = new StringBuilder();
        boolean replaced = false;
        for (String part : query.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String partKey = decode(eq < 0 ? part : part.substring(0, eq));
            if (builder.length() > 0) {
                builder.append('&');
            }
            if (!replaced && key.equals(partKey)) {
                builder.append(pair);
                replaced = true;
            } else {
                builder.append(part);
            }
        }
        if (!replaced) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(pair);
        }
        return path + "?" + builder + fragment;
    }

    public static String appendParam(String url, String key, String value) {
        return setParameter(url, key, value);
    }

    public static String addParam(String url, String key, String value) {
        return setParameter(url, key, value);
    }

    /**
     * Sets each pair in list order with setParameter.
     */
    public static String appendParams(String url, List<Pair<String, String>> params) {
        if (params == null) {
            return url;
        }
        String result = url;
        for (Pair<String, String> param : params) {
            if (param != null) {
                result = setParameter(result, param.first, param.second);
            }
        }
        return result;
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isUrl(String url) {
        return isHttpUrl(url);
    }

    /**
     * Whether two URLs lead to the same page: same host and path, whatever their scheme, query or
     * fragment.
     */
    public static boolean isSameUrl(String url1, String url2) {
        if (TextUtils.isEmpty(url1) || TextUtils.isEmpty(url2)) {
            return false;
        }
        Uri uri1 = Uri.parse(url1);
        Uri uri2 = Uri.parse(url2);
        return TextUtils.equals(uri1.getHost(), uri2.getHost()) && TextUtils.equals(trimSlash(uri1.getPath()), trimSlash(uri2.getPath()));
    }

    /**
     * The last path segment, e.g. "bg.mp4" for "https://a.com/v/bg.mp4?x=1"; "" when there is none.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String segment = Uri.parse(url).getLastPathSegment();
        return segment == null ? "" : segment;
    }

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    private static String trimSlash(String path) {
        if (path == null) {
            return "";
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}
