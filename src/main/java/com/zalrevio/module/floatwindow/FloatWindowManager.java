/*
 * Shows a draggable overlay window above other apps while this app is in the background, fed by
 * values from FloatWindowViewModel's live data. start or startWithDelay registers an app state
 * callback and a screen broadcast receiver. Going to the background, or the screen turning on,
 * asks the view model for data, and each value it posts reaches showFloatWindow, which runs a
 * chain of guards before adding the view through WindowManager. In only-home mode a one-second
 * timer polls whether the launcher is on top and shows or dismisses the window to match. A click
 * reports an event and opens a dialog activity through ARouter; the fields floatWindowShowing and
 * screenLocked gate every show attempt, and stop undoes start.
 */
package com.zalrevio.module.floatwindow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.floatwindow.bean.DTOFloatWindowModel;
import com.zalrevio.module.floatwindow.data.FloatWindowConfig;
import com.zalrevio.module.floatwindow.data.FloatWindowViewModel;
import com.zalrevio.module.floatwindow.usage.TopActivityChecker;
import com.zalrevio.module.floatwindow.view.FloatWindowMiuiHintDialog;
import com.zalrevio.module.floatwindow.view.FloatWindowView;
import com.zalrevio.util.BatteryOptimizationsUtil;
import com.zalrevio.utils.overlays.OverlaysUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton; every method touching the window or the timer fields is reached from the
 * main thread through live data, broadcasts, lifecycle callbacks or observeOn(mainThread).
 */
public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";

    /**
     * Set once by getInstance; construction runs init, so the live-data observer is attached the
     * first time the instance is requested.
     */
    private static FloatWindowManager instance = null;
    private FloatWindowMiuiHintDialog miuiHintDialog;
    private FloatWindowViewModel viewModel;
    private Disposable homeTimerDisposable;
    private AppStateMonitor.StatusCallback appStateCallback;
    private BroadcastReceiver screenReceiver;
    private WindowManager windowManager;
    /**
     * Data of the window now attached, compared as JSON against new values to decide whether the
     * window must be rebuilt.
     */
    private DTOFloatWindowModel shownData;
    private FloatWindowView floatWindowView;
    private Disposable launchDisposable;
    /**
     * True only after WindowManager.addView succeeded; cleared by dismissFloatWindow before
     * removeView is attempted.
     */
    private boolean floatWindowShowing;
    /**
     * Set on SCREEN_OFF and cleared only on USER_PRESENT, so screen on alone does not let the
     * window show on the lock screen.
     */
    private boolean screenLocked;
    /**
     * Gates only the fetches triggered by going to the background and by screen on; the delayed
     * fetch in scheduleDataFetch ignores it.
     */
    private boolean allowGetData = true;
    private static final int TIMER_INTERVAL_MS = 1000;

    private FloatWindowManager() {
        init();
    }

    /**
     * Lazily creates the instance, taking the class lock only while the field is still null.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 展示MIUI提示弹窗
     *
     * @param context Context
     */
    private void showMiuiHintDialog(final Context context) {
        // Each call builds a new dialog and overwrites the field, so release dismisses only the
        // most recent one.
        miuiHintDialog = new FloatWindowMiuiHintDialog(context);
        miuiHintDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                EventReporter.report(new EventBuilder().setAction("show").setPosition("floatingWindowtc"));
            }
        });
        miuiHintDialog.setOnConfirmClickListener(
                () -> EventReporter.report(new EventBuilder().setAction("click").setPosition("floatingWindowtc")));
        miuiHintDialog.show();
    }

    private void init() {
        // On every activity resume the overlay permission and battery optimization checks run,
        // whether or not start was called.
        AppStateMonitor.getInstance().addActivityLifecycleCallback(new AppStateMonitor.SimpleActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                super.onActivityResumed(activity);

                OverlaysUtils.checkOverlayPermission();
                BatteryOptimizationsUtil.checkBatteryOptimizationsOnResume();
            }
        });
        viewModel = FloatWindowViewModel.getInstance();
        // observeForever has no lifecycle owner, so every value posted, null included, reaches
        // showFloatWindow, which filters unusable values itself.
        viewModel.getFloatWindowLiveData().observeForever(data -> onModelChanged(data));
    }

    private void onModelChanged(DTOFloatWindowModel data) {
        showFloatWindow(data);
    }

    private void registerAppStateCallback() {
        Trace.d(TAG, "start observe foreground and background switch");
        // Foreground hides the window and stops polling; background only requests data, and the
        // window appears later when the view model posts the result.
        appStateCallback = new AppStateMonitor.SimpleStatusCallback() {
            @Override
            public void onBecameForeground(boolean isFirst, Activity activity) {
                Trace.d(TAG, "observe：background to foreground");
                dismissFloatWindow();
                stopHomeTimer();
            }

            @Override
            public void onBecameBackground() {
                if (allowGetData) {
                    if (FloatWindowConfig.isFloatWindowEnabled()) {
                        Trace.d(TAG, "observe：foreground to background，get floatWindow data");
                        viewModel.requestFloatWindowData();
                    } else {
                        Trace.d(TAG, "observe：foreground to background,floatWindow isn't enable");
                    }
                } else {
                    Trace.d(TAG, "observe：foreground to background，isn't allow getFloatWindowData");
                }
            }
        };
        AppStateMonitor.getInstance().addStatusCallback(appStateCallback);
    }

    private void unregisterAppStateCallback() {
        Trace.d(TAG, "stop observe foreground and background switch");
        // The null check lets stop run safely before start ever registered anything.
        if (appStateCallback != null) {
            AppStateMonitor.getInstance().removeStatusCallback(appStateCallback);
        }
    }

    private void registerScreenReceiver() {
        Trace.d(TAG, "start observe screen on、screen off、user present");
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without an action are ignored so the switch never sees a null string.
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }
                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_ON:
                        // Screen on fetches data but screenLocked stays true until unlock, so a
                        // value that arrives earlier is dropped by showFloatWindow and replayed by
                        // showCurrentFloatWindow on USER_PRESENT.
                        if (allowGetData) {
                            Trace.d(TAG, "observe：screen on，getFloatWindowData");
                            viewModel.requestFloatWindowData();
                        } else {
                            Trace.d(TAG, "observe：screen on，isn't allow getFloatWindowData");
                        }
                        // Restarts the launcher polling that SCREEN_OFF stopped, but only when a
                        // window is already attached.
                        if (floatWindowShowing) {
                            refreshHomeTimer();
                        }
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        Trace.d(TAG, "observe：screen unlock");
                        // Must be cleared before showCurrentFloatWindow, otherwise the lock guard
                        // at the top of showFloatWindow would return at once.
                        screenLocked = false;
                        FloatWindowConfig.onUserPresent();
                        showCurrentFloatWindow();
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        Trace.d(TAG, "observe：screen off");
                        screenLocked = true;
                        stopHomeTimer();
                        break;
                    default:
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Registration failures are only printed; the manager keeps running without screen events.
        try {
            AppContextHolder.getContext().registerReceiver(screenReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterScreenReceiver() {
        Trace.d(TAG, "stop observe screen on");
        if (screenReceiver != null) {
            try {
                AppContextHolder.getContext().unregisterReceiver(screenReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showCurrentFloatWindow() {
        // Replays the last value held by the live data, which may be null; showFloatWindow rejects
        // that case.
        showFloatWindow(viewModel.getFloatWindowLiveData().getValue());
    }

    private void scheduleDataFetch(long delayMilliSeconds) {
        // start passes -1, so no delayed fetch happens; with 3000 the fetch runs after three
        // seconds and only if the app is still in the background.
        if (delayMilliSeconds <= 0) {
            return;
        }
        Observable.timer(delayMilliSeconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (AppStateMonitor.getInstance().isBackground() && viewModel != null) {
                    Trace.d(TAG, "app launch and background，start get float window");
                    viewModel.requestFloatWindowData();
                }
            }
        });
    }

    /**
     * The service is looked up once and cached; if the lookup throws, null is returned and every
     * caller checks for it.
     */
    private WindowManager getWindowManager() {
        if (windowManager == null) {
            try {
                windowManager = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return windowManager;
    }

    /**
     * Guards run in this order: screen locked, same data already shown, invalid data, no
     * WindowManager, app in foreground, feature disabled, not on the launcher in only-home mode;
     * the first that fails logs and returns.
     */
    private void showFloatWindow(final DTOFloatWindowModel data) {
        if (screenLocked) {
            Trace.e(TAG, "showFloatWindow suspend，screen is lock");
            return;
        }

        if (floatWindowShowing) {
            // Same JSON means the window already shows this data, so it is kept and only the
            // polling timer is ensured; different JSON falls through and the window is rebuilt.
            if (TextUtils.equals(JsonUtils.toJson(data), JsonUtils.toJson(shownData))) {
                Trace.e(TAG, "showFloatWindow suspend，is showing");
                refreshHomeTimer();
                return;
            }
            Trace.d(TAG, "showFloatWindow，is showing but data changed");
        }
        if (data == null || !data.isAvailable()) {
            Trace.e(TAG, "showFloatWindow suspend，data is null or invalid");
            return;
        }
        if (getWindowManager() == null) {
            Trace.e(TAG, "showFloatWindow suspend，windowManager is null");
            return;
        }

        if (AppStateMonitor.getInstance().isForeground()) {
            Trace.e(TAG, "showFloatWindow suspend，is foreground");
            return;
        }
        if (!FloatWindowConfig.isFloatWindowEnabled()) {
            Trace.e(TAG, "showFloatWindow suspend，isn't allow show float window");
            return;
        }
        if (FloatWindowConfig.isOnlyShowOnHome()) {
            // The timer is started before the launcher check, so when another app is on top the
            // show is refused now but retried by onHomeTimerTick once the launcher returns.
            refreshHomeTimer();
            Trace.i(TAG, "showFloatWindow，check timer observe level home");
            if (!TopActivityChecker.isOnLauncher(AppContextHolder.getContext())) {
                Trace.e(TAG, "showFloatWindow suspend，is only show on home");
                return;
            }
        }
        Trace.d(TAG, "showFloatWindow start");
        // Removes any attached view first so two overlays never exist at once; this also clears
        // floatWindowShowing.
        dismissFloatWindow();

        floatWindowView = new FloatWindowView(AppContextHolder.getContext());
        floatWindowView.setDraggable(true);
        floatWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFloatWindowClick(data, v);
            }
        });
        floatWindowView.bindData(data.getIconUrl(), data.getTitle(),
                data.getSubtitle(), data.isLiveWeather());

        // createLayoutParams reads floatWindowView's width, so it must run after the view is
        // created.
        final WindowManager.LayoutParams layoutParams = createLayoutParams();
        floatWindowView.setFloatWindowParams(layoutParams);

        // floatWindowShowing becomes true only if addView does not throw; on failure it stays
        // false from dismissFloatWindow and the else branch stops the timer.
        try {
            windowManager.addView(floatWindowView, layoutParams);
            floatWindowShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (floatWindowShowing) {
            // Bookkeeping runs only on success: remember the data for the next comparison, persist
            // type and show state, report the show, then check for auto expansion.
            shownData = data;
            FloatWindowConfig.saveLastShowType(data.getType());
            FloatWindowConfig.updateShowState(data, true);
            reportShowEvent(data);
            autoExpandIfEligible(data);
        } else {
            stopHomeTimer();
        }
    }

    private void onFloatWindowClick(DTOFloatWindowModel data, View v) {
        // Marks the stored show state as false before the dialog opens.
        FloatWindowConfig.updateShowState(data, false);
        handleClick(data, true);
    }

    private void autoExpandIfEligible(DTOFloatWindowModel data) {
        // Opens the dialog without a tap when data and its supernatant are available, the
        // supernatant is expanded and the launcher is on top; normal is false, so no launch check
        // is scheduled.
        if (data.isAvailable() && data.getSupernatant().isAvailable()
                && data.getSupernatant().isExpanded()
                && TopActivityChecker.isOnLauncher(AppContextHolder.getContext())) {
            FloatWindowConfig.updateShowState(data, false);
            handleClick(data, false);
        }
    }

    /**
     * 悬浮窗处理点击事件
     *
     * @param data   需要处理的悬浮窗数据
     * @param normal 是否主动点击
     */
    private void handleClick(final DTOFloatWindowModel data, boolean normal) {
        // The click is reported on both the manual and the automatic path; the expanded case posts
        // the dialog 100 ms later on the main looper, while the other opens it at once, and both
        // end in the same ARouter route.
        if (data == null || !data.isAvailable()) {
            Trace.e(TAG, "dealFloatWindowClick failed, data is not valid");
            return;
        }
        reportClickEvent(data);
        if (data.getSupernatant().isExpanded()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openExpandedDialog(data);
                }
            }, 100);
        } else {
            openCommonFloatDialog(data);
        }
        // Only manual clicks schedule the delayed top-activity check.
        if (normal) {
            scheduleLaunchCheck(AppContextHolder.getContext());
        }
    }

    /**
     * 主动点击5秒后检测顶层页面，必要时展示MIUI提示弹窗
     *
     * @param context context
     */
    private void scheduleLaunchCheck(final Context context) {
        // On any other brand the check is skipped entirely.
        if (!BrandUtil.isXiaomi()) {
            return;
        }
        // The handle is kept so release can cancel a check that is still pending.
        launchDisposable = Observable
                .timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        String topActivityNameByRunningTask = TopActivityChecker.getTopActivityName(context);
                        Trace.d(TAG, "checkLaunchFloatDialogResult() topActivityNameByRunningTask is --> " + topActivityNameByRunningTask);
                        // Returns when the top activity name is null or empty, since nothing can
                        // be compared.
                        if (!StringUtil.isNotEmpty(topActivityNameByRunningTask)) {
                            return;
                        }
                        // The hint appears only when background popups are not allowed and the top
                        // name, ignoring case, differs from this app's package name, meaning the
                        // dialog did not come to the front.
                        if (!com.zalrevio.utils.BackgroundPopupUtil.isAllowed(context)
                                && !topActivityNameByRunningTask.equalsIgnoreCase(AppInfoUtils.getPackageName(context))) {
                            showMiuiHintDialog(context);
                        }
                    }
                });
    }

    private void openExpandedDialog(DTOFloatWindowModel data) {
        openCommonFloatDialog(data);
    }

    private void openCommonFloatDialog(DTOFloatWindowModel data) {
        // FLAG_ACTIVITY_NEW_TASK is required for starting an activity from a non-activity context,
        // as this is reached from a background overlay; the data travels as a Serializable extra.
        ARouter.getInstance()
                .build("/ar/activity/commonFloatWindowDialog")
                .withSerializable("launch_float_dialog_extra_data_key", data)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                .navigation();
    }

    private void reportShowEvent(DTOFloatWindowModel data) {

        // A stored value of 0 counts as never shown; the event is sent at most once per day as
        // judged by DateUtil.isSameDay, and the timestamp is rewritten on every show, so shows at
        // 23:50 and 00:10 each report.
        long lastTimestamp = PrefsStore.getInstance().getLong("tttq_float_window_last_show_timestamp");
        // 同一天上报一次
        if (lastTimestamp == 0 || !DateUtil.isSameDay(System.currentTimeMillis(), lastTimestamp)) {
            EventBuilder eventBuilder = new EventBuilder()
                    .setAction("show")
                    .setPosition("floatingWindow")
                    .setType(data.getType())
                    .setEventType(data.getEventName());
            String style;
            // Style is auto only when the supernatant is valid and expanded, the same rule
            // reportClickEvent uses.
            if (DTOBaseModel.isValidate(data.getSupernatant()) && data.getSupernatant().isExpanded()) {
                style = "auto";
            } else {
                style = "normal";
            }
            eventBuilder.setStyle(style);
            String voice = "offSound";
            if (FloatWindowConfig.isSoundEnabled()) {
                voice = "sound";
            }
            eventBuilder.setVoice(voice);
            EventReporter.report(eventBuilder);
        }
        PrefsStore.getInstance().saveLong("tttq_float_window_last_show_timestamp", System.currentTimeMillis());
    }

    private void reportClickEvent(DTOFloatWindowModel data) {
        // Unlike the show event, every click is reported with no daily limit.
        EventBuilder eventBuilder = new EventBuilder()
                .setAction("click")
                .setPosition("floatingWindow")
                .setType(data.getType())
                .setEventType(data.getEventName());
        String style;
        if (DTOBaseModel.isValidate(data.getSupernatant()) && data.getSupernatant().isExpanded()) {
            style = "auto";
        } else {
            style = "normal";
        }
        eventBuilder.setStyle(style);
        String voice = "offSound";
        if (FloatWindowConfig.isSoundEnabled()) {
            voice = "sound";
        }
        eventBuilder.setVoice(voice);
        EventReporter.report(eventBuilder);
    }

    private WindowManager.LayoutParams createLayoutParams() {

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_PHONE is deprecated for overlays from Android 8.0, where TYPE_APPLICATION_OVERLAY
        // is required for windows drawn over other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Android 8.0+
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable keeps keys and Back going to the app underneath; not touch modal lets
        // touches outside the window pass through to it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;
        // With TOP|LEFT gravity, x and y are absolute pixel offsets from the screen's top-left
        // corner.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Pair<Integer, Integer> position = calculatePosition(floatWindowView.getWidth());
        params.x = position.first;
        params.y = position.second;
        return params;
    }

    private Pair<Integer, Integer> calculatePosition(int viewWidth) {
        // Default spot: with a 1080 px screen and a 200 px view x is 1080 - 200 + 1 = 881; with a
        // 2340 px screen and 348 dp at density 3 (1044 px), y is 1296.
        int x = ScreenUtil.getScreenWidth(AppContextHolder.getContext()) - viewWidth + 1;
        int y = ScreenUtil.getScreenHeight(AppContextHolder.getContext()) - DensityUtil.dp2px(348.0F);
        // A missing saved y reads as -1, meaning the view was never dragged, so the default spot
        // is used.
        int prefY = PrefsStore.getInstance().getInt(FloatWindowView.LAST_Y_KEY, -1);
        if (prefY < 0) {
            return new Pair<>(x, y);
        }
        int prefX = PrefsStore.getInstance().getInt(FloatWindowView.LAST_X_KEY, 0);
        // 保存的位置在左侧边缘时靠左，否则靠右
        if (prefX < 0) {
            x = 0;
        } else if (prefX <= 0) {
            x = prefX;
        }
        return new Pair<>(x, prefY);
    }

    /**
     * Called from doOnSubscribe, so the field holds the handle before the first tick and
     * refreshHomeTimer sees the timer as running.
     */
    private void setHomeTimerDisposable(Disposable d) throws Exception {
        homeTimerDisposable = d;
    }

    /**
     * Runs on the main thread via observeOn; on the launcher it replays the current data if no
     * window is attached, anywhere else it removes the window.
     */
    private void onHomeTimerTick(Long aLong) throws Exception {
        if (TopActivityChecker.isOnLauncher(AppContextHolder.getContext())) {
            if (!floatWindowShowing) {
                Trace.d(TAG, "observe：user in home");
                showCurrentFloatWindow();
            }
        } else {
            Trace.d(TAG, "observe：user in third app");
            dismissFloatWindow();
        }
    }

    /**
     * Starts a timer only if none is running, so repeated calls never stack timers; leaving
     * only-home mode stops it.
     */
    public void refreshHomeTimer() {
        if (FloatWindowConfig.isOnlyShowOnHome()) {
            if (homeTimerDisposable == null || homeTimerDisposable.isDisposed()) {
                startHomeTimer();
            }
        } else {
            stopHomeTimer();
        }
    }

    private void startHomeTimer() {
        Trace.d(TAG, "start timer observe user level home");
        // The interval first fires after one second and then every second until disposed.
        Observable.interval(TIMER_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        setHomeTimerDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        onHomeTimerTick(aLong);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Trace.e(TAG, "startTimerObserveLevelHome has error：" + throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
    }

    private void stopHomeTimer() {
        // The field is nulled after dispose so refreshHomeTimer sees no timer and can start a
        // fresh one.
        if (homeTimerDisposable != null && !homeTimerDisposable.isDisposed()) {
            Trace.d(TAG, "stop timer observe user level home");
            homeTimerDisposable.dispose();
            homeTimerDisposable = null;
        }
    }

    /**
     * Cancels the pending launch check and dismisses the hint dialog; the overlay window and the
     * registrations are left to stop.
     */
    public void release() {
        if (launchDisposable != null && !launchDisposable.isDisposed()) {
            launchDisposable.dispose();
        }
        DialogUtil.dismiss(miuiHintDialog);
    }

    /**
     * Returns quietly when nothing is attached or no WindowManager exists.
     */
    public void dismissFloatWindow() {
        WindowManager windowManager = getWindowManager();
        if (windowManager == null || floatWindowView == null) {
            return;
        }
        // The flag is cleared before removal; if removeView throws, floatWindowView stays set so a
        // later call can retry.
        floatWindowShowing = false;
        Trace.d(TAG, "dismissFloatWindow");
        try {
            windowManager.removeView(floatWindowView);
            floatWindowView = null;
        } catch (Exception e) {
            e.printStackTrace();
            Trace.e(TAG, "dismissFloatWindow has error:" + e.getMessage());
        }
    }

    /**
     * -1 means no delayed fetch; data then arrives only through the background and screen-on
     * triggers.
     */
    public void start() {
        startWithDelay(-1);
    }

    public void setAllowGetData(boolean allowGetData) {
        this.allowGetData = allowGetData;
    }

    /**
     * Both the switch and the enabled flag must be true; otherwise nothing is registered and only
     * the failure is logged.
     */
    public void startWithDelay(long delayMilliSeconds) {
        if (FloatWindowConfig.isFloatWindowSwitchOpen()
                && FloatWindowConfig.isFloatWindowEnabled()) {
            registerAppStateCallback();
            registerScreenReceiver();
            scheduleDataFetch(delayMilliSeconds);
            Trace.d(TAG, "start success");
        } else {
            Trace.e(TAG, "start failed");
        }
    }

    /**
     * Undoes start: removes the window, stops the home timer, then unregisters the screen receiver
     * and the app state callback.
     */
    public void stop() {
        Trace.d(TAG, "stop");
        dismissFloatWindow();
        stopHomeTimer();
        unregisterScreenReceiver();
        unregisterAppStateCallback();
    }
}
