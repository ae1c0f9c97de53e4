package com.melvinex.core.cache;

import android.text.TextUtils;

import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.MmkvProvider;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MmkvCache {

    private static final String MMKV_ID = "weather_mmkv_serialize";

    private MMKV mmkv = MmkvProvider.mmkvWithId(MMKV_ID);

    MmkvCache() {
    }

    private MMKV getMmkv() {
        return mmkv;
    }

    /**
     * Objects are stored as JSON strings; a serialization failure is logged and nothing is
     * written.
     */
    public void putObject(String key, Object object) {
        try {
            String json = JsonUtils.toJson(object);
            if (getMmkv() != null) {
                getMmkv().putString(key, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Trace.error("Error occurs when try to save [" + object + "] with given key: " + key);
        }
    }

    public <T> T getObject(String key, Class<T> clz) {
        // A missing or empty value yields null.
        String json = getMmkv().getString(key, null);
        if (StringUtil.isNotEmpty(json)) {
            return JsonUtils.fromJson(json, clz);
        }
        return null;
    }

    /**
     * Falls back to defaultValue only when nothing is stored; if reading or parsing throws, null
     * is returned instead.
     */
    public <T> T getObjectOrDefault(String key, Class<T> clz, T defaultValue) {
        try {
            T obj = getObject(key, clz);
            if (obj != null) {
                return obj;
            }
            return defaultValue;
        } catch (Exception e) {
            e.printStackTrace();
            Trace.error("Error occurs when try to retrieve object with given key: " + key);
        }
        return null;
    }

    <T> List<T> getList(String key, Class<T> clz) {
        String json = getMmkv().getString(key, null);
        if (StringUtil.isNotEmpty(json)) {
            return JsonUtils.toList(json, clz);
        }
        // A missing key yields a new empty list; getMap and getSet do the same, so callers need no
        // null check.
        return new ArrayList<>();
    }

    <T> Map<String, T> getMap(String key, Class<T> clz) {
        String json = getMmkv().getString(key, null);
        if (StringUtil.isNotEmpty(json)) {
            return JsonUtils.toMap(json, clz);
        }
        return new HashMap<>();
    }

    <T> Set<T> getSet(String key, Class<T> clz) {
        String json = getMmkv().getString(key, null);
        if (StringUtil.isNotEmpty(json)) {
            return JsonUtils.toSet(json, clz);
        }
        return new HashSet<>();
    }

    /**
     * Stores the string as given, without JSON encoding.
     */
    void putRawString(String key, String value) {
        if (getMmkv() == null) {
            return;
        }
        getMmkv().putString(key, value);
    }

    public void remove(String key) {
        // A null or empty key is ignored.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (getMmkv() == null) {
            return;
        }
        getMmkv().remove(key);
    }
}
