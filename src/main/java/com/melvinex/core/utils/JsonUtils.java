/*
 * Wraps one shared Gson instance that turns objects into JSON text and back, including generic
 * lists, maps and sets built from runtime type tokens, and bridges to org.json objects. Empty
 * input returns null before Gson is called. The collection helpers replace that null with a new
 * empty collection, so callers can iterate without a null check.
 */
package com.melvinex.core.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * JSON conversion through Gson. Nothing here throws on bad input: a failed conversion is logged
 * and gives null for single values and an empty collection for lists, maps and sets.
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            Trace.e(TAG, "toJson failed: " + e);
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clz) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clz);
        } catch (Exception e) {
            Trace.e(TAG, "fromJson failed: " + e);
            return null;
        }
    }

    public static <T> List<T> toList(String json, Class<T> clz) {
        // The token carries the element class at runtime, so Gson builds elements of that class
        // instead of generic maps; toList(text, Foo.class) gives a List of Foo.
        List<T> list = parse(json, TypeToken.getParameterized(List.class, clz).getType());
        return list != null ? list : new ArrayList<>();
    }

    public static <T> List<T> parseArray(String json, Class<T> clz) {
        return toList(json, clz);
    }

    public static <T> Map<String, T> toMap(String json, Class<T> clz) {
        // Keys are read as strings and the requested type is HashMap, so a successful parse gives
        // a HashMap.
        Map<String, T> map = parse(json, TypeToken.getParameterized(HashMap.class, String.class, clz).getType());
        return map != null ? map : new HashMap<>();
    }

    public static <T> Set<T> toSet(String json, Class<T> clz) {
        Set<T> set = parse(json, TypeToken.getParameterized(HashSet.class, clz).getType());
        return set != null ? set : new HashSet<>();
    }

    /**
     * The object as an org.json object, e.g. to nest it inside another JSONObject.
     */
    public static JSONObject toJsonObject(Object object) {
        // The object goes through Gson text first, so the JSONObject carries Gson's field names; a
        // null object gives the text "null", which JSONObject rejects, so the result is null.
        String json = toJson(object);
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            Trace.e(TAG, "toJsonObject failed: " + e);
            return null;
        }
    }

    public static JSONArray toJsonArray(String json) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            Trace.e(TAG, "toJsonArray failed: " + e);
            return null;
        }
    }

    /**
     * The result type is taken from the caller's assignment, so a mismatch shows up as a cast
     * failure at the caller, not inside this method.
     */
    private static <R> R parse(String json, Type type) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Trace.e(TAG, "parse failed: " + e);
            return null;
        }
    }
}
