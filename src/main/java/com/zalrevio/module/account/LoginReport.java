/*
 * Sends analytics events for the account area: member-guide clicks, the user-info and device-info
 * requests with their errors, and the start, success and failure of a login. Each method builds
 * one EventBuilder with the page "userCenter", an action, and a target or position. Details such
 * as an error message or the entry position go into extra, and the event is handed to
 * EventReporter at once.
 */
package com.zalrevio.module.account;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;

/**
 * 登录、用户信息请求与会员引导的埋点
 */
public class LoginReport {

    private static final String PAGE = "userCenter";

    /**
     * 会员引导点击（开屏、广告位等处的“开通会员”入口）
     *
     * @param position 入口位置
     */
    public static void report(String position) {
        // Sends the very same event as reportMemberGuideClick.
        reportMemberGuideClick(position);
    }

    public static void reportMemberGuideClick(String position) {
        // The fixed position "vipGuide" identifies the entry kind, while the caller's position
        // travels in extra.
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setPosition("vipGuide")
                .setPage(PAGE)
                .setExtra(position));
    }

    public static void reportUserInfoRequest() {
        // The user-info and device-info events differ only in target, and their error events add
        // the message as extra.
        EventReporter.report(new EventBuilder()
                .setAction("request")
                .setTarget("userInfo")
                .setPage(PAGE));
    }

    public static void reportUserInfoError(String error) {
        EventReporter.report(new EventBuilder()
                .setAction("error")
                .setTarget("userInfo")
                .setPage(PAGE)
                .setExtra(error));
    }

    public static void reportDeviceInfoRequest() {
        EventReporter.report(new EventBuilder()
                .setAction("request")
                .setTarget("deviceUserInfo")
                .setPage(PAGE));
    }

    public static void reportDeviceInfoError(String error) {
        EventReporter.report(new EventBuilder()
                .setAction("error")
                .setTarget("deviceUserInfo")
                .setPage(PAGE)
                .setExtra(error));
    }

    /**
     * @param loginType 登录方式，如 fastLogin
     * @param via       发起登录的场景
     */
    public static void reportLoginStart(String loginType, String via) {
        // The login type goes into target, so the start, success and fail events of one login
        // method share a target and differ only in action. The scene goes into extra.
        EventReporter.report(new EventBuilder()
                .setAction("start")
                .setTarget(loginType)
                .setPage(PAGE)
                .setExtra(via));
    }

    public static void reportLoginSuccess(String loginType) {
        EventReporter.report(new EventBuilder()
                .setAction("success")
                .setTarget(loginType)
                .setPage(PAGE));
    }

    public static void reportLoginFail(String loginType, String message) {
        EventReporter.report(new EventBuilder()
                .setAction("fail")
                .setTarget(loginType)
                .setPage(PAGE)
                .setExtra(message));
    }
}
