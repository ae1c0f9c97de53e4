// Stand-in for the maker's environment-switcher SDK (com.mobile2345.env.CoreDataStore): the
// environment chosen for each project, kept in the app's preferences once the switcher is set up
// (in memory before that); a project with no choice gets the default.
package com.mobile2345.env;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class CoreDataStore {

    private static final String PREFS_NAME = "env_switcher";
    private static final String KEY_PREFIX = "env_";
    private static final CoreDataStore INSTANCE = new CoreDataStore();

    private final Map<String, String> envByProject = new HashMap<>();
    private SharedPreferences preferences;
    private String defaultEnv;

    public static CoreDataStore getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the stored choices; later choices are stored too.
     */
    public synchronized void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith(KEY_PREFIX) && entry.getValue() instanceof String) {
                envByProject.put(entry.getKey().substring(KEY_PREFIX.length()), (String) entry.getValue());
            }
        }
    }

    public synchronized String getEnv(String projectName) {
        String env = envByProject.get(projectName);
        return env != null ? env : defaultEnv;
    }

    public synchronized void saveEnv(String name, String projectName) {
        envByProject.put(projectName, name);
        if (preferences != null) {
            preferences.edit().putString(KEY_PREFIX + projectName, name).apply();
        }
    }

    public synchronized void setDefaultEnv(String defaultEnv) {
        this.defaultEnv = defaultEnv;
    }
}
