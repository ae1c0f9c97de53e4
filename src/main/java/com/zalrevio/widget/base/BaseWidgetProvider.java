/*
 * Base provider for home-screen widgets: subclasses supply a widget type, a layout and refresh
 * logic, while this class handles the widget lifecycle callbacks, data requests and guarded
 * RemoteViews edits. Platform callbacks drive the flow: onUpdate refreshes and asks WidgetManager
 * for data, onEnabled records the add and, in custom mode, schedules a delayed cache check, and
 * onDisabled and onDeleted drop the held RemoteViews. Data requests are skipped while the area's
 * weather cache is valid, and requestWidgetDataIfNeeded also throttles them per widget type
 * through a static map that all subclasses share. Subclasses must call initRemoteViews before the
 * setter helpers, because those helpers do nothing while no RemoteViews exists.
 */
package com.zalrevio.widget.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.helper.WidgetEventTracker;
import com.zalrevio.widget.presenter.WidgetManager;
import com.zalrevio.widget.presenter.WidgetDataViewModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseWidgetProvider extends BaseAppWidgetProvider {
    /**
     * Minimum gap between throttled requests for one widget type. A request at t=0 blocks the next
     * one until t=60,000 ms.
     */
    private static final long REQUEST_INTERVAL_MS = 60_000;
    /**
     * Static, so the last request time for each widget type is shared by every provider instance
     * and subclass. Both requestDataIfNoCache and requestWidgetDataIfNeeded write it, but only
     * requestWidgetDataIfNeeded reads it.
     */
    private static final Map<String, Long> lastRequestTimes = new HashMap<>();
    protected RemoteViews remoteViews;
    /**
     * Guards start() so that onStart runs at most once per instance.
     */
    private boolean started = false;
    protected boolean pendingRefresh = false;
    /**
     * Delayed requests are posted here, so they run on the main thread.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on the first custom-mode onUpdate so that later updates skip refreshWidget; onDisabled
     * clears it.
     */
    private boolean initialized = false;

    /**
     * Serves as the key for the area lookup and for the throttle map, and as the prefix of request
     * reasons such as type + "WidgetUpdate".
     */
    protected abstract String getWidgetType();
    /**
     * Layout that initRemoteViews builds the RemoteViews from.
     */
    protected abstract int getLayoutId();
    protected abstract void onStart();
    /**
     * Called from onUpdate; in custom mode it runs only on the first update after the widget is
     * enabled.
     */
    protected abstract void refreshWidget();

    /**
     * 返回 true 时，onUpdate 中只在首次调用 refreshWidget()，
     * onEnabled 中延迟检查缓存并按需请求数据；
     * 返回 false 时，每次 onUpdate 都刷新并请求数据。
     */
    protected boolean usesCustomUpdate() { return false; }

    /**
     * 返回 true 时上报添加和展示事件，并在 onUpdate 中发送刷新广播
     */
    protected boolean isWidgetEnabled() { return true; }

    /**
     * Runs requestDataIfNoCache 500 ms later on the main thread rather than inside onEnabled
     * itself.
     */
    private void scheduleInitialRequest() {
        mainHandler.postDelayed(this::requestDataIfNoCache, 500);
    }

    private void requestDataIfNoCache() {
        DBMenuArea area = WidgetDataHelper.getWidgetArea(getWidgetType());
        // -1 means no area is set; then no cache can be checked and a request is always sent.
        int areaId = area != null ? area.getRealNetAreaId() : -1;
        boolean needRequest = true;
        if (areaId != -1) {
            DTOWidgetWeatherEntity cache = WidgetDataHelper.getWeatherCache(areaId);
            if (cache != null && isCacheValid(cache)) {
                needRequest = false;
                if (Trace.isDebug()) {
                    Trace.d(getWidgetType(), "onEnabled: has valid cache, skip request");
                }
            }
        }
        if (needRequest) {
            String widgetType = getWidgetType();
            // The time is recorded but not checked, so this path is never throttled. It does,
            // however, make a requestWidgetDataIfNeeded call within the next 60 s skip.
            lastRequestTimes.put(widgetType, System.currentTimeMillis());
            if (Trace.isDebug()) {
                Trace.d(getWidgetType(), "onEnabled: trigger data request");
            }
            WidgetManager.getInstanceWithProcessFlag(isWidgetEnabled())
                    .sendWidgetData(widgetType + "WidgetUpdate", widgetType, true);
        }
    }

    /**
     * Last step of a throttled request, run after the 500 ms delay. It checks the cache again
     * because data may have arrived during the wait, then sends using the caller's reason as the
     * suffix.
     */
    private void requestWidgetData(int areaId, String widgetType, String reason) {
        if (areaId != -1) {
            DTOWidgetWeatherEntity cache = WidgetDataHelper.getWeatherCache(areaId);
            if (cache != null && isCacheValid(cache)) {
                return;
            }
        }
        WidgetManager.getInstanceWithProcessFlag(isWidgetEnabled())
                .sendWidgetData(widgetType + reason, widgetType, true);
    }

    /**
     * Checks the cache first, then the interval for this widget type, then records the time before
     * the delayed send. Example: with a last request at 10,000 ms, a call at 40,000 ms has a
     * 30,000 ms gap, which is below 60,000, so it returns; a call at 70,000 ms proceeds and stores
     * 70,000.
     */
    protected void requestWidgetDataIfNeeded(String reason) {
        DBMenuArea area = WidgetDataHelper.getWidgetArea(getWidgetType());
        int areaId = area != null ? area.getRealNetAreaId() : -1;
        if (areaId != -1) {
            DTOWidgetWeatherEntity cache = WidgetDataHelper.getWeatherCache(areaId);
            if (cache != null && isCacheValid(cache)) {
                if (Trace.isDebug()) {
                    Trace.d(getWidgetType(), "requestWidgetDataIfNeeded: skip, has valid cache");
                }
                return;
            }
        }
        String widgetType = getWidgetType();
        long now = System.currentTimeMillis();
        Long last = lastRequestTimes.get(widgetType);
        if (last != null && now - last < REQUEST_INTERVAL_MS) {
            if (Trace.isDebug()) {
                Trace.d(getWidgetType(), "requestWidgetDataIfNeeded: skip, interval too short");
            }
            return;
        }
        // The time is stored before the delay, so calls made during the 500 ms wait are already
        // throttled.
        lastRequestTimes.put(widgetType, now);
        mainHandler.postDelayed(() ->
                requestWidgetData(areaId, widgetType, reason), 500);
    }

    /**
     * The cache is valid while its timestamp lies within DateUtil.MILLIS_PER_DAY of now in either
     * direction, because the absolute difference is used; a null cache is invalid.
     */
    protected boolean isCacheValid(DTOWidgetWeatherEntity cache) {
        if (cache == null) return false;
        return Math.abs(System.currentTimeMillis() - cache.getTimeStamp())
                <= DateUtil.MILLIS_PER_DAY;
    }

    @NonNull
    protected WidgetDataViewModel getViewModel() {
        // Uses the same enabled flag that is passed to WidgetManager.
        return WidgetDataViewModel.getInstance(isWidgetEnabled());
    }

    /**
     * Idempotent per instance: only the first call reaches onStart.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        onStart();
    }

    /**
     * Replaces the held RemoteViews with a new one built from the app package and getLayoutId(),
     * which drops every action queued on the previous one.
     */
    protected void initRemoteViews() {
        if (remoteViews != null) {
            remoteViews = null;
        }
        if(Trace.isDebug()) {
            Trace.d(getWidgetType(), "initRemoteViews");
        }
        remoteViews = new RemoteViews(AppContextHolder.getContext()
                .getPackageName(), getLayoutId());
    }

    /**
     * The plain setters apply to the held remoteViews. The safe* variants take an explicit
     * RemoteViews, do nothing when it is null, and swallow any exception, printing it only in
     * debug builds.
     */
    public void addNestedView(int viewId, RemoteViews view) {
        safeAddView(remoteViews, viewId, view);
    }

    public void safeAddView(RemoteViews remoteViews, int viewId, RemoteViews nestedView) {
        if (remoteViews == null) return;
        try {
            remoteViews.addView(viewId, nestedView);
        } catch (Exception e) {
            if (Trace.isDebug()) e.printStackTrace();
        }
    }

    public void setViewAlpha(int viewId, int alpha) {
        safeSetAlpha(remoteViews, viewId, alpha);
    }

    public void safeSetAlpha(RemoteViews remoteViews, int viewId,
                             int alpha) {
        if (remoteViews == null) return;
        try {
            // RemoteViews.setInt calls the view's setAlpha method by name with an int argument.
            remoteViews.setInt(viewId, "setAlpha", alpha);
        } catch (Exception e) {
            if (Trace.isDebug()) e.printStackTrace();
        }
    }

    public void setViewBackground(int viewId, int resId) {
        safeSetBackground(remoteViews, viewId, resId);
    }

    public void safeSetBackground(RemoteViews remoteViews, int viewId, int resId) {
        if (remoteViews == null) return;
        try {
            remoteViews.setInt(viewId, "setBackgroundResource", resId);
        } catch (Exception e) {
            if (Trace.isDebug()) e.printStackTrace();
        }
    }

    public void setImageResource(int viewId, int resId) {
        safeSetImageResource(remoteViews, viewId, resId);
    }

    public void safeSetImageResource(RemoteViews remoteViews, int viewId, int resId) {
        if (remoteViews == null) return;
        try {
            remoteViews.setImageViewResource(viewId, resId);
        } catch (Exception e) {
            if (Trace.isDebug()) e.printStackTrace();
        }
    }
    public void setImageUri(int viewId, Uri uri) {
        if (remoteViews == null) return;
        remoteViews.setImageViewUri(viewId, uri);
    }

    public void setClickIntent(int viewId, PendingIntent pendingIntent) {
        safeSetClickIntent(remoteViews, viewId, pendingIntent);
    }

    public void safeSetClickIntent(RemoteViews remoteViews, int viewId, PendingIntent pendingIntent) {
        // A null PendingIntent is ignored, so any click intent already queued on this RemoteViews
        // stays.
        if (remoteViews == null || pendingIntent == null) return;
        try {
            remoteViews.setOnClickPendingIntent(viewId, pendingIntent);
        } catch (Exception e) {
            if (Trace.isDebug()) e.printStackTrace();
        }
    }

    public void setTextColor(int viewId, @ColorInt int color) {
        safeSetTextColor(remoteViews, viewId, color);
    }

    public void safeSetTextColor(RemoteViews remoteViews, int viewId, @ColorInt int color) {
        if (remoteViews == null) return;
        try {
            remoteViews.setTextColor(viewId, color);
        } catch (Exception e) {
            if (Trace.isDebug()) e.printStackTrace();
        }
    }

    public void clearView(int viewId) {
        safeClearView(remoteViews, viewId);
    }

    public void safeClearView(RemoteViews remoteViews, int viewId) {
        if (remoteViews == null) return;
        try {
            remoteViews.removeAllViews(viewId);
        } catch (Exception e) {
            if (Trace.isDebug()) e.printStackTrace();
        }
    }

    public void setVisibility(int viewId, int visibility) {
        safeSetVisibility(remoteViews, viewId, visibility);
    }

    public void safeSetVisibility(RemoteViews remoteViews, int viewId, int visibility) {
        if (remoteViews == null) return;
        try {
            remoteViews.setViewVisibility(viewId, visibility);
        } catch (Exception e) {
            if (Trace.isDebug()) e.printStackTrace();
        }
    }

    public void setText(int viewId, CharSequence text) {
        safeSetText(remoteViews, viewId, text);
    }

    public void safeSetText(RemoteViews remoteViews, int viewId, CharSequence text) {
        if (remoteViews == null) return;
        try {
            // Null text is sent as an empty string, which clears the view instead of passing null.
            remoteViews.setTextViewText(viewId, text == null ? "" : text);
        } catch (Exception e) {
            if (Trace.isDebug()) e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Default mode refreshes and requests data on every update. Custom mode refreshes only on
        // the first update and requests no data here.
        boolean custom = usesCustomUpdate();
        if (!custom) {
            // In default mode the refresh runs before super.onUpdate; in custom mode it runs after
            // it.
            refreshWidget();
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (Trace.isDebug()) {
            Trace.d(getWidgetType(), "onUpdate,appWidgetIds = " + Arrays.toString(appWidgetIds));
        }
        if (custom) {
            if (!initialized) {
                initialized = true;
                refreshWidget();
            }
        } else {
            // Sent on every default-mode update, with no cache or interval check.
            WidgetManager.getInstanceWithProcessFlag(isWidgetEnabled())
                    .sendWidgetData(getWidgetType() + "WidgetUpdate", getWidgetType(), true);
            // Sent only when the widget is enabled and a context is present.
            if (isWidgetEnabled() && context != null) {
                context.sendBroadcast(new Intent("com.zalrevio.widget.onUpdate"));
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // Counts a show for every broadcast this provider receives, not only for updates.
        if (isWidgetEnabled()) {
            WidgetEventTracker.trackShow(WidgetConfig.getWidgetTitle(getWidgetType()));
        }

        if (Trace.isDebug() && intent != null) {
            Trace.d(getWidgetType(), "onReceive,intent = [" + intent.getAction() + "]");
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        if (Trace.isDebug()) {
            Trace.d(getWidgetType(), "onEnabled");
        }
        WidgetDataHelper.markWidgetAdded();
        boolean custom = usesCustomUpdate();
        if (!custom) {
            // The returned instance is not used here; the method is called only for the call
            // itself.
            WidgetManager.getInstanceWithProcessFlag(isWidgetEnabled());
        }
        if (isWidgetEnabled()){
            WidgetEventTracker.trackAdd(WidgetConfig.getWidgetTitle(getWidgetType()));
        }

        if (custom) {
            // Custom mode defers the first data request by 500 ms and skips it when a valid cache
            // already exists.
            scheduleInitialRequest();
        }
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Trace.d(getWidgetType(), "onDisabled");
        remoteViews = null;
        // Resetting this lets the next custom-mode onUpdate refresh again after the widget is
        // enabled again.
        initialized = false;
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        if (Trace.isDebug()) {
            Trace.d(getWidgetType(), "onDeleted, appWidgetIds = [" + Arrays.toString(appWidgetIds) + "]");
        }

        // Clears the refresh area on any deletion.
        WidgetDataHelper.setWeatherDataRefreshArea(null);
        remoteViews = null;
    }
}
