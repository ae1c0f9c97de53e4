/*
 * Maps each of the twelve widget type strings to a display title, a numeric id (with a reverse
 * lookup), a provider class, style and preview drawables and a height, and builds the lists of
 * types and alert activity class names on offer. Those lists depend on TQPlatform.isFifteen():
 * getAllWidgetTypes returns 8 or 12 types and getAvailableWidgetTypes returns 5 or 9. The title,
 * id, class and drawable lookups switch on the type string, so a null type throws
 * NullPointerException and an unknown type falls through to 0, null or a fixed label. The class
 * also keeps a process-wide enabled flag and reports whether an AppWidgetManager can be obtained.
 */
package com.zalrevio.widget.helper;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ResUtils;
import com.zalrevio.module.MainServiceFacade;
import com.zalrevio.widget.R;
import com.zalrevio.widget.WeatherWidget;
import com.zalrevio.widget.WeatherWidget2;
import com.zalrevio.widget.WeatherWidget4x1ClockVoice;
import com.zalrevio.widget.WeatherWidget4x2Advice;
import com.zalrevio.widget.WeatherWidget4x2Areas;
import com.zalrevio.widget.WeatherWidget4x2Assistant;
import com.zalrevio.widget.WeatherWidget4x2ClockMi;
import com.zalrevio.widget.WeatherWidget4x2ClockVivo;
import com.zalrevio.widget.WeatherWidget4x2Tools;
import com.zalrevio.widget.WeatherWidget4x3;
import com.zalrevio.widget.WeatherWidget4x4Calendar;
import com.zalrevio.widget.WeatherWidget4x4Wish;
import com.zalrevio.widget.activity.Widget4X1AlertActivity;
import com.zalrevio.widget.activity.Widget4X1ClockVoiceAlertActivity;
import com.zalrevio.widget.activity.Widget4X2AdviceAlertActivity;
import com.zalrevio.widget.activity.Widget4X2AreasAlertActivity;
import com.zalrevio.widget.activity.Widget4X2AssistantAlertActivity;
import com.zalrevio.widget.activity.Widget4X2ClockAlertActivity;
import com.zalrevio.widget.activity.Widget4X2ToolsAlertActivity;
import com.zalrevio.widget.activity.Widget4X3AlertActivity;
import com.zalrevio.widget.activity.Widget4X4CalendarActivity;
import com.zalrevio.widget.activity.Widget4X4WishAlertActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetConfig {
    /**
     * Process-wide switch read by isEnabled and changed by setEnabled. It starts as true in every
     * process and is not persisted here.
     */
    private static boolean enabled = true;

    /**
     * These values are switch labels here, and WidgetDataHelper uses them in preference keys such
     * as "Widget4x3_selected_widget_call_id_1" and "widget_setting_visible_status_Widget4x3".
     * Changing a value therefore makes settings stored under the old value unreachable.
     */
    public static final String WIDGET_TYPE_4X1 = "Widget4x1";
    public static final String WIDGET_TYPE_4X2_CLOCK = "Widget4x2Clock";
    public static final String WIDGET_TYPE_4X2_AREAS = "Widget4x2Areas";
    public static final String WIDGET_TYPE_4X3 = "Widget4x3";
    public static final String WIDGET_TYPE_4X4_CALENDAR = "Widget4x4Calendar";
    public static final String WIDGET_TYPE_4X4_WISH = "Widget4x4Wish";
    public static final String WIDGET_TYPE_4X1_CLOCK_VOICE = "Widget4x1ClockVoice";
    /**
     * The Mi and Vivo clock types are the two that getWidgetTypesExcludingVendor removes. They
     * also get no style drawable, no preview drawable and no alert activity in this class.
     */
    public static final String WIDGET_TYPE_4x2_CLOCK_MI = "Widget4x2ClockMi";
    public static final String WIDGET_TYPE_4x2_CLOCK_VIVO = "Widget4x2ClockVivo";
    public static final String WIDGET_TYPE_4X2_ASSISTANT = "Widget4x2Assistant";
    public static final String WIDGET_TYPE_4X2_ADVICE = "Widget4x2Advice";
    public static final String WIDGET_TYPE_4X2_TOOLS = "Widget4x2Tools";

    /**
     * Maps the type to a string resource id and loads it through ResUtils. An unknown type leaves
     * id at 0, which Android never assigns as a resource id, so the fixed fallback label is
     * returned instead.
     */
    public static String getWidgetTitle(String type) {
        int id = 0;
        switch (type) {
            case WIDGET_TYPE_4X1:
                id = R.string.widget_4x1;
                break;
            case WIDGET_TYPE_4X2_ADVICE:
                id = R.string.widget_4x2_advice;
                break;
            case WIDGET_TYPE_4X2_AREAS:
                id = R.string.widget_4x2_areas;
                break;
            case WIDGET_TYPE_4X2_CLOCK:
                id = R.string.widget_4x2_clock;
                break;
            case WIDGET_TYPE_4X2_ASSISTANT:
                id = R.string.widget_4x2_assistant;
                break;
            case WIDGET_TYPE_4X2_TOOLS:
                id = R.string.widget_4x2_tools;
                break;
            case WIDGET_TYPE_4X3:
                id = R.string.widget_4x3;
                break;
            case WIDGET_TYPE_4X4_CALENDAR:
                id = R.string.widget_4x4_calendar;
                break;
            case WIDGET_TYPE_4X4_WISH:
                id = R.string.widget_4x4_wish;
                break;
            case WIDGET_TYPE_4X1_CLOCK_VOICE:
                id = R.string.widget_clock_voice;
                break;
            case WIDGET_TYPE_4x2_CLOCK_MI:
                id = R.string.widget_4x2_clock_mi;
                break;
            case WIDGET_TYPE_4x2_CLOCK_VIVO:
                id = R.string.widget_4x2_clock_vivo;
                break;
        }
        return id == 0 ? "默认小组件" : ResUtils.getString(id);
    }

    /**
     * Returns a new mutable list on each call: five base types, plus four more when isFifteen()
     * holds. The assistant, advice and calendar types are never part of this list, although
     * getAllWidgetTypes includes them.
     */
    public static List<String> getAvailableWidgetTypes() {
        List<String> widgetTypes = new ArrayList<>();
        widgetTypes.addAll(Arrays.asList(
                WIDGET_TYPE_4X1,
                WIDGET_TYPE_4X2_AREAS,
                WIDGET_TYPE_4X2_CLOCK,
                WIDGET_TYPE_4X2_TOOLS,
                WIDGET_TYPE_4X3));
        if (TQPlatform.isFifteen()) {
            widgetTypes.add(WIDGET_TYPE_4X1_CLOCK_VOICE);
            widgetTypes.add(WIDGET_TYPE_4X4_WISH);
            widgetTypes.add(WIDGET_TYPE_4x2_CLOCK_MI);
            widgetTypes.add(WIDGET_TYPE_4x2_CLOCK_VIVO);
        }
        return widgetTypes;
    }

    /**
     * Starts from a fresh getAllWidgetTypes list and removes the Mi and Vivo clock types by value.
     * When isFifteen() is false those types were never added and the removes change nothing, so
     * the result has 8 entries on that platform and 10 otherwise.
     */
    public static List<String> getWidgetTypesExcludingVendor() {
        List<String> allTypes = getAllWidgetTypes();
        if (null != allTypes) {
            allTypes.remove(WIDGET_TYPE_4x2_CLOCK_MI);
            allTypes.remove(WIDGET_TYPE_4x2_CLOCK_VIVO);
        }
        return allTypes;
    }

    /**
     * Builds the list in a fixed order: assistant and advice first, clock-voice third only when
     * isFifteen() holds, then the six common types, then wish, Mi and Vivo on that platform. With
     * isFifteen() false this gives 8 entries, starting assistant, advice, 4x1.
     */
    public static List<String> getAllWidgetTypes() {
        List<String> widgetTypes = new ArrayList<>();
        widgetTypes.add(WIDGET_TYPE_4X2_ASSISTANT);
        widgetTypes.add(WIDGET_TYPE_4X2_ADVICE);
        if (TQPlatform.isFifteen()) {
            widgetTypes.add(WIDGET_TYPE_4X1_CLOCK_VOICE);
        }
        widgetTypes.add(WIDGET_TYPE_4X1);
        widgetTypes.add(WIDGET_TYPE_4X2_CLOCK);
        widgetTypes.add(WIDGET_TYPE_4X2_AREAS);
        widgetTypes.add(WIDGET_TYPE_4X2_TOOLS);
        widgetTypes.add(WIDGET_TYPE_4X3);
        widgetTypes.add(WIDGET_TYPE_4X4_CALENDAR);
        if (TQPlatform.isFifteen()) {
            widgetTypes.add(WIDGET_TYPE_4X4_WISH);
            widgetTypes.add(WIDGET_TYPE_4x2_CLOCK_MI);
            widgetTypes.add(WIDGET_TYPE_4x2_CLOCK_VIVO);
        }
        return widgetTypes;
    }

    /**
     * Returns one fully qualified class name per alert activity: 8 always, plus the clock-voice
     * and wish activities when isFifteen() holds. No entry exists for the Mi or Vivo clock types,
     * so this list does not line up one-to-one with getAllWidgetTypes.
     */
    public static List<String> getAlertActivityNames() {
        List<String> activityNames = new ArrayList<>();
        activityNames.add(Widget4X1AlertActivity.class.getName());
        activityNames.add(Widget4X2AreasAlertActivity.class.getName());
        activityNames.add(Widget4X2ClockAlertActivity.class.getName());
        activityNames.add(Widget4X3AlertActivity.class.getName());
        activityNames.add(Widget4X2AssistantAlertActivity.class.getName());
        activityNames.add(Widget4X2AdviceAlertActivity.class.getName());
        activityNames.add(Widget4X2ToolsAlertActivity.class.getName());
        activityNames.add(Widget4X4CalendarActivity.class.getName());
        if (TQPlatform.isFifteen()) {
            activityNames.add(Widget4X1ClockVoiceAlertActivity.class.getName());
            activityNames.add(Widget4X4WishAlertActivity.class.getName());
        }
        return activityNames;
    }

    /**
     * Gives each type a fixed number, and getWidgetTypeById reverses the mapping for all twelve
     * types. A new id added here needs the matching case there. An unknown type returns 0, which
     * getWidgetTypeById turns into null.
     */
    public static int getWidgetId(String type) {
        int id = 0;
        switch (type) {
            case WIDGET_TYPE_4X1:
                id = 41;
                break;
            case WIDGET_TYPE_4X2_ADVICE:
                id = 429;
                break;
            case WIDGET_TYPE_4X2_AREAS:
                id = 422;
                break;
            case WIDGET_TYPE_4X2_CLOCK:
                id = 421;
                break;
            case WIDGET_TYPE_4X2_ASSISTANT:
                id = 428;
                break;
            case WIDGET_TYPE_4X2_TOOLS:
                id = 427;
                break;
            case WIDGET_TYPE_4X3:
                id = 43;
                break;
            case WIDGET_TYPE_4X4_CALENDAR:
                id = 441;
                break;
            case WIDGET_TYPE_4X4_WISH:
                id = 44;
                break;
            case WIDGET_TYPE_4X1_CLOCK_VOICE:
                id = 426;
                break;
            case WIDGET_TYPE_4x2_CLOCK_MI:
                id = 4210;
                break;
            case WIDGET_TYPE_4x2_CLOCK_VIVO:
                id = 4211;
                break;
        }
        return id;
    }

    /**
     * Returns the provider class for the type; for example, the 4x1 type maps to WeatherWidget and
     * the 4x2 clock type to WeatherWidget2. An unknown type returns null, so callers must check
     * before using the result.
     */
    public static Class getWidgetClass(String type) {
        Class clazz = null;
        switch (type) {
            case WIDGET_TYPE_4X1:
                clazz = WeatherWidget.class;
                break;
            case WIDGET_TYPE_4X2_ADVICE:
                clazz = WeatherWidget4x2Advice.class;
                break;
            case WIDGET_TYPE_4X2_AREAS:
                clazz = WeatherWidget4x2Areas.class;
                break;
            case WIDGET_TYPE_4X2_CLOCK:
                clazz = WeatherWidget2.class;
                break;
            case WIDGET_TYPE_4X2_ASSISTANT:
                clazz = WeatherWidget4x2Assistant.class;
                break;
            case WIDGET_TYPE_4X2_TOOLS:
                clazz = WeatherWidget4x2Tools.class;
                break;
            case WIDGET_TYPE_4X3:
                clazz = WeatherWidget4x3.class;
                break;
            case WIDGET_TYPE_4X4_CALENDAR:
                clazz = WeatherWidget4x4Calendar.class;
                break;
            case WIDGET_TYPE_4X4_WISH:
                clazz = WeatherWidget4x4Wish.class;
                break;
            case WIDGET_TYPE_4X1_CLOCK_VOICE:
                clazz = WeatherWidget4x1ClockVoice.class;
                break;
            case WIDGET_TYPE_4x2_CLOCK_MI:
                clazz = WeatherWidget4x2ClockMi.class;
                break;
            case WIDGET_TYPE_4x2_CLOCK_VIVO:
                clazz = WeatherWidget4x2ClockVivo.class;
                break;
        }
        return clazz;
    }

    /**
     * TextUtils.equals accepts null, so unlike the switch-based lookups a null type does not throw
     * here. Only the 4x4 calendar type gets 100; every other value, unknown ones included, gets
     * 50.
     */
    public static int getWidgetHeight(String widgetType) {
        if (TextUtils.equals(WIDGET_TYPE_4X4_CALENDAR, widgetType)) {
            return 100;
        }
        return 50;
    }

    /**
     * The 4x1 style is chosen at call time from MainServiceFacade.isSupportMember(), so the result
     * for that type can change while the app runs. The Mi and Vivo clock types and unknown types
     * return 0, which cannot be loaded as a drawable.
     */
    public static int getWidgetStyleDrawable(String type) {
        int drawableId = 0;
        switch (type) {
            case WIDGET_TYPE_4X1:
                drawableId = MainServiceFacade.isSupportMember() ? R.drawable.common_widget_4x1_style_ybw : R.drawable.common_widget_4x1_style;
                break;
            case WIDGET_TYPE_4X3:
                drawableId = R.drawable.common_widget_4x3_style;
                break;
            case WIDGET_TYPE_4X2_ADVICE:
                drawableId = R.drawable.common_widget_4x2_advice_style;
                break;
            case WIDGET_TYPE_4X2_AREAS:
                drawableId = R.drawable.common_widget_4x2_areas_style;
                break;
            case WIDGET_TYPE_4X2_CLOCK:
                drawableId = R.drawable.common_widget_4x2_clock_style;
                break;
            case WIDGET_TYPE_4X2_ASSISTANT:
                drawableId = R.drawable.common_widget_4x2_assistant_style;
                break;
            case WIDGET_TYPE_4X2_TOOLS:
                drawableId = R.drawable.common_widget_4x2_tools_style;
                break;
            case WIDGET_TYPE_4X4_CALENDAR:
                drawableId = R.drawable.common_widget_4x4_calendar_style;
                break;
            case WIDGET_TYPE_4X4_WISH:
                drawableId = R.drawable.common_widget_4x4_wish_style;
                break;
            case WIDGET_TYPE_4X1_CLOCK_VOICE:
                drawableId = R.drawable.common_widget_4x1_clock_voice_style;
                break;
        }
        return drawableId;
    }

    /**
     * Returns a separate set of resources from the style drawables. The clock-voice, Mi, Vivo and
     * unknown types return 0, so callers need a fallback for them.
     */
    public static int getWidgetPreviewDrawable(String type) {
        int drawableId = 0;
        switch (type) {
            case WIDGET_TYPE_4X1:
                drawableId = R.drawable.common_widget_4x1_wallpaper;
                break;
            case WIDGET_TYPE_4X3:
                drawableId = R.drawable.common_widget_4x3_wallpaper;
                break;
            case WIDGET_TYPE_4X2_ADVICE:
                drawableId = R.drawable.common_widget_4x2_advice_preview;
                break;
            case WIDGET_TYPE_4X2_AREAS:
                drawableId = R.drawable.common_widget_4x2_areas_wallpaper;
                break;
            case WIDGET_TYPE_4X2_CLOCK:
                drawableId = R.drawable.common_widget_4x2_clock_wallpaper;
                break;
            case WIDGET_TYPE_4X2_ASSISTANT:
                drawableId = R.drawable.common_widget_4x2_assistant_preview;
                break;
            case WIDGET_TYPE_4X2_TOOLS:
                drawableId = R.drawable.common_widget_4x2_tools_preview;
                break;
            case WIDGET_TYPE_4X4_CALENDAR:
                drawableId = R.drawable.common_widget_4x4_calendar_preview;
                break;
            case WIDGET_TYPE_4X4_WISH:
                drawableId = R.drawable.common_widget_4x4_wish_bg;
                break;
        }
        return drawableId;
    }

    /**
     * Whether this device can host home-screen widgets at all: a system without the app widget
     * feature has no AppWidgetManager. Without one no widget request or broadcast is made.
     */
    public static boolean isAvailable() {
        // Without an application context the framework cannot be queried, so the method returns
        // false instead of throwing.
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        // Any exception from getInstance is treated the same as a missing manager.
        try {
            return AppWidgetManager.getInstance(context) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reports only the in-memory flag, so a setEnabled(false) lasts until the process ends.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    @Nullable
    public static String getWidgetTypeById(int widgetId) {
        String widgetType = null;
        switch (widgetId) {
            case 41:
                widgetType = WIDGET_TYPE_4X1;
                break;
            case 422:
                widgetType = WIDGET_TYPE_4X2_AREAS;
                break;
            case 421:
                widgetType = WIDGET_TYPE_4X2_CLOCK;
                break;
            case 427:
                widgetType = WIDGET_TYPE_4X2_TOOLS;
                break;
            case 43:
                widgetType = WIDGET_TYPE_4X3;
                break;
            case 441:
                widgetType = WIDGET_TYPE_4X4_CALENDAR;
                break;
            case 44:
                widgetType = WIDGET_TYPE_4X4_WISH;
                break;
            case 429:
                widgetType = WIDGET_TYPE_4X2_ADVICE;
                break;
            case 428:
                widgetType = WIDGET_TYPE_4X2_ASSISTANT;
                break;
            case 426:
                widgetType = WIDGET_TYPE_4X1_CLOCK_VOICE;
                break;
            case 4210:
                widgetType = WIDGET_TYPE_4x2_CLOCK_MI;
                break;
            case 4211:
                widgetType = WIDGET_TYPE_4x2_CLOCK_VIVO;
                break;
        }
        return widgetType;
    }

    /**
     * Always returns true, so the early return in WidgetDataHelper.refreshWidgetVisibility is
     * never taken.
     */
    public static boolean isWidgetSettingEnabled() {
        return true;
    }

}
