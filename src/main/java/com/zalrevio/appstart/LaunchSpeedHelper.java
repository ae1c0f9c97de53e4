/*
 * Measures app launch timing through static state in three separate ways. recordStageStart stores
 * a start time under a key made of the stage and start type. recordStageEnd turns it into a
 * duration, adds it to totalElapsed and, when the ad-show stage ends, reports the total and a
 * launch duration before clearing everything. The Application and Activity hooks chain timestamps
 * in partnerTimes from attachBaseContext through onCreate to onPageResume, and log each gap and
 * their sum. executeTimed, logStart and logTaskEnd log how long single init steps take, at warning
 * level from 50 ms.
 */
package com.zalrevio.appstart;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.Trace;
import com.efs.sdk.launch.LaunchManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.privacy.PrivacyStateManager;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class LaunchSpeedHelper {
    private static final String launchTqTag = "LaunchTq";
    private static final String taskTag = "LaunchTask";

    /**
     * Keys are stageName + "_" + start type. The map is cleared when a new launch begins and after
     * the ad-show stage ends.
     */
    private static ConcurrentMap<String, Long> stageStartTimes = new ConcurrentHashMap<>();
    /**
     * Keyed by the partnerInit and partnerPage StageName constants. Each hook reads the entry
     * written by the hook before it, and onPageResume clears the map.
     */
    private static ConcurrentMap<String, Long> partnerTimes = new ConcurrentHashMap<>();
    /**
     * Keyed by task name for logStart and logTaskEnd. Entries are never removed, so reusing a name
     * overwrites the earlier start.
     */
    private static HashMap<String, Long> taskStartTimes = new HashMap<>();
    /**
     * Sum of the stage durations since the last reset. It is zeroed when a new launch begins and
     * after the ad-show stage ends.
     */
    private static long totalElapsed;
    /**
     * Sum of the lifecycle gaps logged so far. onPageResume zeroes it after logging it.
     */
    private static long accumulatedElapsed;

    public @interface StageName {
        String launchStage = "TQ-启动";
        String appInitStage = "TQ1-App初始化";
        String startRequestStage = "TQ2-发起请求";
        String adRequestStage = "TQ3-广告请求";
        String adShowStage = "TQ4-广告展现";
        String totalStage = "TQ-总";
        String partnerInitStart = "友盟：初始化耗时开始";
        String partnerInitEnd = "友盟：初始化耗时结束";
        String partnerPageBuild = "友盟：页面构建耗时";
        String partnerPageLoad = "友盟：页面加载耗时";
    }

    public @interface StartType{
        String coldStartType = "coldstart"; //冷启动
        String warmStartType = "warmstart"; //暖启动
        String hotStartType = "hotstart";   //热启动
    }

    /**
     * A non-cold call always gives hot. A cold call gives cold when the stage is app-init itself
     * or when a cold app-init start is still stored, and warm otherwise. So after a cold app-init
     * start, later cold-flagged stages share cold keys until the map is cleared.
     */
    private static String getStartType(@StageName String stageName, boolean coldStage) {
        String startType;
        if (coldStage) {
            if (TextUtils.equals(stageName, StageName.appInitStage)){
                startType = StartType.coldStartType;
            }else if (stageStartTimes.containsKey(StageName.appInitStage + "_" + StartType.coldStartType)){
                startType = StartType.coldStartType;
            }else {
                startType = StartType.warmStartType;
            }
        } else {
            startType = StartType.hotStartType;
        }
        return startType;
    }

    private static boolean isPrivacyAgreed() {
        return PrivacyStateManager.isAgreed();
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void logStart(String taskName) {
        taskStartTimes.put(taskName, System.currentTimeMillis());
        Trace.d(taskTag, taskName + "开始(" + (isMainThread() ? "主线程" : "子线程") + ")");
    }

    public static void recordStageStart(@StageName final String stageName, boolean coldStage) {
        long now = System.currentTimeMillis();
        String stageType = getStartType(stageName, coldStage);
        String stageKey = stageName + "_" + stageType;
        // Only the cold start-request stage is deduplicated: a second call while its key is stored
        // returns early and keeps the first timestamp.
        if (TextUtils.equals(StageName.startRequestStage + "_" + StartType.coldStartType, stageKey)) {
            if (stageStartTimes.containsKey(stageKey)) {
                //屏蔽冷启动引发的方法重复调用
                Trace.d(launchTqTag, stageType + "，屏蔽冗余" + stageName + " start");
                return;
            }
        }

        // These three cases mark the first stage of a new launch: app-init for cold, start-request
        // for warm and ad-request for hot. Clearing here drops leftovers from an unfinished
        // earlier launch, so a hot start's total covers only ad-request and ad-show.
        if (TextUtils.equals(stageName, StageName.appInitStage)
                || (TextUtils.equals(StartType.warmStartType, stageType) && TextUtils.equals(stageName, StageName.startRequestStage))
                || (TextUtils.equals(StartType.hotStartType, stageType) && TextUtils.equals(stageName, StageName.adRequestStage))) {
            Trace.d(launchTqTag, stageType + "，清除缓存的耗时数据");
            //清除缓存的耗时数据
            stageStartTimes.clear();
            //重置总耗时
            totalElapsed = 0L;
        }
        // Stored after the clear, so the new stage's own start survives the reset.
        stageStartTimes.put(stageKey, now);

        // The external trace gets the bare stage name, not the type-qualified key.
        if (isPrivacyAgreed()) {
            LaunchManager.onTraceBegin(AppContext.getContext(), stageName, now);
        }
    }

    /**
     * Matches a start made with the same name and coldStage flag. If no start is stored, nothing
     * is reported or summed, and adId goes into every report.
     */
    public static void recordStageEnd(@StageName final String stageName, boolean coldStage,String adId) {
        long now = System.currentTimeMillis();

        if (isPrivacyAgreed()) {
            LaunchManager.onTraceEnd(AppContext.getContext(), stageName, now);
        }

        String stageType = getStartType(stageName, coldStage);
        String stageKey = stageName + "_" + stageType;
        if (stageStartTimes.containsKey(stageKey)) {
            // Example: a start at 1000 and an end at 1350 give 350, which is reported and added to
            // totalElapsed.
            long stageElapsed = now - stageStartTimes.get(stageKey);
            Trace.d(launchTqTag, stageType + "，" + stageName + "，耗时：" + stageElapsed);
            reportStage(stageName, stageElapsed, stageType,adId);

            // 统计总耗时
            totalElapsed += stageElapsed;
            // Ad-show ends a launch, and the running sum is reported as the total stage. Example:
            // stage durations of 200, 300, 150 and 400 in a cold start report 1050.
            if (TextUtils.equals(StageName.adShowStage, stageName)) {
                Trace.d(launchTqTag, stageType + "，总耗时：" + totalElapsed);
                reportStage(StageName.totalStage, totalElapsed, stageType,adId);

                //统计启动耗时
                long launchElapsed = 0L;
                // Each type measures the launch from its own origin. Cold uses the
                // attachBaseContext start in partnerTimes and warm uses the stored warm
                // start-request time. Hot has no origin and stays 0. onPageResume clears
                // partnerTimes, so the cold origin is found only if ad-show ends before that.
                if (TextUtils.equals(StartType.coldStartType, stageType)) {
                    //冷启动耗时
                    if (partnerTimes.containsKey(StageName.partnerInitStart)) {
                        long partnerInitStart = partnerTimes.get(StageName.partnerInitStart);
                        launchElapsed = now - partnerInitStart;
                    }
                }else if(TextUtils.equals(StartType.warmStartType,stageType)){
                    if (stageStartTimes.containsKey(StageName.startRequestStage+"_"+ StartType.warmStartType)){
                        Long warmStartTime = stageStartTimes.get(StageName.startRequestStage + "_" + StartType.warmStartType);
                        launchElapsed = now - warmStartTime;
                    }
                }
                // Zero means no origin was found, so a measured duration of exactly 0 ms is also
                // left unreported.
                if (launchElapsed != 0L) {
                    Trace.d(launchTqTag, stageType + "，启动总耗时：" + launchElapsed);
                    reportStage(StageName.launchStage, launchElapsed, stageType,adId);
                }
            }
        }

        // This runs whether or not a start was found, so the next launch begins with an empty map
        // and a zero total.
        if (TextUtils.equals(StageName.adShowStage, stageName)) {
            //清理数据，准备迎接下次启动数据统计
            stageStartTimes.clear();
            totalElapsed = 0L;
        }
    }

    /**
     * Sends one success event carrying the start type and adId. It stops early when the remote
     * config switch is off or the duration is negative, which can happen if the wall clock moves
     * back between start and end.
     */
    private static void reportStage(@StageName String stageName, long time, @StartType String type,String adId) {
        if (!AppConfigManager.getInstance().getAppConfig().isSpeedTimeReportSwitch()){
            Trace.w(launchTqTag,"上报中止，上报云控为关");
            return;
        }
        if(time < 0){
            Trace.w(launchTqTag,"上报中止，耗时" + time + "必须>=0");
            return;
        }

        String rType = null;
        switch (stageName) {
            case StageName.appInitStage:
                rType = "durTq1";
                break;
            case StageName.startRequestStage:
                rType = "durTq2";
                break;
            case StageName.adRequestStage:
                rType = "durTq3";
                break;
            case StageName.adShowStage:
                rType = "durTq4";
                break;
            case StageName.totalStage:
                rType = "durTq";
                break;
            case StageName.launchStage:
                rType = "durTqT";
                break;
        }
        EventReporter.report(
                new EventBuilder()
                        .setStatus("success")
                        .setEventType(rType)
                        .setDuration(time + "")
                        .setStartType(type)
                        .setAdId(adId)
        );
    }

    /**
     * Runs timeTask synchronously on the calling thread and logs the kind of thread, and a null
     * task does nothing. An exception from onExecute propagates, so no end line is logged.
     */
    public static void executeTimed(String title, TimeTask timeTask) {
        if (timeTask == null) {
            return;
        }
        boolean mainThread = isMainThread();
        long startMillis = System.currentTimeMillis();
        Trace.d(taskTag, title + "开始(" + (mainThread ? "主线程" : "子线程") + ")");

        timeTask.onExecute();

        long elapsedMillis = System.currentTimeMillis() - startMillis;
        String result = title +
                "结束(" + (!mainThread ? "子线程" : "主线程") + ")，" +
                "时间：" + elapsedMillis + "毫秒";
        if (elapsedMillis < 50) {
            Trace.d(taskTag, result);
        } else {
            Trace.w(taskTag, result);
        }
    }

    public static void logMessage(String message) {
        Trace.d(taskTag, message + "(" + (isMainThread() ? "主线程" : "子线程") + ")");
    }

    /**
     * Pairs with logStart by name, and an unknown name logs nothing. The thread kind shown is that
     * of the caller here, which may differ from the thread that called logStart.
     */
    public static void logTaskEnd(String taskName) {
        if (taskStartTimes.containsKey(taskName)) {
            long startTime = taskStartTimes.get(taskName);
            long elapsedMillis = System.currentTimeMillis() - startTime;
            String result = taskName +
                    "结束(" + (isMainThread() ? "主线程" : "子线程") + ")，" +
                    "时间：" + elapsedMillis + "毫秒";
            if (elapsedMillis < 50) {
                Trace.d(taskTag, result);
            } else {
                Trace.w(taskTag, result);
            }
        }
    }

    /**
     * Measures the gap since onAttachBaseContextEnd and stores now as the mark onPageResume reads.
     * Without consent nothing is stored, so the page-load gap is not measured either.
     */
    public static void onAppCreate(Application application) {
        if (isPrivacyAgreed()) {
            long now = System.currentTimeMillis();
            if (partnerTimes.containsKey(StageName.partnerInitEnd)) {
                long startTime = partnerTimes.get(StageName.partnerInitEnd);
                long elapsed = now - startTime;
                partnerTimes.put(StageName.partnerPageBuild, now);
                accumulatedElapsed += elapsed;
                Trace.d(launchTqTag, StageName.partnerPageBuild + "，耗时：" + elapsed);
            }
            LaunchManager.onTraceApp(application, "app_onCreate", false);
        }
    }

    /**
     * First lifecycle mark, and the cold launch origin used by recordStageEnd. Unlike the later
     * hooks, it runs without checking consent.
     */
    public static void onAttachBaseContextStart(Application application) {
        partnerTimes.put(StageName.partnerInitStart, System.currentTimeMillis());
        LaunchManager.onTraceApp(application, "app_attachBaseContext", true);
    }

    /**
     * Measures the gap since onAttachBaseContextStart and stores now for onAppCreate to read. If
     * no start was recorded, only the trace call runs.
     */
    public static void onAttachBaseContextEnd(Application application) {
        long now = System.currentTimeMillis();
        if (partnerTimes.containsKey(StageName.partnerInitStart)) {
            long startTime = partnerTimes.get(StageName.partnerInitStart);
            long elapsed = now - startTime;
            partnerTimes.put(StageName.partnerInitEnd, now);
            accumulatedElapsed += elapsed;
            Log.i(launchTqTag, StageName.partnerInitEnd+"，耗时：" + elapsed);
        }
        LaunchManager.onTraceApp(application, "app_attachBaseContext", false);
    }

    public static void onPageCreate(Activity activity) {
        if (isPrivacyAgreed()) {
            LaunchManager.onTracePage(activity, "page_onCreate", true);
        }
    }

    public static void onPageReStart(Activity activity) {
        if (isPrivacyAgreed()) {
            LaunchManager.onTracePage(activity, "page_onReStart", true);
        }
    }

    public static void onPageStart(Activity activity) {
        if (isPrivacyAgreed()) {
            LaunchManager.onTracePage(activity, "page_onStart", true);
        }
    }

    /**
     * Last mark: it adds the page-load gap and logs the total, e.g. 120 + 300 + 250 = 670 ms. It
     * then clears partnerTimes and the sum, so later resumes log nothing unless the earlier hooks
     * run again.
     */
    public static void onPageResume(Activity activity) {
        if (isPrivacyAgreed()) {
            long now = System.currentTimeMillis();
            if (partnerTimes.containsKey(StageName.partnerPageBuild)) {
                long startTime = partnerTimes.get(StageName.partnerPageBuild);
                long elapsed = now - startTime;
                partnerTimes.clear();
                accumulatedElapsed += elapsed;
                Trace.d(launchTqTag, StageName.partnerPageLoad+"，耗时：" + elapsed);
                Trace.d(launchTqTag, "友盟，总耗时：" + accumulatedElapsed);
                accumulatedElapsed = 0L;
            }
            LaunchManager.onTracePage(activity, "page_onResume", false);
        }
    }

    public static void onPageStop(Activity activity) {
        if (isPrivacyAgreed()) {
            LaunchManager.onTracePage(activity, "page_onStop", true);
        }
    }

    /**
     * Callback that executeTimed runs synchronously between its start and end log lines.
     */
    public interface TimeTask {
        void onExecute();
    }
}
