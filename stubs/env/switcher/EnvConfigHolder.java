// Stand-in for the environment-switcher SDK's config holder (env.switcher.EnvConfigHolder): keeps the
// config that EnvSwitcher.init hands it, for the list page.
package env.switcher;

import com.mobile2345.env.EnvSwitcherConfig;

public class EnvConfigHolder {

    private static EnvSwitcherConfig config;

    public static void setConfig(EnvSwitcherConfig envSwitcherConfig) {
        config = envSwitcherConfig;
    }

    /**
     * The config of the last init, or an empty one before init.
     */
    public static EnvSwitcherConfig getConfig() {
        return config != null ? config : new EnvSwitcherConfig();
    }
}
