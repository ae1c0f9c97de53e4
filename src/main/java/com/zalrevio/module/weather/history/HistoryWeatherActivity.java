/*
 * Shows one month of past weather for an area, with summary cards and a day-by-day list. After
 * ARouter injection, the area is resolved from the extras, and the list adapter and click handlers
 * are set up. performDataRequest then observes the view model's LiveData streams and calls init.
 * Those streams drive the loading view, area title, month title, arrow state and history content.
 * Clicks are forwarded to the view model and some also report analytics events through
 * EventBuilder and EventReporter.
 */
package com.zalrevio.module.weather.history;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityHistoryWeatherBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.compare.trend.CompareTrendUtil;
import com.zalrevio.module.weather.history.bean.DTOHistoryModel;
import com.zalrevio.module.weather.history.view.HistorySummaryCard;
import com.zalrevio.module.weather.history.viewmodel.HistoryWeatherViewModel;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.utils.PageRouter;

@Route(path = "/ar/activity/history")
public class HistoryWeatherActivity extends BaseActivity<ActivityHistoryWeatherBinding> {

    /**
     * Filled from the "area" extra that start() puts in the intent; if it is absent,
     * onViewInitialized builds it from the separate id fields below.
     */
    @Autowired(name = "area")
    public DBMenuArea area;
    /**
     * This and the next three fields are read only when no DBMenuArea extra was passed, to build
     * one through AreaModel.
     */
    @Autowired(name = "areaId")
    public String areaId;
    @Autowired(name = "areaType")
    public int areaType;
    @Autowired(name = "aoiId")
    public String aoiId;
    @Autowired(name = "aoiName")
    public String aoiName;
    /**
     * Year and month passed straight to the view model's init; start() documents it as the
     * selected year-month.
     */
    @Autowired(name = "date")
    public String date;

    /**
     * Stays null when the layout has no rvHistoryWeather, so renderHistory checks it before
     * setting data.
     */
    private BaseQuickAdapter<DTOHistoryModel.DTODayWeather, BaseViewHolder> adapter;
    /**
     * May be null if getInstance returns null; every click handler checks it before delegating.
     */
    private HistoryWeatherViewModel viewModel;

    @Override
    protected ActivityHistoryWeatherBinding inflateBinding() {
        return ActivityHistoryWeatherBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_history_weather;
    }

    @Override
    protected void onViewInitialized() {
        // Must run before the null check below, because injection is what fills the fields from
        // the intent extras.
        ARouter.getInstance().inject(this);

        // Handles routes that pass areaId, areaType, aoiId and aoiName instead of a ready
        // DBMenuArea.
        if (area == null) {
            area = AreaModel.getInstance().buildArea(new AreaModel.AreaBuilder()
                    .setAreaId(areaId).setAreaType(areaType).setAoiId(aoiId)
                    .setAoiName(aoiName));
        }

        initViews();
        bindClickListeners();
        reportPageShow();
    }

    @Override
    protected void performDataRequest() {
        viewModel = HistoryWeatherViewModel.getInstance(this);

        // Each observer maps one view model stream onto one view method, and all are registered
        // before init is called.
        if (viewModel != null) {
            viewModel.getLoadingLiveData().observe(this, this::setLoadingVisible);
            viewModel.getAreaLiveData().observe(this, this::updateAreaTitle);
            viewModel.getTitleLiveData().observe(this, this::setDateText);
            viewModel.getNavEnabledLiveData().observe(this, this::updateMonthArrows);
            viewModel.getHistoryLiveData().observe(this, this::renderHistory);

            viewModel.init(this, area, date);
        }
    }

    private void initViews() {
        mStatusBarBuilder.fitsStatusBarView(binding.vStatusBar).build();

        if (binding.vLoading != null) {
            // Three shades of one blue with rising alpha, from fully transparent to opaque, given
            // to the loading animation.
            final int[] colors = new int[]{Color.parseColor("#003097FD"), Color.parseColor("#553097FD"), Color.parseColor("#ff3097FD")};
            binding.vLoading.setLoadingColors(colors);
        }

        if (binding.rvHistoryWeather != null) {
            binding.rvHistoryWeather.setLayoutManager(new LinearLayoutManager(this));
            adapter = new BaseQuickAdapter<DTOHistoryModel.DTODayWeather, BaseViewHolder>(R.layout.item_history_weather_info) {
                @SuppressLint("DefaultLocale")
                @Override
                protected void convert(@NonNull BaseViewHolder helper, DTOHistoryModel.DTODayWeather item) {
                    // Turns the item's "yyyy-MM-dd" date into "MM/dd" for the row label.
                    helper.setText(R.id.tv_date, DateUtil.convertDateFormat(item.getDate(), "yyyy-MM-dd", "MM/dd"));
                    // The numeric weather code is turned into a string before the icon lookup.
                    helper.setImageResource(R.id.iv_weather_icon, WeatherIconUtil.get40DaysWeatherIcon(String.valueOf(item.getWeatherCode()), false, false));
                    // Night temperature is shown first, so a night value of 18 and a day value of
                    // 27 render as "18/27°".
                    helper.setText(R.id.tv_day_weather, String.format("%d/%d°", item.getNightTemp(), item.getDayTemp()));
                    helper.setText(R.id.tv_day_weather_desc, item.getWeather());
                    // The wind icon is chosen from the same direction text that the next line
                    // displays.
                    helper.setImageResource(R.id.iv_wind_icon, CompareTrendUtil.getWindDrawableArea1(item.getWindDirection()));
                    helper.setText(R.id.tv_wind_direction, item.getWindDirection());
                    helper.setText(R.id.tv_wind_level, item.getWindLevel() + "级");
                }
            };
            binding.rvHistoryWeather.setAdapter(adapter);
            // Stops the RecyclerView from taking part in nested scrolling.
            binding.rvHistoryWeather.setNestedScrollingEnabled(false);
        }
    }

    private void bindClickListeners() {
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.tvArea.setOnClickListener(this::onAreaClick);
        binding.ivMonthBackward.setOnClickListener(this::onPreviousMonthClick);
        binding.ivMonthForward.setOnClickListener(this::onNextMonthClick);
        binding.tvYearMonth.setOnClickListener(this::onYearMonthClick);
        binding.tvErrorRetry.setOnClickListener(this::onRetryClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Tapping the area title asks the view model to refresh the location, not to open an area
     * picker.
     */
    private void onAreaClick(View v) {
        if (viewModel != null) {
            viewModel.refreshLocation();
        }
    }

    private void onPreviousMonthClick(View v) {
        if (viewModel != null) {
            viewModel.showPreviousMonth();
        }
        // The event is reported even when viewModel is null and the month did not change.
        trackSwitchMonth("previousMonth");
    }

    private void onNextMonthClick(View v) {
        if (viewModel != null) {
            viewModel.showNextMonth();
        }
        trackSwitchMonth("nextMonth");
    }

    private void onYearMonthClick(View v) {
        if (viewModel != null) {
            viewModel.showMonthPicker(this);
        }
        // A null step marks that the month picker was opened, as the trackSwitchMonth doc lists.
        trackSwitchMonth(null);
    }

    private void onRetryClick(View v) {
        if (viewModel != null) {
            viewModel.refresh();
        }
    }

    /**
     * Sent once from onViewInitialized each time the page's views are set up.
     */
    private void reportPageShow() {
        EventBuilder eventBuilder = new EventBuilder()
                .setType("show")
                .setPosition("detailWeather")
                .setPage("historyWeather");
        EventReporter.report(eventBuilder);
    }

    /**
     * 启动历史天气页
     *
     * @param date 选择的年月
     * @param area 切换到的区域
     */
    public static void start(String date, DBMenuArea area) {
        // Uses the application context from AppContextHolder and launches through PageRouter,
        // since no Activity is at hand.
        Intent intent = new Intent();
        intent.setClass(AppContextHolder.getContext(), HistoryWeatherActivity.class);
        // The keys "area" and "date" match the Autowired names, so inject fills those fields; the
        // other id fields stay at their defaults.
        intent.putExtra("area", area);
        intent.putExtra("date", date);
        PageRouter.startIntent(AppContextHolder.getContext(), intent);
    }

    /**
     * Visible while the view model reports loading; GONE otherwise, so it takes no layout space.
     */
    private void setLoadingVisible(boolean visible) {
        if (binding.vLoading != null) {
            binding.vLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null area is ignored and the previous title stays; otherwise the name gets a change-area
     * icon on the left.
     */
    private void updateAreaTitle(DBMenuArea area) {
        if (area != null && binding.tvArea != null) {
            binding.tvArea.setText(area.getDisplayedFullAreaName());
            Drawable drawableChangeArea = ResUtils.getDrawable(R.drawable.ic_change_area);
            if (drawableChangeArea != null) {
                drawableChangeArea.setTint(ColorUtil.parseColor("#222222"));
            }

            Drawable drawableLocation = null;
            // Only location-based areas get a right-hand icon; it shows the error variant when
            // location permission is missing.
            if (area.isLocation()) {
                int locationIdRes = PermissionManager.hasLocationPermission() ?
                        R.drawable.icon_location_black : R.drawable.icon_location_menu_error;
                drawableLocation = ResUtils.getDrawable(locationIdRes);
            }
            if (drawableLocation != null) {
                drawableLocation.setTint(ColorUtil.parseColor("#222222"));
            }
            // Argument order is left, top, right, bottom, so the location icon, or null, ends up
            // after the text.
            binding.tvArea.setCompoundDrawablesWithIntrinsicBounds(drawableChangeArea, null, drawableLocation, null);
        }
    }

    /**
     * 切换月份上报 step:
     * previousMonth :向前切换月份
     * nextMonth :向后切换月份
     * null :选择月份
     */
    private void trackSwitchMonth(String step) {
        EventBuilder eventBuilder = new EventBuilder()
                .setType("click")
                .setPosition("switchMonth")
                .setPage("historyWeather")
                .setColumn1(step);
        EventReporter.report(eventBuilder);
    }

    /**
     * Three states: null means the request failed and retry is shown. Valid data hides the empty
     * view and fills the cards and list. Anything else shows the empty view with retry hidden.
     */
    private void renderHistory(DTOHistoryModel dtoHistoryModel) {
        // 网络数据获取失败
        if (dtoHistoryModel == null) {
            if (binding.llNoDataView != null) {
                binding.llNoDataView.setVisibility(View.VISIBLE);
            }
            if (binding.ivErrorIcon != null) {
                binding.ivErrorIcon.setImageResource(R.drawable.empty_img_network_black);
            }
            if (binding.tvErrorDesc != null) {
                binding.tvErrorDesc.setText(R.string.no_data_retry);
            }
            if (binding.tvErrorRetry != null) {
                binding.tvErrorRetry.setVisibility(View.VISIBLE);
            }
            return;
        }

        // 正常数据加载成功
        if (DTOBaseModel.isValidate(dtoHistoryModel)) {
            if (binding.llNoDataView != null) {
                binding.llNoDataView.setVisibility(View.GONE);
            }

            DTOHistoryModel.DTOSummary summary = dtoHistoryModel.getSummary();
            // When the summary is not valid, the four cards are not updated and keep whatever they
            // showed before.
            if (DTOBaseModel.isValidate(summary)) {
                bindSummary(summary);
            }

            if (adapter != null) {
                // setNewData replaces the whole list, so switching months does not append rows.
                adapter.setNewData(dtoHistoryModel.getList());
            }
        } else {
            // 无数据加载成功的情况
            if (binding.llNoDataView != null) {
                binding.llNoDataView.setVisibility(View.VISIBLE);
            }
            if (binding.ivErrorIcon != null) {
                // Uses a different empty image from the network-failure branch, to tell "no data
                // here" apart from a failed request.
                binding.ivErrorIcon.setImageResource(R.drawable.a_null);
            }
            if (binding.tvErrorDesc != null) {
                binding.tvErrorDesc.setText("暂时无法获取该处气象数据");
            }
            if (binding.tvErrorRetry != null) {
                // INVISIBLE rather than GONE keeps the retry button's space, so the empty view
                // layout does not shift.
                binding.tvErrorRetry.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills four cards, each with icon, title and a value plus "°". The high and low cards also
     * show the date of that extreme.
     */
    private void bindSummary(@NonNull DTOHistoryModel.DTOSummary dtoSummary) {

        if (binding.vDayAvgTemp != null) {
            HistorySummaryCard.SummaryInfo info = new HistorySummaryCard.SummaryInfo();
            info.setIconRes(R.drawable.ic_history_day_avg_temp);
            info.setTitle("白天平均气温");
            info.setContent(dtoSummary.getDayTempAvg() + "°");
            binding.vDayAvgTemp.setData(info);
        }

        if (binding.vNightAvgTemp != null) {
            HistorySummaryCard.SummaryInfo info = new HistorySummaryCard.SummaryInfo();
            info.setIconRes(R.drawable.ic_history_night_avg_temp);
            info.setTitle("夜间平均气温");
            info.setContent(dtoSummary.getNightTempAvg() + "°");
            binding.vNightAvgTemp.setData(info);
        }

        if (binding.vMonthHighTemp != null) {
            HistorySummaryCard.SummaryInfo info = new HistorySummaryCard.SummaryInfo();
            info.setIconRes(R.drawable.ic_history_month_high_temp);
            info.setTitle("月最高温");
            info.setContent(dtoSummary.getDayTempMax() + "°");
            // The extreme's date is shown as "MM/dd" inside full-width parentheses, matching the
            // list rows' date style.
            info.setDate("（"
                    + DateUtil.convertDateFormat(dtoSummary.getDayTempMaxDate(), "yyyy-MM-dd", "MM/dd")
                    + "）");
            binding.vMonthHighTemp.setData(info);
        }

        if (binding.vMonthLowTemp != null) {
            HistorySummaryCard.SummaryInfo info = new HistorySummaryCard.SummaryInfo();
            info.setIconRes(R.drawable.ic_history_month_low_temp);
            info.setTitle("月最低温");
            // The month's low card uses the lowest night temperature, while the high card above
            // uses the highest day temperature.
            info.setContent(dtoSummary.getNightTempMin() + "°");
            info.setDate("（"
                    + DateUtil.convertDateFormat(dtoSummary.getNightTempMinDate(), "yyyy-MM-dd", "MM/dd")
                    + "）");
            binding.vMonthLowTemp.setData(info);
        }

    }

    /**
     * 根据前后翻月限制，更新左右箭头状态。
     *
     * @param value Pair<Boolean, Boolean> first 是否支持向前翻月；second 是否支持向后翻月。
     */
    private void updateMonthArrows(Pair<Boolean, Boolean> value) {
        // Comparing with Boolean.TRUE treats a null first value as not allowed, so the arrow is
        // disabled.
        boolean canBackward = value.first == Boolean.TRUE;
        if (binding.ivMonthBackward != null) {
            binding.ivMonthBackward.setEnabled(canBackward);
            // A disabled arrow is both unclickable and drawn at half opacity; enabled arrows
            // return to full opacity.
            binding.ivMonthBackward.setAlpha(canBackward ? 1f : 0.5f);
        }

        // Same rule for the forward arrow: only a second value of TRUE enables it.
        boolean canForward = value.second == Boolean.TRUE;
        if (binding.ivMonthForward != null) {
            binding.ivMonthForward.setEnabled(canForward);
            binding.ivMonthForward.setAlpha(canForward ? 1f : 0.5f);
        }
    }

    private void setDateText(String date) {
        if (binding.tvYearMonth != null) {
            // The title string from the view model is shown as given, with no formatting here.
            binding.tvYearMonth.setText(date);
        }
    }

}
