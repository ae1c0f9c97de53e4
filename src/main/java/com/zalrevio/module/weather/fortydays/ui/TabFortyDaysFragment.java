/*
 * Shows a forty-day weather page for one area: a paged calendar, a detail card for the chosen day,
 * trend, history and ad sections, and a share image. loadWeather picks the area and fetches data
 * from FortyWeatherDataSource, and the fragment itself gets the results through the
 * FortyWeatherFetchCallback methods. Those callbacks either bind the data or show the no-data
 * state. currentPageIndex, the pager listener and the prev/next buttons stay in step through
 * updatePagerControls. needReload, pendingArea and fortyWeather decide whether a resume or a city
 * change starts a new fetch.
 */
package com.zalrevio.module.weather.fortydays.ui;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.WeatherRepository;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.midware.ad.express.ExpressAdManager;
import com.zalrevio.midware.ad.express.config.AdRequestConfig;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.ad.express.view.CardAdViewConfig;
import com.zalrevio.midware.share.ShareLongActivity;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.weather.fortydays.data.FortyWeatherDataSource;
import com.zalrevio.module.weather.fortydays.data.FortyWeatherFetchCallback;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyDayItem;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;
import com.zalrevio.module.weather.live.StatusBarHelper;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.utils.BitmapUtils;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.view.CirclePageIndicator;
import com.zalrevio.view.WeatherScrollView;

import java.util.Calendar;
import java.util.List;

/**
 * 40天气首页面
 */
public class TabFortyDaysFragment extends BaseTabNavigationFragment
        implements FortyWeatherFetchCallback, OnItemSelectListener, FortyWeatherDetailView.OnViewCloseListener,
        BaseTabNavigationFragment.OnTabChangeListener {

    /**
     * Argument key written by newInstance and read in onHandleArguments; when true the back button
     * is hidden and updateBlankView may show the blank view.
     */
    private static final String ARG_FROM_HOME_KEY = "from_home_tab_key";
    /**
     * 是否来自首页tab切换
     */
    private boolean fromHomeTab;
    private RelativeLayout backgroundContainer;
    private View statusBarView;
    private View titleBar;
    private View backView;
    private View shareView;
    private TextView titleView;
    private View noDataView;
    private WeatherScrollView contentScrollView;

    private ImageView calendarPrevIndicator;
    private ImageView calendarNextIndicator;
    private TextView calendarDateView;
    private View calendarDateTips;

    private FortyCalendarViewPager calendarViewPager;
    private CirclePageIndicator pagerIndicator;

    private FortyWeatherDetailView detailCardView;

    private FortyWeatherCompareBannerView compareBannerView;

    private FortyWeatherTrendView trendView;
    private FortyWeatherRainTrendView rainTrendView;
    private FortyWeatherHistoryView historyView;
    private BaseExpressAdContainerView adContainerView;

    private View loadingLayout;
    private View loadingView;
    private LinearLayout shareContainer;
    /**
     * Built only in startChangeCity and only while the fragment has an activity; its city-changed
     * callback goes to switchArea.
     */
    private ChangeCityActivity.ChangeCityHelper changeCityHelper;
    /**
     * Main-looper handler created in onAttach; it carries the tips auto-dismiss timer and the
     * posted share capture, and every pending callback is cleared in onDestroy.
     */
    private Handler mainHandler;
    private Animation loadingAnimation;
    /**
     * Holds the ad manager from the latest loadAd; each reload destroys the previous one first,
     * and onDestroy destroys the last.
     */
    private ExpressAdManager adHelper;
    /**
     * Area whose data is on screen; it is replaced only inside loadWeather, when needReload is set
     * and the resolved area differs.
     */
    private DBMenuArea currentArea;
    /**
     * One-shot area set by a city change and taken (then cleared) by the next resolveArea call.
     */
    private DBMenuArea pendingArea;
    /**
     * Last bound data; null means nothing is shown yet, so loadWeather shows the loading state and
     * always fetches.
     */
    private DTOFortyWeather fortyWeather;
    /**
     * Calendar page shown; kept across rebinds so new data reopens on the same page.
     */
    private int currentPageIndex;
    private PopupWindow tipsPopupWindow;
    private View bottomView;
    private View blankView;
    private View bgView;

    /**
     * Starts true so the first loadWeather adopts an area; set again by preNotifyChange and
     * setPendingAreaAndLoad.
     */
    private boolean needReload = true;
    private boolean titleBarVisible = true;

    /**
     * Exposure flags set once per fragment instance so each exposure event is reported at most
     * once; nothing here resets them.
     */
    private boolean positionExposed;
    private boolean historyExposed;

    /**
     * 是否展示降雨趋势
     */
    private boolean showRainTrend;

    /**
     * Runs on every resume; loadWeather itself returns early when data is already bound and the
     * cache for the area is still valid.
     */
    @Override
    public void onPageResume() {
        super.onPageResume();
        loadWeather();
    }

    @Override
    public void onPageDurationReported(long duration) {
        super.onPageDurationReported(duration);
        // Reports the time spent on the page as the first column of a browse event.
        EventReporter.report(new EventBuilder().setAction("browser").setElement("page").setPage("40DayWeatherPage").setColumn1(String.valueOf(duration)));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Created at attach so the handler exists before any view callback can post to it.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Dropping the handler callbacks here stops a pending tips dismiss or share capture from
     * running after destroy; the scroll listener and the ad manager are released too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        dismissTipsPopup();
        if (contentScrollView != null) {
            contentScrollView.setScrollListener(null);
        }
        if (adHelper != null) {
            adHelper.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before the views are released so the pager and detail card stop
        // calling into this fragment.
        if (calendarViewPager != null) {
            calendarViewPager.clearOnPageChangeListeners();
            calendarViewPager.setOnSelectListener(null);
        }
        if (detailCardView != null) {
            detailCardView.setOnViewCloseListener(null);
        }
        super.onDestroyView();
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle argument) {
        super.onHandleArguments(argument);
        fromHomeTab = argument.getBoolean(ARG_FROM_HOME_KEY, false);
        // Title bar visibility defaults to true when the caller passes no value.
        titleBarVisible = argument.getBoolean("title_bar_is_visible", true);
    }

    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);
        // Must come first: every step below uses fields that bindViews fills in.
        bindViews(rootView);
        if (titleBarVisible) {
            StatusBarHelper.with(statusBarView).setDarkFont(false).apply();
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // The 60dp minimum bottom height is used only on the main platform inside NewMainActivity;
        // any other host gets zero.
        if (TQPlatform.isMain() && getActivity() != null && getActivity() instanceof NewMainActivity) {
            bottomView.setMinimumHeight(DensityUtil.dp2px(60.0F));
        } else {
            bottomView.setMinimumHeight(0);
        }
        backView.setVisibility(fromHomeTab ? View.GONE : View.VISIBLE);
        backView.setOnClickListener(this::onBackClick);
        shareView.setVisibility(View.GONE);
        calendarViewPager.setOnSelectListener(this);
        detailCardView.setOnViewCloseListener(this);
        pagerIndicator.setViewPager(calendarViewPager);
        // Keeps currentPageIndex in step with swipes so the arrow buttons and the date header
        // follow the visible page.
        calendarViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
                updatePagerControls();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        calendarPrevIndicator.setOnClickListener(this::onPrevDayClick);
        calendarNextIndicator.setOnClickListener(this::onNextDayClick);
        // Loaded once; showLoading starts it and showContent and showNoData cancel it.
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
        // All three states start hidden; loadWeather or a fetch callback later shows exactly one
        // of them.
        noDataView.setVisibility(View.GONE);
        contentScrollView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        shareContainer.setLayoutTransition(createLayoutTransition());
        contentScrollView.setScrollListener(new WeatherScrollView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrolling() {

            }

            // Exposure is checked only when scrolling stops, not on every scroll step.
            @Override
            public void onScrollStop() {
                checkPositionExposure();
                checkHistoryExposure();
            }
        });
        // A check one second after setup catches the ad when it is already on screen and the user
        // never scrolls.
        contentScrollView.postDelayed(this::checkPositionExposureDelayed, 1000L);
        startChangeCity();
        // Reports a position show on every view initialisation, and onTabVisibilityChanged reports
        // it again each time the tab is shown.
        trackPositionShow();
    }

    /**
     * Thirteen evenly spaced keyframes, the first eleven at zero: with the 260 ms APPEARING
     * duration alpha stays 0 until about 217 ms, is 0.5 at about 238 ms and reaches 1 at 260 ms,
     * so new items appear only after the layout change has moved the others.
     */
    private Animator createFadeInAnimator() {
        return ObjectAnimator.ofPropertyValuesHolder(this
                , PropertyValuesHolder.ofFloat("alpha", 0.0f, 0.0f, 0.0f, 0.0f, 0.0f
                        , 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5f, 1.0f));
    }

    /**
     * The reverse shape: with the 200 ms DISAPPEARING duration alpha falls to 0.5 at about 17 ms
     * and to 0 at about 33 ms, then stays zero for the rest.
     */
    private Animator createFadeOutAnimator() {
        return ObjectAnimator.ofPropertyValuesHolder(this
                , PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.5f, 0.0f, 0.0f, 0.0f, 0.0f
                        , 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f));
    }

    /**
     * Used by the share container so sections that are added or removed animate; only the appear
     * and disappear animators are replaced, and the change animators keep their defaults with the
     * durations set here.
     */
    private LayoutTransition createLayoutTransition() {
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(LayoutTransition.APPEARING, 260);
        layoutTransition.setDuration(LayoutTransition.CHANGE_APPEARING, 200);
        layoutTransition.setDuration(LayoutTransition.DISAPPEARING, 200);
        layoutTransition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, 260);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, createFadeInAnimator());
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, createFadeOutAnimator());
        return layoutTransition;
    }

    private void startChangeCity() {
        // Without an activity no helper is made, and onTitleClick then does nothing.
        if (getActivity() == null) {
            return;
        }
        changeCityHelper = new ChangeCityActivity.ChangeCityHelper(getActivity());
        changeCityHelper.setOnCityChangedListener(area -> switchArea(area));
    }

    /**
     * Looks up every view the fragment uses and wires the click handlers; both the rain/snow date
     * view and the rain trend date view open the same rain page.
     */
    private void bindViews(View rootView) {
        backgroundContainer = rootView.findViewById(R.id.forty_weather_bg_container);
        statusBarView = rootView.findViewById(R.id.view_status_bar);
        titleBar = rootView.findViewById(R.id.forty_weather_title_bar);
        backView = rootView.findViewById(R.id.forty_weather_back_view);
        shareView = rootView.findViewById(R.id.forty_weather_share_view);
        titleView = rootView.findViewById(R.id.forty_weather_title_view);
        noDataView = rootView.findViewById(R.id.forty_weather_no_data_view);
        contentScrollView = rootView.findViewById(R.id.forty_weather_content_layout);
        calendarPrevIndicator = rootView.findViewById(R.id.forty_weather_calendar_previous_ind);
        calendarNextIndicator = rootView.findViewById(R.id.forty_weather_calendar_next_ind);
        calendarDateView = rootView.findViewById(R.id.forty_weather_calendar_date_view);
        calendarDateTips = rootView.findViewById(R.id.forty_weather_calendar_date_tips);
        calendarViewPager =
                rootView.findViewById(R.id.forty_weather_calendar_view_pager);
        pagerIndicator = rootView.findViewById(R.id.forty_weather_view_pager_indicator);
        detailCardView =
                rootView.findViewById(R.id.forty_weather_frag_detail_card_view);
        compareBannerView =
                rootView.findViewById(R.id.forty_weather_compare_banner_view);
        trendView = rootView.findViewById(R.id.forty_weather_frag_trend_view);
        rainTrendView = rootView.findViewById(R.id.forty_weather_frag_rain_trend_view);
        historyView = rootView.findViewById(R.id.forty_weather_frag_history_view);
        adContainerView = rootView.findViewById(R.id.forty_weather_ad_view);
        loadingLayout = rootView.findViewById(R.id.forty_weather_loading_layout);
        loadingView = rootView.findViewById(R.id.forty_weather_loading_view);
        shareContainer = rootView.findViewById(R.id.forty_weather_share_container);
        bottomView = rootView.findViewById(R.id.v_bottom);
        blankView = rootView.findViewById(R.id.v_blank);
        bgView = rootView.findViewById(R.id.v_bg);
        shareView.setOnClickListener(this::onShareClick);
        rootView.findViewById(R.id.forty_weather_network_error_btn)
                .setOnClickListener(this::onRetryClick);
        calendarDateTips.setOnClickListener(this::onCalendarDateTipsClick);
        titleView.setOnClickListener(this::onTitleClick);
        rootView.findViewById(R.id.forty_weather_rain_snow_date_view)
                .setOnClickListener(this::onRainSnowDateClick);
        rootView.findViewById(R.id.forty_weather_rain_trend_date)
                .setOnClickListener(this::onRainTrendDateClick);
    }

    /**
     * Ignores a null area or one equal to the current area, so choosing the same city again gives
     * no reload, toast or event.
     */
    private void switchArea(DBMenuArea newArea) {
        if (newArea != null && !newArea.isEqualsArea(currentArea)) {
            setPendingAreaAndLoad(newArea);
            ToastUtils.show("切换成功");
            trackChangeCityEvent("success");
        }
    }

    /**
     * Also sets showRainTrend, the only place it is assigned; bindWeatherData and loadAd read it
     * later. Example: on the Qxb platform, when it is neither main, Tqyb nor Aitq, the rain-trend
     * layout is chosen and the rain trend is shown.
     */
    @Override
    protected int provideContentView() {
        showRainTrend = TQPlatform.isQxb();
        return TQPlatform.isMain() ? R.layout.frag_forty_weather_main :
                TQPlatform.isTqyb() || TQPlatform.isAitq() ? R.layout.frag_forty_weather_tqyb :
                        (showRainTrend ? R.layout.frag_forty_weather_qxb : R.layout.frag_forty_weather);
    }

    /**
     * Tqyb and Aitq use the white default background, other platforms the other one;
     * captureAndShare uses it for the share background.
     */
    private int getDefaultBackgroundRes() {
        return TQPlatform.isTqyb() || TQPlatform.isAitq() ?
                R.drawable.bg_forty_default_white : R.drawable.bg_forty_default_a;
    }

    private void onShareClick(View view) {
        postCaptureShare();
    }

    private void onRetryClick(View view) {
        loadWeather();
    }

    /**
     * A tap passes autoShow false, so the tip shows again even after it was marked as shown.
     */
    private void onCalendarDateTipsClick(View view) {
        showTipsPopup(false);
    }

    private void onTitleClick(View view) {
        // City change opens only when the helper exists and a valid area is shown.
        if (changeCityHelper != null && currentArea != null && currentArea.isValiate()) {
            changeCityHelper.showChangeCity();
        }
    }

    private void onRainSnowDateClick(View view) {
        openRainSnowActivity();
    }

    private void onRainTrendDateClick(View view) {
        openRainSnowActivity();
    }

    private void openRainSnowActivity() {
        trackRainDateClick();
        Intent intent = new Intent(getContext(), RainSnowWeatherActivity.class);
        // currentArea is sent as is and is null if no area has been adopted yet.
        intent.putExtra("area", currentArea);
        PageRouter.startIntent(getContext(), intent);
    }

    private void onBackClick(View view) {
        performBack();
    }

    private void onPrevDayClick(View view) {
        previousPage();
    }

    private void onNextDayClick(View view) {
        nextPage();
    }

    @Override
    protected void onTabVisibilityChanged(boolean hidden) {
        super.onTabVisibilityChanged(hidden);
        // Only becoming visible counts; hiding the tab reports nothing.
        if (!hidden) {
            trackPositionShow();
        }
    }

    private void checkPositionExposureDelayed() {
        checkPositionExposure();
    }

    @Override
    public void onWeatherFetchCacheSuccess(DTOFortyWeather fortyWeather) {
        updateBackground();
        if (DTOBaseModel.isValidate(fortyWeather)) {
            bindWeatherData(fortyWeather);
        }
    }

    @Override
    public void onWeatherFetchSuccess(DTOFortyWeather fortyWeather) {
        updateBackground();
        // Unlike the cache path, invalid network data ends in the no-data state.
        if (DTOBaseModel.isValidate(fortyWeather)) {
            bindWeatherData(fortyWeather);
        } else {
            showNoData();
        }
    }

    @Override
    public void onWeatherFetchFailed() {
        updateBackground();
        showNoData();
    }

    @Override
    public void onSelect(DTOFortyDayItem item) {
        detailCardView.setData(item);
        trackRtqrlClick(item.getSolarCalendar());
        calendarDateView.setText(item.getFormattedDateTitle());
    }

    @Override
    public void onViewClose() {
        calendarViewPager.setSelectedItem(null);
    }

    /**
     * Example: on a resume with the same area, bound data and a valid cache, only the title is
     * refreshed. After a city change, needReload is true and the areas differ, so currentArea is
     * replaced, fortyWeather becomes null, the loading state shows and a fetch starts.
     */
    private void loadWeather() {
        DBMenuArea area = resolveArea();
        // With no area at all nothing changes, and needReload stays as it was for the next
        // attempt.
        if (area == null) {
            return;
        }
        // When needReload is false the resolved area is ignored and the fragment keeps its current
        // area.
        if (needReload) {
            needReload = false;
            if (isAreaChanged(area, currentArea)) {
                currentArea = area;
                fortyWeather = null;
            }
        }
        updateTitle();
        // Skips the fetch only when data is bound and the cache for this area is still valid.
        if (fortyWeather != null && FortyWeatherDataSource.isCacheValid(currentArea)) {
            return;
        }
        // A refresh over existing data keeps the old content visible instead of showing the
        // loading state.
        if (fortyWeather == null) {
            showLoading();
        }
        updateBlankView(fromHomeTab);
        // Results come back through onWeatherFetchCacheSuccess, onWeatherFetchSuccess or
        // onWeatherFetchFailed on this fragment.
        FortyWeatherDataSource.fetchWeather(getContext(), currentArea, this);
    }

    /**
     * Priority: a pending city change first (used once), then an area in the arguments, then the
     * area AreaModel gives by default.
     */
    private DBMenuArea resolveArea() {
        if (pendingArea != null) {
            DBMenuArea area = pendingArea;
            pendingArea = null;
            return area;
        }
        DBMenuArea area = null;
        if (getArguments() != null && getArguments().getSerializable("area") instanceof DBMenuArea) {
            area = (DBMenuArea) getArguments().get("area");
        }
        if (area == null) {
            area = AreaModel.getInstance().getArea(new AreaModel.AreaBuilder());
        }
        return area;
    }

    /**
     * 区域是否变化
     */
    private boolean isAreaChanged(DBMenuArea newArea, DBMenuArea oldArea) {
        // A null on either side counts as a change, so a first load with no current area always
        // adopts the new one.
        return oldArea == null || newArea == null
                || !oldArea.isEqualsArea(newArea);
    }

    /**
     * The tip is only for international areas; an automatic show happens once, while a manual one
     * always shows. Any open popup is closed first.
     */
    private void showTipsPopup(boolean autoShow) {
        if (tipsPopupWindow != null) {
            tipsPopupWindow.dismiss();
            tipsPopupWindow = null;
        }
        if (mainHandler != null) {
            // Clears all pending callbacks, so an older 5-second timer cannot close the popup
            // about to be shown.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (currentArea == null || !currentArea.isInternational()) {
            return;
        }
        if (autoShow && FortyWeatherDataSource.isTipsShown()) {
            return;
        }
        // Marked as shown on manual shows too, so no automatic show follows later.
        FortyWeatherDataSource.markTipsShown();
        View tipsView = LayoutInflater.from(getContext()).inflate(R.layout.forty_weather_tips_view, null);
        int width = ViewUtils.measureWidth(tipsView);
        // Shifts the popup left by two thirds of its width, minus 14dp. Example: width 300 px at
        // density 3 gives -600/3 + 42 = -158 px, with the popup raised 12dp (36 px) over the
        // anchor.
        int xOff = -width * 2 / 3 + DensityUtil.dp2px(14.0F);
        tipsPopupWindow = new PopupWindow(tipsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.clock_pop_color_bg));
        tipsPopupWindow.setOutsideTouchable(true);
        // Not focusable, so the page keeps its input; with a background set, a touch outside
        // closes it.
        tipsPopupWindow.setFocusable(false);
        tipsPopupWindow.showAsDropDown(calendarDateTips, xOff, -DensityUtil.dp2px(12.0F));
        scheduleTipsDismiss();
    }

    private void scheduleTipsDismiss() {
        if (mainHandler != null) {
            mainHandler.postDelayed(this::dismissTipsPopup, 5000L);
        }
    }

    private void dismissTipsPopup() {
        if (tipsPopupWindow != null) {
            tipsPopupWindow.dismiss();
            tipsPopupWindow = null;
        }
    }

    /**
     * Expects bound views; it is only called from loadWeather, once setup has run.
     */
    private void showLoading() {
        noDataView.setVisibility(View.GONE);
        contentScrollView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.startAnimation(loadingAnimation);
    }

    /**
     * Each view is null-checked because fetch callbacks can arrive at any time.
     */
    private void showContent() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        if (contentScrollView != null) {
            contentScrollView.setVisibility(View.VISIBLE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (shareView != null) {
            // The share button shows only when ShareHelper allows this source name, the same name
            // captureAndShare passes as share_from.
            shareView.setVisibility(ShareHelper.isShareFromSupported("40日天气") ? View.VISIBLE : View.GONE);
        }
    }

    private void showNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
        if (contentScrollView != null) {
            contentScrollView.setVisibility(View.GONE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (shareView != null) {
            shareView.setVisibility(View.GONE);
        }
        // Non-main platforms switch to the 404 background; a later updateBackground can replace
        // it.
        if (backgroundContainer != null && !TQPlatform.isMain()) {
            backgroundContainer.setBackgroundResource(R.drawable.bg_404);
        }
    }

    /**
     * Shows the full area name with the change-area icon on the left and, for location areas only,
     * a location icon on the right that depends on location permission; both icons are tinted
     * white.
     */
    private void updateTitle() {
        if (currentArea == null) {
            return;
        }
        titleView.setText(currentArea.getDisplayedFullAreaName());
        Drawable areaDrawable = ResUtils.getDrawable(R.drawable.ic_change_area);
        if (areaDrawable != null) {
            areaDrawable.setTint(Color.WHITE);
        }
        Drawable locationDrawable = currentArea.isLocation() ? ResUtils.getDrawable(PermissionManager.hasLocationPermission() ? R.drawable.icon_location_black : R.drawable.icon_location_menu_error) : null;
        if (locationDrawable != null) {
            locationDrawable.setTint(Color.WHITE);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(areaDrawable, null, locationDrawable, null);
    }

    /**
     * 绑定数据
     */
    private void bindWeatherData(DTOFortyWeather fortyWeather) {
        this.fortyWeather = fortyWeather;
        boolean foreign = currentArea != null && currentArea.isInternational();
        showContent();
        if (calendarViewPager == null || pagerIndicator == null) {
            return;
        }
        calendarViewPager.setData(fortyWeather.getDayForty(), fortyWeather.getTodayCalendar(), foreign);
        // The dot indicator shows only when there is more than one page.
        pagerIndicator.setVisibility(calendarViewPager.getPageCount() > 1 ? View.VISIBLE : View.GONE);
        calendarViewPager.setCurrentItem(currentPageIndex);
        updatePagerControls();
        showTipsPopup(true);
        detailCardView.setData(null);
        if (UserManager.getInstance().isUserCenterSupported()) {
            compareBannerView.setData(fortyWeather);
        }
        // 气温曲线
        trendView.setData(fortyWeather, foreign);
        if (showRainTrend) {
            rainTrendView.setData(fortyWeather, foreign);
        }
        // 历史天气
        historyView.setHistoryViewData(fortyWeather.getHistoryWeatherEntranceNew());
        loadAd();
        selectTodayItem(fortyWeather.getDayForty(), fortyWeather.getTodayCalendar());
    }

    /**
     * Posting puts the capture on a later pass of the main message queue, after the click has been
     * handled.
     */
    private void postCaptureShare() {
        if (mainHandler == null) {
            return;
        }
        mainHandler.post(this::captureAndShare);
    }

    /**
     * Example with 3 pages: index 0 enables only next, 1 enables both, 2 enables only previous;
     * with 0 or 1 page both are disabled. The header then shows the page title, and the tips icon
     * shows only for international areas.
     */
    private void updatePagerControls() {
        int pageCount = calendarViewPager.getPageCount();
        if (pageCount <= 1) {
            calendarPrevIndicator.setEnabled(false);
            calendarNextIndicator.setEnabled(false);
        } else if (currentPageIndex <= 0) {
            calendarPrevIndicator.setEnabled(false);
            calendarNextIndicator.setEnabled(true);
        } else if (currentPageIndex >= pageCount - 1) {
            calendarPrevIndicator.setEnabled(true);
            calendarNextIndicator.setEnabled(false);
        } else {
            calendarPrevIndicator.setEnabled(true);
            calendarNextIndicator.setEnabled(true);
        }
        calendarDateView.setText(calendarViewPager.getPageTitle(currentPageIndex));
        if (currentArea != null && currentArea.isInternational()) {
            calendarDateTips.setVisibility(View.VISIBLE);
        } else {
            calendarDateTips.setVisibility(View.GONE);
        }
    }

    /**
     * 选中今天的数据
     *
     * @param todayCalendar 当天
     */
    private void selectTodayItem(List<DTOFortyDayItem> dataList, Calendar todayCalendar) {
        if (!TQPlatform.isMain() || !CollectionUtil.isAllNotEmpty(dataList)) {
            return;
        }
        for (DTOFortyDayItem item : dataList) {
            if (item == null) {
                continue;
            }
            // Each item's timestamp goes into a new Calendar in the default time zone before it is
            // compared with today.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(item.getTimeMillis());
            if (DateUtil.isSameDay(calendar, todayCalendar)) {
                calendarViewPager.setSelectedItem(item);
                return;
            }
        }
    }

    /**
     * Clamps at the last page. Example: with 2 pages and index 1 the index stays 1; the controls
     * are updated before the pager moves.
     */
    private void nextPage() {
        int pageCount = calendarViewPager.getPageCount();
        if (currentPageIndex + 1 >= pageCount) {
            currentPageIndex = pageCount - 1;
        } else {
            currentPageIndex++;
        }
        updatePagerControls();
        calendarViewPager.setCurrentItem(currentPageIndex);
    }

    /**
     * Clamps at the first page, so at index 0 the page stays at 0.
     */
    private void previousPage() {
        if (currentPageIndex - 1 < 0) {
            currentPageIndex = 0;
        } else {
            currentPageIndex--;
        }
        updatePagerControls();
        calendarViewPager.setCurrentItem(currentPageIndex);
    }

    /**
     * Main platform keeps its own background; elsewhere it follows WeatherRepository's current
     * weather, and a -1 from FortyBackgroundHelper leaves the background as it is.
     */
    private void updateBackground() {
        if (TQPlatform.isMain()) {
            return;
        }
        AreaWeatherInfo weatherInfo = WeatherRepository.getInstance().getCurrentWeatherInfo();
        if (weatherInfo != null) {
            int background = FortyBackgroundHelper.getBackgroundRes(weatherInfo);
            if (background != -1) {
                if (backgroundContainer != null) {
                    backgroundContainer.setBackgroundResource(background);
                }
            }
        }
    }

    /**
     * Loads only when the layout has an ad container. The card config flag is true on the main
     * platform or when the rain trend is shown.
     */
    private void loadAd() {
        if (adContainerView != null) {
            if (adHelper != null) {
                adHelper.destroy();
            }
            adHelper = new ExpressAdManager(new CardAdViewConfig(TQPlatform.isMain() || showRainTrend), new AdRequestConfig());
            adHelper.loadAd(adContainerView, getActivity());
        }
    }

    /**
     * Builds the share image from strips as wide as the screen (screenWidth): a status bar strip
     * in the platform's colour, the title bar and the share container, drawn over a background
     * bitmap.
     */
    private void captureAndShare() {
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        Bitmap bitmap;
        // The status bar strip has a fixed colour on Tqyb/Aitq and on Qxb; other platforms use
        // BitmapUtils' default strip.
        if (TQPlatform.isTqyb() || TQPlatform.isAitq()) {
            bitmap = BitmapUtils.createStatusBarBitmap(screenWidth, ScreenUtil.getStatusBarHeight(getActivity()), ColorUtil.parseColor("#5BA4FF"));
        } else if (TQPlatform.isQxb()) {
            bitmap = BitmapUtils.createStatusBarBitmap(screenWidth, ScreenUtil.getStatusBarHeight(getActivity()), ColorUtil.parseColor("#4F9AFF"));
        } else {
            bitmap = BitmapUtils.createDefaultStatusBarBitmap(screenWidth, ScreenUtil.getStatusBarHeight(getActivity()));
        }
        // Back and share are hidden only while the title bar is captured, so they are missing from
        // the image; the saved visibility is then restored.
        int backVis = backView.getVisibility();
        int shareVis = shareView.getVisibility();
        backView.setVisibility(View.GONE);
        shareView.setVisibility(View.GONE);
        Bitmap titleCanvas = BitmapUtils.captureView(titleBar);
        backView.setVisibility(backVis);
        shareView.setVisibility(shareVis);
        Bitmap mainContentCanvas = BitmapUtils.captureView(shareContainer);
        Bitmap backgroundCanvas;
        // Background source by platform: the container's current background drawable, the platform
        // default resource, or a bitmap of bgView.
        if (TQPlatform.isFifteen() || TQPlatform.isZwtq() || TQPlatform.isTqPlus()) {
            backgroundCanvas = BitmapUtils.drawableToBitmap(backgroundContainer.getBackground());
        } else if (TQPlatform.isTqyb() || TQPlatform.isAitq()) {
            backgroundCanvas = BitmapUtils.decodeResource(getDefaultBackgroundRes(), getContext());
        } else {
            backgroundCanvas = BitmapUtils.getViewBitmap(bgView, false, false);
        }
        // Stacks the status bar strip, title bar and share container at screen width over the
        // background.
        Bitmap shotCanvas = BitmapUtils.mergeBitmaps(screenWidth, 0, 0, backgroundCanvas, false, bitmap, titleCanvas, mainContentCanvas, null);
        // The background bitmap is kept out of recycling on the platforms where it came from the
        // container's background drawable.
        Bitmap recyclableBackground = TQPlatform.isFifteen() || TQPlatform.isZwtq() || TQPlatform.isTqPlus() ? null : backgroundCanvas;
        BitmapUtils.recycleBitmaps(bitmap, titleCanvas, mainContentCanvas, recyclableBackground);
        // If merging fails no share page opens; the parts have already been recycled.
        if (shotCanvas == null) {
            return;
        }
        // The image goes through ShareLongActivity's static setter before the activity starts, and
        // the extras only describe the share.
        ShareLongActivity.setShareBitmap(shotCanvas);
        Intent intent = new Intent(getContext(), ShareLongActivity.class);
        intent.putExtra("is_from_system_shot", false);
        intent.putExtra("share_with_pic", true);
        intent.putExtra("share_from", "40日天气");
        startActivity(intent);
    }

    /**
     * Main platform only and once: getLocalVisibleRect fills viewRect with the visible part of the
     * history view in its own coordinates and returns false when none of it is visible; a negative
     * top also skips reporting.
     */
    private void checkHistoryExposure() {
        if (TQPlatform.isMain() && !historyExposed) {
            if (contentScrollView == null || historyView == null) {
                return;
            } else {
                Rect viewRect = new Rect();
                contentScrollView.getHitRect(viewRect);
                if (!historyView.getLocalVisibleRect(viewRect)) {
                    return;
                }
                if (viewRect.top < 0) {
                    return;
                }
                historyExposed = true;
                EventReporter.report(new EventBuilder().setAction("show").setElement("historyWeather").setPage("40DayWeatherPage"));
            }
        }
    }

    /**
     * Same once-only check for the ad container on any platform, here skipping when the visible
     * rect's bottom is negative.
     */
    private void checkPositionExposure() {
        if (positionExposed) {
            return;
        }
        if (contentScrollView == null || adContainerView == null) {
            return;
        } else {
            Rect viewRect = new Rect();
            contentScrollView.getHitRect(viewRect);
            if (!adContainerView.getLocalVisibleRect(viewRect)) {
                return;
            }
            if (viewRect.bottom < 0) {
                return;
            }
            positionExposed = true;
            EventReporter.report(new EventBuilder().setAction("show").setElement("position").setPage("40DayWeatherPage").setType("xxlAd"));
        }
    }

    /**
     * The result string becomes the event action; switchArea passes "success".
     */
    private void trackChangeCityEvent(String result) {
        EventReporter.report(new EventBuilder().setAction(result).setElement("changeCity").setPage("40DayWeatherPage"));
    }

    /**
     * Static so other classes can report a calendar day tap; the day string goes in the first
     * column.
     */
    public static void trackRtqrlClick(String day) {
        EventBuilder event = new EventBuilder().setAction("click").setElement("40rtqrl").setPage("40dayweatherpage");
        event.setColumn1(day);
        EventReporter.report(event);

    }

    /**
     * The area stored under "area" is what resolveArea reads; fromHomeTab is unset, so the back
     * button shows.
     */
    public static BaseFragment newInstanceWithArea(DBMenuArea area) {
        TabFortyDaysFragment fragment = new TabFortyDaysFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("area", area);
        fragment.setArguments(arg);
        return fragment;
    }

    public static boolean isSpecialSkin() {
        return TQPlatform.isYbw() || TQPlatform.isYbx();
    }

    /**
     * The blank view shows only when notify is true and either the bottom tab is shown or the
     * platform is Qxb.
     */
    private void updateBlankView(boolean notify) {
        if (notify) {
            if (TabManager.isBottomTabShown() || TQPlatform.isQxb()) {
                blankView.setVisibility(View.VISIBLE);
            } else {
                blankView.setVisibility(View.GONE);
            }
        } else {
            blankView.setVisibility(View.GONE);
        }
    }

    @Override
    public void preNotifyChange() {
        needReload = true;
    }

    public static TabFortyDaysFragment newInstance(boolean fromHomeTab) {
        TabFortyDaysFragment tabFortyDaysFragment = new TabFortyDaysFragment();
        // Stores only the home-tab flag, so the area comes from AreaModel unless a city change
        // sets one.
        tabFortyDaysFragment.setArguments(BundleBuilder.create().putBoolean(ARG_FROM_HOME_KEY, fromHomeTab).build());
        return tabFortyDaysFragment;
    }

    /**
     * Order matters: the pending area and needReload must be set before loadWeather, which takes
     * the pending area and adopts it only while needReload is true.
     */
    private void setPendingAreaAndLoad(DBMenuArea area) {
        pendingArea = area;
        needReload = true;
        loadWeather();
    }

    private void trackPositionShow() {
        EventReporter.report(new EventBuilder().setAction("show").setElement("position").setPage("40DayWeatherPage"));
    }

    private void trackRainDateClick() {
        EventReporter.report(new EventBuilder().setAction("click").setElement("rainDate").setPage("40DayWeatherPage"));
    }
}
