/*
 * Fetches weather for the dates visible in the 4x4 calendar widget's fixed five-row, 35-cell,
 * Monday-first month grid and publishes the result through one shared LiveData.
 * buildCalendarLayout derives the grid's month, first and last dates and neighbour-month values
 * from the current date. refreshCalendarWeather combines those dates with the widget's area to
 * build a request. Before requesting, it checks the network, whether the widget is installed, a
 * five-minute refresh gap and a ten-second duplicate-parameter window, keeping per-parameter
 * request times in a map it shares with the result callback. The callback posts data or null,
 * clears the map entry on error so a retry is not blocked, and shows toasts only for user-started
 * refreshes.
 */
package com.zalrevio.widget.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.log.LogMessageBuilder;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.http.HttpConfig;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.widget.bean.DTOWidgetCalendarWeather;
import com.zalrevio.widget.bean.DTOWidgetCalendarWeatherModel;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.helper.WidgetInstallHelper;
import com.zalrevio.widget.receiver.WidgetMainProcessReceiver;
import com.zalrevio.widget.request.WidgetRequestApi;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Single shared view model that fetches weather for the date range shown by the 4x4 calendar
 * widget and publishes it through calendarWeatherLiveData, with null meaning a failed or skipped refresh.
 */
public class WidgetFortyCalendarViewModel extends WidgetDataViewModel {

    private final String TAG = "WidgetFortyCalendarViewModel"; // 日志标签，用于区分不同widget的log信息
    /**
     * Shared by every observer of the singleton. It holds the latest usable model after a
     * successful response and is set to null when a refresh fails or is skipped for no network,
     * the five-minute gap or a duplicate request; the no-widget and no-area exits post nothing.
     */
    private final MutableLiveData<DTOWidgetCalendarWeatherModel> calendarWeatherLiveData = new MutableLiveData<>();
    // 单例实例
    private static WidgetFortyCalendarViewModel calendarInstance;
    // 上次请求时间，用于判定相邻请求时间间隔
    private long lastRequestTime;
    // 最小刷新间隔毫秒，间隔内除非强制刷新否则不请求
    private final long refreshIntervalMs = 5 * 60 * 1000;
    // 重复请求参数间隔毫秒
    private final long duplicateWindowMs = 10 * 1000;

    // key为关键请求参数拼接串的hash，value是该参数上次请求时的时间，供后续判定间隔时间使用
    private HashMap<String, Long> requestTimeMap;

    // 私有构造函数阻止外部实例化
    private WidgetFortyCalendarViewModel() {
        // 私有构造函数
    }

    /**
     * 日历布局参数（固定5行35格，每行周一至周日）
     */
    public static class CalendarLayout {
        /** 当前显示月份的年 */
        public final int year;
        /** 当前显示月份（1-12） */
        public final int month;
        /** 日历开始日期 yyyy-MM-dd */
        public final String startDate;
        /** 日历结束日期 yyyy-MM-dd */
        public final String endDate;
        /** 当月1号在第一行的列偏移量（周一=0 ~ 周日=6） */
        public final int startOffset;
        /** 35格中当月之后剩余的格子数，即最后一格在下个月第几天，不大于0表示无下月填充 */
        public final int lastFillDay;
        /** 上个月年 */
        public final int prevYear;
        /** 上个月（1-12） */
        public final int prevMonth;
        /** 下个月年 */
        public final int nextYear;
        /** 下个月（1-12） */
        public final int nextMonth;
        /** 当月总天数 */
        public final int monthDays;
        /** 上个月天数 */
        public final int prevDays;

        /**
         * Copies the twelve values unchanged with no checks. In this class they come only from
         * buildCalendarLayout, so rules such as startOffset being in 0..6 hold only for that
         * caller.
         */
        public CalendarLayout(int year, int month,
                              String startDate, String endDate,
                              int startOffset, int lastFillDay,
                              int prevYear, int prevMonth,
                              int nextYear, int nextMonth,
                              int monthDays, int prevDays) {
            this.year = year;
            this.month = month;
            this.startDate = startDate;
            this.endDate = endDate;
            this.startOffset = startOffset;
            this.lastFillDay = lastFillDay;
            this.prevYear = prevYear;
            this.prevMonth = prevMonth;
            this.nextYear = nextYear;
            this.nextMonth = nextMonth;
            this.monthDays = monthDays;
            this.prevDays = prevDays;
        }
    }

    /**
     * 根据当前日期计算日历布局（固定5行35格，周一为每行第一列）
     *
     * 规则：
     * - 若今天在当月日历中落在第6行及以后，则改为显示下个月
     * - 第1行当月1号之前的空位由上个月尾部日期填充
     * - 35格中当月之后剩余的格子由下个月日期填充
     *
     * @return 日历布局参数
     */
    public static CalendarLayout buildCalendarLayout() {
        // cal starts as the current moment and is moved to the first of the month, while today
        // keeps the real day for the row test below.
        Calendar cal = Calendar.getInstance();

        Calendar today = Calendar.getInstance();
        int currentYear = today.get(Calendar.YEAR);
        int currentMonth = today.get(Calendar.MONTH) + 1;
        int currentDay = today.get(Calendar.DAY_OF_MONTH);

        cal.set(Calendar.DAY_OF_MONTH, 1);
        int targetYear = cal.get(Calendar.YEAR);
        int targetMonth = cal.get(Calendar.MONTH) + 1;

        // Calendar numbers Sunday as 1 and Monday as 2, so subtracting 2 gives Monday 0 through
        // Saturday 5 and Sunday -1, which the next line wraps to 6.
        int baseStartOffset = cal.get(Calendar.DAY_OF_WEEK) - 2; // 周一=0~周日=6
        if (baseStartOffset < 0) baseStartOffset += 7;

        // Today's zero-based row is (offset + day - 1) / 7, and a value above 4 means it would
        // fall in a sixth row. Example: a month starting on Saturday (offset 5) with today the
        // 31st gives 35 / 7 = 5, so the next month is shown, while the 29th gives 33 / 7 = 4 and
        // stays.
        if ((baseStartOffset + currentDay - 1) / 7 > 4 && targetYear == currentYear && targetMonth == currentMonth) {
            // 今天超出5行显示范围，跳到下个月
            cal.add(Calendar.MONTH, 1);
            targetYear = cal.get(Calendar.YEAR);
            targetMonth = cal.get(Calendar.MONTH) + 1;
        }

        // Year, month and day are set again so cal is the first of the target month whether or not
        // the jump happened; the offset below is then recomputed for that month.
        cal.set(Calendar.YEAR, targetYear);
        cal.set(Calendar.MONTH, targetMonth - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        // 起始偏移 + 月天数
        int startOffset = cal.get(Calendar.DAY_OF_WEEK) - 2; // 周一=0~周日=6
        if (startOffset < 0) startOffset += 7;
        int monthDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Can be zero or negative when the month needs more than 35 cells. Example: offset 2 with
        // 30 days leaves 3 next-month cells, while offset 5 with 31 days gives -1, and the end
        // date then falls back to the month's last day.
        int lastFillDay = 35 - (startOffset + monthDays); // 35格中剩余的格子数

        // ---- 计算第一格的日期 ----
        Calendar startCal;
        if (startOffset > 0) {
            // 第一格属于上一个月，从上个月末尾往前倒数 startOffset 天
            startCal = (Calendar) cal.clone();
            // cal is on the 1st, so stepping back one month never clamps the day.
            startCal.add(Calendar.MONTH, -1);
            int prevDays = startCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Counts back from the previous month's last day so its final startOffset days fill
            // the first cells; with offset 3 and a 31-day previous month the first cell is the
            // 29th.
            int day = prevDays - startOffset + 1;
            startCal.set(Calendar.DAY_OF_MONTH, day);
        } else {
            startCal = (Calendar) cal.clone();
        }
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        String startDate = DateUtil.formatCalendar(startCal, "yyyy-MM-dd");

        // ---- 计算最后一格的日期 ----
        Calendar endCal = (Calendar) cal.clone();
        if (lastFillDay > 0) {
            // 最后一格属于下一个月
            endCal.add(Calendar.MONTH, 1);
            // cal is on the 1st, so adding a month lands on the next month's 1st, and setting
            // lastFillDay makes the last cell that day, e.g. 3 gives the 3rd.
            endCal.set(Calendar.DAY_OF_MONTH, lastFillDay);
        } else {
            // 最后一格本月月底
            endCal.set(Calendar.DAY_OF_MONTH, monthDays);
        }
        endCal.set(Calendar.HOUR_OF_DAY, 0);
        endCal.set(Calendar.MINUTE, 0);
        endCal.set(Calendar.SECOND, 0);
        endCal.set(Calendar.MILLISECOND, 0);
        String endDate = DateUtil.formatCalendar(endCal, "yyyy-MM-dd");

        // ---- 上一个月、下一个月 ----
        Calendar prevCal = (Calendar) cal.clone();
        // Neighbour months are taken from cal, the first of the target month, so they follow any
        // jump to the next month, and prevDays matches the count used for the first row.
        prevCal.add(Calendar.MONTH, -1);
        int prevYear = prevCal.get(Calendar.YEAR);
        int prevMonth = prevCal.get(Calendar.MONTH) + 1;
        int prevDays = prevCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        Calendar nextCal = (Calendar) cal.clone();
        nextCal.add(Calendar.MONTH, 1);
        int nextYear = nextCal.get(Calendar.YEAR);
        int nextMonth = nextCal.get(Calendar.MONTH) + 1;

        return new CalendarLayout(
                targetYear, targetMonth,
                startDate, endDate,
                startOffset, lastFillDay,
                prevYear, prevMonth,
                nextYear, nextMonth,
                monthDays, prevDays
        );
    }

    // 获取ViewModel实例（不允许外部创建）
    public static WidgetFortyCalendarViewModel getDefaultInstance() {
        // Passes true on to WidgetConfig.setEnabled through getCalendarInstance.
        return getCalendarInstance(true);
    }

    /**
     * Called from doOnSubscribe when the request is subscribed. It strips "WidgetRefresh" from the
     * source, e.g. "WidgetRefreshClick" becomes "Click", and posts it to the refresh-event
     * LiveData; a null or empty source posts nothing.
     */
    private void onSubscribeRefresh(String from, Disposable d) throws Exception {
        if (!TextUtils.isEmpty(from)) {
            getRefreshEventLiveData().postValue(from.replace("WidgetRefresh", ""));
        }
    }

    /**
     * Sets WidgetConfig on every call, even when the instance already exists, then creates the
     * single instance on first use and returns that same object afterwards.
     */
    public static WidgetFortyCalendarViewModel getCalendarInstance(boolean allowOtherProcess) {
        WidgetConfig.setEnabled(allowOtherProcess);

        // 若实例不存在则创建一个新实例
        if (calendarInstance == null) {
            calendarInstance = new WidgetFortyCalendarViewModel();
        }
        return calendarInstance;
    }

    public MutableLiveData<DTOWidgetCalendarWeatherModel> getCalendarWeatherLiveData() {
        return calendarWeatherLiveData;
    }

    /**
     * 从给定数据中获取指定日期的天气数据
     *
     * @param year 年份
     * @param month 月份（1-12）
     * @param day 日期
     * @return 对应日期的天气数据，找不到则返回null
     */
    @SuppressLint("DefaultLocale")
    public DTOWidgetCalendarWeather getWeatherForDate(int year, int month, int day, DTOWidgetCalendarWeatherModel cachedData) {
        // Builds the zero-padded key compared against weather.getDate(), e.g. month 3 and day 5
        // become 03 and 05; the year is not padded.
        String dateKey = String.format("%d-%02d-%02d", year, month, day);
        return findWeatherByDate(dateKey, cachedData);
    }

    public DTOWidgetCalendarWeather findWeatherByDate(String date, DTOWidgetCalendarWeatherModel cachedData) {
        // Returns null for an invalid model, a list that fails the non-empty check, or no match.
        // When several valid entries share the date, the first one wins.
        if (!DTOBaseModel.isValidate(cachedData)) return null;
        List<DTOWidgetCalendarWeather> weatherList = cachedData.getWeatherList();
        if (!CollectionUtil.isAllNotEmpty(weatherList)) return null;
        for (DTOWidgetCalendarWeather weather : weatherList) {
            if (DTOBaseModel.isValidate(weather) && TextUtils.equals(date, weather.getDate())) {
                return weather;
            }
        }
        return null;
    }

    /**
     * 刷新日历天气数据
     */
    public void refreshCalendarWeather(String from, boolean forceRefresh, boolean isUserOperate) {
        // 检查网络状况，无网就中止
        if (!NetStateUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            // Runs before every other check, so an offline refresh reports failure through a null
            // post even when no widget is installed.
            Trace.warn(TAG, "获取小组件 - 日历天气 - 中止，无网络，来源：" + from);
            if (isUserOperate) {
                ToastUtils.showToast("刷新失败"); // 用户操作时提示刷新失败
            }
            getCalendarWeatherLiveData().postValue(null); // 无网络导致刷新失败也当作刷新失败回调
            return;
        }

        // 检查是否有添加小组件，没有则直接不往下请求刷新
        if (!WidgetInstallHelper.isWidgetInstalled("Widget4x4Calendar")) {
            // Returns without posting, so observers keep their last value.
            Trace.warn(TAG, "获取小组件 - 日历天气 - 中止，未添加任何小组件，来源：" + from);
            return;
        }

        // 检查是否有间隔5分钟，为5分钟内不执行，除非是强制刷新
        long weatherAdviceRefreshTime = WidgetDataHelper.getWeatherAdviceRefreshTime();
        // Math.abs makes a stored time up to five minutes in the future also count as recent.
        // forceRefresh bypasses only this gap, not the later duplicate-window check.
        if (!forceRefresh && Math.abs(System.currentTimeMillis() - weatherAdviceRefreshTime) < refreshIntervalMs) {
            getCalendarWeatherLiveData().postValue(null); // 非立刻强制刷新的也当作刷新失败回调
            return;
        }

        DBMenuArea area = WidgetDataHelper.getWidgetArea("Widget4x4Calendar");
        // Without an area there are no request parameters; like the widget check, this exits
        // without posting null.
        if (null == area) {
            Trace.info(TAG, "获取小组件 - 日历天气 - 中止，来源：" + from + ", 地区信息为空");
            return;
        }

        // Runs before the duplicate check, so widgets are asked to refresh even when this request
        // is later dropped as a duplicate.
        WidgetInstallHelper.refreshAllWidgets();

        // 计算日历起止日期
        CalendarLayout layout = buildCalendarLayout();
        String startDate = layout.startDate;
        String endDate = layout.endDate;

        // 拼接关键参数用于记录上次请求
        String paramSpliceStr = "" + area.getRealNetAreaId() + area.getRealNetAreaType()
                + startDate + endDate;
        // Requests with the same area id, area type and date range share one key. The key is the
        // string's hashCode, so the map stores one time per distinct hash.
        String key = String.valueOf(paramSpliceStr.hashCode());

        // 检查10秒内是否已用相同参数请求过，城市变化或用户操作时不做此过滤
        if (requestTimeMap == null) {
            // On the first pass the map is created and the duplicate check is skipped, which
            // matches what an empty map would give.
            requestTimeMap = new HashMap<>(); // 尝试初始化
        } else if (!Arrays.asList("CityChange", "CityRemove").contains(from) && !isUserOperate && requestTimeMap.containsKey(key)) {// 排除城市变化来源
            // 判断是否在10秒间隔内有相同参数请求过
            long sourceTime = requestTimeMap.get(key);
            long now = System.currentTimeMillis();
            long diff = now - sourceTime;
            // Math.abs treats a clock that moved backwards like a recent request. Example: a
            // same-key request 4000 ms ago is dropped, while one 12000 ms ago proceeds.
            if (Math.abs(diff) < duplicateWindowMs) {
                Trace.info(TAG, "获取小组件 - 日历天气 - 中止，来源：" + from + ",相同参数请求" + diff +"毫秒前已执行");
                getCalendarWeatherLiveData().postValue(null); // 相同参数重复请求也当作刷新失败回调
                return;
            }
        }

        // 记录本次请求参数及时间
        requestTimeMap.put(key, System.currentTimeMillis());

        Trace.info(TAG, "获取小组件 - 日历天气 - 中止, 强制：" + forceRefresh + "，来源：" + from + "，参数：" + paramSpliceStr);

        // 统计接口请求次数（1秒内最多上报一次）
        long currentTimeMillis = System.currentTimeMillis();
        // Compared with the previous request's start time, so at most one req_total log is sent
        // per second. isReport is also handed to the callback, so error logs follow the same
        // throttle.
        boolean isReport = currentTimeMillis - lastRequestTime > 1000;
        if (isReport) {
            WidgetMainProcessReceiver.sendLog("api_weather_widget_advice", "req_total", false);
        }

        // Updated on every request, reported or not, so requests arriving less than a second apart
        // keep suppressing the log.
        lastRequestTime = System.currentTimeMillis();

        ModuleBridge moduleBridge = AppContext.getInstance().getModuleBridge();
        // When no module bridge is set, null options are passed to createService.
        HttpConfig.RequestOptions2 options = moduleBridge != null ? moduleBridge.getCommonApiConfig() : null;

        // 日志：日历天气请求参数
        Trace.debug(TAG, "获取小组件 - 日历天气 - 起止日期： " + startDate + " -- " + endDate);

        // Network work runs on the io scheduler, and results are delivered on the Android main
        // thread to WeatherRequestCallback, which captures this request's source, key and flags.
        HttpConfig.createService(AppContextHolder.getContext(), options, WidgetRequestApi.class)
                .getCalendarWeather(
                        area.getRealNetAreaId(),
                        area.getRealNetAreaType(),
                        startDate,
                        endDate,
                        1
                )
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> {
                    onSubscribeRefresh(from, disposable);
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new WeatherRequestCallback(from, key, isUserOperate, isReport));
    }

    /**
     * Maps request results to calendarWeatherLiveData. A posted null marks both network errors and
     * unusable data.
     */
    private class WeatherRequestCallback extends BaseObserver<DTOWidgetCalendarWeatherModel> {
        /**
         * Values are fixed when the request starts; paramHash is the requestTimeMap key used to
         * undo the duplicate record.
         */
        private String fromSource;
        private String paramHash;
        private boolean isUserOperate;
        private boolean isAllowReport;

        public WeatherRequestCallback(String fromSource, String paramHash, boolean isUserOperate, boolean isAllowReport) {
            this.fromSource = fromSource;
            this.paramHash = paramHash;
            this.isUserOperate = isUserOperate;
            this.isAllowReport = isAllowReport;
        }

        /**
         * 请求失败时移除该参数的请求记录，使相同参数可以再次请求
         */
        private void removeRequestRecord() {
            // Removing the key lets the same parameters be requested again at once instead of
            // waiting out the ten-second window. The null checks cover a missing key or map.
            if (null != paramHash && requestTimeMap != null && requestTimeMap.containsKey(paramHash)) {
                requestTimeMap.remove(paramHash);
            }
        }

        /**
         * Clears the duplicate record first, then posts null so observers see the failure. The
         * error log is sent only when this request was allowed to report.
         */
        @Override
        protected void onError(long code, String msg) {
            Trace.warn(TAG, "获取小组件天气出错，来源:" + fromSource + "，" + "code:" + code + "，msg:" + msg);
            removeRequestRecord();
            getCalendarWeatherLiveData().postValue(null);
            if (isUserOperate) {
                ToastUtils.showToast("刷新失败");
            }
            if (isAllowReport) {
                WidgetMainProcessReceiver.sendLog("api_weather_widget", LogMessageBuilder.build("req_error", code, msg), true);
            }
        }

        /**
         * Only data that is non-null and isAvailable counts as success and saves the refresh time.
         * Anything else follows the failure path and logs code 200 with an invalid-data message.
         */
        @Override
        public void onNext(DTOWidgetCalendarWeatherModel data) {
            if (data != null && data.isAvailable()) {
                Trace.info(TAG, "获取小组件天气成功，来源：" + fromSource);
                WidgetDataHelper.saveWeatherDataRefreshTime();
                getCalendarWeatherLiveData().postValue(data);
                if (isUserOperate) {
                    ToastUtils.showToast("刷新成功");
                }
            } else {
                getCalendarWeatherLiveData().postValue(null);
                Trace.warn(TAG, "获取小组件天气成功但数据非法，来源：" + fromSource);
                if (isUserOperate) {
                    ToastUtils.showToast("刷新失败");
                }
                if (isAllowReport) {
                    WidgetMainProcessReceiver.sendLog("api_weather_widget", LogMessageBuilder.build("req_error", 200L, "请求成功数据不合法"), true);
                }
            }
        }
    }
}
