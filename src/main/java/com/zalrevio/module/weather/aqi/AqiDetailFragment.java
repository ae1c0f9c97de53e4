/*
 * Shows air-quality details for one area: an AQI gauge with publish time, a row of pollutant
 * indexes with an expandable detail panel, and a multi-day strip that drives an hourly trend
 * chart. refreshArea picks the area, shows the progress view and asks the activity-scoped view
 * model to load it. The view model's LiveData then calls onDetailsLoaded, which either shows the
 * error layout or binds everything through bindDetails. The two adapters read selectedIndexPos and
 * selectedDayPos inside convert, so click handlers change those fields first and then rebind the
 * whole list. The tab-change callback and switchArea set needReloadArea so that the next refresh
 * adopts a newly resolved area.
 */
package com.zalrevio.module.weather.aqi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.UrlUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.databinding.FragAqiDetailBinding;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.share.ShareLongActivity;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.module.weather.aqi.bean.DTOAqiDay;
import com.zalrevio.module.weather.aqi.bean.DTOAqiDetails;
import com.zalrevio.module.weather.aqi.bean.DTOAqiIndex;
import com.zalrevio.module.weather.aqi.bean.DTOChinaAqi;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.utils.BitmapUtils;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.view.SafeShadowLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AqiDetailFragment extends BaseTabNavigationFragment<FragAqiDetailBinding> implements BaseTabNavigationFragment.OnTabChangeListener {

    /**
     * Created lazily on the first refreshArea from the host activity, so it stays null until then.
     * The day adapter's convert, bindDetails and onRankClick all dereference it.
     */
    private AqiDetailViewModel viewModel;

    /**
     * Area whose data is on screen. onFirstLoad, onHandleArguments and refreshArea set it, and the
     * header, map and rank actions read it.
     */
    private DBMenuArea currentArea;
    /**
     * City picked through the change-city helper. It is held here until resolveArea consumes it
     * once and clears it.
     */
    private DBMenuArea pendingArea;
    /**
     * Gates whether refreshArea replaces currentArea with the resolved area. It starts true so the
     * first refresh adopts one, and it is reset to false after each adoption.
     */
    private boolean needReloadArea = true;

    private ChangeCityActivity.ChangeCityHelper changeCityHelper;

    /**
     * -1 means no index is expanded; otherwise it is the adapter position whose arrow and detail
     * panel are shown.
     */
    private int selectedIndexPos = -1;
    private BaseQuickAdapter<DTOAqiIndex, BaseViewHolder> indexAdapter;

    /**
     * Position of the highlighted day, whose hourly values fill the trend chart. -1 means none.
     */
    private int selectedDayPos = -1;
    private BaseQuickAdapter<DTOAqiDay, BaseViewHolder> dayAdapter;

    /**
     * Holds only the share pipeline's subscriptions.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Ensures the trend-chart slide event is reported at most once per fragment instance.
     */
    private boolean slideReported;

    @Override
    protected FragAqiDetailBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragAqiDetailBinding.inflate(inflater, parent, false);
    }

    @Override
    public void onDestroyView() {
        // Disposing here cancels a share capture that is still running, so its later steps do not
        // touch views of a destroyed layout.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroyView();
    }

    @Override
    protected void onFirstLoad() {
        super.onFirstLoad();

        // Without an area from the arguments, falls back to the default area built by AreaModel.
        // If that also yields null the page closes, since header, map and rank code all
        // dereference currentArea.
        if (currentArea == null) {
            currentArea = AreaModel.getInstance().build(new AreaModel.AreaBuilder());
        }
        if (currentArea == null) {
            goBack();
        }
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);

        // Only a DBMenuArea under "area" is accepted. Any other value leaves currentArea
        // unchanged.
        if (arguments.containsKey("area")) {
            Serializable areaArgument = arguments.getSerializable("area");
            if (areaArgument instanceof DBMenuArea) {
                currentArea = (DBMenuArea) areaArgument;
            }
        }
    }

    @Override
    protected int provideContentView() {
        return R.layout.frag_aqi_detail;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void onInitializeView(View view) {
        HeaderViewConfig.with(binding.headerView)
                .setEnabled(true)
                .apply();

        // INVISIBLE rather than GONE keeps the button's space in the header when the host is
        // NewMainActivity.
        binding.backButton.setVisibility(getActivity() instanceof NewMainActivity ? View.INVISIBLE : View.VISIBLE);
        // The button appears only when ShareHelper supports this source label, the same label
        // shareBitmap later sends as share_from.
        binding.shareButton.setVisibility(ShareHelper.isShareFromSupported("空气质量") ? View.VISIBLE : View.INVISIBLE);

        // Three stops of the same blue with rising alpha: fully transparent, partial, then opaque.
        binding.loadingLayout.setLoadingColors(new int[]{
                Color.parseColor("#003097FD"),
                Color.parseColor("#553097FD"),
                Color.parseColor("#ff3097FD")
        });

        setupCityHelper();

        indexAdapter = new BaseQuickAdapter<DTOAqiIndex, BaseViewHolder>(R.layout.item_aqi_index) {

            // Zero means not computed yet. The width is screen width minus 16dp, measured once on
            // the first bind and reused for every item.
            private int cachedWidth;

            private int computeItemWidth() {
                if (cachedWidth == 0) {
                    cachedWidth = ScreenUtil.getScreenWidth(AqiDetailFragment.this.getContext()) - DensityUtil.dp2px(16.0F);
                }
                return cachedWidth;
            }

            @SuppressLint("SetTextI18n")
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DTOAqiIndex item) {
                // 处理指标明细
                if (selectedIndexPos == helper.getAdapterPosition()) {
                    // The detail panel lives outside the list and is filled only by the selected
                    // item. If its level, unit or tips is empty, both the arrow and the panel are
                    // hidden instead of showing partial text.
                    if (StringUtil.isAllNotEmpty(item.getLevel(), item.getUnit(), item.getTips())) {
                        helper.setVisible(R.id.v_arrow, true);
                        binding.indexDetailLayout.setVisibility(View.VISIBLE);
                        binding.levelText.setText(item.getLevel());
                        binding.valueText.setText(item.getValue() + item.getUnit());
                        binding.tipsText.setText(item.getTips());
                    } else {
                        helper.setVisible(R.id.v_arrow, false);
                        binding.indexDetailLayout.setVisibility(View.GONE);
                    }
                } else {
                    // An unselected row only hides its own arrow; the shared panel is hidden by
                    // onIndexClick or bindIndexes.
                    helper.setVisible(R.id.v_arrow, false);
                }

                // 调整宽度
                ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
                int itemWidth = computeItemWidth();
                // Every index gets an equal share of the row, matching the grid span count set in
                // bindIndexes. For example, 1064 px over 6 items gives 177 px each, and integer
                // division drops the remainder.
                lp.width = itemWidth / indexAdapter.getItemCount();
                helper.itemView.setLayoutParams(lp);

                helper.setText(R.id.tv_value, item.getValue())
                        .setText(R.id.tv_symbol, item.getSymbol())
                        .setText(R.id.tv_symbol_desc, item.getName());

                SafeShadowLayout cvIndicator = helper.getView(R.id.cv_indicator);
                // Indexes flagged as excess get the warm indicator color; all others get the green
                // one.
                cvIndicator.setLayoutBackground(ColorUtil.parseColor(item.isExcess() ? "#fbba57" : "#57dfc1"));
            }
        };
        indexAdapter.setOnItemClickListener((adapter, itemView, position) -> onIndexClick(adapter, itemView, position));
        binding.indexRecycler.setAdapter(indexAdapter);

        setupDayTrend();

        trackPageShow();

        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.headerView.setOnClickListener(this::onChangeAreaClick);
        binding.shareButton.setOnClickListener(this::onShareClick);
        binding.rankButton.setOnClickListener(this::onRankClick);
        binding.mapLayout.setOnClickListener(this::onMapClick);
        binding.refreshButton.setOnClickListener(this::onRefreshClick);
    }

    private void onBackClick(View view) {
        goBack();
    }

    private void onChangeAreaClick(View view) {
        if (changeCityHelper != null && currentArea.isValiate()) {
            changeCityHelper.show();
        }
    }

    private void onShareClick(View view) {
        shareScreenshot();
    }


    private void shareScreenshot() {
        // Hides buttons on the main thread, captures on the io thread, then shares on the main
        // thread. Hiding must come first so the buttons are not in the image, and doFinally
        // restores them whether the capture succeeds or fails. Errors are only logged, and nothing
        // is shared.
        Disposable disposable = Observable.just(Boolean.TRUE)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::hideViewsForShare)
                .observeOn(Schedulers.io())
                .map(this::captureShareBitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::restoreViewsAfterShare)
                .subscribe(this::shareBitmap, e -> {
                    Trace.e("AqiDetailFragment", "share error: " + e.getMessage());
                });
        disposables.add(disposable);
    }

    private Bitmap captureShareBitmap(Boolean ignored) throws Exception {
        if (binding.contentLayout == null) {
            return null;
        }
        return BitmapUtils.captureScrollBitmap(binding.contentLayout,
                BitmapUtils.getViewHeight(binding.topView),
                BitmapUtils.getViewHeight(binding.headerView),
                ColorUtil.parseColor("#232959"),
                binding.shareFooter);
    }

    /**
     * Each view's current visibility is stored in a tag keyed by its own id before it is set to
     * GONE. restoreViewsAfterShare casts those tags back to int, so it relies on this step having
     * run first.
     */
    private void hideViewsForShare(Boolean ignored) throws Exception {
        if (binding.backButton != null) {
            binding.backButton.setTag(R.id.iv_back, binding.backButton.getVisibility());
            binding.backButton.setVisibility(View.GONE);
        }
        if (binding.shareButton != null) {
            binding.shareButton.setTag(R.id.iv_share, binding.shareButton.getVisibility());
            binding.shareButton.setVisibility(View.GONE);
        }
        if (binding.mapLayout != null) {
            binding.mapLayout.setTag(R.id.fl_air_map, binding.mapLayout.getVisibility());
            binding.mapLayout.setVisibility(View.GONE);
        }
    }

    private void restoreViewsAfterShare() throws Exception {
        if (binding.backButton != null) {
            // Restores the exact visibility saved earlier. For example, the back button stays
            // INVISIBLE inside NewMainActivity instead of becoming VISIBLE.
            binding.backButton.setVisibility((int) binding.backButton.getTag(R.id.iv_back));
        }
        if (binding.shareButton != null) {
            binding.shareButton.setVisibility((int) binding.shareButton.getTag(R.id.iv_share));
        }
        if (binding.mapLayout != null) {
            binding.mapLayout.setVisibility((int) binding.mapLayout.getTag(R.id.fl_air_map));
        }
    }

    /**
     * A null bitmap means nothing was captured, so no share page opens.
     */
    private void shareBitmap(Bitmap bitmap) throws Exception {
        if (bitmap == null) {
            return;
        }
        // The image reaches ShareLongActivity through its static setter rather than the Intent
        // extras; the extras only carry flags and the source label.
        ShareLongActivity.setShareBitmap(bitmap);
        Intent intent = new Intent(getActivity(), ShareLongActivity.class);
        intent.putExtra("is_from_system_shot", false);
        intent.putExtra("share_with_pic", true);
        intent.putExtra("share_from", "空气质量");
        startActivity(intent);
    }

    private void onRankClick(View view) {
        // The view model builds the rank page URL for the current area, then the click is
        // reported.
        PageRouter.openWebPage(getContext(), viewModel.buildRankUrl(currentArea));
        trackRankClick();
    }

    private void onMapClick(View view) {
        openWeatherMap();
    }

    private void openWeatherMap() {
        // 空气图
        String url = UrlConfig.H5Urls.getSceneMapUrl2();
        // The map page receives the area's network id and type, plus isLocation=1 only for a
        // located area; the flag is omitted otherwise.
        url = UrlUtil.appendParam(url, "cityid", String.valueOf(currentArea.getRealNetAreaId()));
        url = UrlUtil.appendParam(url, "citytype", String.valueOf(currentArea.getRealNetAreaType()));

        if (currentArea.isLocation()) {
            url = UrlUtil.appendParam(url, "isLocation", "1");
        }
        PageRouter.openWebPage(getContext(), url);

        trackMapClick();
    }

    private void setupDayTrend() {
        // Any user operation on the chart goes to onTrendOperated, which reports the slide event
        // once.
        binding.dayTrendSection.trendChart.setOperateCallback(this::onTrendOperated);
        binding.dayTrendSection.dayRecycler
                .setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        dayAdapter = new BaseQuickAdapter<DTOAqiDay, BaseViewHolder>(R.layout.item_aqi_trend_day) {

            // Corner value passed to AqiHelper for each day's level badge background.
            private final int radius = 10;

            @Override
            protected void convert(@NonNull BaseViewHolder helper, DTOAqiDay item) {
                SafeShadowLayout vgRoot = helper.getView(R.id.vg_item_root);
                TextView tvWeek = helper.getView(R.id.tv_aqi_weekday);
                TextView tvDate = helper.getView(R.id.tv_aqi_date);
                TextView tvLevel = helper.getView(R.id.tv_aqi_level);

                int position = helper.getAdapterPosition();

                // The selected day shows its shadow, larger text (16/14 dip instead of 15/13) and
                // bold type. The else branch resets every style because recycled holders keep the
                // previous row's styling.
                if (selectedDayPos == position) {
                    vgRoot.setSelected(true);
                    vgRoot.setShadowHidden(false);
                    tvWeek.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tvWeek.setTypeface(null, Typeface.BOLD);
                    tvDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tvDate.setTypeface(null, Typeface.BOLD);
                    tvLevel.setTypeface(null, Typeface.BOLD);
                } else {
                    vgRoot.setSelected(false);
                    vgRoot.setShadowHidden(true);
                    tvWeek.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                    tvWeek.setTypeface(null, Typeface.NORMAL);
                    tvDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tvDate.setTypeface(null, Typeface.NORMAL);
                    tvLevel.setTypeface(null, Typeface.NORMAL);
                }

                tvWeek.setText(item.getTitle() == null ? "" : item.getTitle());

                tvDate.setText(DateUtil.formatMillis(item.getDateMs(), "MM/dd"));

                // The AQI string becomes an int that chooses both the level name and the badge
                // background. The label reads the level name, a space, then the number.
                int aqi = StringUtil.toIntSafe(item.getAqi());
                String level = AqiHelper.getLevelName(aqi);
                tvLevel.setText(level + " " + aqi);

                tvLevel.setBackground(AqiHelper.getLevelBackground(aqi, radius));

                // Days before the view model's today are dimmed to 67% opacity.
                tvLevel.setAlpha(DateUtil.isBeforeDay(item.getDateMs(), viewModel.getTodayMillis()) ? .67f : 1f);
            }
        };
        dayAdapter.setOnItemClickListener((adapter, view, position) -> onDayClick(adapter, view, position));
        binding.dayTrendSection.dayRecycler.setAdapter(dayAdapter);
    }

    private void onTrendOperated() {
        if (!slideReported) {
            slideReported = true;

            trackDaySlide();
        }
    }

    private void onDayClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicking the already highlighted day does nothing, not even reporting.
        if (position == selectedDayPos) {
            return;
        }
        trackDayClick();

        selectedDayPos = position;
        // Rebinding all rows clears the old highlight and draws the new one through convert.
        dayAdapter.notifyDataSetChanged();

        List<DTOAqiDay> days = dayAdapter.getData();
        if (CollectionUtil.isAllNotEmpty(days) && position >= 0 && position < days.size()) {
            DTOAqiDay day = days.get(position);
            // An invalid day keeps the new highlight but leaves the previous chart data in place.
            if (!DTOBaseModel.isValidate(day)) {
                return;
            }
            binding.dayTrendSection.trendChart.setData(viewModel.toChartData(day.getAqiHours()));

            // For a past day, the chart preselects its first point.
            if (DateUtil.isBeforeDay(day.getDateMs(), viewModel.getTodayMillis())) {
                binding.dayTrendSection.trendChart.setSelectedIndex(0);
            }
        } else {
            // When the position is outside the list, the chart is emptied instead.
            binding.dayTrendSection.trendChart.setData(new ArrayList<>());
        }
    }

    private void setupCityHelper() {
        changeCityHelper = new ChangeCityActivity.ChangeCityHelper(getActivity());
        changeCityHelper.setOnAreaSelectedListener(this::onAreaChosen);
    }

    /**
     * Ignores a null choice or the area already shown; otherwise it switches, reloads and confirms
     * with a toast.
     */
    private void onAreaChosen(DBMenuArea area) {
        if (area == null || area.isEqualsArea(currentArea)) {
            return;
        }

        switchArea(area);

        ToastUtils.show("切换成功");
    }

    private void onRefreshClick(View view) {
        refreshArea();
    }

    private void refreshArea() {
        // resolveArea runs on every refresh and consumes pendingArea even when needReloadArea is
        // false. In that case the resolved area is discarded and currentArea is kept.
        DBMenuArea resolvedArea = resolveArea();
        if (resolvedArea == null) {
            return;
        }

        if (needReloadArea) {
            needReloadArea = false;

            if (currentArea == null || !currentArea.isEqualsArea(resolvedArea)) {
                currentArea = resolvedArea;
            }
        }

        updateAreaHeader();

        // The observer is registered only on the call that creates the view model, so repeated
        // refreshes do not add duplicate observers.
        if (viewModel == null) {
            viewModel = AqiDetailViewModel.get(getActivity());
            if (viewModel != null) {
                viewModel.getDetails().observe(this, this::onDetailsLoaded);
            }
        }
        if (viewModel != null) {
            // Content and error are hidden and progress is shown until onDetailsLoaded receives
            // the load result and hides the progress again.
            binding.contentLayout.setVisibility(View.GONE);
            binding.errorLayout.setVisibility(View.GONE);
            binding.progressView.setVisibility(View.VISIBLE);

            viewModel.load(currentArea);
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindDetails(@NonNull DTOAqiDetails details) {
        DTOChinaAqi chinaAqi = details.getChinaAqi();
        int aqi = NumberUtil.toInt(chinaAqi.getAqi());
        // The gauge and publish time are shown only for a positive AQI. For example, 0 or an
        // unparsable value hides both.
        if (aqi > 0) {
            binding.aqiGauge.setValue(aqi);
            binding.publishTimeText.setText(DateUtil.formatHourLabel(chinaAqi.getTimeMs()) + "发布");

            binding.aqiGauge.setVisibility(View.VISIBLE);
            binding.publishTimeText.setVisibility(View.VISIBLE);
        } else {
            binding.aqiGauge.setVisibility(View.GONE);
            binding.publishTimeText.setVisibility(View.GONE);
        }

        if (StringUtil.isAllNotEmpty(chinaAqi.getAqiDetail())) {
            binding.aqiDetailText.setText(chinaAqi.getAqiDetail());
            binding.aqiDetailText.setVisibility(View.VISIBLE);
        } else {
            binding.aqiDetailText.setVisibility(View.GONE);
        }

        // The summary text comes from the view model; when it is empty the line is hidden.
        if (StringUtil.isAllNotEmpty(viewModel.getAqiSummary(chinaAqi))) {
            binding.aqiSummaryText.setText(viewModel.getAqiSummary(chinaAqi));
            binding.aqiSummaryText.setVisibility(View.VISIBLE);
        } else {
            binding.aqiSummaryText.setVisibility(View.GONE);
        }

        bindIndexes(details.getAqiIndex());

        bindDays(details.getAqiDays());
    }

    @SuppressLint("SetTextI18n")
    private void bindDays(List<DTOAqiDay> list) {
        // The day section needs at least seven days; a shorter or empty list hides the whole
        // container.
        if (CollectionUtil.isAllNotEmpty(list) && list.size() >= 7) {
            // The view model chooses today's position as the initial highlight.
            selectedDayPos = viewModel.findTodayIndex(list);
            // 图表
            binding.dayTrendSection.dayContainer.setVisibility(View.VISIBLE);

            dayAdapter.setNewData(list);

            binding.dayTrendSection.dayTitle.setText(viewModel.getDayCount(list) + "日空气质量");

            // The chart is filled only when that position is in range. For example, -1 leaves the
            // chart as it was.
            if (selectedDayPos >= 0 && selectedDayPos < list.size()) {
                binding.dayTrendSection.trendChart.setData(viewModel.toChartData(list.get(selectedDayPos).getAqiHours()));
            }
        } else {
            binding.dayTrendSection.dayContainer.setVisibility(View.GONE);
        }
    }

    private void bindIndexes(List<DTOAqiIndex> list) {
        // Entries that fail DTOBaseModel validation are dropped before binding.
        if (CollectionUtil.isAllNotEmpty(list)) {
            ArrayList<DTOAqiIndex> newList = new ArrayList<>();
            for (DTOAqiIndex index : list) {
                if (DTOBaseModel.isValidate(index)) {
                    newList.add(index);
                }
            }

            list = newList;
        }

        // When nothing remains, both the index row and the detail panel are hidden.
        if (!CollectionUtil.isAllNotEmpty(list)) {
            binding.indexRecycler.setVisibility(View.GONE);
            binding.indexDetailLayout.setVisibility(View.GONE);
            return;
        }
        // The view model chooses which index starts expanded; -1 means none, so the panel is
        // hidden.
        selectedIndexPos = viewModel.findSelectedIndex(list);
        if (selectedIndexPos == -1) {
            binding.indexDetailLayout.setVisibility(View.GONE);
        }

        binding.indexRecycler.setVisibility(View.VISIBLE);
        // The span count equals the item count, so all indexes share a single row, matching the
        // width set in convert.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), list.size());
        binding.indexRecycler.setLayoutManager(layoutManager);

        indexAdapter.setNewData(list);
    }

    private void onDetailsLoaded(DTOAqiDetails details) {
        binding.progressView.setVisibility(View.GONE);

        // An invalid result shows the error layout in place of the content.
        if (!DTOBaseModel.isValidate(details)) {
            binding.contentLayout.setVisibility(View.GONE);
            binding.errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        binding.errorLayout.setVisibility(View.GONE);

        binding.contentLayout.setVisibility(View.VISIBLE);

        bindDetails(details);
    }

    /**
     * The left change-area icon is always shown. The right icon appears only for a located area
     * and depends on whether location permission is granted. Both icons are tinted dark.
     */
    private void updateAreaHeader() {
        if (currentArea == null) {
            return;
        }

        binding.areaNameText.setText(currentArea.getDisplayedFullAreaName());
        Drawable leftDrawable = ResUtils.getDrawable(R.drawable.ic_change_area);
        if (leftDrawable != null) {
            leftDrawable.setTint(ColorUtil.parseColor("#222222"));
        }
        Drawable rightDrawable = null;
        if (currentArea.isLocation()) {
            rightDrawable = ResUtils.getDrawable(PermissionManager.hasLocationPermission() ? R.drawable.icon_location_black : R.drawable.icon_location_menu_error);
        }
        if (rightDrawable != null) {
            rightDrawable.setTint(ColorUtil.parseColor("#222222"));
        }
        binding.areaNameText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
    }

    /**
     * Both fields are set so the next resolveArea returns this area and refreshArea adopts it
     * instead of keeping the current one.
     */
    private void switchArea(DBMenuArea area) {
        needReloadArea = true;
        pendingArea = area;

        refreshArea();
    }

    private void onIndexClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicking a different index selects it and reports the click. Clicking the selected one
        // collapses it and hides the panel. The full rebind then updates every arrow and the panel
        // contents.
        if (position != selectedIndexPos) {
            selectedIndexPos = position;
            trackIndexClick();
        } else {
            selectedIndexPos = -1;
            binding.indexDetailLayout.setVisibility(View.GONE);
        }

        indexAdapter.notifyDataSetChanged();
    }

    /**
     * Priority order: a pending choice (returned once, then cleared), then the "area" argument,
     * then the default area from AreaModel. A null result makes refreshArea return early.
     */
    private DBMenuArea resolveArea() {
        DBMenuArea area = null;
        if (pendingArea != null) {
            area = pendingArea;
            pendingArea = null;
        } else if (getArguments() != null &&
                getArguments().getSerializable("area") instanceof DBMenuArea) {
            area = (DBMenuArea) getArguments().get("area");
        }

        if (area == null) {
            area = AreaModel.getInstance().build(new AreaModel.AreaBuilder());
        }
        return area;
    }

    /**
     * Called on a tab change; it only marks the area for re-adoption, which the next refresh
     * performs.
     */
    @Override
    public void preNotifyChange() {
        needReloadArea = true;
    }

    /**
     * Every time the page resumes, it reloads data for the resolved area.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        refreshArea();
    }

    /**
     * Stores the area under the "area" key that onHandleArguments and resolveArea read back.
     */
    public static AqiDetailFragment newInstance(DBMenuArea area) {
        Bundle bundle = BundleBuilder.obtain()
                .put("area", area)
                .build();

        AqiDetailFragment fragment = new AqiDetailFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void onPageDurationReported(long duration) {
        super.onPageDurationReported(duration);

        // Reports how long the page was viewed, passing the duration as the event value.
        EventReporter.report(new EventBuilder()
                .type("browser")
                .event("page")
                .page("airQualityPage")
                .value(String.valueOf(duration)));
    }

    /**
     * Each track method reports one fixed event for airQualityPage.
     */
    private void trackPageShow() {
        EventReporter.report(new EventBuilder()
                .type("show")
                .event("airQuality")
                .page("airQualityPage"));
    }

    private void trackRankClick() {
        EventReporter.report(new EventBuilder()
                .type("click")
                .event("airCityRank")
                .page("airQualityPage"));
    }

    /**
     * The map entrance event also carries a source and a value that the other events omit.
     */
    private void trackMapClick() {
        EventReporter.report(new EventBuilder()
                .type("click")
                .event("weatherMapEntrance")
                .page("airQualityPage")
                .source("48hAirQuality")
                .value("空气图"));
    }

    private void trackIndexClick() {
        EventReporter.report(new EventBuilder()
                .type("click")
                .event("airQualityIndex")
                .page("airQualityPage"));
    }

    /**
     * Slide and click on the day strip share the event name dayAirQuality and differ only by type.
     */
    private void trackDaySlide() {
        EventReporter.report(new EventBuilder()
                .type("slide")
                .event("dayAirQuality")
                .page("airQualityPage"));
    }

    private void trackDayClick() {
        EventReporter.report(new EventBuilder()
                .type("click")
                .event("dayAirQuality")
                .page("airQualityPage"));
    }
}
