/*
 * Shows the historical weather trend of one area for one selected month: a month summary, a
 * temperature chart and a rain-day comparison chart, and a same-month history block. setArea (or a
 * later setVisibility to VISIBLE) calls loadData, which asks a shared HistoryTrendViewModel for
 * data. Its LiveData hands each result to renderData, which stores the server time, recomputes the
 * selectable month range and binds the child views. The arrows, the picker and the comparison
 * charts change selectedMonth only after isMonthSelectable allows the target, while the back
 * button resets it without that check; each change triggers a reload. No month move is allowed
 * until updateRange has set minCalendar and maxCalendar.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.databinding.ViewFortyFragHistoryTrendBinding;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.module.weather.fortydaysnew.FortyDaysFragment;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOHistoricalTrendModel;
import com.zalrevio.module.weather.fortydaysnew.viewmodel.HistoryTrendViewModel;
import com.widget2345.ui.widget.UILoadingView;

import java.util.Calendar;

/**
 * @description: 历史趋势模块
 */
public class FortyHistoryTrendView extends BaseFrameLayout<ViewFortyFragHistoryTrendBinding> {

    private static final String TAG = "FortyHistoryTrendView";

    /**
     * Obtained lazily in loadData from the host activity; stays null until the first load made
     * with a FragmentActivity context.
     */
    private HistoryTrendViewModel viewModel;

    /**
     * Month being shown. The arrow buttons change it in place and updateRange may clamp it. It
     * stays null until backToCurrentMonth, selectMonth or the first valid response sets it; while
     * null, isCurrentMonth reports true and the request goes out without a month.
     */
    private Calendar selectedMonth;
    private DBMenuArea area;
    /**
     * Inclusive bounds of the selectable months, compared by year and month only. Both stay null,
     * and so block every month move, until updateRange first runs.
     */
    private Calendar minCalendar;
    private Calendar maxCalendar;
    /**
     * Server timestamp from the last valid response, 0 before one. It replaces device time when
     * deciding the current month and the default upper bound of one year ahead.
     */
    private long serverTime;
    /**
     * Set when the area changes while this view is hidden; setVisibility replays the load once the
     * view is visible, and loadData clears the flag.
     */
    private boolean pendingAreaChange;

    private View emptyView;
    private UILoadingView loadingView;
    private View contentView;
    private TextView monthText;
    private HistoryTrendMonthWeatherView monthWeatherView;
    private HistoryTrendAvgCompareView tempCompareView;
    private HistoryTrendAvgCompareView rainCompareView;
    private HistoryTrendAvgView sameMonthView;
    private View backMonthView;
    /**
     * Assigned and hidden only on the main platform; null elsewhere.
     */
    private View calendarHintView;

    private CalendarMonthPickerDialog monthPickerDialog;

    /**
     * After each valid render it receives the selected month text and whether that month differs
     * from the server month.
     */
    private FortyDaysFragment.MonthChangeCallback monthChangeCallback;

    public FortyHistoryTrendView(Context context) {
        super(context);
    }

    public FortyHistoryTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortyHistoryTrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_forty_frag_history_trend;
    }

    @Override
    protected void initViews(View view) {
        contentView = binding.contentLayout;
        emptyView = binding.emptyView;
        loadingView = binding.loadingView;
        monthText = binding.monthText;
        monthWeatherView = binding.monthWeatherView;
        tempCompareView = binding.tempCompareView;
        rainCompareView = binding.rainCompareView;
        sameMonthView = binding.sameMonthView;
        backMonthView = binding.backMonthView;
        binding.lastMonthButton.setOnClickListener(this::onLastMonthClick);
        binding.nextMonthButton.setOnClickListener(this::onNextMonthClick);
        monthText.setOnClickListener(this::onMonthPickerClick);
        backMonthView.setOnClickListener(this::onBackCurrentMonthClick);
        binding.retryButton.setOnClickListener(this::onRetryClick);
        int[] loadingcolors = new int[]{Color.parseColor("#003097FD"), Color.parseColor("#553097FD"), Color.parseColor("#ff3097FD")};
        loadingView.setLoadingColors(loadingcolors);
        // Shows the device's current month until the first valid response replaces it with
        // selectedMonth.
        monthText.setText(DateUtil.formatCalendar(Calendar.getInstance(), "yyyy年M月"));
        // The comparison charts report a 1-based month of the selected year, which changeMonth
        // turns into a new selection.
        tempCompareView.setListener(this::changeMonth);
        rainCompareView.setListener(this::changeMonth);
        // The back-to-current-month button never shows on the Qxb or main platforms.
        if (!shouldShowBackMonth()) {
            backMonthView.setVisibility(GONE);
        }
        // On the main platform the calendar hint is hidden and the month weather view moves up
        // through a negative top margin of 7dp. The margin changes only when the layout params
        // support margins.
        if(TQPlatform.isMain()) {
            calendarHintView = binding.calendarHintView;
            calendarHintView.setVisibility(GONE);
            ViewGroup.LayoutParams layoutParams = monthWeatherView.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.topMargin = DensityUtil.dp2px(-7.0F);
                monthWeatherView.setLayoutParams(layoutParams);
            }
        }
    }

    private void onLastMonthClick(View view) {
        ClickUtil.preventFastClick(view, 500L);
        this.switchLastMonth();
    }

    private void onNextMonthClick(View view) {
        ClickUtil.preventFastClick(view, 500L);
        this.switchNextMonth();
    }

    private void onMonthPickerClick(View view) {
        ClickUtil.preventFastClick(view, 500L);
        this.showMonthPicker();
        // Opening the picker is reported as a switch-month click, even if the user then cancels.
        trackSwitchMonth();
    }

    private void onBackCurrentMonthClick(View view) {
        ClickUtil.preventFastClick(view, 500L);
        this.backToCurrentMonth();
    }

    private void onRetryClick(View view) {
        ClickUtil.preventFastClick(view, 500L);
        // Retry requests again with the current area and selectedMonth.
        this.loadData("retry");
    }

    @Override
    protected ViewFortyFragHistoryTrendBinding createBinding() {
        return ViewFortyFragHistoryTrendBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * Resets to the server's month once a response has supplied serverTime, otherwise to the
     * device's month, and loads without a range check.
     */
    public void backToCurrentMonth() {
        selectedMonth = Calendar.getInstance();
        if (serverTime > 0) {
            selectedMonth.setTimeInMillis(serverTime);
        }
        loadData("backCurrentMonth");
        trackBackMonth();
    }

    public boolean isCurrentMonth() {
        // When no month is selected yet, the view counts as showing the current month.
        return selectedMonth == null || DateUtil.isSameMonth(selectedMonth.getTimeInMillis(), serverTime);
    }

    public String getSelectedMonthText() {
        // Falls back to device time while nothing is selected.
        return DateUtil.formatMillis(selectedMonth == null ? System.currentTimeMillis() : selectedMonth.getTimeInMillis(), "yyyy年M月");
    }


    public void selectMonth(Calendar calendar) {
        // Ignored for null, for the month already shown, and for months outside the range. On
        // success the caller's Calendar object itself becomes selectedMonth.
        if (calendar != null && !DateUtil.isSameMonth(calendar, selectedMonth) && isMonthSelectable(calendar, 0)) {
            selectedMonth = calendar;
            loadData("select month");
        }
    }


    public void showMonthPicker() {
        // A selection must exist. Years run from minCalendar's year to maxCalendar's year and
        // months from 1 to 12, and maxCalendar's 1-based month goes to setLeftMaxValue. A chosen
        // month is checked against the range only later, in selectMonth.
        if (selectedMonth == null) return;
        monthPickerDialog = new CalendarMonthPickerDialog();
        monthPickerDialog.setLeftRange(minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR));
        monthPickerDialog.setRightRange(1, 12);
        monthPickerDialog.setLeftMaxValue(maxCalendar.get(Calendar.MONTH) + 1);
        String leftVal = String.valueOf(selectedMonth.get(Calendar.YEAR));
        String rightVal = String.valueOf(selectedMonth.get(Calendar.MONTH) + 1);
        monthPickerDialog.setSelectedValues(leftVal, rightVal);
        monthPickerDialog.show(getContext(), new CalendarMonthPickerDialog.CallBack() {
            @Override
            public void onConfirm(String yearText, String monthText) {
                int selectYear = NumberUtil.parseInt(yearText);
                int selectMonth = NumberUtil.parseInt(monthText);
                Trace.info(TAG, "selectYear:" + selectYear + ",selectMonth:" + selectMonth);
                // Starts from the first day of the current month so that only the year and month
                // change. The picker's 1-based month is turned into Calendar's 0-based field.
                Calendar now = Calendar.getInstance();
                now.set(Calendar.DAY_OF_MONTH, 1);
                now.set(Calendar.YEAR, selectYear);
                now.set(Calendar.MONTH, selectMonth - 1);
                selectMonth(now);
            }

            @Override
            public void onCancel() {
                //do nothing
            }
        });
    }

    public void switchNextMonth() {
        // The check uses a shifted clone, so selectedMonth changes only when the next month is in
        // range. The event is reported either way.
        if (isMonthSelectable(selectedMonth, 1)) {
            selectedMonth.add(Calendar.MONTH, 1);
            loadData("switch next month");
        }
        trackSwitchMonth();
    }

    public void switchLastMonth() {
        // Works like switchNextMonth, one month back.
        if (isMonthSelectable(selectedMonth, -1)) {
            selectedMonth.add(Calendar.MONTH, -1);
            loadData("switch last month");
        }
        trackSwitchMonth();
    }

    /**
     * The 1-based month comes from a chart, and the year is kept from selectedMonth. Day 1 stops a
     * short month from rolling over, as day 31 in a 30-day month would. Example: May 2023 with
     * month 8 gives August 1, 2023, which loads if it is in range.
     */
    private void changeMonth(int month) {
        if (selectedMonth == null) return;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, selectedMonth.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, month - 1);
        if (isMonthSelectable(calendar, 0)) {
            selectedMonth = calendar;
            loadData("compare change month");
        }
    }

    private boolean isMonthSelectable(Calendar calendar, int addMonth) {
        // A null target or a missing bound refuses the move with only a log entry and no toast.
        if (calendar == null || maxCalendar == null || minCalendar == null) {
            Trace.warn(TAG, "参数为空，不允许操作");
            return false;
        }
        // Cloning leaves the caller's Calendar unchanged. Only year and month are compared, so the
        // day within a boundary month does not matter. Example: with maxCalendar in June 2024,
        // June 2024 moved by +1 becomes July 2024 and is refused with a toast.
        Calendar compareCalendar = (Calendar) calendar.clone();
        compareCalendar.add(Calendar.MONTH, addMonth);
        int addYear = compareCalendar.get(Calendar.YEAR);
        int addMonthValue = compareCalendar.get(Calendar.MONTH);
        int maxYear = maxCalendar.get(Calendar.YEAR);
        int maxMonth = maxCalendar.get(Calendar.MONTH);
        if (addYear > maxYear || (addYear == maxYear && addMonthValue > maxMonth)) {
            Trace.warn(TAG, String.format("目标时间：%d年%d月超过最大范围：%d年%d月", addYear, addMonthValue + 1, maxYear, maxMonth + 1));
            ToastUtils.show("暂时无法获取该处气象数据");
            return false;
        }
        int minYear = minCalendar.get(Calendar.YEAR);
        int minMonth = minCalendar.get(Calendar.MONTH);
        if (addYear < minYear || (addYear == minYear && addMonthValue < minMonth)) {
            Trace.warn(TAG, String.format("目标时间：%d年%d月小于最小范围：%d年%d月)", addYear, addMonthValue + 1, minYear, minMonth + 1));
            ToastUtils.show("暂时无法获取该处气象数据");
            return false;
        }
        return true;
    }

    public void setArea(DBMenuArea menuArea) {
        // Ignored for null, or for the same area while needsWeatherRefresh finds the last data
        // still current.
        if (menuArea == null || (menuArea.isEqualsArea(area) && !needsWeatherRefresh(menuArea))) {
            return;
        }
        // The range defaults are reset for the first area and on every switch between an
        // international and a domestic area, because the earliest default month depends on that.
        if (area == null || area.isInternational() != menuArea.isInternational()) {
            updateRange(0, 0, 0, menuArea);
        }
        area = menuArea;
        // Old content stays hidden until the new area's response arrives; a hidden view postpones
        // the request.
        contentView.setVisibility(GONE);
        if (getVisibility() == VISIBLE) {
            loadData("area change");
        } else {
            pendingAreaChange = true;
        }
    }


    /**
     * Replays a load that setArea deferred, as soon as the view becomes visible.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE && pendingAreaChange) {
            loadData("pending area change");
        }
    }

    /**
     * A refresh is needed when the stored server time is not today, or when the area's cached
     * weather carries a data version newer than that time. Missing cached weather counts as
     * version 0 and does not trigger one.
     */
    private boolean needsWeatherRefresh(DBMenuArea menuArea) {
        if (!DateUtil.isToday(serverTime)) {
            return true;
        }
        DTOWeather weather = WeatherDataManager.getInstance().getWeather(menuArea);
        long weatherVersion = weather == null ? 0L : weather.getDataVersion();
        return serverTime < weatherVersion;
    }

    private void loadData(String type) {
        // Without a FragmentActivity context nothing is requested, and a pending area change stays
        // pending.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        pendingAreaChange = false;
        // The ViewModel and its observer are set up only once. The activity is the lifecycle
        // owner, and every posted result goes to renderData.
        if (viewModel == null) {
            viewModel = HistoryTrendViewModel.get((FragmentActivity) getContext());
            if (viewModel != null) {
                viewModel.getTrendLiveData().observe(((FragmentActivity) getContext()), this::renderData);
            }
        }
        if (viewModel != null) {
            Trace.info(TAG, "request data，scene：" + type);
            // The loading view shows and the empty view hides until renderData handles the reply.
            emptyView.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            viewModel.requestHistoryTrend(area, selectedMonth);
        }
    }

    private void renderData(DTOHistoricalTrendModel data) {
        // The loading view hides for every reply, valid or not.
        loadingView.setVisibility(GONE);
        if (DTOBaseModel.isValidate(data)) {
            emptyView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
            // Server time is stored first, so a still-null selectedMonth exists before updateRange
            // clamps it and before it is formatted and passed to the child views.
            updateServerTime(data.getServerTime());
            updateRange(data.getSupportStartTime(), data.getSupportEndTime(), data.getServerTime(), area);
            monthText.setText(DateUtil.formatCalendar(selectedMonth, "yyyy年M月"));
            monthWeatherView.setData(data.getMonthRainTempInfo(), serverTime);
            tempCompareView.bindData(data.getDayAvgTempGraph(), selectedMonth.getTimeInMillis(), serverTime, true);
            rainCompareView.bindData(data.getRainDaysGraph(), selectedMonth.getTimeInMillis(), serverTime, false);
            sameMonthView.setData(data.getHistoricalSameMonthData());
            // The back button and the callback compare selectedMonth with the server month, or
            // with the device month when serverTime is 0.
            Calendar calendar = Calendar.getInstance();
            if (serverTime > 0) {
                calendar.setTimeInMillis(serverTime);
            }
            boolean showBackMonth = !DateUtil.isSameMonth(selectedMonth, calendar);
            updateBackButton(showBackMonth);
            if (monthChangeCallback != null) {
                monthChangeCallback.onMonthChange(getSelectedMonthText(), showBackMonth);
            }
        } else {
            // Invalid or missing data swaps the content for the empty view.
            emptyView.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
        }
    }

    private void trackSwitchMonth() {
        EventReporter.report(new EventBuilder().setEventType("click").setPageName("40DayWeatherPage").setElementName("switchMonth").setModuleName("perpetualCalendar"));
    }

    private void trackBackMonth() {
        EventReporter.report(new EventBuilder().setEventType("click").setPageName("40DayWeatherPage").setElementName("backMonth").setModuleName("perpetualCalendar"));
    }

    private boolean shouldShowBackMonth() {
        return !TQPlatform.isQxb() && !TQPlatform.isMain();
    }

    private void updateRange(long supportStart, long supportEnd, long serverTime, DBMenuArea area) {
        // clear() resets every field, so a default bound set below starts at midnight of its first
        // day.
        if (minCalendar == null) {
            minCalendar = Calendar.getInstance();
            minCalendar.clear();
        }
        // The lower bound defaults to June 2021 for international areas and to January 2011
        // otherwise; a positive supportStart replaces it.
        if (area != null && area.isInternational()) {
            minCalendar.set(2021, Calendar.JUNE, 1);
        } else {
            minCalendar.set(2011, Calendar.JANUARY, 1);
        }
        if (supportStart > 0) {
            minCalendar.setTimeInMillis(supportStart);
        }
        if (maxCalendar == null) {
            // The first call sets the upper bound one year after now, and a positive supportEnd
            // replaces it.
            maxCalendar = Calendar.getInstance();
            maxCalendar.add(Calendar.YEAR, 1);
        }
        if (supportEnd > 0) {
            maxCalendar.setTimeInMillis(supportEnd);
        }
        // Without supportEnd but with a server time, the bound is one year after server time; for
        // example, March 10, 2024 gives March 10, 2025.
        if (supportEnd == 0 && serverTime > 0) {
            maxCalendar.setTimeInMillis(serverTime);
            maxCalendar.add(Calendar.YEAR, 1);
        }
        // Moves selectedMonth in place into the range, to the exact bound instant when it lies
        // outside.
        if (selectedMonth != null) {
            if (selectedMonth.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
                selectedMonth.setTimeInMillis(maxCalendar.getTimeInMillis());
            } else if (selectedMonth.getTimeInMillis() < minCalendar.getTimeInMillis()) {
                selectedMonth.setTimeInMillis(minCalendar.getTimeInMillis());
            }
        }
    }

    private void updateBackButton(boolean showBackMonth) {
        if (selectedMonth == null) {
            return;
        }
        // The button shows only away from the server month, and only on platforms that allow it.
        if (showBackMonth) {
            backMonthView.setVisibility(shouldShowBackMonth() ? VISIBLE : GONE);
        } else {
            backMonthView.setVisibility(GONE);
        }
    }

    private void updateServerTime(long serverTime) {
        this.serverTime = serverTime;
        // Only the first valid response initializes selectedMonth, to the server's month, or to
        // device time when serverTime is 0. Later responses leave the selection alone.
        if (selectedMonth == null) {
            selectedMonth = Calendar.getInstance();
            if (serverTime > 0) {
                selectedMonth.setTimeInMillis(serverTime);
            }
        }
    }

    public void setCallback(FortyDaysFragment.MonthChangeCallback callback) {
        this.monthChangeCallback = callback;
    }

    /**
     * The month passed is 1-based, as changeMonth expects.
     */
    public interface OnMonthChangeListener {
        void onMonthChange(int month);
    }

}
