// Stand-in for the maker's environment-switcher SDK (env.switcher.core.log.EnvLog): the switcher's
// debug-log switch.
package env.switcher.core.log;

import android.content.Context;

public class EnvLog {

    private static volatile boolean debug;

    public static void init(Context context) {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        EnvLog.debug = debug;
    }
}
