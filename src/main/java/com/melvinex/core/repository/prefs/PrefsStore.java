/*
 * Key-value preference store that forwards every read and write to MmkvProvider, which is
 * initialized with the app context when the singleton is first built. Reads take an optional
 * default through varargs and otherwise fall back to false, 0 or an empty string. A one-time
 * migration copies the old SharedPreferences file into MMKV and records a flag, so later calls
 * return early.
 */
package com.melvinex.core.repository.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.melvinex.core.cache.ObjectCache;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.MmkvProvider;

import java.io.Serializable;

public class PrefsStore<T extends Serializable> implements IPrefAccessor {

    private static PrefsStore instance;

    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore<>();
        }
        return instance;
    }

    private PrefsStore() {
        // Instances exist only through this constructor, so every accessor below runs after the
        // provider has been initialized.
        MmkvProvider.init(AppContext.getContext());
    }

    /**
     * 解       释：将数据从旧的sp释出，写入mmkv
     */
    public void migrateFromSharedPreferences(Application application) {
        if(application == null){
            return;
        }
        // The flag lives in MMKV itself, so later launches skip the import. It is written only
        // after the import and the cache copy, so a failure before then leaves it false and the
        // migration runs again on the next call.
        if (getInstance().getBoolean("hasMigrated", false)) {
            return;
        }
        SharedPreferences oldSp = application.getSharedPreferences("networkreference", Context.MODE_PRIVATE);
        MmkvProvider.getMmkv().importFromSharedPreferences(oldSp);
        // This one key is also copied into ObjectCache, as null when the old file lacks it.
        ObjectCache.putString("adConfigEntity", oldSp.getString("adConfigEntity", null));
        getInstance().saveBoolean("hasMigrated", true);
    }

    @Override
    public void clear() {
        MmkvProvider.clear();
    }

    @Override
    public boolean contains(String key) {
        return MmkvProvider.contains(key);
    }

    @Override
    public boolean getBoolean(String key, Boolean... defValue) {
        // Only the first default is used and any extra values are ignored. Passing none, or a null
        // array, falls back to false.
        if (defValue != null && defValue.length > 0) {
            return MmkvProvider.getBoolean(key, defValue[0]);
        }
        return MmkvProvider.getBoolean(key, false);
    }

    @Override
    public float getFloat(String key, Float... defValue) {
        if (defValue != null && defValue.length > 0) {
            return MmkvProvider.getFloat(key, defValue[0]);
        }
        return MmkvProvider.getFloat(key, 0);
    }

    @Override
    public int getInt(String key, Integer... defValue) {
        if (defValue != null && defValue.length > 0) {
            return MmkvProvider.getInt(key, defValue[0]);
        }
        return MmkvProvider.getInt(key, 0);
    }

    @Override
    public long getLong(String key, Long... defValue) {
        if (defValue != null && defValue.length > 0) {
            return MmkvProvider.getLong(key, defValue[0]);
        }
        return MmkvProvider.getLong(key, 0);
    }

    /**
     * For an int default, which the Long... form does not take.
     */
    public long getLong(String key, long defValue) {
        return MmkvProvider.getLong(key, defValue);
    }

    @Override
    public String getString(String key, String... defValue) {
        if (defValue != null && defValue.length > 0) {
            return MmkvProvider.getString(key, defValue[0]);
        }
        // The fallback is an empty string rather than null, so callers that give no default never
        // receive null from this branch.
        return MmkvProvider.getString(key, "");
    }

    @Override
    public void remove(String key) {
        MmkvProvider.remove(key);
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        MmkvProvider.saveBoolean(key, value);
    }

    @Override
    public void saveFloat(String key, float value) {
        MmkvProvider.saveFloat(key, value);
    }

    @Override
    public void saveInt(String key, int value) {
        MmkvProvider.saveInt(key, value);
    }

    @Override
    public void saveLong(String key, long value) {
        MmkvProvider.saveLong(key, value);
    }

    @Override
    public void saveString(String key, String value) {
        MmkvProvider.saveString(key, value);
    }
}
