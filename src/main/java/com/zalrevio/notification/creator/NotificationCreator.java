/*
 * Builds the ongoing resident weather notification from DTONotifyData with a RemoteViews layout.
 * With valid data it fills in the city, the temperature, the weather icon, today's line and the
 * air quality. bindItem then shows the first valid item and records its warning in ObjectCache
 * under ALERT_INFO_CACHE_KEY. Without valid data it fills in a placeholder that asks for a city.
 * The content intent opens NewMainActivity, with the city id when there is data, and the item
 * button gets its own pending intent from createButtonIntent.
 */
package com.zalrevio.notification.creator;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.melvinex.core.cache.ObjectCache;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.module.MainServiceFacade;
import com.zalrevio.notification.bean.DTONotifyBtn;
import com.zalrevio.notification.bean.DTONotifyData;
import com.zalrevio.notification.bean.DTONotifyItemInfo;
import com.zalrevio.notification.bean.DTONotifyRealTime;
import com.zalrevio.notification.bean.DTONotifyTodayWeather;
import com.zalrevio.notification.manager.NotificationColorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the resident weather notification from the notification bar data: city, current
 * temperature and weather, today's weather and air, and the first item (a warning not yet shown)
 * with its button. Without data it builds the general bar that asks for a city.
 */
public class NotificationCreator {

    /**
     * Warnings already shown on the bar, id to publish time (yyyy-MM-dd HH:mm:ss). The bar data
     * request sends the ids of the last two days so the server leaves them out.
     */
    public static final String ALERT_INFO_CACHE_KEY = "notification_alert_info_cache_key";

    /**
     * The two request codes are distinct, so with FLAG_UPDATE_CURRENT the content intent and the
     * button intent do not replace each other.
     */
    private static final int REQUEST_CODE_CONTENT = 100;
    private static final int REQUEST_CODE_BUTTON = 101;

    public Notification createNotification(DTONotifyData notifyData, int notifyId) {
        Context context = AppContextHolder.getContext();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notify_bar_resident);
        // The text colours are set before the branch, so they apply both to real data and to the
        // placeholder.
        views.setTextColor(R.id.tv_notify_bar_city,
                NotificationColorUtils.getTitleColor(context, android.R.color.black));
        int contentColor = NotificationColorUtils.getContentColor(context, android.R.color.darker_gray);
        views.setTextColor(R.id.tv_notify_bar_today, contentColor);
        views.setTextColor(R.id.tv_notify_bar_aqi, contentColor);

        String title;
        String text;
        if (DTOBaseModel.isValidate(notifyData)) {
            DTONotifyRealTime realTime = notifyData.getRealTime();
            // The temperature gets a degree sign and is used both in the title and in its own
            // view: a temp of 23 gives "23°".
            String temp = realTime.getTemp() + "°";
            title = notifyData.getAreaInfo().getAreaName() + " " + temp + " " + realTime.getWeather();
            views.setTextViewText(R.id.tv_notify_bar_city, notifyData.getAreaInfo().getAreaName());
            views.setTextViewText(R.id.tv_notify_bar_temp, temp);
            views.setTextViewText(R.id.tv_notify_bar_weather, realTime.getWeather());
            // The night flag comes from today's weather; when today is missing, the day icon is
            // used.
            views.setImageViewResource(R.id.iv_notify_bar_icon, MainServiceFacade.getWeatherIconResId(null,
                    realTime.getWeatherCode(), true, isNight(notifyData.getToday())));
            DTONotifyTodayWeather today = notifyData.getToday();
            // Also used as the notification's content text; it is empty when today's weather is
            // not valid.
            text = DTOBaseModel.isValidate(today) ? "今天 " + todayWeatherText(today) + " " + today.getWholeTemp() + "°" : "";
            views.setTextViewText(R.id.tv_notify_bar_today, text);
            // The air line is hidden when there is no description, so no empty label shows.
            if (StringUtil.isNotEmpty(realTime.getAqiDesc())) {
                views.setViewVisibility(R.id.tv_notify_bar_aqi, View.VISIBLE);
                views.setTextViewText(R.id.tv_notify_bar_aqi, "空气" + realTime.getAqiDesc() + " " + realTime.getAqi());
            } else {
                views.setViewVisibility(R.id.tv_notify_bar_aqi, View.GONE);
            }
            bindItem(context, views, notifyData);
        } else {
            title = "天气";
            text = "添加城市，随时查看当地天气";
            views.setTextViewText(R.id.tv_notify_bar_city, title);
            views.setTextViewText(R.id.tv_notify_bar_temp, "--");
            views.setTextViewText(R.id.tv_notify_bar_weather, "");
            views.setImageViewResource(R.id.iv_notify_bar_icon, R.drawable.a_null);
            views.setTextViewText(R.id.tv_notify_bar_today, text);
            views.setViewVisibility(R.id.tv_notify_bar_aqi, View.GONE);
            // The placeholder also hides the item row, which the data branch controls in bindItem.
            views.setViewVisibility(R.id.ll_notify_bar_item, View.GONE);
        }

        Intent intent = new Intent(context, NewMainActivity.class);
        intent.putExtra("from", "from_resident_notification");
        // The city id is added only with valid data.
        if (DTOBaseModel.isValidate(notifyData)) {
            intent.putExtra("redirect_city_id", String.valueOf(notifyData.getAreaInfo().getAreaId()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent, so the city id
        // follows each rebuild; FLAG_IMMUTABLE is required from API 31.
        PendingIntent contentIntent = PendingIntent.getActivity(context, REQUEST_CODE_CONTENT, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationBuilderCompact builder = new NotificationBuilderCompact(context);
        builder.setSmallIcon(R.drawable.jpush_notification_icon)
                .setSmallIconApi21(R.drawable.jpush_notification_icon);
        // Ongoing keeps the user from swiping it away, and only-alert-once stops each rebuild from
        // alerting again.
        builder.setContentTitle(title)
                .setContentText(text)
                .setCustomContentView(views)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_STATUS);
        return builder.build();
    }

    private static boolean isNight(DTONotifyTodayWeather today) {
        return today != null && today.isNight();
    }

    /**
     * "多云转晴", or the day's weather alone when the night does not differ.
     */
    private static String todayWeatherText(DTONotifyTodayWeather today) {
        // A non-empty whole-day text takes precedence.
        if (StringUtil.isNotEmpty(today.getWholeWeather())) {
            return today.getWholeWeather();
        }
        // A day value A and a night value B give "A转B"; equal values give just A.
        return TextUtils.equals(today.getDayWeather(), today.getNightWeather())
                ? today.getDayWeather() : today.getDayWeather() + "转" + today.getNightWeather();
    }

    /**
     * Shows the first usable item with its button and remembers its warning as shown.
     */
    private void bindItem(Context context, RemoteViews views, DTONotifyData notifyData) {
        DTONotifyItemInfo item = null;
        if (notifyData.getItemList() != null) {
            // Only the first item that passes isValidate is shown; the items after it are ignored.
            for (DTONotifyItemInfo candidate : notifyData.getItemList()) {
                if (DTOBaseModel.isValidate(candidate)) {
                    item = candidate;
                    break;
                }
            }
        }
        if (item == null) {
            views.setViewVisibility(R.id.ll_notify_bar_item, View.GONE);
            return;
        }
        views.setViewVisibility(R.id.ll_notify_bar_item, View.VISIBLE);
        views.setTextViewText(R.id.tv_notify_bar_item_title, item.getTitle());
        // The button text is shown even when createButtonIntent returns null; the button then has
        // no click target.
        views.setTextViewText(R.id.tv_notify_bar_item_btn, item.getBtn().getText());
        PendingIntent buttonIntent = createButtonIntent(context, item.getBtn());
        if (buttonIntent != null) {
            views.setOnClickPendingIntent(R.id.tv_notify_bar_item_btn, buttonIntent);
        }
        DTONotifyItemInfo.DTONotifyAlert alert = item.getAlertInfo();
        if (DTOBaseModel.isValidate(alert)) {
            // Copies the cached map before adding the alert's id and publish time; the same
            // warning shown again overwrites its entry rather than adding a new one.
            Map<String, String> shown = new HashMap<>(ObjectCache.getMap(ALERT_INFO_CACHE_KEY, String.class));
            shown.put(alert.getId(), alert.getPublishTime());
            ObjectCache.put(ALERT_INFO_CACHE_KEY, shown);
        }
    }

    /**
     * A "webview" button opens its link in the app's browser, a "deeplink" button the deep link;
     * both through the main activity. Other buttons open nothing.
     */
    private PendingIntent createButtonIntent(Context context, DTONotifyBtn btn) {
        Intent intent = new Intent(context, NewMainActivity.class);
        // A webview button needs a non-empty link and a deeplink button a non-empty deep link; any
        // other type, or a missing target, gives null.
        if (TextUtils.equals(btn.getAdType(), "webview") && StringUtil.isNotEmpty(btn.getLink())) {
            intent.setAction("action_webview");
            intent.putExtra("redirect_webview_content", btn.getLink());
        } else if (TextUtils.equals(btn.getAdType(), "deeplink") && StringUtil.isNotEmpty(btn.getDeeplink())) {
            // The placeholder token in the deep link is replaced by the app's package name before
            // parsing.
            intent.setData(Uri.parse(btn.getDeeplink().replace("{weather_2345}", context.getPackageName())));
        } else {
            return null;
        }
        intent.putExtra("from", "from_resident_notification");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both button types share one request code; only one item button is shown at a time, and
        // FLAG_UPDATE_CURRENT gives the latest target.
        return PendingIntent.getActivity(context, REQUEST_CODE_BUTTON, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
