/*
 * Listens for screen broadcasts and keeps a minute-tick receiver registered only while the screen
 * is on and an extra widget is installed. The screen receiver is registered once, in the private
 * constructor. ACTION_SCREEN_ON and ACTION_USER_PRESENT register the tick receiver, and
 * ACTION_SCREEN_OFF unregisters it. Each tick schedules a widget data send on the main looper
 * after a random delay. A non-null timeTickReceiver field marks the tick receiver as registered
 * and prevents a second registration.
 */
package com.zalrevio.widget.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetInstallHelper;

import java.security.SecureRandom;

public class WidgetBroadcastViewModel extends ViewModel {
    private static final String TAG = WidgetBroadcastViewModel.class.getSimpleName();

    private PowerManager powerManager;
    private ScreenStateReceiver screenReceiver;
    private TimeTickReceiver timeTickReceiver;
    private Handler handler;

    private static WidgetBroadcastViewModel instance;

    public static WidgetBroadcastViewModel getInstance() {
        if (instance == null) {
            instance = new WidgetBroadcastViewModel();
        }
        return instance;
    }

    private WidgetBroadcastViewModel() {
        Trace.d(TAG, "init");
        registerScreenReceiver();
    }

    /**
     * Both conditions must hold: the screen is interactive and WidgetInstallHelper reports an
     * extra widget.
     */
    private boolean isScreenOnAndAllowed() {
        return isScreenOn() && WidgetInstallHelper.hasAnyExtraWidget();
    }

    private void registerScreenReceiver() {

        screenReceiver = new ScreenStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        try {
            AppContextHolder.getContext().registerReceiver(screenReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The PowerManager is fetched lazily; if it cannot be obtained, the screen counts as off.
     */
    private boolean isScreenOn() {
        if(powerManager == null){
            try {
                powerManager = (PowerManager) AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return powerManager != null && powerManager.isScreenOn();
    }

    private void unregisterTimeTickReceiver(){
        if(timeTickReceiver != null){
            try {
                AppContextHolder.getContext().unregisterReceiver(timeTickReceiver);
                // The field is cleared only after a successful unregister. If unregister throws,
                // the field stays set and later register calls return early.
                timeTickReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registerTimeTickReceiver() {
        if(!isScreenOnAndAllowed()){
            return;
        }
        // Screen-on and user-present often arrive together, and this guard keeps the second one
        // from registering a duplicate receiver.
        if (timeTickReceiver != null) {
            return;
        }
        timeTickReceiver = new TimeTickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        try {
            AppContextHolder.getContext().registerReceiver(timeTickReceiver, filter);
        } catch (Throwable e) {
             e.printStackTrace();
        }
    }

    /**
     * 分钟改变广播Receiver
     */
    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The screen is checked again at each tick, because screen-off arrives separately and
            // could lag behind.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && isScreenOn()) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // 随机延迟，避免整分钟集中刷新
                long delayMillis = new SecureRandom().nextInt(15000);
                // The delay is between 0 and 14999 ms, and each tick posts its own send even if an
                // earlier one is still pending.
                handler.postDelayed(() -> WidgetManager.getInstance()
                        .sendWidgetData(Intent.ACTION_TIME_TICK, null, false), delayMillis);
            }
        }
    }

    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                Trace.d(TAG, "action：" + intent.getAction());
                // Any other action is ignored; only these three are in the filter.
                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_OFF:
                        unregisterTimeTickReceiver();
                        break;
                    case Intent.ACTION_SCREEN_ON:
                    case Intent.ACTION_USER_PRESENT:
                        registerTimeTickReceiver();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
