/*
 * Adds and removes events in the system calendar through the calendar content provider. It works
 * inside a local calendar that this class creates and later finds by account name, display name
 * and owner. addEvent is the interactive entry point: it shows a permission explanation, requests
 * calendar permission and, once granted, calls insertEvent. insertEvent gets or creates the
 * calendar, deletes earlier events with the same title, then inserts the event, a reminder and,
 * when an alarm is wanted, an extended property. App name and package name are read from the
 * application context when the class loads, so that context must exist before first use. Provider
 * failures are mostly caught, printed and turned into -1 or false.
 */
package com.zalrevio.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.view.Gravity;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.mobile2345.epermission.EPermission;
import com.mobile2345.epermission.Permission;
import com.mobile2345.epermission.checker.PermissionChecker;
import com.zalrevio.R;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.sdkmanager.permission.PermissionRequestHelper;
import com.zalrevio.sdkmanager.permission.PermissionType;
import com.zalrevio.view.WeatherDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarManager {

    private static final String TAG = "CalendarManager";

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String CALENDARS_URI = "content://com.android.calendar/calendars";

    private static final String EVENTS_URI = "content://com.android.calendar/events";

    private static final String REMINDERS_URI = "content://com.android.calendar/reminders";

    private static final String ACCOUNT_NAME = "calendar@weather.example";

    /**
     * Stored as the calendar's NAME column and used in insertEvent as the account name on the
     * extended-properties URI.
     */
    private static final String APP_NAME = AppContextHolder.getContext().getString(R.string.app_name);

    /**
     * The package name serves as account type in the sync-adapter query parameters; the inserted
     * calendar row itself ends up with ACCOUNT_TYPE_LOCAL.
     */
    private static final String ACCOUNT_TYPE = AppContextHolder.getContext().getPackageName();

    // show account name in Calendar
    private static final String CALENDAR_DISPLAY_NAME = AppContextHolder.getContext().getString(R.string.app_name);

    private CalendarManager(){

    }

    /**
     * 单例模式（线程安全）
     */
    private static class SingletonHolder {
        /**
         * The holder class is initialised on the first getInstance call, which gives a lazily
         * created, single instance without explicit locking.
         */
        private static final CalendarManager INSTANCE = new CalendarManager();
    }

    /**
     * 获取实例
     */
    public static CalendarManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Inserts a visible, owner-level calendar row and returns the id parsed from the returned URI.
     * It returns -1 for a null context, a null URI or any exception.
     */
    private long createLocalCalendar(Context context) {
        if (context == null) {
            return -1;
        }
        long calendarId = -1;
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(Calendars.NAME, APP_NAME);
        value.put(Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        value.put(Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        value.put(Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_DISPLAY_NAME);
        value.put(Calendars.VISIBLE, 1);
        value.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        value.put(Calendars.SYNC_EVENTS, 1);
        value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);
        // ContentValues keeps the last value put per key, so these repeat the account name and
        // replace the package-name account type with ACCOUNT_TYPE_LOCAL.
        value.put(Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        value.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        try {
            Uri calendarsUri = Uri.parse(CALENDARS_URI);
            // Calendars can only be inserted by a sync adapter, so the URI marks the caller as one
            // and names the account it acts for.
            calendarsUri = calendarsUri.buildUpon()
                    .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                    .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                    .build();
            Uri uri = context.getContentResolver().insert(calendarsUri, value);
            if (uri != null) {
                calendarId = ContentUris.parseId(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            calendarId = -1;
        }
        return calendarId;
    }

    /**
     * Prefers an existing matching calendar. After creating one it looks it up again instead of
     * using the insert id, so the result stays -1 unless the new row matches all three fields
     * queryCalendarId compares.
     */
    private long getOrCreateCalendarId(Context context) {
        if (context == null) {
            return -1;
        }
        long calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            return calendarId;
        } else {
            calendarId = createLocalCalendar(context);
            if (calendarId >= 0) {
                return queryCalendarId(context);
            }
        }
        return -1;
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans every calendar row and returns the id of the first one whose account name and owner
     * account both equal ACCOUNT_NAME and whose display name equals CALENDAR_DISPLAY_NAME. It
     * returns -1 when none matches, when the query fails or when the context is null.
     */
    @SuppressLint("Range")
    private int queryCalendarId(Context context) {
        if (context == null) {
            return -1;
        }
        int calendarId = -1;
        Cursor cursor = null;
        try {
            final Uri calendarsUri = Uri.parse(CALENDARS_URI);
            cursor = context.getContentResolver().query(calendarsUri, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                //遍历所有的日历，找到账户名、显示名和所有者都匹配的项
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex(Calendars._ID));
                    String accountName = cursor.getString(cursor.getColumnIndex(Calendars.ACCOUNT_NAME));
                    String calendarDisplayName = cursor.getString(cursor.getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME));
                    String ownerAccount = cursor.getString(cursor.getColumnIndex(Calendars.OWNER_ACCOUNT));
                    if ((ACCOUNT_NAME.equals(accountName)) && (CALENDAR_DISPLAY_NAME.equals(calendarDisplayName))
                            && (ACCOUNT_NAME.equals(ownerAccount))) {
                        calendarId = id;
                        break;
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor after the break, after the normal end of the
            // scan and after an exception.
            closeCursor(cursor);
        }
        return calendarId;
    }

    /**
     * 将日期转化为毫秒
     */
    private long parseDateToMillis(String dateStr) {
        // Parses with a new formatter in the device default time zone; a string that fails to
        // parse yields 0 milliseconds.
        long millis = 0;
        try {
            Date date = new SimpleDateFormat(DATE_FORMAT).parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            millis = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 获取日历权限，单独通过游标查询判断
     *
     * @param context Activity
     * @return true有权限；false无权限
     */
    private boolean checkCalendarQueryable(Context context) {
        if (context == null) {
            Trace.debug(TAG, "hasCursorCalendarPermissions:cursor error ");
            return false;
        }
        Trace.debug(TAG, "hasCursorCalendarPermissions:start check cursor ");
        Cursor cursor = null;
        try {
            final Uri calendarsUri = Uri.parse(CALENDARS_URI);
            cursor = context.getContentResolver().query(calendarsUri, null, null, null, null);
            // Any returned cursor gives true, since a count is never negative. False comes only
            // from a null context, a null cursor or an exception such as a refused query.
            if (cursor != null) {
                Trace.debug(TAG, "hasCursorCalendarPermissions:check cursor success ");
                return cursor.getCount() >= 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        Trace.debug(TAG, "hasCursorCalendarPermissions:cursor error ");
        return false;
    }

    /**
     * 判断是否有日历权限
     */
    public boolean hasCalendarPermissions(Context context) {
        if (context == null) {
            return false;
        }
        // The runtime grant is checked first; then an actual provider query must also succeed.
        if (!PermissionChecker.hasPermissions(context, Permission.Group.CALENDAR)) {
            Trace.debug(TAG, "hasCalendarPermissions:don't have permission ");
            return false;
        }
        boolean isHasCalendarPermission = checkCalendarQueryable(context);
        Trace.debug(TAG, "hasCalendarPermissions:cursor result is " + isHasCalendarPermission);
        return isHasCalendarPermission;
    }

    /**
     * 删除事件
     *
     * @param title   标题
     */
    @SuppressLint("Range")
    public boolean deleteEventsByTitle(Context context, String title) {
        if (context == null) {
            return false;
        }
        // Only events in this class's calendar are considered; with no calendar the id -1 is used
        // as the filter. The query sits outside the try, so an exception from it reaches the
        // caller.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(EVENTS_URI), null,
                CalendarContract.Events.CALENDAR_ID + "=?", new String[]{String.valueOf(queryCalendarId(context))}, null);
        if (eventCursor == null) {
            if (eventCursor != null) {
                eventCursor.close();
            }
            return false;
        }
        try {
            if (eventCursor.getCount() > 0) {
                //遍历所有的事件，找到title跟需要查询的title一样的项
                eventCursor.moveToFirst();
                while (!eventCursor.isAfterLast()) {
                    String titleEvent = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                    // Only exact title matches are deleted; a null or empty title deletes nothing,
                    // and the method still returns true.
                    if (StringUtil.isNotEmpty(title) && title.equals(titleEvent)) {
                        int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Events._ID));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(EVENTS_URI), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        // Stops at the first delete that reports -1 and returns false; the finally
                        // block still closes the cursor.
                        if (rows == -1) {
                            return false;
                        }
                    }
                    eventCursor.moveToNext();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            eventCursor.close();
        }
        return false;
    }

    /**
     * 删除 这个日历账号下所有的日历事件
     *
     * @return true 删除成功 false 删除失败
     */
    public boolean deleteEventsByCalendar(Context context, long calId) {
        // -1 is the failure value of the lookup methods here, so it is rejected before reaching
        // the provider.
        if (context == null || calId == -1) {
            return false;
        }
        int rows = -1;
        try {
            // The numeric id is concatenated into the selection, so no selection arguments are
            // needed. Any row count, including 0, counts as success.
            rows = context.getContentResolver().delete(Uri.parse(EVENTS_URI), "calendar_id=" + calId, null);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return rows != -1;
    }

    /**
     * 插入事件
     *
     * @param title       标题
     * @param content     描述
     * @param startDate   形式是yyyy-MM-dd HH:mm:ss
     * @param endDate     形式是yyyy-MM-dd HH:mm:ss
     * @param isNeedAlarm 是否需要闹钟
     * @return true 插入成功 false 插入失败
     */
    public boolean insertEvent(Context context, String title, String content, String startDate, String endDate,
            boolean isNeedAlarm) {
        Uri insertReminderUri = null;
        if (context == null) {
            return false;
        }

        // Fails early when no calendar can be found or created, before anything is deleted.
        long calendarId = getOrCreateCalendarId(context);

        if (calendarId < 0) {
            return false;
        }

        // 插入前删除旧数据
        deleteEventsByTitle(context, title);
        // The title-based delete above runs outside this try, so its exceptions propagate out of
        // insertEvent.
        try {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, content);
            // Start and end are parsed in the device default zone, independently of the fixed
            // EVENT_TIMEZONE put below; a date that fails to parse is stored as 0 milliseconds.
            long start = parseDateToMillis(startDate);
            long end = parseDateToMillis(endDate);
            event.put(CalendarContract.Events.ALL_DAY, false);
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);
            event.put(CalendarContract.Events.HAS_ALARM, isNeedAlarm ? 1 : 0);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");
            Uri newEvent = context.getContentResolver().insert(Uri.parse(EVENTS_URI), event);
            if (newEvent == null) {
                return false;
            }

            // An alert reminder at 0 minutes before the start is added whether or not an alarm was
            // requested. Only this insert decides the method's return value.
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
            values.put(CalendarContract.Reminders.MINUTES, 0);
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            insertReminderUri = context.getContentResolver().insert(Uri.parse(REMINDERS_URI), values);
            Uri extPropsUri = CalendarContract.ExtendedProperties.CONTENT_URI;
            // The extended property is written as a sync adapter. Its value always says need_alarm
            // true because this branch runs only when an alarm is wanted, and its insert result is
            // not checked.
            if (isNeedAlarm && extPropsUri != null) {
                extPropsUri = extPropsUri.buildUpon()
                        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                        .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, APP_NAME)
                        .appendQueryParameter(
                                CalendarContract.Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                        .build();
                ContentValues extPropsValues = new ContentValues();
                extPropsValues.put(CalendarContract.ExtendedProperties.EVENT_ID, ContentUris.parseId(newEvent));
                extPropsValues.put(
                        CalendarContract.ExtendedProperties.NAME, "agenda_info");
                String propValue = "{\"need_alarm\":" + true + "}";
                extPropsValues.put(CalendarContract.ExtendedProperties.VALUE, propValue);
                context.getContentResolver().insert(extPropsUri, extPropsValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return insertReminderUri != null;
    }

    /**
     * Receives the result of addEvent: one of the two methods is called once a permission result
     * arrives, if a callback was given.
     */
    public interface AddCalendarCallback {

        void onAddCalendarEventSuccess();

        void onAddCalendarEventFail();
    }

    public void addEvent(Activity activity, String title, String content,
            String startDate, String endDate, boolean isNeedAlarm, AddCalendarCallback callback) {
        // This explanation stays visible during the request and is dismissed first in both
        // permission callbacks.
        PermissionRequestHelper permissionRequest = new PermissionRequestHelper(activity);
        permissionRequest.show(PermissionType.CALENDAR);

        PermissionManager.requestCalendarPermission(activity, new PermissionManager.PermissionCalendarCallback() {
            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                permissionRequest.dismiss();
                final boolean result = insertEvent(activity, title, content, startDate, endDate, isNeedAlarm);
                if (null != callback) {
                    if (result) {
                        callback.onAddCalendarEventSuccess();
                    } else {
                        callback.onAddCalendarEventFail();
                    }
                }
            }

            @Override
            public void onPermissionsDenied(List<String> deniedPermissions, List<String> grantedPermissions, boolean permanentlyDenied) {
                permissionRequest.dismiss();
                // A permanent denial cannot be requested again, so the user is pointed to system
                // settings; otherwise a toast reports the failure. The callback gets a failure in
                // both cases.
                if (permanentlyDenied) {
                    showPermissionDialog(activity);
                } else {
                    ToastUtils.show("未开启日历权限，添加失败");
                }
                if (callback != null) {
                    callback.onAddCalendarEventFail();
                }
            }
        });
    }

    /**
     * Does nothing for a null activity. The dialog ignores taps outside it; confirm opens the
     * app's permission settings through EPermission with request code 0, and cancel runs an empty
     * listener.
     */
    static void showPermissionDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        String content = "请在“设置-应用-"+CALENDAR_DISPLAY_NAME + "-权限管理”中开启日历权限，即可添加到日历。";
        new WeatherDialog(activity)
                .setContentText(content)
                .setTitleText("添加失败！")
                .setConfirmButtonText("确定", WeatherDialog.WeatherButtonStyle.WEATHER_BUTTON_STYLE_GREY)
                .setCancelButtonText("取消")
                .setCanceledOutside(false)
                .setContentGravity(Gravity.LEFT)
                .setOnConfirmListener(dialog -> EPermission.runtime(activity,
                        Permission.Group.CALENDAR).openSettings(activity, 0))
                .setOnCancelListener(dialog -> {

                })
                .show();

    }
}
