/*
 * Builds one month of a Monday-first weather calendar as a vertical stack: an optional
 * estimate-tips view, a month label, then week rows of fixed-width day cells separated by thin
 * dividers, with the tips view taking the place of one divider. setYearMonth and setData both
 * rebuild through resetViews, buildMonthViews and restoreSelection. setData first runs
 * updateEstimatedWeekRow against the year and month already set, so buildMonthViews knows where to
 * insert the tips, and then pushes per-day weather into every cell held in dayViews, keyed by
 * date. Selection is kept as plain year/month/day fields, separate from the cells, so it survives
 * rebuilds and is reapplied only when it matches the shown month. Day taps go out through
 * OnItemSelectListener.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FortyCalendarMonthView extends LinearLayout {
    private static final String TAG = "FortyCalendarMonthView";

    /**
     * 一周的天数
     */
    public static final int DAYS_PER_WEEK = 7;
    /**
     * 日历左右的间距
     */
    private final int sidePadding = DensityUtil.dp2px(8);

    // ==== 数据
    /**
     * 日历的年月
     */
    private int year;
    /**
     * Zero-based as in Calendar (0 is January), which is why the label shows month + 1.
     */
    private int month;
    /**
     * 选中的年月日
     */
    private int selectedYear = -1;
    /**
     * -1 in all three selection fields means nothing is selected; clearSelection restores this
     * state.
     */
    private int selectedMonth = -1;
    private int selectedDay = -1;

    /**
     * 所有日历天布局
     */
    private final Map<Integer, FortyCalendarDayView> dayViews = new HashMap<>();
    /**
     * 所有的周行布局
     */
    private List<LinearLayout> weekRows = new ArrayList<>();
    /**
     * 回调接口
     */
    private OnItemSelectListener listener;
    /**
     * May be null or empty; getWeatherOfDay then returns a placeholder for every day.
     */
    private List<DTOCalendarWeather> weatherList;
    /**
     * Computed once in initView, so every cell built later shares this width.
     */
    private int cellWidth;
    /**
     * 预估提示的文本以及开始时间
     */
    private String estimatedTips;
    private long estimatedStartTime;
    /**
     * Created lazily and reused across rebuilds rather than recreated each time.
     */
    private FortyCalendarEstimatedTipsView estimatedTipsView;
    private int dividerMargin;
    /**
     * 预估提示所占的周行，如果值是0，则置顶，如果是-100，则未启用
     */
    private int estimatedWeekRow = -100;

    public FortyCalendarMonthView(Context context) {
        this(context, null);
    }

    public FortyCalendarMonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FortyCalendarMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Children may draw beyond their bounds; day views and week rows turn clipping off as
        // well.
        setClipChildren(false);

        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // For example, a 1080px screen with an 8dp side padding of 24px gives (1080 - 48) / 7 =
        // 147px, because integer division drops the remainder.
        cellWidth = getCellWidth();
        removeAllViews();
        dividerMargin = DensityUtil.dp2px(15);
    }

    /**
     * 显示预估提示
     */
    private void showEstimatedTips() {
        // An Android view can have only one parent, so the existing tips view is detached before
        // being added again.
        if (estimatedTipsView == null) {
            estimatedTipsView = new FortyCalendarEstimatedTipsView(getContext());
        } else {
            ViewUtils.removeFromParent(estimatedTipsView);
        }
        // setData may have set it to GONE earlier, so each placement makes it visible again.
        estimatedTipsView.setVisibility(VISIBLE);
        estimatedTipsView.setText(estimatedTips);
        // It is appended after the children added so far, so its position depends on when
        // buildMonthViews calls this.
        addView(estimatedTipsView);
    }

    /**
     * The map and row list are cleared together with the children so that setData and selection
     * never reach cells that are no longer shown.
     */
    private void resetViews() {
        dayViews.clear();
        removeAllViews();
        weekRows.clear();
    }

    /**
     * 构建月视图
     */
    private void buildMonthViews() {
        // 当前月的第一天
        Calendar firstDay = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, whatever the first day of the week is;
        // the (x + 5) % 7 below maps Monday to 0 and Sunday to 6, so a month starting on Wednesday
        // (4) gets 2 leading empty cells.
        firstDay.setFirstDayOfWeek(Calendar.MONDAY);
        firstDay.set(year, month, 1);
        // 当前月第一天的偏移天数
        int firstDayOfWeek = (firstDay.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // 当前月的总天数
        int totalDays = firstDay.getActualMaximum(Calendar.DATE);
        // 当前月总共多少周
        int weeks = (int) Math.ceil((firstDayOfWeek + totalDays) * 1f / DAYS_PER_WEEK);
        // 如果预估提示显示在第一行，则提前显示渲染
        if (estimatedWeekRow == 0) {
            // A tips row of 0 puts the tips above the month label. A 31-day month starting on
            // Sunday (offset 6) needs ceil(37 / 7) = 6 rows.
            showEstimatedTips();
        }
        // 添加月份文本显示
        FortyCalendarMonthLabelView monthLabelView = new FortyCalendarMonthLabelView(getContext());
        monthLabelView.setMonthText(month + 1);
        // The offset is already below 7, so this is the count of leading empty cells.
        int startIndex = firstDayOfWeek % DAYS_PER_WEEK;
        // 日历左右的间距+cellWidth*月份的偏移
        monthLabelView.setPadding(sidePadding + startIndex * getCellWidth(), 0, 0, 0);
        // The label is indented so it starts above the column of the first day: for offset 2 the
        // padding is sidePadding + 2 * cellWidth.
        addView(monthLabelView);
        // 遍历每一个日历行
        for (int i = 0; i < weeks; i++) {
            // 创建一个日历行
            LinearLayout weekLinearLayout = new LinearLayout(getContext());
            weekLinearLayout.setClipChildren(false);
            weekLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            weekLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT));
            // 循环每一行的每天
            for (int j = 0; j < DAYS_PER_WEEK; j++) {
                // 表示当月的第几天
                int day = i * DAYS_PER_WEEK + j - firstDayOfWeek;
                // day is the zero-based index within the month and date is the day of month. With
                // offset 2, cell (0, 0) gives day -2 (empty) and cell (0, 2) gives day 0, which is
                // date 1.
                int date = day + 1;
                // 当前天在本月
                if (day >= 0 && day < totalDays) {
                    // 在本月中才创建day
                    FortyCalendarDayView dayView = new FortyCalendarDayView(getContext());
                    dayView.setClipChildren(false);
                    dayView.setLayoutParams(new LayoutParams(cellWidth, LayoutParams.MATCH_PARENT));
                    dayView.setDate(year, month, date);
                    dayView.setVisibility(VISIBLE);
                    // 需要获取数据
                    dayView.setWeatherData(getWeatherOfDay(date));
                    // 点击事件
                    dayView.setOnDayClickListener(this::onDayClicked);
                    // Cells are keyed by day of month, so selection, getDayOffsetY and setData
                    // look them up by date.
                    dayViews.put(date, dayView);

                    weekLinearLayout.addView(dayView);
                } else {
                    // 当前天不在本月，默认
                    View empty = new View(getContext());
                    empty.setLayoutParams(new LayoutParams(cellWidth, LayoutParams.MATCH_PARENT));
                    // INVISIBLE, unlike GONE, still takes its cellWidth, so later days stay in
                    // their weekday columns.
                    empty.setVisibility(INVISIBLE);
                    weekLinearLayout.addView(empty);
                }
            }
            // 添加到月视图中
            weekRows.add(weekLinearLayout);
            // Dividers go only between rows. When the next row is estimatedWeekRow, the tips view
            // replaces that divider. For example, a value of 3 places the tips between rows 2 and
            // 3; -100 never matches.
            addView(weekLinearLayout);
            // 行与行之间的分隔线
            if (i < weeks - 1) {
                // 水平分割线
                // 如果预估提示在中间显示
                if (estimatedWeekRow != 0 && i + 1 == estimatedWeekRow) {
                    // 预估提示显示
                    showEstimatedTips();
                } else {
                    // 显示普通线
                    View divider = new View(getContext());
                    // One pixel high, inset by dividerMargin on both sides.
                    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                    dividerParams.leftMargin = dividerParams.rightMargin = dividerMargin;
                    divider.setLayoutParams(dividerParams);
                    divider.setBackgroundColor(ColorUtil.parseColor("#E5E5E5"));
                    addView(divider);
                }
            }
        }
    }

    /**
     * 拿到某天的数据
     *
     * @param date 天
     * @return 当天的数据
     */
    private DTOCalendarWeather getWeatherOfDay(int date) {
        // Each list item's timestamp is cut to local midnight and compared with midnight of the
        // requested date, and the first match wins. If nothing matches, a new placeholder is
        // returned.
        DTOCalendarWeather result = null;
        if (weatherList != null && !weatherList.isEmpty()) {
            // 当天0点的毫秒数
            Calendar monthOfCalendar = Calendar.getInstance();
            monthOfCalendar.set(year, month, date, 0, 0, 0);
            // Calendar.set with date and time fields leaves the milliseconds from getInstance, so
            // they must be cleared or the equality test below would almost never hold.
            monthOfCalendar.set(Calendar.MILLISECOND, 0);
            long monthOfMillis = monthOfCalendar.getTimeInMillis();
            // 寻找当前月的属于当天的数据
            for (DTOCalendarWeather weatherItem : weatherList) {
                Calendar weatherCalendar = Calendar.getInstance();
                weatherCalendar.setTimeInMillis(weatherItem.getTimestamp());
                // Cutting to midnight in the default time zone lets an item stamped at any hour of
                // that day match.
                weatherCalendar.set(Calendar.HOUR_OF_DAY, 0);
                weatherCalendar.set(Calendar.MINUTE, 0);
                weatherCalendar.set(Calendar.SECOND, 0);
                weatherCalendar.set(Calendar.MILLISECOND, 0);
                if (weatherCalendar.getTimeInMillis() == monthOfMillis) {
                    result = weatherItem;
                    // 找到当前月当天的数据，再跳出循环
                    break;
                }
            }
        }
        // 默认生成一个空的数据
        if (result == null) {
            // Each call builds a fresh placeholder, so callers may change it freely. The
            // placeholder temperatures are set to 1000.
            result = new DTOCalendarWeather();
            // 当天的0点0分0秒，毫秒级
            Calendar monthCalendar = Calendar.getInstance();
            monthCalendar.set(year, month, date, 0, 0, 0);
            monthCalendar.set(Calendar.MILLISECOND, 0);
            result.setTimestamp(monthCalendar.getTimeInMillis());
            result.setDayTemp(1000);
            result.setNightTemp(1000);
        }

        return result;
    }

    /**
     * 返回天视图的相对Y坐标（与日历界面起始的）
     *
     * @param view 天view
     * @return 天Y坐标
     */
    private int getRelativeTop(View view) {
        // Subtracting the two window positions gives the view's Y offset from the top of this
        // month view. The values only mean something once both views are laid out and attached.
        int[] location = new int[2];
        int[] selfLocation = new int[2];
        getLocationInWindow(location);
        view.getLocationInWindow(selfLocation);
        return selfLocation[1] - location[1];
    }

    /**
     * 点击天的回调
     *
     * @param year  点击年
     * @param month 点击月
     * @param day   点击天
     */
    private void onDayClicked(int year, int month, int day) {
        // 如果回调监听不为空，则回调点击事件的回调
        if (listener != null) {
            // The weather is looked up by day within this view's year and month. A tap does not
            // change the stored selection here.
            listener.onSelect(getWeatherOfDay(day));
        }
    }

    /**
     * 重新选中上次选中的日期
     */
    private void restoreSelection() {
        // Applies only when the stored selection belongs to the shown month; selectedDay > 0 rules
        // out the -1 "none" value.
        if (selectedYear == year && selectedMonth == month) {
            if (selectedDay > 0 && dayViews.containsKey(selectedDay)) {
                dayViews.get(selectedDay).setSelected(true);
            }
        }
    }

    /**
     * 返回每个日历天的宽度
     *
     * @return cell天宽度
     */
    private int getCellWidth() {
        // 日历视图宽度是满屏减去日历左右的间距
        return (ScreenUtil.getScreenWidth(AppContextHolder.getContext()) - sidePadding * 2) / DAYS_PER_WEEK;
    }

    /**
     * 清除选中天状态
     */
    public void clearSelection() {
        // The highlight is removed only if the selected cell is in this month, but the fields are
        // always reset.
        if (selectedYear == year && selectedMonth == month) {
            if (selectedDay > 0 && dayViews.containsKey(selectedDay)) {
                dayViews.get(selectedDay).setSelected(false);
            }
        }
        selectedYear = -1;
        selectedMonth = -1;
        selectedDay = -1;
    }

    /**
     * 获取指定天相对起始位置的偏移Y值（需要特别注意，如果当前月下没有天数的指定的天，则返回0）
     *
     * @param day 天
     * @return 指定天的偏移值
     */
    public int getDayOffsetY(int day) {
        int dayOffset = 0;
        // The argument is added to selectedDay, not used as a date: with day 10 selected, an
        // argument of 7 measures date 17. The result stays 0 with no selection or when the target
        // falls outside the month.
        if (selectedDay > 0 && dayViews.containsKey(selectedDay + day)) {
            FortyCalendarDayView dayView = dayViews.get(selectedDay + day);
            if (dayView != null) {
                // 如果在数据范围内，则返回指定天的数据Y坐标
                dayOffset = getRelativeTop(dayView);
            }
        }
        return dayOffset;
    }

    /**
     * 更新预估提示的显示位置
     *
     * @param weatherList 天气数据
     * @return true 代表更新了 false代表没有更新
     */
    public boolean updateEstimatedWeekRow(List<DTOCalendarWeather> weatherList) {
        // 预估提示显示的周行初始值
        estimatedWeekRow = -100;
        // estimatedWeekRow has just been reset to -100, so any false return leaves the tips
        // disabled. At least two weather items are required.
        if (weatherList == null || weatherList.size() < 2) {
            return false;
        }
        // 预估开始时间的Calendar
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(estimatedStartTime);
        int targetYear = cal.get(Calendar.YEAR);
        int targetMonth = cal.get(Calendar.MONTH);
        // Only the month that contains the estimate start date shows the tips.
        if (targetYear != year || targetMonth != month) {
            // 不等于当前月
            return false;
        }
        // 得到预估开始这天
        int targetDay = cal.get(Calendar.DATE);
        // 当前月第一天的偏移天数
        Calendar startCal = Calendar.getInstance();
        startCal.setFirstDayOfWeek(Calendar.MONDAY);
        startCal.set(year, month, 1);
        // Same Monday-first offset as in buildMonthViews. The row is (offset + targetDay - 1) / 7:
        // offset 2 and day 20 give 21 / 7 = 3, and a start date in the first week gives 0, which
        // puts the tips on top.
        int firstDayOfWeek = (startCal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // 计算显示在哪一周下面
        estimatedWeekRow = (firstDayOfWeek + targetDay - 1) / DAYS_PER_WEEK;
        return true;
    }

    /**
     * 选中指定年月日
     *
     * @param year  指定年
     * @param month 指定月
     * @param day   指定日
     */
    public void selectDay(int year, int month, int day) {
        // Clearing first unhighlights the previous cell. The new day is stored even for another
        // month, so restoreSelection can apply it once that month is shown.
        clearSelection();
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        if (this.year == year && this.month == month) {
            if (day > 0 && dayViews.containsKey(day)) {
                dayViews.get(day).setSelected(true);
            }
        }
    }

    /**
     * 设置当前需要显示的天气年月
     *
     * @param year  年
     * @param month 月
     */
    public void setYearMonth(int year, int month) {
        // 获取日历的年和月
        this.year = year;
        // Year and month must be set before building, and setData compares against them, so this
        // is expected to run before setData.
        this.month = month;
        // 重置所有布局
        resetViews();
        // 构建月视图
        buildMonthViews();
        // 恢复选中
        restoreSelection();
    }

    /**
     * 设置从服务器返回的天气的数据
     *
     * @param weatherList        天气数据
     * @param estimatedTips      预估提示
     * @param estimatedStartTime 预估开始时间
     * @param todayTimestamp     今天的时间戳
     */
    public void setData(List<DTOCalendarWeather> weatherList
            , String estimatedTips, long estimatedStartTime, long todayTimestamp) {
        this.weatherList = weatherList;
        this.estimatedTips = estimatedTips;
        this.estimatedStartTime = estimatedStartTime;
        // 如果更新了预估提示行
        if (updateEstimatedWeekRow(weatherList)) {
            // 回炉重造
            resetViews();
            // The rebuild must follow updateEstimatedWeekRow so that the new row index is used,
            // and the selection is restored afterwards because the cells are new.
            buildMonthViews();
            restoreSelection();
        } else {
            // 隐藏预估提示view
            if (estimatedTipsView != null) {
                // Without a rebuild the rows stay as they are, and the tips view is only hidden.
                estimatedTipsView.setVisibility(GONE);
            }
        }

        // 更新所有的天数
        for (Map.Entry<Integer, FortyCalendarDayView> entry : dayViews.entrySet()) {
            int date = entry.getKey();
            FortyCalendarDayView dayView = entry.getValue();
            // A matched list item is modified in place by setToday, while a missing day gets a
            // fresh placeholder. This loop runs after any rebuild, so the today flag overrides the
            // data set during building.
            DTOCalendarWeather dto = getWeatherOfDay(date);
            dto.setToday(DateUtil.isSameDay(todayTimestamp, dto.getTimestamp()));
            dayView.setWeatherData(dto);
        }
    }

    /**
     * 设置选中监听
     *
     * @param listener 监听接口
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the weather item for the tapped day.
     */
    public interface OnItemSelectListener {
        void onSelect(DTOCalendarWeather weather);
    }
}
