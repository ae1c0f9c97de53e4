package com.melvinex.core.log;

/**
 * Builds the messages of monitoring log entries, and holds the callback through which the log
 * store reads the fields common to every entry (channel, user id, account tag, member status).
 */
public class LogMessageBuilder {

    private static final String SEPARATOR = "，";

    private static volatile CallBack callBack;

    public interface CallBack {
        String getChannel();

        String getUid();

        String getPaasId();

        String getVipStatus();
    }

    public static void setCallBack(CallBack callBack) {
        LogMessageBuilder.callBack = callBack;
    }

    /**
     * An event with its detail, e.g. ("req_total", "launch") gives "req_total，launch"; an empty
     * detail gives the event alone.
     */
    public static String build(String event, String detail) {
        if (detail == null || detail.isEmpty()) {
            return String.valueOf(event);
        }
        return event + SEPARATOR + detail;
    }

    /**
     * An error event with its code and message, e.g. ("req_error", 500, "busy") gives
     * "req_error，code：500，msg：busy".
     */
    public static String build(String event, long code, String message) {
        return event + SEPARATOR + "code：" + code + SEPARATOR + "msg：" + message;
    }
}
