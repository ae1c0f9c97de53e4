/*
 * Carries log lines and statistics events as explicit broadcasts addressed to this receiver class,
 * then replays them in onReceive. The static senders pack their arguments into intent extras under
 * fixed keys, and onReceive switches on the action string and reads the same keys back, so a key
 * renamed on one side silently yields null or false defaults on the other. Each statistics event
 * is submitted to EventReporter and then passed on to WidgetAddManager.reportRequestSuccess, which
 * ties the arrival of any statistics broadcast to the widget pin-request waiting state.
 */
package com.zalrevio.widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.log.LogRecorder;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.remote.WidgetAddManager;

public class WidgetMainProcessReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "WidgetMainProcessReceiver";

    /**
     * Sends the log as an explicit broadcast to this receiver, so the entry is written by the
     * receiver's process, not the caller's. Extra keys must stay in step with the
     * "com.zalrevio.widget.log" case.
     */
    public static void sendLog(String tag, String message, boolean isError) {
        Trace.d(LOG_TAG, "logService: " + tag + " >> " + message);
        // The intent names this class as its component, so it reaches only this receiver whatever
        // filters exist, and it is built and sent from the context held by AppContextHolder rather
        // than a caller's context.
        Intent intent = new Intent(AppContextHolder.getContext(), WidgetMainProcessReceiver.class);
        intent.setAction("com.zalrevio.widget.log");
        intent.putExtra("logTag", tag);
        intent.putExtra("logMsg", message);
        // Read back with a default of false, so an intent without this extra is logged at info
        // level.
        intent.putExtra("logErrorLevel", isError);
        AppContextHolder.getContext().sendBroadcast(intent);
    }

    /**
     * 发送数据统计广播
     */
    public static void sendStatistics(String eventKey, String eventType,
                                      String pageName, String position,
                                      String eventProps1, String eventProps2, String eventProps3,
                                      boolean needUid, boolean immediate) {
        Trace.d(LOG_TAG, "statistics: " + eventKey + "#" + eventType + "#" + pageName + "#" + position);

        // Same explicit-intent pattern as sendLog; every parameter goes into its own extra, and
        // these keys must match the reads in the "com.zalrevio.widget.statistics" case below.
        Intent intent = new Intent(AppContextHolder.getContext(), WidgetMainProcessReceiver.class);
        intent.setAction("com.zalrevio.widget.statistics");
        intent.putExtra("statistics_action", eventKey);
        intent.putExtra("statistics_type", eventType);
        intent.putExtra("statistics_page_name", pageName);
        intent.putExtra("statistics_position", position);
        intent.putExtra("statistics_column1", eventProps1);
        intent.putExtra("statistics_column2", eventProps2);
        intent.putExtra("statistics_column3", eventProps3);
        intent.putExtra("statistics_request_uid", needUid);
        intent.putExtra("statistics_send_now", immediate);
        AppContextHolder.getContext().sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        // A null context or intent, or a null or empty action, ends handling before any logging or
        // work.
        if (context == null || receivedIntent == null || TextUtils.isEmpty(receivedIntent.getAction())) {
            return;
        }
        Trace.i(LOG_TAG, "action is --> " + receivedIntent.getAction());
        String action = receivedIntent.getAction();

        // Actions other than the two cases fall through the switch and are ignored after the trace
        // line above.
        switch (action) {
            case "com.zalrevio.widget.statistics":
                String eventKey = receivedIntent.getStringExtra("statistics_action");
                String eventType = receivedIntent.getStringExtra("statistics_type");
                String pageName = receivedIntent.getStringExtra("statistics_page_name");
                String position = receivedIntent.getStringExtra("statistics_position");
                String eventProps1 = receivedIntent.getStringExtra("statistics_column1");
                String eventProps2 = receivedIntent.getStringExtra("statistics_column2");
                String eventProps3 = receivedIntent.getStringExtra("statistics_column3");
                // Missing boolean extras read as false, so an intent built without them asks for
                // no uid and no immediate send.
                boolean needUid = receivedIntent.getBooleanExtra("statistics_request_uid", false);
                boolean immediate = receivedIntent.getBooleanExtra("statistics_send_now", false);
                // 事件上报
                EventReporter.submit(new EventBuilder()
                        .setAction(eventKey)
                        .setType(eventType)
                        .setPageName(pageName)
                        .setPosition(position)
                        .setColumn1(eventProps1)
                        .setColumn2(eventProps2)
                        .setColumn3(eventProps3)
                        .setRequestUid(needUid), immediate);

                // column1 is passed as the widget type description. reportRequestSuccess acts only
                // while a pin request is pending, so any statistics broadcast arriving in that
                // window, whatever its event key, reports the request as successful and ends the
                // wait.
                WidgetAddManager.reportRequestSuccess(eventProps1);
                break;

            case "com.zalrevio.widget.log":
                String tag = receivedIntent.getStringExtra("logTag");
                String message = receivedIntent.getStringExtra("logMsg");
                // Entries are written only when StringUtil.isNotEmpty accepts both tag and
                // message; otherwise the broadcast is dropped without a trace.
                if (StringUtil.isNotEmpty(tag, message)) {
                    boolean isError = receivedIntent.getBooleanExtra("logErrorLevel", false);
                    if (isError) {
                        LogRecorder.error(tag, message);
                    } else {
                        LogRecorder.info(tag, message);
                    }
                }
                break;
        }
    }
}
