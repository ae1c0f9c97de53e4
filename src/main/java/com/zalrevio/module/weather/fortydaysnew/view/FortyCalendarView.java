/*
 * Hosts the 40-day weather calendar: a month title, a week header, an infinitely scrolling month
 * list, a back-to-today bar and an optional "more" container. Data is fetched lazily.
 * requestVisibleItemData asks the infinite view for the time range it still lacks, and
 * requestWeatherData sends that range through a FortyCalendarViewModel from the hosting
 * FragmentActivity. The view model's LiveData, observed once, feeds bindModel, which pushes the
 * weather list, today, the estimate tips and the start time into the infinite view. Scroll end,
 * becoming visible, area changes and refreshOnVisible all trigger fetches, while the flags
 * areaChangePending, needsRefreshOnVisible and dataRequested hold work back until the view is
 * visible. Day taps arrive through onSelect, and taps, slides and month switches are reported as
 * statistics events.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.databinding.ViewFortyFragCalendarBinding;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.module.weather.fortydays.ui.FortyWeekHeaderView;
import com.zalrevio.module.weather.fortydaysnew.FortyDaysFragment;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeatherModel;
import com.zalrevio.module.weather.fortydaysnew.viewmodel.FortyCalendarViewModel;

import java.util.Calendar;

public class FortyCalendarView extends BaseFrameLayout<ViewFortyFragCalendarBinding> implements FortyCalendarMonthView.OnItemSelectListener {
    private static final String TAG = "FortyCalendarView";
    /**
     * 更多频道
     */
    private ViewGroup container;
    private TextView titleView;
    private FortyCalendarInfiniteView infiniteView;
    private FortyWeekHeaderView weekHeader;
    private TextView backTodayText;

    /**
     * Built on first use and kept, so settings applied only at creation persist.
     */
    private CalendarMonthPickerDialog monthPicker;
    /**
     * Obtained lazily in requestWeatherData, and its observer is registered only at that moment.
     */
    private FortyCalendarViewModel viewModel;
    /**
     * 当前的地区
     */
    private DBMenuArea menuArea;
    /**
     * 预估提示
     */
    private String estimatedTips;
    /**
     * 服务器时间
     */
    private long serverTime;

    /**
     * 需要刷新当前页面的数据（显示在可视范围内调接口刷新）
     */
    private boolean needsRefreshOnVisible = false;
    /**
     * 区域变更后，等待刷新状态（ 可视后刷新 ）
     */
    private boolean areaChangePending;
    /**
     * 当前服务器时间所处的月份的Index
     */
    private int currentMonthIndex = -1;
    /**
     * 字体颜色
     */
    private int textColor;

    private FortyDaysFragment.MonthChangeCallback monthChangeCallback;
    /**
     * Set by any request that reaches the view-model step, and used by setVisibility to make the
     * first fetch only once.
     */
    private boolean dataRequested;

    public FortyCalendarView(Context context) {
        super(context);
    }

    public FortyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortyCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取内容布局id
     *
     * @return 内容布局id
     */
    @Override
    protected int getInflatedLayout() {
        return R.layout.view_forty_frag_calendar;
    }

    @Override
    protected ViewFortyFragCalendarBinding inflateBinding() {
        return ViewFortyFragCalendarBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * 绑定数据
     * @param dtoCalendarWeatherModel 日历数据
     */
    private void bindModel(DTOCalendarWeatherModel dtoCalendarWeatherModel) {
        // Invalid models are dropped, and all previous state is kept.
        if (!DTOBaseModel.isValidate(dtoCalendarWeatherModel)) {
            return;
        }

        // Stored even when not positive, while the push to the infinite view below only happens
        // for positive values.
        serverTime = dtoCalendarWeatherModel.getServerTime();

        infiniteView.setData(dtoCalendarWeatherModel.getWeatherList());
        // 设置今天的时间
        if (dtoCalendarWeatherModel.getServerTime() > 0) {
            infiniteView.setTodayTimestamp(dtoCalendarWeatherModel.getServerTime());
        }
        // 设置预估开始时间
        if (dtoCalendarWeatherModel.getEstimatedStartTime() > 0) {
            infiniteView.setEstimatedStartTime(dtoCalendarWeatherModel.getEstimatedStartTime());
        }
        // 设置预估提示
        if (StringUtil.isNotEmpty(dtoCalendarWeatherModel.getEstimatedTips())) {
            // Replaced only by a non-empty value, so earlier tips remain otherwise.
            estimatedTips = dtoCalendarWeatherModel.getEstimatedTips();
            infiniteView.setEstimatedTips(dtoCalendarWeatherModel.getEstimatedTips());
        }

        // 当前服务器时间下，月份的Index
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTimeInMillis(serverTime);
        // Month index of the server date, used to colour the back-today text when another month
        // scrolls into view.
        currentMonthIndex = infiniteView.getMonthPosition(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH));
    }

    @Override
    protected void initViews(View contentView) {
        container = binding.layoutMore;
        titleView = binding.tvMonthTitle;
        weekHeader = binding.weekHeaderView;
        infiniteView = binding.calendarInfiniteView;
        backTodayText = binding.backTodayBar.tvBackToday;

        titleView.setOnClickListener(this::onMonthTitleClick);
        binding.backTodayBar.layoutBackToday.setOnClickListener(this::onTodayButtonClick);
        // On this platform the week header sits flush against the list because its bottom margin
        // is removed. This only works when its layout params support margins.
        if (TQPlatform.isQxb()) {
            ViewGroup.LayoutParams params = weekHeader.getLayoutParams();
            if (params instanceof MarginLayoutParams) {
                ((MarginLayoutParams) params).bottomMargin = 0;
                weekHeader.setLayoutParams(params);
            }
        }

        // The "more" container is hidden on this platform.
        if (TQPlatform.isMain()) {
            // 主线不显示更多
            container.setVisibility(GONE);
        }

        infiniteView.setMonthChangeListener(this::onMonthChanged);
        // The first scroll is only reported, and each scroll end fetches whatever data the visible
        // range lacks.
        infiniteView.setScrollEndListener(new FortyCalendarInfiniteView.OnScrollListener() {
            @Override
            public void onFirstScroll() {
                trackSlide();
            }

            @Override
            public void onScrollEnd() {
                requestVisibleItemData("scrollEnd");
            }
        });

        infiniteView.setOnSelectListener(this);

        // Default back-today colour, used for the server-time month and before it is known.
        textColor = ColorUtil.parseColor("#111111");

    }

    /**
     * 滚动到今天
     */
    public void scrollToToday() {
        if (infiniteView != null) {
            infiniteView.backToToday(true, true);
        }
    }

    /**
     * 月份切换，更新监听
     *
     * @param monthIndex 当月的Index
     * @param monthDesc  当月的描述（ 2021年5月 ）
     */
    private void onMonthChanged(int monthIndex, String monthDesc) {
        Trace.d(TAG, "onMonthChange，monthIndex：" + monthIndex + "，monthDesc：" + monthDesc);
        // notNull keeps the title from showing a null description.
        titleView.setText(StringUtil.notNull(monthDesc));
        if (monthChangeCallback != null) {
            monthChangeCallback.onMonthChange(monthDesc, true);
        }
        // 月份文本颜色
        if (currentMonthIndex != -1 && currentMonthIndex != monthIndex) {
            // 不是当前服务器时间下的月份，则显示蓝色
            backTodayText.setTextColor(ResUtils.getColor(R.color.w15_blue));
        } else {
            // Any month other than the server-time month gets the blue colour, which marks the
            // back-today action as useful there.
            backTodayText.setTextColor(textColor);
        }
    }

    /**
     * 拿到当前月地区的数据
     *
     * @param startTime 开始时间（毫秒时间戳）
     * @param endTime   结束时间（毫秒时间戳）
     */
    private void requestWeatherData(long startTime, long endTime) {
        // The view model and its lifecycle observer are scoped to a FragmentActivity. Without one
        // nothing is fetched and dataRequested stays false.
        if (!(getContext() instanceof FragmentActivity)) {
            return;
        }
        if (viewModel == null) {
            // The observer is attached only when the view model is first obtained, so repeated
            // requests do not stack observers.
            viewModel = FortyCalendarViewModel.get((FragmentActivity) getContext());
            if (viewModel != null) {
                viewModel.getCalendarLiveData().observe((FragmentActivity) getContext(), this::bindModel);
            }
        }
        if (viewModel != null) {
            viewModel.requestCalendarData(menuArea, startTime, endTime);
        }
        dataRequested = true;
    }

    /**
     * 点击回到今天
     *
     * @param view 当前被点击view
     */
    private void onTodayButtonClick(View view) {
        onBackToday();
    }

    /**
     * 设置数据查询监听回调
     *
     * @param callback 回调接口
     */
    public void setCallback(FortyDaysFragment.MonthChangeCallback callback) {
        this.monthChangeCallback = callback;
    }

    private void onBackToday() {
        // 统计
        trackBackToday();
        scrollToToday();
    }

    /**
     * 点击月份，弹出选择文本框
     *
     * @param view 当前被点击view
     */
    private void onMonthTitleClick(View view) {
        openMonthPicker();
    }

    private void openMonthPicker() {
        trackSwitchMonth();
        showMonthPicker();
    }

    /**
     * 外部使用，重置日历
     */
    public void resetInfiniteView() {
        infiniteView.reset();
    }

    /**
     * 外部使用，可视状态下刷新当前页面的数据
     */
    public void refreshOnVisible() {
        // The flag is set only by a successful scrollToMonth and is cleared before fetching, so
        // each jump refreshes once.
        if (needsRefreshOnVisible) {
            needsRefreshOnVisible = false;
            requestVisibleItemData("refreshDataOnVisible");
            // 如果返回了当前月，则回到今天
            if (infiniteView != null && infiniteView.getCurrentMonthCalendar() != null
                    && DateUtil.isSameMonth(infiniteView.getCurrentMonthCalendar().getTimeInMillis(), serverTime)) {
                // If the month in view is the server-time month, the list jumps to today.
                scrollToToday();
            }

        }
    }

    /**
     * 更新当前日历显示的数据（在地区变更，天气日历可见时调用）
     *
     * @param scene 刷新的场景（用于日志）
     */
    private void requestVisibleItemData(String scene) {
        // A pending area change counts as handled even when nothing is missing.
        areaChangePending = false;
        // 拿到空的区间数据
        Pair<Long, Long> emptyRange = infiniteView.getEmptyDataRange();
        // A null range means every visible month already has data, so no request is made.
        if (emptyRange == null) {
            Trace.d(TAG, scene + " isn't need requestVisibleItemData");
            return;
        }
        // 从服务器拿地区数据
        Trace.d(TAG, scene + " requestVisibleItemData");
        requestWeatherData(emptyRange.first, emptyRange.second);
    }

    /**
     * 停止滚动
     */
    public void stopInfiniteView() {
        if (infiniteView != null) {
            infiniteView.stopScroll();
        }
    }

    /**
     * 恢复
     */
    public void resumeInfiniteView() {
        if (infiniteView != null) {
            infiniteView.resumeScroll();
        }
    }

    /**
     * 滚动到日历指定年月
     *
     * @param year  年
     * @param month 月
     */
    public void scrollToMonth(int year, int month) {
        // Only a successful jump marks the view for refreshOnVisible.
        if (scrollToMonthIndex(year, month)) {
            // 标识当前数据可能需要刷新下数据
            needsRefreshOnVisible = true;
        }
    }

    private boolean scrollToMonthIndex(int year, int month) {
        // The month is zero-based. A negative position means the month is outside the list, so the
        // user sees a toast and nothing scrolls.
        int position = infiniteView.getMonthPosition(year, month);
        if (position >= 0) {
            // 滚动到该月
            infiniteView.scrollToPositionWithOffset(position, 0);
            return true;
        }
        ToastUtils.show("暂时无法获取该处气象数据");
        return false;
    }

    /**
     * 显示月份选择框
     */
    public void showMonthPicker() {
        if (monthPicker == null) {
            monthPicker = new CalendarMonthPickerDialog();
            // Months run from 1 to 12, and the upper bound from getEndMonth is fixed when the
            // picker is first built.
            monthPicker.setRightRange(1, 12);
            monthPicker.setLeftMaxValue(infiniteView.getEndMonth() + 1);
        }
        // The lower year bound depends on whether the area is international and is recomputed on
        // every show.
        if (menuArea != null && menuArea.isInternational()) {
            monthPicker.setLeftRange(2021, infiniteView.getEndYear());
        } else {
            monthPicker.setLeftRange(2011, infiniteView.getEndYear());
        }

        Calendar selectCalendar = infiniteView.getCurrentMonthCalendar();
        // Preselects the year shown and its 1-based month.
        monthPicker.setSelectedValues(String.valueOf(selectCalendar.get(Calendar.YEAR)),
                String.valueOf(selectCalendar.get(Calendar.MONTH) + 1));
        monthPicker.show(getContext(), new CalendarMonthPickerDialog.CallBack() {
            @Override
            public void onConfirm(String selectYear, String selectMonth) {
                int year = NumberUtil.parseInt(selectYear);
                int month = NumberUtil.parseInt(selectMonth);
                Trace.d(TAG, "selectYear:" + year + ",selectMonth:" + month);
                // Converts back to a zero-based month. It calls scrollToMonthIndex directly, so
                // needsRefreshOnVisible is not set here.
                scrollToMonthIndex(year, month - 1);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 回调选中哪天的数据
     *
     * @param selectData 选中的数据
     */
    @Override
    public void onSelect(DTOCalendarWeather selectData) {
        if (selectData != null) {
            // Only user taps that are not back-today events open the detail and are reported;
            // other calls are ignored.
            if (selectData.isUserSelected() && !selectData.isBackToday()) {
                selectData.jump(menuArea, estimatedTips);
                // hasTag is true when the day's tag list is non-empty.
                trackDetailDay(selectData.getDate(), selectData.getForecastTypeStatisticsDesc(), CollectionUtil.isAllNotEmpty(selectData.getTagList()));
            }
        }
    }

    /**
     * 收集天气日历日期点击次数
     */
    private void trackDetailDay(String date, String description, boolean hasTag) {
        //统计“日期点击" 事件
        EventBuilder builder = new EventBuilder()
                .eventType("click")
                .pageName("40DayWeatherPage")
                .elementName("detailDay")
                .moduleName("weatherCalendar")
                .date(date)
                .forecastType(description)
                .hasTag(hasTag ? "1" : "0");

        // Each statistics event uses the same page and module names and differs only in event type
        // and element.
        EventReporter.report(builder);
    }

    /**
     * 点击"回到今天“
     */
    private void trackBackToday() {
        EventBuilder builder = new EventBuilder()
                .eventType("click")
                .pageName("40DayWeatherPage")
                .elementName("backToday")
                .moduleName("weatherCalendar");


        EventReporter.report(builder);
    }

    /**
     * 点击"切换日期“
     */
    private void trackSwitchMonth() {
        EventBuilder builder = new EventBuilder()
                .eventType("click")
                .pageName("40DayWeatherPage")
                .elementName("switchMonth")
                .moduleName("weatherCalendar");

        EventReporter.report(builder);
    }

    /**
     * 在日历上滑动
     */
    private void trackSlide() {
        EventBuilder builder = new EventBuilder()
                .eventType("slide")
                .pageName("40DayWeatherPage")
                .elementName("calendar")
                .moduleName("weatherCalendar");


        EventReporter.report(builder);
    }

    /**
     * 返回当前的月份描述（如：2021年5月）
     *
     * @return 当前月份描述
     */
    public String getMonthDesc() {
        // Before the views are bound, the description is formatted from serverTime instead.
        return infiniteView == null ?
                DateUtil.formatMillis(serverTime, "yyyy年M月") : infiniteView.getCurrentMonthDesc();
    }

    /**
     * 设置地区数据
     *
     * @param menuArea 哪个地区
     */
    public void setArea(DBMenuArea menuArea) {
        // A null area is ignored, and the current area and data stay.
        if (menuArea == null) {
            return;
        }
        boolean isChangeArea = !menuArea.isEqualsArea(this.menuArea);
        // Reloads when the area differs or when the cached calendar data is stale for it, and
        // resets the view model before new data is requested.
        if (isChangeArea || shouldReloadForArea(menuArea)) {
            if (viewModel != null) {
                viewModel.reset();
            }
            infiniteView.setMenuArea(menuArea);
            if (this.menuArea == null) {
                // 初始化
                this.menuArea = menuArea;
                // The first area only positions the list on today. The fetch itself follows from
                // setVisibility or a scroll end.
                infiniteView.backToToday(false, false);
            } else {
                // 更改地区，重新加载需要显示部分的数据
                this.menuArea = menuArea;
                // 重置日历view
                infiniteView.clearData();
                // 可见时直接刷新；否则等待可见时再刷新
                if (getVisibility() == VISIBLE) {
                    // When visible the fetch happens now; otherwise it waits for
                    // setVisibility(VISIBLE).
                    requestVisibleItemData("area change");
                } else {
                    areaChangePending = true;
                }
            }
        }
    }

    /**
     * 当前数据是否要更新（今天的数据有缓存，已经过时，那么当前tab以及之前所有的数据都要更新）
     *
     * @param menuArea 当前哪个地址
     * @return true 要更新该地区 false   该地区还是先前的数据
     */
    private boolean shouldReloadForArea(DBMenuArea menuArea) {
        // serverTime starts at 0, so before any data has loaded this always asks for a reload.
        if (!DateUtil.isToday(serverTime)) {
            // 如果不是今天的数据，则需要拉取新数据
            return true;
        }
        // The check compares against the cached weather's data version. When that version is newer
        // than the calendar's server time, the calendar data is outdated.
        DTOWeather dtoWeather = WeatherDataManager.getInstance().getWeather(menuArea);
        // 当前数据的时间
        long dataTime = dtoWeather == null ? 0 : dtoWeather.getDataVersion();
        // 当前数据是否过期了
        return serverTime < dataTime;
    }

    @Override
    public void setVisibility(int visibility) {
        // A pending area change takes precedence; otherwise the first fetch runs once an area is
        // known and nothing has been requested yet.
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (areaChangePending) {
                requestVisibleItemData("pending area change");
            } else if (!dataRequested && menuArea != null) {
                requestVisibleItemData("visible with first request");
            }
        }
    }

    /**
     * 展示指定哪个月的数据
     * 1代表当前月 0代表上个月（仅首次）
     *
     * @param currentOrLast 1代表当前月 0代表上个月（仅首次）
     */
    public void setInitDataType(int currentOrLast) {
        // Per the method's own notes, 1 starts on the current month and 0 on the previous one.
        infiniteView.setCalendarInitPosition(currentOrLast);
    }
}
