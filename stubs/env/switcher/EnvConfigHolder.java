// Stand-in for the environment-switcher SDK's config holder (env.switcher.EnvConfigHolder): keeps the
// config that EnvSwitcher.init hands it.
package env.switcher;

import com.mobile2345.env.EnvSwitcherConfig;

public class EnvConfigHolder {

    private static EnvSwitcherConfig config;

    public static void setConfig(EnvSwitcherConfig envSwitcherConfig) {
        config = envSwitcherConfig;
    }
}
