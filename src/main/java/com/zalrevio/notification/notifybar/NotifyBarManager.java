/*
 * Keeps the resident status-bar notification up to date. `start` sets up a repeating timer of 30
 * to 40 minutes and a broadcast receiver, and both ask `ResidentNotificationConfig` to show or
 * update the notification. `refresh` acts only after privacy consent. With no default city it
 * shows a generic notification; otherwise it subscribes once to `NotifyBarViewModel`'s live data
 * and asks it to load that city's data. Each value the live data emits is built into a
 * `Notification` and posted under `ResidentNotificationConfig.NOTIFICATION_ID`.
 */
package com.zalrevio.notification.notifybar;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.notification.manager.NotificationManagerUtils;
import com.zalrevio.notification.bean.DTONotifyData;
import com.zalrevio.notification.creator.NotificationCreator;
import com.zalrevio.notification.resident.ResidentNotificationConfig;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.ReceiverRegistrar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

public class NotifyBarManager {

    public static final String TAG = "NotifyBarManager";

    /**
     * Set only when `start` runs while the notification is enabled, so the setup happens at most
     * once; if it was disabled, a later call can still start it.
     */
    private boolean hasStarted;

    /**
     * Stops a second forever-observer from being added to the live data, which would make each
     * value post the notification twice.
     */
    private boolean isObserving;

    /**
     * Created lazily by either `showNotification` or `getNotification`, so both share one builder.
     */
    private NotifyBarNotificationBuilder notificationBuilder;


    private static NotifyBarManager INSTANCE;

    /**
     * Creates the single instance on the first call, without locking.
     */
    public static NotifyBarManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NotifyBarManager();
        }

        return INSTANCE;
    }

    /**
     * Receives every live data value, including the null that the view model posts when no usable
     * data exists. A null notification from the builder's callback means building failed, and
     * nothing is posted.
     */
    private void showNotification(DTONotifyData notifyData) {

        Trace.log(TAG, "通知栏接口返回数据：notifyData 是否有效 --> " + DTOBaseModel.isValidate(notifyData));

        if (notificationBuilder == null) {
            notificationBuilder = new NotifyBarNotificationBuilder();
        }

        // The same id, NOTIFICATION_ID, is used in showDefaultNotification, so both paths target one
        // notification id.
        notificationBuilder.buildNotification(notifyData, ResidentNotificationConfig.NOTIFICATION_ID,
                notification -> {
                    if (notification == null) {
                        Trace.log(TAG, "notification create failed!!!");
                        return;
                    }

                    NotificationManagerUtils.showNotification(notification,
                            ResidentNotificationConfig.NOTIFICATION_ID);
                });
    }

    /**
     * `observeForever` has no lifecycle owner, so the observer stays attached to the view model's
     * live data. The flag is set here so later refreshes skip this block.
     */
    private void observeNotifyData() {
        if (ResidentNotificationConfig.isEnabled()
                && NotifyBarViewModel.getInstance() != null && !isObserving) {
            if (NotifyBarViewModel.getInstance().getNotifyData() != null) {
                NotifyBarViewModel.getInstance().getNotifyData()
                        .observeForever(this::showNotification);
            }

            isObserving = true;
        }
    }

    /**
     * `forceFromNet` is passed on as `forceRefresh`, which bypasses the 15-minute cache in the
     * view model.
     */
    private void loadNotifyForDefaultCity(boolean forceFromNet) {
        DBMenuArea defaultCity = UserAreaRepository.getInstance().getDefaultCity();
        if (defaultCity == null) {
            return;
        }

        if (NotifyBarViewModel.getInstance() == null) {
            return;
        }
        NotifyBarViewModel.getInstance().loadNotifyData(forceFromNet,
                defaultCity.getRealNetAreaId(),
                defaultCity.getRealNetAreaType());
    }

    /**
     * 监听一些动作，并更新通知栏数据
     */
    private void registerReceivers() {
        // The receiver does not check the action: any of these five actions leads to
        // `showResidentNotification`.
        IntentFilter filter = new IntentFilter();
        filter.addAction("default_city");
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("action_resident_notification_refresh_local");
        filter.addAction("com.zalrevio.widget.onUpdate");
        // Priority 1000 places this receiver early in the delivery order of ordered broadcasts.
        filter.setPriority(1000);

        ReceiverRegistrar.register(AppContextHolder.getApplication(), new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Trace.log(TAG, "onReceive：" + intent.getAction() + "，show residentNotification");
                ResidentNotificationConfig.showResidentNotification();
            }
        }, filter);
    }

    /**
     * 没有默认城市时，展示一个通用通知栏
     */
    private void showDefaultNotification() {
        // Passing null data gives the generic content used when no city is set.
        NotificationCreator creator = new NotificationCreator();
        Notification notification = creator.createNotification(null,
                ResidentNotificationConfig.NOTIFICATION_ID);

        NotificationManagerUtils.showNotification(notification,
                ResidentNotificationConfig.NOTIFICATION_ID);
    }

    /**
     * 间隔定时发送通知栏
     */
    private void scheduleRandomRefresh() {
        SecureRandom random = new SecureRandom();
        // 1800 plus a value in 0..599 gives 1800 to 2399 seconds; for example `nextInt` returning
        // 120 gives 1920 s, or 32 minutes. The period is drawn once, so every tick uses the same
        // gap.
        int randomSecond = 30 * 60 + random.nextInt(600);
        // `interval` waits one full period before its first emission and then repeats at that
        // period.
        io.reactivex.Observable.interval(randomSecond, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .doOnNext(aLong -> {
                    // Ticks that arrive while the screen is off are skipped rather than deferred.
                    if(ScreenUtil.isScreenOn()){
                        Trace.log(TAG, "interval show residentNotification");
                        ResidentNotificationConfig.updateResidentNotification(true);
                    }
                })
                .subscribe();
    }

    /**
     * May return the builder's notification before any data has arrived.
     */
    public Notification getNotification() {
        if (notificationBuilder == null) {
            notificationBuilder = new NotifyBarNotificationBuilder();
        }
        return notificationBuilder.getNotification();
    }

    /**
     * 开始，但是不会更新
     */
    public void start() {
        if (!hasStarted) {
            if (ResidentNotificationConfig.isEnabled()) {
                hasStarted = true;
                // 定时，启动一个可以期性触发通知栏更新的定时器
                scheduleRandomRefresh();

                // 监听一些动作执行通知栏的更新
                registerReceivers();
            }

        }
    }


    /**
     * 刷新数据
     */
    public void refresh(boolean fromNet) {
        // Without consent nothing is shown or loaded.
        if (PrivacyStateManager.isAgreed()) {
            DBMenuArea defaultCity = UserAreaRepository.getInstance().getDefaultCity();
            if (defaultCity == null) {
                showDefaultNotification();
            } else {
                // 数据准备好就可以直接显示在通知栏
                observeNotifyData();
                loadNotifyForDefaultCity(fromNet);
            }
        }

    }

}
