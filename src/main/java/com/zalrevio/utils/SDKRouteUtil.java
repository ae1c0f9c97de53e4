package com.zalrevio.utils;

import com.zalrevio.sdkmanager.FeedbackHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Page keys whose page belongs to an SDK rather than to the app: the router hands them here.
 * The message board is the feedback SDK's page.
 */
public class SDKRouteUtil {

    private static final Map<String, Runnable> ROUTES = new HashMap<>();

    /** Registers the SDK pages; PageRouter calls it once when it loads. */
    public static synchronized void init() {
        if (!ROUTES.isEmpty()) {
            return;
        }
        ROUTES.put(PageRouter.MESSAGE_BOARD_PAGE, FeedbackHelper::showFeedback);
    }

    public static synchronized boolean isSdkRoute(String pageKey) {
        return pageKey != null && ROUTES.containsKey(pageKey);
    }

    public static void route(String pageKey) {
        Runnable route;
        synchronized (SDKRouteUtil.class) {
            route = pageKey != null ? ROUTES.get(pageKey) : null;
        }
        if (route != null) {
            route.run();
        }
    }
}
