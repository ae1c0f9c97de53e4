// Stand-in for the maker's statistics SDK (com.statistic2345.util.WlbOAIDUtils): the device's
// advertising id (OAID). There is no OAID provider here, so the id stays empty and no "OAID ready"
// broadcast is sent.
package com.statistic2345.util;

import android.content.Context;

public class WlbOAIDUtils {

    public static String getOaid() {
        return "";
    }

    public static void tryLoad() {
    }

    /**
     * The broadcast action sent once the OAID is known.
     */
    public static String getOaidNotifyAction(Context context) {
        return context.getPackageName() + ".statistic.OAID_NOTIFY";
    }
}
