// Stand-in for the maker's environment-switcher SDK (com.mobile2345.env.CoreDataStore): the
// environment chosen for each project, kept in memory for the life of the process; a project with
// no choice gets the default.
package com.mobile2345.env;

import java.util.HashMap;
import java.util.Map;

public class CoreDataStore {

    private static final CoreDataStore INSTANCE = new CoreDataStore();

    private final Map<String, String> envByProject = new HashMap<>();
    private String defaultEnv;

    public static CoreDataStore getInstance() {
        return INSTANCE;
    }

    public synchronized String getEnv(String projectName) {
        String env = envByProject.get(projectName);
        return env != null ? env : defaultEnv;
    }

    public synchronized void saveEnv(String name, String projectName) {
        envByProject.put(projectName, name);
    }

    public synchronized void setDefaultEnv(String defaultEnv) {
        this.defaultEnv = defaultEnv;
    }
}
