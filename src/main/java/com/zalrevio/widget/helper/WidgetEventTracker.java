/*
 * Reports widget statistics events, choosing the delivery path by process. In the main process the
 * fields go into an EventBuilder that is handed to EventReporter. In any other process the same
 * fields are forwarded unchanged to WidgetMainProcessReceiver.sendStatistics. The click, show and
 * add helpers fix the action and use "widget" as both type and page name.
 */
package com.zalrevio.widget.helper;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.widget.receiver.WidgetMainProcessReceiver;

public class WidgetEventTracker {

    /**
     * Same as trackEventNow with requestUid and sendNow both false.
     */
    public static void trackEvent(String action, String type, String pageName, String position, String column1,
            String column2, String column3) {
        trackEventNow(action, type, pageName, position, column1, column2, column3, false, false);
    }

    public static void trackEventNow(String action, String type, String pageName, String position, String column1,
            String column2, String column3, boolean requestUid, boolean sendNow) {
        // Both branches pass every argument through unchanged, so callers get the same event
        // whichever process they run in.
        if (AppContextHolder.isMainProcess(AppContextHolder.getContext())) {
            EventReporter.report(new EventBuilder().setAction(action).setType(type).setPageName(pageName)
                    .setPosition(position).setColumn1(column1).setColumn2(column2).setColumn3(column3)
                    .setRequestUid(requestUid), sendNow);
        } else {
            WidgetMainProcessReceiver
                    .sendStatistics(action, type, pageName, position, column1, column2, column3, requestUid,
                            sendNow);
        }
    }

    //Action   事件动作
    //Type     事件类型
    //pageName 事件页面
    public static void trackClick(String position, String showVer,
            String weather, String voice_status) {
        // Fields map in order: position, then showVer as column1, weather as column2 and
        // voice_status as column3.
        trackEvent("click",
                "widget",
                "widget",
                position, showVer, weather, voice_status);
    }

    /**
     * Same event as trackClick but with no position and no columns.
     */
    public static void trackDefaultClick() {
        trackEvent("click",
                "widget",
                "widget", null, null, null, null);
    }

    /**
     * widgetStyle goes into column1 and position stays null; trackAdd uses the same layout with
     * the "add" action.
     */
    public static void trackShow(String widgetStyle) {
        trackEvent("show",
                "widget",
                "widget",
                null, widgetStyle, null, null);
    }

    public static void trackAdd(String widgetStyle) {
        trackEvent("add",
                "widget",
                "widget",
                null, widgetStyle, null, null);
    }
}
