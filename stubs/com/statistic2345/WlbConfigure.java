// Stand-in for the maker's statistics SDK (com.statistic2345.WlbConfigure): the broadcast action
// the SDK sends its events under.
package com.statistic2345;

import android.content.Context;

public class WlbConfigure {

    public static String getEventNotifyAction(Context context) {
        return context.getPackageName() + ".statistic.EVENT_NOTIFY";
    }
}
