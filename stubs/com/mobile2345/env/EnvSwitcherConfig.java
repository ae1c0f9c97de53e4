// Stand-in for the maker's environment-switcher SDK (com.mobile2345.env.EnvSwitcherConfig): the
// app's switcher settings: for each project, the environments the list page offers, in order.
package com.mobile2345.env;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EnvSwitcherConfig {

    /**
     * One environment of a project: the name that is stored and the title the list shows.
     */
    public static class Env {
        private final String name;
        private final String title;

        Env(String name, String title) {
            this.name = name;
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }
    }

    private final Map<String, List<Env>> envsByProject = new LinkedHashMap<>();

    public EnvSwitcherConfig addEnv(String projectName, String envName, String title) {
        List<Env> envs = envsByProject.get(projectName);
        if (envs == null) {
            envs = new ArrayList<>();
            envsByProject.put(projectName, envs);
        }
        envs.add(new Env(envName, title));
        return this;
    }

    public List<String> getProjects() {
        return new ArrayList<>(envsByProject.keySet());
    }

    public List<Env> getEnvs(String projectName) {
        List<Env> envs = envsByProject.get(projectName);
        return envs != null ? new ArrayList<>(envs) : new ArrayList<>();
    }
}
