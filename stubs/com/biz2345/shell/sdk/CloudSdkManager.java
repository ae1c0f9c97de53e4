// Stand-in for the maker's ad SDK (com.biz2345.shell.sdk.CloudSdkManager): the SDK's page lists and
// page events. The stand-in SDK has no pages of its own, so its lists are empty and page events are
// ignored.
package com.biz2345.shell.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CloudSdkManager {

    /**
     * The SDK's activities that must not count as the app's own pages.
     */
    public static Set<Class<? extends Activity>> getLiveBlackActivityList() {
        return new HashSet<>();
    }

    /**
     * The SDK's activity names over which no splash or interstitial ad shows.
     */
    public static List<String> getWhiteActivityList() {
        return new ArrayList<>();
    }

    public static void onFragmentResume(Context context, String pageName) {
    }

    public static void onFragmentPause(Context context, String pageName) {
    }
}
