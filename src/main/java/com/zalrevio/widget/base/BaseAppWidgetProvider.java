package com.zalrevio.widget.base;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetInstallHelper;
import com.zalrevio.widget.remote.WidgetAddManager;

/**
 * Base of the app's widget providers, and the receiver of the pin callback that WidgetAddManager
 * hands to AppWidgetManager.requestPinAppWidget: the launcher sends that callback, without an
 * action and with the new widget's id, once the user has placed the widget.
 * <p>
 * The host creates a new provider object for every broadcast, while the widgets redraw from the
 * shared data through their single instances (getInstance()). An update therefore starts the
 * single instance of every placed widget type, so that they follow the data from then on.
 */
public class BaseAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        WidgetInstallHelper.refreshAllWidgets();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && intent.getAction() == null
                && intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            onWidgetPinned(context, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID));
            return;
        }
        super.onReceive(context, intent);
    }

    /**
     * Reports the pin request as successful, with the title of the widget type that was placed.
     */
    private void onWidgetPinned(Context context, int appWidgetId) {
        String widgetTitle = null;
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
        ComponentName provider = info != null ? info.provider : null;
        if (provider != null) {
            for (String widgetType : WidgetConfig.getAllWidgetTypes()) {
                Class<?> widgetClass = WidgetConfig.getWidgetClass(widgetType);
                if (widgetClass != null && widgetClass.getName().equals(provider.getClassName())) {
                    widgetTitle = WidgetConfig.getWidgetTitle(widgetType);
                    break;
                }
            }
        }
        WidgetAddManager.reportRequestSuccess(widgetTitle);
    }
}
