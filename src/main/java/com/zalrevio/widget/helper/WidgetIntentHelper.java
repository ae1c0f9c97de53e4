/*
 * Builds the intents the widgets use. It resolves the main activity by class name through
 * reflection. It makes click intents aimed at a receiver that depends on the current process, and
 * starts a settings alert screen for a given widget type.
 */
package com.zalrevio.widget.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.widget.activity.Widget4X1ClockVoiceAlertActivity;
import com.zalrevio.widget.activity.WidgetSettingAlertActivity;
import com.zalrevio.widget.receiver.WidgetProcessReceiver;
import com.zalrevio.widget.receiver.WidgetProviderProcessReceiver;

public class WidgetIntentHelper {

    public static final String DEEPLINK_TYPE = "deeplink";
    public static final String WEBVIEW_TYPE = "webview";

    public static final String MAIN_ACTIVITY_CLASS_NAME = "com.zalrevio.activity.NewMainActivity";

    /**
     * Built once at class load time from AppContextHolder's context, so that context must be
     * available before this class is first touched.
     */
    public static final String FIFTEEN_DAYS_DETAIL_URL =
            "app://" + AppInfoUtils.getAppHost(AppContextHolder.getContext())
                    + "/ar/activity/fifteenDaysDetail";

    /**
     * Returns null when the class cannot be loaded, so callers must check for null before using
     * the intent.
     */
    public static Intent getMainActivityIntent(Context context) {
        Intent intent = null;
        try {
            intent = new Intent(context, Class.forName(MAIN_ACTIVITY_CLASS_NAME));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * Main-process callers get WidgetProcessReceiver; all others get
     * WidgetProviderProcessReceiver.
     */
    public static Class<? extends WidgetProcessReceiver> getProcessReceiverClass(boolean inMainProcess) {
        return inMainProcess ? WidgetProcessReceiver.class : WidgetProviderProcessReceiver.class;
    }

    public static Intent buildWidgetClickIntent(Context context, int index, int type, boolean inMainProcess) {
        Intent intent = new Intent(context, getProcessReceiverClass(inMainProcess));
        // The index is stored whatever the type. A type other than 0 or 1 leaves the intent with
        // no action, only the component and this extra.
        intent.putExtra("widget_refresh_click_position", index);
        // type 0: refresh click, type 1: voice playback click
        if (type == 0) {
            intent.setAction("com.zalrevio.widget.refresh");
        }else if(type == 1){
            intent.setAction("com.zalrevio.widget.PLAY_VOICE");
        }

        return intent;
    }

    public static void startWidgetSettingAlert(Activity activity, String widgetType) {
        // Does nothing for a null activity or an empty widget type.
        if(activity==null|| !StringUtil.isNotEmpty(widgetType)){
            return;
        }
        Class<?> alertClass= WidgetSettingAlertActivity.class;
        // Only Widget4x1ClockVoice gets its own alert activity; every other type uses
        // WidgetSettingAlertActivity. The type is passed along as the WIDGET_STYLE extra.
        if(TextUtils.equals(widgetType,"Widget4x1ClockVoice")){
            alertClass= Widget4X1ClockVoiceAlertActivity.class;
        }
        Intent intent=new Intent(activity,alertClass);
        intent.putExtra("WIDGET_STYLE",widgetType);
        activity.startActivity(intent);
    }
}
