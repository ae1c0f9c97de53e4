package com.melvinex.core.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's key-value store: static access to the default MMKV instance, plus named instances.
 * init(Context) must run before any other call.
 */
public class MmkvProvider {

    /** Binds the store to the context's application; a new application gets its own values. */
    public static void init(Context context) {
        if (context != null) {
            MMKV.initialize(context);
        }
    }

    public static MMKV getMmkv() {
        return MMKV.defaultMMKV();
    }

    public static MMKV mmkvWithId(String id) {
        return MMKV.mmkvWithID(id);
    }

    public static void clear() {
        getMmkv().clearAll();
    }

    public static boolean contains(String key) {
        return getMmkv().containsKey(key);
    }

    public static void remove(String key) {
        getMmkv().removeValueForKey(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMmkv().decodeBool(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getMmkv().decodeInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getMmkv().decodeLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getMmkv().decodeFloat(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getMmkv().decodeString(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getMmkv().encode(key, value);
    }

    public static void saveInt(String key, int value) {
        getMmkv().encode(key, value);
    }

    public static void saveLong(String key, long value) {
        getMmkv().encode(key, value);
    }

    public static void saveFloat(String key, float value) {
        getMmkv().encode(key, value);
    }

    public static void saveString(String key, String value) {
        getMmkv().encode(key, value);
    }

    /**
     * A string map stored as JSON under the key; a missing or unreadable value gives an empty map.
     */
    public static HashMap<String, String> getHashMap(String key) {
        Map<String, String> map = JsonUtils.toMap(getString(key, null), String.class);
        return map instanceof HashMap ? (HashMap<String, String>) map : new HashMap<>(map);
    }

    public static void putHashMap(String key, HashMap<String, String> map) {
        saveString(key, JsonUtils.toJson(map));
    }
}
