/*
 * Runs one city's page in the home weather pager: a pull-to-refresh list whose header is a header
 * view chosen by platform, whose rows come from HomeWeatherAdapter and whose optional footer is a
 * news feed. Weather reaches the page from the repository cache (on view creation, resume and lazy
 * load) or from FetchWeatherCompleteEvent on the event bus, and both paths end in
 * refreshAllWidgets, which either shows the error view or fills the header, adapter and news
 * footer. Scroll callbacks fade and move the header, tint the list and the title in mainFrag,
 * report ad exposure and switch the read state when touch passes to the news list. The pullAtTop
 * flag, set by loadWeatherOnce, gates that first load and an extra top-of-list check before a pull
 * refresh. Bus subscriptions are made in onCreate and onViewCreated and all dropped in
 * onDestroyView.
 */
package com.zalrevio.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.aireport.controller.AIReportStartupPresenter;
import com.zalrevio.data.remote.model.DTOSecondFloorAd;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.adapter.HomeWeatherAdapter;
import com.zalrevio.homepage.bganim.HomeAnimationHelper;
import com.zalrevio.homepage.bganim.home.WeatherBgResolver;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.WeatherDataUtil;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.homepage.header.AbstractHeaderView;
import com.zalrevio.homepage.header.CommonHeaderView;
import com.zalrevio.homepage.header.DoovHeaderView;
import com.zalrevio.homepage.header.MainHeaderView;
import com.zalrevio.homepage.header.TqPlusHeaderView;
import com.zalrevio.homepage.header.YbwHeaderView;
import com.zalrevio.homepage.header.YbxHeaderView;
import com.zalrevio.homepage.header.ZwHeaderView;
import com.zalrevio.homepage.news.HomeNewsLayout;
import com.zalrevio.homepage.news.HomeReadStateChangeListener;
import com.zalrevio.midware.advertise.BulletBoardAdHandler;
import com.zalrevio.midware.advertise.launchads.LaunchAdConfig;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.bean.DTOLabelInfo;
import com.zalrevio.module.user.listener.IUserStateListener;
import com.zalrevio.module.user.listener.LoginStateListener;
import com.zalrevio.module.user.member.MemberPopManager;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackActivity;
import com.zalrevio.module.weather.aiphotofeedback.dialog.RewardDialog;
import com.zalrevio.module.weather.aqi.AqiDetailFragment;
import com.zalrevio.module.weather.live.LiveWeatherActivity;
import com.zalrevio.notification.resident.ResidentNotificationConfig;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.sdkmanager.NewsFlowManager;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.smartvoice.SmartVoicePresenter;
import com.zalrevio.utils.AppUsageTracker;
import com.zalrevio.utils.BitmapUtils;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.view.OneDayListView;
import com.zalrevio.view.pullrefresh.PtrDefaultHandler;
import com.zalrevio.view.pullrefresh.PtrFrameLayout;
import com.zalrevio.view.pullrefresh.PtrHandler;
import com.zalrevio.view.pullrefresh.PtrPullDownListener;
import com.zalrevio.view.pullrefresh.header.CommonPullToRefreshHeader;
import com.zalrevio.view.pullrefresh.header.MainPullToRefreshHeader;
import com.zalrevio.view.pullrefresh.header.PtrAbsRefreshHeader;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.presenter.WidgetManager;

import java.util.HashSet;
import java.util.List;

/**
 * 首页单个城市的天气页
 */
public class OneDayWeatherFrag extends BaseWeatherPageFragment implements View.OnClickListener {

    /**
     * Prefix of traceTag; setPageIndex appends the page index to it for per-page logging.
     */
    private static final String classTag = OneDayWeatherFrag.class.getSimpleName();

    private static final int defaultIndex = 0;

    /**
     * 顶部偏移量，单位像素
     */
    private final int headerOffsetPx = DensityUtil.dp2px(130.0F);

    /**
     * Pixel scroll distance past which adapter.onAdsShown is called, only while the adapter is not
     * yet exposed; checked in onScroll and again when a fling ends.
     */
    private final int scrollThreshold = 100;

    private OneDayListView listView;

    private HomeWeatherAdapter adapter;

    private View audioButton;

    private AbstractHeaderView headerView;

    private PtrFrameLayout pullRefreshLayout;

    private HomeNewsLayout newsLayout;

    private HomeReadStateChangeListener readStateListener;

    /**
     * Empty until setPageIndex or onCreateView assigns it; onRefreshComplete skips the repository
     * read while it is empty.
     */
    private String areaId = "";

    private View errorView;

    private TextView retryButton;

    private View headerContainer;

    /**
     * Area handed to the header, adapter, presenters and detail screens; assigned only in
     * onCreateView from the area list at index, separately from the inherited currentArea that
     * setPageIndex and reloadCurrentArea set.
     */
    private DBMenuArea area;

    private IUserStateListener userStateListener;

    private SmartVoicePresenter smartVoicePresenter;

    private AIReportStartupPresenter aiReportPresenter;

    /**
     * 天气温度
     */
    private String temperature = "";

    /**
     * headerHeight is the scroll distance at which the title tint is full, first a fixed value per
     * platform from computeHeaderHeight and later the measured header height from
     * refreshAllWidgets; headerPosition is never reassigned, so onScroll compares the first
     * visible position against 0.
     */
    private int headerHeight, headerPosition = 0;

    /**
     * Data version copied by cacheDataVersion, reported to SmartVoicePresenter as its update
     * timestamp.
     */
    private long dataVersion;

    /**
     * newsAttached means the footer was sized and loaded; readState means the news list is in the
     * read state; dataLoaded means refreshAllWidgets finished a full pass; flinging defers an ad
     * exposure check to idle; lazyLoaded marks a prior lazyLoad; pullAtTop is set once by
     * loadWeatherOnce.
     */
    private boolean newsAttached, readState, dataLoaded, flinging, lazyLoaded, pullAtTop;

    /**
     * Lets refreshTitleAdOnce call headerView.refreshTitleAd a single time for the life of this
     * fragment.
     */
    private boolean titleAdRefreshed;

    private MainFrag mainFrag;

    /**
     * Position of this page in areaModel's area list; equality with the model's current index is
     * how isCurrentArea decides the page is the shown one.
     */
    private int index;

    private String traceTag = classTag;

    /**
     * Weather this page displays; null makes refreshAllWidgets show the error view instead of
     * content.
     */
    private AreaWeatherInfo pageWeatherInfo;

    /**
     * Set by onPagePause and read then cleared by onPageResume to choose between a version compare
     * and a plain local load; also reported to the AI report presenter.
     */
    private boolean paused;

    /**
     * @return 是否处于新闻阅读状态
     */
    @Override
    public boolean isCollapsed() {
        // Only changeReadState changes this value.
        return readState;
    }

    @Override
    public void setCurrentArea(DBMenuArea currentArea) {
        // Unlike setPageIndex, this leaves areaId and traceTag unchanged.
        this.currentArea = currentArea;
    }

    @Override
    public void checkData() {
        // Delegates to the base check first, then asks PageStateManager for a state update when a
        // network is present but nothing is shown.
        super.checkData();
        if (NetStateUtils.isNetworkAvailable(getContext()) && pageWeatherInfo == null) {
            // 有网络但没有数据，重新请求
            PageStateManager.getInstance().updatePageState(getActivity(), false, "checkData but no data");
        }
    }

    @Override
    public void refreshData() {
        // Passes true to the header's trumpet guide hiding, then opens the voice or AI report flow
        // anchored on the audio button.
        setGuideCompleted(true);
        showVoiceOrAiReport(audioButton);
    }

    @Override
    public void postScrollToHeaderTop() {
        // Skipped before the list and adapter exist, since scrollToHeaderTop uses both.
        if (adapter == null || listView == null) {
            return;
        }
        //  滚动到头部下方的列表位置
        post(this::scrollToHeaderTop);
    }

    @Override
    public String getTemperature() {
        return temperature;
    }

    @Override
    public String getHomeFragCacheKey() {
        // "0" is the key used when no area can be resolved from the area list.
        DBMenuArea area = getCurrentArea();
        return area != null ? area.getHomeFragCacheKey() : "0";
    }

    @Override
    public int getPageIndex() {
        return index;
    }

    @Override
    public AreaWeatherInfo getWeatherInfo() {
        return pageWeatherInfo;
    }

    @Override
    public String getWeatherBgKey() {
        return WeatherBgResolver.getBgKey(pageWeatherInfo);
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        // Lets the adapter handle its shared ad slots now that this page is the selected one.
        if (null != adapter) {
            adapter.notifyMultiplexAds();
        }
        updateTrumpetVisibility();
    }

    @Override
    public void reloadCurrentArea() {
        // An out-of-range index leaves currentArea as it was instead of throwing.
        if (CollectionUtil.isValidIndex(areaModel.getAreas(), index)) { //数据合法
            currentArea = areaModel.getAreas().get(index);
        }
    }

    @Override
    public void updateTrumpetVisibility() {
        if (null != headerView) {
            headerView.updateTrumpetVisibility();
        }
    }

    @Override
    public void resetCardScroll() {
        if (null != adapter) {
            adapter.resetScrollPosition();
        }
    }

    @Override
    public void enterReadState() {
        // Does nothing until the news footer exists; it tints the title fully, sizes the news view
        // to the list, enters the read state and jumps to the last list position, which is the
        // footer when it is attached.
        if (listView != null && newsLayout != null) {
            updateTitleAlpha(headerHeight);
            newsLayout.setLayoutDimension(listView.getWidth(), listView.getHeight());
            changeReadState(true);
            listView.setSelection(listView.getCount() - 1);
        }
    }

    @Override
    public void resetScroll() {
        resetScrollPosition(false);
    }

    @Override
    public void refreshFifteenDaysStyle() {
        if (null != adapter) {
            adapter.refreshFifteenDaysStyle();
        }
    }

    @Override
    public void setReadStateListener(HomeReadStateChangeListener l) {
        readStateListener = l;
    }

    @Override
    public void setMainFrag(MainFrag mainFrag) {
        this.mainFrag = mainFrag;
    }

    @Override
    public void setPageIndex(int index) {
        this.index = index;
        // index must be within the area list. There is no range check here, unlike reloadCurrentArea.
        currentArea = areaModel.getAreas().get(index);
        // Cached area id; onRefreshComplete only re-reads weather when it is non-empty.
        areaId = currentArea.getAreaId();
        // Per-page tag, for example "OneDayWeatherFrag_2" for index 2.
        traceTag = classTag + "_" + index;
    }

    //  生成分享用的长图
    @Override
    public Bitmap blendBitmaps(Bitmap rootBitmap, Bitmap frontBitmap) {
        // Holds the ad views hidden for the capture so their visibility can be restored
        // afterwards.
        View[] hideViews = null;
        if (null == rootBitmap || null == frontBitmap) {
            return null;
        }
        // The capture needs at least the header rows and an adapter; otherwise no bitmap is
        // produced.
        if (null == listView || listView.getCount() < getHeaderCount() || null == adapter) {
            return null;
        }

        // Passes false to the header's trumpet guide hiding before the capture.
        setGuideCompleted(false);

        // Puts the header container back at offset 0 and full alpha so the image shows the header
        // at rest; on Main and Zw this call returns at once.
        applyScrollAnimation(headerContainer, 0, 0);

        int[] adVisibility = null;
        //  截图时隐藏头部广告和列表广告
        if ((null != headerView && null != headerView.getHomeSelfRenderAdView())
                || adapter.getFifteenHeaderAdView() != null) {
            // Their current visibilities are saved before both ad views are set to GONE, so the
            // exact prior states come back after the capture.
            hideViews = new View[]{headerView.getHomeSelfRenderAdView(), adapter.getFifteenHeaderAdView()};
            adVisibility = ViewUtils.getVisibilities(hideViews);
            ViewUtils.setVisibility(hideViews, View.GONE);
        }

        if (null != headerView) {
            // Header and adapter container backgrounds become transparent so the root and front
            // bitmaps show through in the composed image.
            headerView.setBackgroundColor(Color.TRANSPARENT);
        }

        adapter.setContainerColor(Color.TRANSPARENT);

        // Capture range end in list positions: the adapter's fifteen-day position plus the header
        // rows, e.g. fifteen-day row 4 with one header gives 5.
        final int spaceCount = adapter.getFifteenDaysPosition() + getHeaderCount();
        //  调整列表隐藏 view 的索引
        HashSet<Integer> positionSet = new HashSet<>();
        // -1 is passed as the default and means no hourly ad row; a found adapter position is
        // shifted by the header count to a list position.
        int hourIndex = adapter.getHoursAdPosition(-1);
        if (hourIndex != -1) {
            positionSet.add(hourIndex + getHeaderCount());
        }
        // Same conversion for the fifteen-day ad row; both positions go into positionSet for
        // createListBitmap.
        int fifteenIndex = adapter.getFifteenAdPosition(-1);
        if (fifteenIndex != -1) {
            positionSet.add(fifteenIndex + getHeaderCount());
        }

        // The "is_for_share_bitmap" tag is handed to createListBitmap along with the 0..spaceCount
        // range, both bitmaps and the set of ad positions.
        final Bitmap longBitmap = BitmapUtils.createListBitmap(listView, "is_for_share_bitmap", 0, spaceCount,
                rootBitmap, frontBitmap, positionSet);

        // The rows are bound again for display, since the capture bound them for the share image.
        adapter.notifyDataSetChanged();

        // Restores only when views were hidden, using the visibilities recorded before the
        // capture.
        if (null != hideViews) {
            ViewUtils.restoreVisibilities(hideViews, adVisibility);
        }

        return longBitmap;
    }

    public DBMenuArea getCurrentArea() {
        // Lazily resolves the area from index when none has been set; it can still return null if
        // index is out of range.
        if (null == currentArea) {
            reloadCurrentArea();
        }
        return currentArea;
    }

    public int getHeaderCount() {
        // 0 before initPullRefresh has found the list.
        return listView == null ? 0 : listView.getHeaderViewsCount();
    }

    /**
     * 刷新完成后重新读取数据，并刷新所有的控件
     */
    public void onRefreshComplete(final int pageState) {
        // Posted so the repository read and the view updates run later on the view's queue rather
        // than inside the event callback.
        Trace.d(traceTag, "frag refreshComplete");
        post(new Runnable() {
            @Override
            public void run() {
                if (currentArea == null) {
                    return;
                }
                // With an empty areaId the previously held pageWeatherInfo is kept.
                if (!TextUtils.isEmpty(areaId)) {
                    // Re-reads the repository, which onWeatherDataEvent has just updated on
                    // success or still holds the last cached value on failure.
                    pageWeatherInfo = weatherRepository.getWeather(currentArea);
                }
                resetRefreshStatus();
                // Only the visible page reports its state to the shared PageStateManager, so
                // neighbour pages refreshing do not overwrite it.
                if (isCurrentArea()) {
                    PageStateManager.getInstance().setPageState(pageState);
                }
                // Rebuilds every view from the data read above, or shows the error view when it is
                // null.
                refreshAllWidgets();
            }
        });
    }

    /**
     * 列表滑动到顶部
     **/
    public void resetScrollPosition(boolean doNotifyViews) {
        // Leaves the read state, turns off the list's dispatch to its child list and
        // smooth-scrolls to the top while resetting header alpha and title tint at once.
        if (null == listView) {
            return;
        }
        changeReadState(false);
        listView.setDispatchEventToChild(false);
        // Smooth scroll to position 0; the delayed scrollToTop below can force the final position.
        listView.smoothScrollToPosition(0);
        applyScrollAnimation(headerContainer, 0, 0);
        updateTitleAlpha(0);
        if (isCurrentArea() && null != mainFrag) {
            mainFrag.hideNewsTitle();
        }
        // 0 is never above the header count, so this restarts the background animation when the
        // Lottie type is active.
        updateMainFragOnScroll(0);
        //  延迟后直接定位到顶部
        if (doNotifyViews) {
            // After 200 ms setSelection(0) jumps straight to position 0 wherever the smooth scroll
            // has reached.
            postDelayed(this::scrollToTop, 200);
        }
    }

    private void scrollToHeaderTop() {
        // Brings the first row after the headers to the top over 200 ms, then reports the
        // empty-space tap as a click event on the home page.
        listView.smoothScrollToPositionFromTop(getHeaderCount(), 0, 200);
        EventReporter.report(new EventBuilder().setType("click").setEventId("whiteSpaceJump").setPage("homePage"));
    }

    private void initHeaderView() {
        // Needs both the activity for the header constructor and the list to attach it to.
        if (activity == null || listView == null) {
            return;
        }
        //  移除原有的headerView
        if (null != headerView) {
            // Removes the old header first so a repeat call does not leave two headers in the
            // list.
            listView.removeHeaderView(headerView);
        }

        // Platform checks run in this order and the first match wins; CommonHeaderView covers
        // every other platform.
        if (TQPlatform.isMain()) {
            headerView = new MainHeaderView(activity);
        } else if (TQPlatform.isDoov()) {
            headerView = new DoovHeaderView(activity);
        } else if (TQPlatform.isYbx()) {
            headerView = new YbxHeaderView(activity);
        } else if (TQPlatform.isYbw()) {
            headerView = new YbwHeaderView(activity);
        } else if (TQPlatform.isTqPlus()) {
            headerView = new TqPlusHeaderView(activity);
        } else if (TQPlatform.isZw()) {
            headerView = new ZwHeaderView(activity);
        } else {
            headerView = new CommonHeaderView(activity);
        }
        if (headerView == null) {
            return;
        }

        // Label info and host (activity, lifecycle, area) are given before the header is added to
        // the list.
        headerView.setLabelInfo(UserManager.getInstance().getLabelInfo());
        headerView.setupHost(getActivity(), getLifecycle(), area);
        // Every action except the empty-space tap first checks tourist mode and, if set, opens the
        // tourist guide with a scene name instead of acting.
        headerView.setHeaderClickListener(new AbstractHeaderView.HeaderClickListener() {
            @Override
            public void onAudioButtonClick() {
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("首页语音播报");
                    return;
                }
                HomeEventTracker.trackAudioClick();
                refreshData();
            }

            @Override
            public void onGotoLiveWeatherClick() {
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("首页实况天气");
                    return;
                }
                HomeEventTracker.trackLiveWeatherClick();
                OneDayWeatherFrag.this.openLiveWeather();
            }

            @Override
            public void onGotoDailyWeatherClick() {
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("首页今日天气");
                    return;
                }
                openDailyWeather();
            }

            @Override
            public void onGotoAqiClick() {
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("首页空气质量");
                    return;
                }
                openAqiDetail();
            }

            @Override
            public void onEmptySpaceClick() {
                postScrollToHeaderTop();
            }

            @Override
            public void onTrumpetGuideClick() {
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("首页语音播报");
                    return;
                }
                OneDayWeatherFrag.this.refreshData();
                HomeEventTracker.trackTrumpetGuideClick();
            }

            @Override
            public void onAiPhotoFeedbackClick() {
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.start("拍照反馈天气");
                    return;
                }
                // Weather type of the real-time data, or an empty string when no weather or
                // real-time part is loaded.
                String realTimeWeatherType = pageWeatherInfo == null || pageWeatherInfo.getRealTimeWeather() == null
                        ? "" : pageWeatherInfo.getRealTimeWeather().getWeather();
                AiPhotoFeedbackActivity.start(area, realTimeWeatherType);
                HomeEventTracker.trackAiPhotoFeedbackClick();
            }
        });

        // Container that applyScrollAnimation fades and moves as the list scrolls.
        headerContainer = headerView.getHeaderViewsContainer();

        // Anchor view for showVoiceOrAiReport.
        audioButton = headerView.getAudioBtn();

        //  计算截止高度
        computeHeaderHeight();
        // Added after computeHeaderHeight so headerHeight holds the platform value before any
        // scroll callback uses it.
        listView.addHeaderView(headerView);
    }

    private void createAdapter() {
        // Built with area, not currentArea; its callback lets the adapter ask whether this page is
        // the visible one.
        adapter = new HomeWeatherAdapter(activity, area);
        adapter.setCallback(this::isCurrentArea);
        listView.setAdapter(adapter);
        // FOCUS_BLOCK_DESCENDANTS keeps rows from taking focus, so focus changes in rows do not
        // move the list.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listView.setChildListListener(new OneDayListView.ChildListListener() {
            @Override
            public void eventConsumerChanged(boolean isChildList) {
                // Read state follows the list's event consumer only while the news footer is
                // attached.
                if (newsAttached) {
                    changeReadState(isChildList);
                }
            }

            @Override
            public boolean isChildListReachTop() {
                // Reports the child list at its top only when a news layout exists and says so.
                return newsLayout != null && newsLayout.isReachTop();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // First and last visible children; they decide header motion and whether the news
                // footer has come into view.
                View child1st = view.getChildAt(0);
                View childLast = view.getChildAt(visibleItemCount - 1);

                //下拉刷新时，必须保证第一个是header
                if (null != child1st && child1st == headerView && pullRefreshLayout != null
                        && pullRefreshLayout.getStatus() == PtrFrameLayout.PTR_STATUS_INIT) {
                    // The container moves at three quarters of the header's scroll. A header top
                    // of -200 gives offsetY 150. This runs only while the first child is the
                    // header and pullRefreshLayout reports PTR_STATUS_INIT.
                    float offsetY = -headerView.getTop() * 3 / 4F;
                    // Only the y offset is passed; originOffsetY stays 0, so the fade range is the
                    // container's full height.
                    applyScrollAnimation(headerContainer, 0, offsetY);
                }

                // Only the visible page drives the shared title tint.
                if (isCurrentArea()) {
                    if (firstVisibleItem == headerPosition) {
                        // 修改顶部渐变色
                        final int scroll = -headerView.getTop();
                        // Header top -300 gives scroll 300; any other first row means the header
                        // is gone, so full tint via headerHeight.
                        updateTitleAlpha(scroll);
                    } else {
                        updateTitleAlpha(headerHeight);
                    }
                }

                if (childLast != null && childLast.getId() == R.id.home_news_container
                        && !NewsFlowManager.isNewsHidden()) {
                    // The news container being the last visible child with news enabled loads and
                    // attaches the footer once.
                    updateNewsFooter();
                } else {
                    // Cleared whenever the footer is off screen, so the next time it appears
                    // updateNewsFooter sizes it and calls loadNews again.
                    newsAttached = false;
                }

                //  首页广告展示统计，滚动距离超过 100 像素时上报
                if (null != adapter && !adapter.isExposed()
                        && computeScrollDistance(child1st, view.getFirstVisiblePosition()) > scrollThreshold) {
                    // One exposure report per adapter, gated by isExposed and the 100 px
                    // threshold.
                    adapter.onAdsShown();
                }
            }

            // Estimates scroll as if every row above had the first child's height, e.g. first
            // position 2, top -40, height 300 gives 40 + 600 = 640.
            public int computeScrollDistance(View child1st, int firstVisiblePosition) {
                if (null == child1st) {
                    return 0;
                }
                //  表头列表滑动距离
                return -child1st.getTop() + firstVisiblePosition * child1st.getHeight();
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (activity == null) {
                    return;
                }

                // Read before the branches so the idle path can reuse them for the deferred
                // exposure check.
                final int firstVisiblePosition = view.getFirstVisiblePosition();
                View child1st = view.getChildAt(0);

                // A touch drag clears focus from any focused view, passes false to the trumpet
                // guide hiding and tells MemberPopManager the list is scrolling.
                if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View focusChild = activity.getCurrentFocus();
                    if (focusChild != null) {
                        focusChild.clearFocus();
                    }
                    setGuideCompleted(false);
                    MemberPopManager.getInstance().setListScrolling(true);
                } else if (SCROLL_STATE_FLING == scrollState) {
                    // Remembered so the idle state can run the exposure check that onScroll may
                    // have missed during the fling.
                    flinging = true;
                    Trace.d("float", "SCROLL_STATE_FLING");
                    MemberPopManager.getInstance().setListScrolling(true);
                } else if (SCROLL_STATE_IDLE == scrollState) {
                    // At rest, each guide is shown only if its row lies inside the visible range.
                    checkHomeGuideTop();
                    checkHomeGuideBottom();
                    if (flinging) {
                        flinging = false;
                        //  快速滑动结束后补充广告展示统计
                        if (null != adapter && !adapter.isExposed()
                                && computeScrollDistance(child1st, firstVisiblePosition) > scrollThreshold) {
                            adapter.onAdsShown();
                        }
                    }
                    // Resumes or pauses the background animation from where the list came to rest,
                    // then ends the scrolling flag.
                    updateMainFragOnScroll(firstVisiblePosition);
                    MemberPopManager.getInstance().setListScrolling(false);
                }

                // 快速滑动时暂停图片加载，其余状态恢复
                if (SCROLL_STATE_FLING == scrollState) {
                    // Lazy image requests are paused only during a fling and resumed on any other
                    // state.
                    ImageService.pauseRequests(AppContext.getContext(), "tag_lazy_load");
                } else {
                    ImageService.resumeRequests(AppContext.getContext(), "tag_lazy_load");
                }
            }
        });
    }

    private void openDailyWeather() {
        HomeEventTracker.trackDailyWeatherClick();
        // A null date is passed to the fifteen-day page.
        PageRouter.openFifteenDaysByDate(null);
    }

    private void openAqiDetail() {
        HomeEventTracker.trackAqiClick();
        // Opens AqiDetailFragment in the container activity with no arguments.
        FragmentContainerActivity.start(getActivity(), AqiDetailFragment.class, null);
    }

    private void openLiveWeather() {
        LiveWeatherActivity.start(area);
    }

    /**
     * Skips when this page is more than one away from the current page, e.g. current 3 and index
     * 1, so only the shown page and its two neighbours rebuild; also skips when detached from the
     * activity.
     */
    private void refreshAllWidgets() {
        Trace.i(traceTag, "initAllWidget");
        // 避免频繁刷新导致的错页
        if (Math.abs(areaModel.getCurrentIndex() - index) > 1) {
            Trace.i(traceTag, "initAllWidget mIndex error return");
            return;
        }
        if (!isAdded()) {
            Trace.i(traceTag, "initAllWidget not added return");
            return;
        }
        if (pageWeatherInfo == null) {
            // No data ends the pass here, so dataLoaded stays false and lazyLoad or onPageResume
            // can retry.
            showNoNetworkView();
            return;
        }

        // Hides the error view and shows the list, then records the version and pushes data into
        // the header.
        updateViewVisibility();
        cacheDataVersion();
        if (null != headerView) {
            headerView.updateAiPhotoFeedbackVisibility();
            headerView.setWeatherInfo(pageWeatherInfo);
        }
        notifyHeaderShown();
        // Called on every pass but acts only once, and only when the page is visible.
        refreshTitleAdOnce();

        // Days, news and temperature are filled only when a seven-day forecast is present.
        if (pageWeatherInfo != null && pageWeatherInfo.getDays7() != null && pageWeatherInfo.getDays7().size() > 0) {
            cacheTemperature(pageWeatherInfo);
            updateDays15Adapter();
            initNewsLayout();
            // Repeated after the adapter and news footer change, using the same visibility check
            // as before.
            notifyHeaderShown();
        }

        if (mainFrag != null) {
            mainFrag.refreshTitle();
        }
        // Marks a full pass; isDataNotLoaded reads this in onPageResume and lazyLoad.
        dataLoaded = true;

        // The measured height replaces the fixed platform value only once the header has been laid
        // out.
        if (null != headerView && headerView.getHeight() > 0) {
            headerHeight = headerView.getHeight();
        }
    }

    private void releaseAdapter() {
        if (null != adapter) {
            // Lets the adapter end its fifteen-day section before the fragment is destroyed.
            adapter.onFifteenDaysHidden();
        }
    }

    private void setGuideCompleted(boolean completed) {
        if (null != headerView) {
            // Passes the flag on to the header's trumpet guide hiding; a no-op before the header
            // exists.
            headerView.hideTrumpetGuide(completed);
        }
    }

    private void showNoNetworkView() {
        if (null == rootView) {
            return;
        }

        // Looked up and given click listeners only the first time; later calls reuse the same
        // views.
        if (null == errorView) {
            errorView = rootView.findViewById(R.id.main_page_error);
            errorView.setOnClickListener(this);
            retryButton = rootView.findViewById(R.id.have_no_net_retry);
            retryButton.setOnClickListener(this);
        }

        errorView.setVisibility(View.VISIBLE);
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }

        // Marks the fetch for this area as ended so isFetching checks stop skipping it.
        WeatherDataUtil.finishFetch(currentArea);

        TextView textView = errorView.findViewById(R.id.have_no_net_msg);
        // The message is picked from the current network state: connected means an unstable
        // network, otherwise not connected.
        textView.setText(NetStateUtils.isNetworkAvailable(getContext()) ? "网络不稳定，请稍后再试" : "网络未连接，请连网重试");

        ImageView logoView = errorView.findViewById(R.id.have_no_data_logo);
        // On Ybw the logo, text and retry button get the "#525252" color and the button its
        // background.
        if (TQPlatform.isYbw()) {
            int color = ColorUtil.parseColor("#525252");
            if (logoView != null && logoView.getDrawable() != null) {
                logoView.getDrawable().setTint(color);
            }
            textView.setTextColor(color);
            if (retryButton != null) {
                retryButton.setTextColor(color);
                retryButton.setBackgroundResource(R.drawable.retry_btn_bg);
            }
        }

        if (mainFrag != null) {
            // Clears the title tint so the title shows no color over the error page.
            mainFrag.setTitleColor(0, Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == errorView || v == retryButton) {
            // Both the error area and the retry button start a refresh, which goes through
            // onRefreshBegin in the handler below.
            pullRefreshLayout.autoRefresh();
        }
    }

    private void initNewsLayout() {
        if (activity == null || listView == null) {
            return;
        }

        // Created once per fragment; later adding and removing of the footer is handled by
        // updateNewsFooter and onWeatherDataEvent.
        if (newsLayout == null) {
            newsLayout = (HomeNewsLayout) LayoutInflater.from(activity).inflate(R.layout.view_home_news, listView, false);
            if (!NewsFlowManager.isNewsHidden()) {
                // Added as a footer only when news is enabled at creation time.
                listView.addFooterView(newsLayout);
            }
            newsLayout.setIndex(index);
            // Uses this fragment's child fragment manager; onCreateView sets it again when the
            // root view is reused.
            newsLayout.setFragmentManager(getChildFragmentManager());
        }
    }

    private void initListView() {
        if (activity == null) {
            return;
        }

        // 避免多次调用时，每次创建新的adapter
        if (headerView == null || adapter == null) {
            // Header and adapter are both rebuilt when either is missing; listView must already be
            // set by initPullRefresh.
            initHeaderView();
            createAdapter();
        }
    }

    private void initPullRefresh() {
        if (activity == null) {
            return;
        }

        // Looks up the refresh layout in rootView, so rootView must be inflated first; listView is
        // found at the end of this method.
        pullRefreshLayout = rootView.findViewById(R.id.ptr_one_day);
        pullRefreshLayout.disableWhenHorizontalMove(true);

        if (mainFrag != null) {
            // Pull offset starts at 0 before any pull.
            mainFrag.setPullDownTranslation(0);
        }

        final PtrAbsRefreshHeader header;
        if (TQPlatform.isMain()) {
            // Main uses its own pull header; every other platform shares the common one.
            header = new MainPullToRefreshHeader(getContext());
        } else {
            header = new CommonPullToRefreshHeader(getContext());
        }
        // Ad read once here and captured by the pull callbacks for show statistics;
        // updatePullLoftHint re-reads it later.
        final DTOSecondFloorAd secondFloorAd = LaunchAdConfig.getInstance().getSecondFloorAd();
        // The loft hint needs both privacy agreement and a valid ad; otherwise it is off.
        if (PrivacyStateManager.isAgreed()
                && DTOBaseModel.isValidate(secondFloorAd)) {
            header.setShowLoftHintText(secondFloorAd.getPullDownGuideTxt());
            header.setShowLoftEnable(true);
        } else {
            header.setShowLoftEnable(false);
        }
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        pullRefreshLayout.setHeaderView(header);
        // Registered as a UI handler so it follows the pull states of the layout.
        pullRefreshLayout.addPtrUIHandler(header);
        // Pull offsets go to mainFrag, and each distance callback reports a show of the ad with
        // its label.
        pullRefreshLayout.setPullDownListener(new PtrPullDownListener() {
            @Override
            public void onPtrPullDown(int pullDropOffset) {
                if (mainFrag != null) {
                    mainFrag.setPullDownTranslation(pullDropOffset);
                }
            }

            @Override
            public void onPtrPullDown170Dp() {
                if (DTOBaseModel.isValidate(secondFloorAd)) {
                    secondFloorAd.statisticsShow(">170px");
                }
            }

            @Override
            public void onPtrPullDown1Dp() {
                if (DTOBaseModel.isValidate(secondFloorAd)) {
                    secondFloorAd.statisticsShow(">1px");
                }
            }

            @Override
            public void onPtrPullDown50Dp() {
                if (DTOBaseModel.isValidate(secondFloorAd)) {
                    secondFloorAd.statisticsShow(">50px");
                }
            }

        });
        pullRefreshLayout.setPtrHandler(new PtrHandler() {
            // Set only by onRefreshBegin, so onRefreshUIReset restyles the title only after a
            // refresh really began.
            private boolean isRefreshBegin = false;

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The default check first; when pullAtTop is set the list must also show position
                // 0 for a pull to start.
                boolean canPullDown = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

                //  还需保证列表已经滑到顶部
                if (pullAtTop && content instanceof AbsListView) {
                    // Requires the first visible position to be 0 in addition to the default
                    // check.
                    AbsListView listView = (AbsListView) content;
                    return canPullDown && listView.getFirstVisiblePosition() == 0;
                }

                return canPullDown;
            }

            @Override
            public void onLaunchSecondFloor(PtrFrameLayout frame) {
                // Ends any pull state before the ad action and a page state update with true.
                resetRefreshStatus();
                DTOSecondFloorAd ad = LaunchAdConfig.getInstance().getSecondFloorAd();
                if (DTOBaseModel.isValidate(ad)) {
                    ad.statisticsClick();
                    BulletBoardAdHandler.handleClick(activity, ad);
                }
                PageStateManager.getInstance().updatePageState(getNewMainActivity(), true, "WeatherFrag onLaunchSecondFloor");
            }

            @Override
            @SuppressLint("CheckResult")
            public void onRefreshBegin(PtrFrameLayout frame) {
                Trace.d(traceTag, "onRefreshBegin");
                isRefreshBegin = true;
                // Reports the refresh to PageStateManager with true before the network check.
                PageStateManager.getInstance().updatePageState(getNewMainActivity(), true, "WeatherFrag onRefreshBegin");
                if (!NetStateUtils.isNetworkAvailable(AppContext.getContext())) {
                    // 无网提示，重置刷新状态
                    showToastById(R.string.please_connect_net);
                    // Without a network the pull is closed at once after the toast.
                    resetRefreshStatus();
                }
            }

            @Override
            public void onRefreshPrepare(PtrFrameLayout frame) {
                Trace.d(traceTag, "onRefreshPrepare");
            }

            @Override
            public void onRefreshUIReset(PtrFrameLayout frame) {
                // Logs the area list at every reset of the pull UI.
                Trace.i(traceTag, "onRefreshUIReset " + AreaModel.getInstance().getAreas());
                if (!isRefreshBegin) {
                    return;
                }
                // Cleared so the restyle below runs once per begun refresh.
                isRefreshBegin = false;
                if (mainFrag != null) {
                    mainFrag.refreshTitleStyle();
                }

            }
        });

        // Found inside the refresh layout; later init steps and the scroll code depend on it.
        listView = pullRefreshLayout.findViewById(R.id.lv_one_day);
        // Transparent selector so tapped rows show no highlight.
        listView.setSelector(R.drawable.transparent_drawable);
    }

    private void onRefreshHeaderEvent(EventHub.ClearCacheEvent clearCacheEvent) throws Exception {
        // Subscribed only when AppUsageTracker reports the first open session.
        headerView.updateLabelVisibility();
    }

    private void onAdSwitchResultEvent(EventHub.AdSwitchResultEvent adSwitchResultEvent) throws Exception {
        // Failed switch results are ignored.
        if (adSwitchResultEvent.isSuccess()) {
            if (adSwitchResultEvent.isAdEnableChanged()) {
                //根据广告开关情况，动态增减itemType，需要重新刷新全部数据
                refreshAllWidgets();
            } else {
                // Acts only the first time; after pullAtTop is set this does nothing.
                loadWeatherOnce();
            }
        }
    }


    private void onSceneEvent(EventHub.SceneEvent sceneEvent) throws Exception {
        // Updates the loft hint, then after 500 ms makes the first load, and updates the trumpet
        // at once.
        updatePullLoftHint();
        postDelayed(this::triggerInitialLoad, 500);
        notifyHeaderShown();
    }

    private void triggerInitialLoad() {
        // 触发加载数据
        loadWeatherOnce();
    }

    private void onWeatherDataEvent(EventHub.FetchWeatherCompleteEvent fetchWeatherCompleteEvent) throws Exception {
        // Handles only results whose area flag matches this page's area; other pages' results
        // return here.
        if (fetchWeatherCompleteEvent == null
                || fetchWeatherCompleteEvent.area == null
                || area == null
                || !TextUtils.equals(area.getAreaFlag(), fetchWeatherCompleteEvent.area.getAreaFlag())) {
            return;
        }
        int pageState = PageStateManager.PAGE_STATE_SUCCESS;
        // No weather in the event means the fetch failed; the toast asks the user to pull again.
        if (fetchWeatherCompleteEvent.areaWeatherInfo == null) { //没有获取到数据，可能网络有问题
            ToastUtils.show("网络不稳定，请重新下拉刷新天气");
            // The timestamp is checked by isErrorCode: an error code gives PAGE_STATE_FAIL_NET,
            // any other value PAGE_STATE_FAIL_OTHER.
            final boolean dataError = WeatherDataUtil.isErrorCode(fetchWeatherCompleteEvent.timestamp);
            pageState = dataError ? PageStateManager.PAGE_STATE_FAIL_NET : PageStateManager.PAGE_STATE_FAIL_OTHER;
        } else { //获取到新数据
            pageWeatherInfo = fetchWeatherCompleteEvent.areaWeatherInfo;
            //需要同步更新内存中的数据，否则会出现数据不一致的情况
            weatherRepository.putWeather(currentArea, pageWeatherInfo);
            // Widget and notification pushes need a non-empty city id.
            if (!TextUtils.isEmpty(pageWeatherInfo.getCityId())) {

                // Only the 4x2 clock widget's area is compared; a match sends fresh widget data.
                if (WidgetDataHelper.hasWidgetAdded()) {
                    final DBMenuArea defaultArea = WidgetDataHelper.getWidgetArea(WidgetConfig.WIDGET_TYPE_4X2_CLOCK);
                    if (defaultArea != null && TextUtils.equals(pageWeatherInfo.getCityId(), defaultArea.getAreaId())) {
                        WidgetManager.getInstance()
                                .sendWidgetData("HomeRefresh", null, true);
                    }
                }

                // The resident notification is refreshed only for the default city, by a local
                // broadcast action.
                if (ResidentNotificationConfig.isEnabled()) {
                    final String defaultCityId = UserAreaRepository.getInstance().getDefaultCityId();
                    if (TextUtils.equals(pageWeatherInfo.getCityId(), defaultCityId)) {
                        activity.sendBroadcast(new Intent("action_resident_notification_refresh_local"));
                    }
                }
            }

        }
        // Runs on success and on failure; it re-reads the repository, resets the pull and reports
        // pageState.
        onRefreshComplete(pageState);
        // Cleared once a weather result for this page is handled.
        PermissionManager.pendingPermissionCheck = false;
        // Makes the footer match the current news setting; with news hidden the footer is removed,
        // otherwise it is added if no footer exists.
        if (NewsFlowManager.isNewsHidden()) {
            //不展示新闻流时移除新闻视图
            if (listView != null && newsLayout != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(newsLayout);
            }
        } else {
            //展示新闻流时确保新闻视图已添加
            if (listView != null && newsLayout != null && listView.getFooterViewsCount() == 0) {
                listView.addFooterView(newsLayout);
            }
        }
    }

    private void registerUserStateListener() {
        // Only label changes are acted on: new label info goes to the header when it exists.
        userStateListener = new LoginStateListener() {
            @Override
            public void onLabelInfoChange(DTOLabelInfo dtoLabelInfo) {
                super.onLabelInfoChange(dtoLabelInfo);
                if (headerView != null) {
                    headerView.setLabelInfo(dtoLabelInfo);
                }
            }
        };
        // Removed again in onDestroyView.
        UserManager.getInstance().addUserStateListener(userStateListener);
    }

    private void loadLocalWeatherData() {
        // Cache for currentArea; a hit replaces pageWeatherInfo and is written back for the same
        // area.
        final AreaWeatherInfo areaWeatherInfo = weatherRepository.getWeather(currentArea);
        if (areaWeatherInfo != null) {
            pageWeatherInfo = areaWeatherInfo;
            weatherRepository.putWeather(currentArea, pageWeatherInfo);
        }
        // A cache miss keeps any weather the page already held and still refreshes with it.
        if (pageWeatherInfo != null) {
            Trace.d(traceTag, "refresh from local weather data");
            refreshAllWidgets();
        } else {
            // Without data the error view appears only when offline; online the page waits for the
            // fetch result event.
            if (!NetStateUtils.isNetworkAvailable(AppContext.getContext())) {
                showNoNetworkView();
            }
            Trace.d(traceTag, "do nothing");
        }
    }

    private void refreshTitleAdOnce() {
        if (titleAdRefreshed) {
            return;
        }

        // The flag is set only when the header exists and the page is visible, so a hidden page
        // still gets its one refresh later.
        if (headerView == null || !isCurrentArea()) {
            return;
        }

        titleAdRefreshed = true;
        headerView.refreshTitleAd();
    }

    private void registerSimpleEvents() {
        // Show-ad events refresh the loft hint; this subscription is also dropped in
        // onDestroyView.
        EventBus.getInstance().subscribe(this, EventHub.ShowAdEvent.class, this::onShowAdEvent);
    }

    private void onShowAdEvent(EventHub.ShowAdEvent showAdEvent) throws Exception {
        updatePullLoftHint();
    }

    private void updateNewsFooter() {
        // Updates the list's interception setting before the footer changes.
        OneDayListView.updateInterceptEvent();
        final ListView listView = this.listView;
        // 不展示新闻流时移除新闻视图
        boolean dropNewsFlow = NewsFlowManager.isNewsHidden();
        // News hidden: the footer is removed and read state cleared, and newsLayout is dropped so
        // initNewsLayout inflates a new one later.
        if (dropNewsFlow) {
            if (listView != null && newsLayout != null) {
                if (listView.getFooterViewsCount() > 0) {
                    // Leaving the read state must happen while newsLayout is still set, because
                    // changeReadState ignores calls when it is null.
                    listView.removeFooterView(newsLayout);
                    changeReadState(false);
                }
                newsLayout = null;
            }
            newsAttached = false;
        } else {
            if (listView != null && newsLayout != null) {
                if (!newsAttached) {
                    // The first sighting after newsAttached was cleared sizes the news view to the
                    // list and loads news.
                    newsLayout.setLayoutDimension(listView.getWidth(), listView.getHeight());
                    newsLayout.loadNews();
                    newsAttached = true;
                }

                // Re-adds the footer when it was removed while news is enabled.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(newsLayout);
                }
            }
        }
    }

    private void updatePullLoftHint() {
        //  根据二楼广告更新下拉文案
        if (!PrivacyStateManager.isAgreed() || pullRefreshLayout == null) {
            // Needs privacy agreement and the refresh layout before the hint can change.
            return;
        }
        final DTOSecondFloorAd secondFloorAd = LaunchAdConfig.getInstance().getSecondFloorAd();
        // A valid ad turns the loft on with its guide text; otherwise the loft is turned off.
        if (DTOBaseModel.isValidate(secondFloorAd)) {
            pullRefreshLayout.setShowLoftEnable(true);
            pullRefreshLayout.setShowLoftHintText(secondFloorAd.getPullDownGuideTxt());
        } else {
            pullRefreshLayout.setShowLoftEnable(false);
        }
    }

    /**
     * 只加载一次数据
     */
    private void loadWeatherOnce() {
        // The first call sets pullAtTop, which also adds the top check to checkCanDoRefresh, then
        // rebuilds and updates the news footer.
        if (!pullAtTop) {
            pullAtTop = true;
            refreshAllWidgets();
            updateNewsFooter();
        }
    }

    private boolean onIdleLoad() {
        //  从组件进入时回到列表顶部
        resetScroll();
        // Returning false from an IdleHandler removes it after a single run, so the reset happens
        // once.
        return false;
    }

    private void clearWindowBackground() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Drops the window's background drawable.
                window.setBackgroundDrawable(null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace.d(traceTag, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);
        // Subscriptions are made here once per fragment instance, before any view exists.
        registerEvents();
        registerSimpleEvents();
        registerUserStateListener();
    }

    private void registerEvents() {
        EventBus.getInstance().subscribe(this, EventHub.AdSwitchResultEvent.class, this::onAdSwitchResultEvent);
        EventBus.getInstance().subscribe(this, EventHub.SceneEvent.class, this::onSceneEvent);
        EventBus.getInstance().subscribe(this, EventHub.FetchWeatherCompleteEvent.class, this::onWeatherDataEvent);
        if (AppUsageTracker.isFirstOpenSession()) {
            // Only the first open session listens for cache clearing.
            EventBus.getInstance().subscribe(this, EventHub.ClearCacheEvent.class, this::onRefreshHeaderEvent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Trace.d(traceTag, "onCreateView() called with: savedInstanceState = [" + savedInstanceState + "]");

        final List<DBMenuArea> areas = areaModel.getAreas();
        // Sets area and areaId only for a valid index; the cached weather is read for currentArea.
        if (areas != null && areas.size() > 0 && index < areas.size()) {
            area = areas.get(index);
            areaId = area.getAreaId();
            pageWeatherInfo = weatherRepository.getWeather(currentArea);
        }

        // The root view is built once and kept; init order matters, since the refresh layout must
        // give listView before the header and adapter are built.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.one_day_fragment, container, false);
            initPullRefresh();
            initListView();
            if (pageWeatherInfo == null) {
                // Uses the cache when nothing is held yet, otherwise shows the held weather
                // directly.
                loadLocalWeatherData();
            } else {
                refreshAllWidgets();
            }

        } else {
            // Reused root is detached from its old parent before being returned to the new
            // container.
            ViewUtils.removeFromParent(rootView);
            if (newsLayout != null) {
                // The news view gets the current child fragment manager.
                newsLayout.setFragmentManager(getChildFragmentManager());
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Trace.d(traceTag, "onDestroy() called");
        if (headerView != null) {
            // Stops header animators and clears adapter statistics before the adapter's
            // fifteen-day section is ended.
            headerView.cancelAnimators();
        }
        if (null != adapter) {
            adapter.clearStatistics();
        }
        releaseAdapter();
    }

    @Override
    public void onDestroyView() {
        Trace.d(traceTag, "onDestroyView() called");
        super.onDestroyView();
        // Drops every bus subscription of this fragment along with the user state listener, and
        // releases the AI report presenter.
        EventBus.unsubscribe(this);
        UserManager.getInstance().removeUserStateListener(userStateListener);
        if (aiReportPresenter != null) {
            aiReportPresenter.release();
            aiReportPresenter = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The reward dialog event is subscribed only for a location area while AI photo feedback
        // text is configured.
        if (area != null && area.isLocation()
                && DTOBaseModel.isValidate(AppConfigManager.getInstance().getAppConfig().getAiPhotoFeedbackTxt())) {
            EventBus.getInstance().subscribe(this, EventHub.ImageUrlEvent.class, this::onRewardEvent);
        }
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        // Read by the next onPageResume to take the version compare path.
        paused = true;
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        Trace.d(traceTag, "onResume()");
        Trace.log("OneDayWeatherFrag onPageResume...");

        if (null != listView) {
            // Scrolling is allowed again on resume.
            listView.setForbiddenScroll(false);
        }
        //  判断当前页面是否从暂停状态恢复
        final boolean resumed = paused;
        // Cleared so only the first resume after a pause takes the compare path.
        paused = false;
        clearWindowBackground();

        //判断是否从天气组件跳转过来的
        final PrefsStore prefsStore = PrefsStore.getInstance();
        // The flag is cleared at once so only one resume after a widget launch scrolls to the top
        // once idle.
        final boolean resumeComeFromWidget = prefsStore.getBoolean("resume_come_from_widget", Boolean.FALSE);
        if (resumeComeFromWidget) {
            Looper.myQueue().addIdleHandler(this::onIdleLoad);
            prefsStore.saveBoolean("resume_come_from_widget", false);
        }
        // Every resume closes any pending pull, even on pages that are not shown.
        resetRefreshStatus();
        // Only the visible page goes on to check its data.
        if (index != areaModel.getCurrentIndex()) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                // Skipped while a fetch for this area runs; its result event does the refresh.
                if (WeatherDataUtil.isFetching(currentArea)) {
                    return;
                }
                if (resumed) {
                    final long old = pageWeatherInfo == null ? 0 : pageWeatherInfo.getDataVersion();
                    //检测数据是否有更新
                    AreaWeatherInfo areaWeatherInfo = weatherRepository.getWeather(currentArea);
                    // With no weather held, old is 0, so any cached entry with another version
                    // counts as new.
                    final boolean hasNewData = areaWeatherInfo != null && areaWeatherInfo.getDataVersion() != old;
                    if (isDataNotLoaded() || hasNewData) {
                        Trace.d(traceTag, "onResume 数据有了没显示");
                        // If the cache is empty and nothing was loaded yet, pageWeatherInfo becomes
                        // null, and refreshAllWidgets then shows the error view.
                        pageWeatherInfo = areaWeatherInfo;
                        // Taken when no full pass happened yet or the cache holds a newer version.
                        refreshAllWidgets();
                    } else {
                        Trace.d(traceTag, "onResume 数据没变");
                        // Only the remembered version is updated when nothing changed.
                        cacheDataVersion();
                    }
                } else {
                    Trace.d(traceTag, "onResume loadLocalWeatherData");
                    // A resume that did not follow a pause loads from the cache.
                    loadLocalWeatherData();
                }
            }
        });
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        resetRefreshStatus();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        Trace.d(traceTag, "lazyLoad");

        post(new Runnable() {
            @Override
            public void run() {
                // Skipped while a fetch runs; otherwise the area and weather are re-read from the
                // model and cache.
                if (WeatherDataUtil.isFetching(currentArea)) {
                    return;
                }
                reloadCurrentArea();
                pageWeatherInfo = weatherRepository.getWeather(currentArea);
                // Rebuilds only when lazyLoaded is set and no full pass has happened; otherwise
                // just the version is recorded.
                if (lazyLoaded && isDataNotLoaded()) {
                    Trace.d(traceTag, "lazyLoad 数据已经有了");
                    refreshAllWidgets();
                } else {
                    Trace.d(traceTag, "lazyLoad 数据没变");
                    cacheDataVersion();
                }
            }
        });
        // Set synchronously, after the work above is posted.
        lazyLoaded = true;
    }

    private void onRewardEvent(EventHub.ImageUrlEvent event) throws Exception {
        // Shows the reward dialog only for a non-empty image url.
        if (event != null && StringUtil.isNotEmpty(event.imageUrl)) {
            RewardDialog rewardDialog = new RewardDialog();
            rewardDialog.setImageUrl(event.imageUrl);
            DialogUtil.show(getActivity(), rewardDialog);
        }
    }

    /**
     * 重置下拉刷新状态
     */
    private void resetRefreshStatus() {
        if (pullRefreshLayout != null) {
            Trace.d(traceTag, "resetRefreshStatus state: " + pullRefreshLayout.getStatus());
        }
        // refreshComplete is skipped while the layout reports PTR_STATUS_INIT. In every other
        // state it is called.
        if (pullRefreshLayout != null && (pullRefreshLayout.getStatus() != PtrFrameLayout.PTR_STATUS_INIT)) {
            pullRefreshLayout.refreshComplete();
        }
    }

    private void updateDays15Adapter() {
        // Needs the adapter and a non-empty fifteen-day list; the adapter gets the weather
        // together with currentArea.
        if (null != adapter && null != pageWeatherInfo && CollectionUtil.isNotEmpty(pageWeatherInfo.getDays15())) {
            adapter.updateData(pageWeatherInfo, currentArea);
            if (listView != null && readState) {
                // In the read state the selection is pushed to the end of the list so the news
                // footer stays in view.
                listView.setSelection(listView.getCount() + listView.getHeaderViewsCount() + listView.getFooterViewsCount() - 1);
            }
        }
    }

    private float clampAlpha(float alpha) {
        // Only negative values are clamped; values above 1 pass through unchanged.
        return alpha < 0 ? 0 : alpha;
    }

    private void applyScrollAnimation(View child, float originOffsetY, float offsetY) {
        // Main and Zw headers never move or fade here.
        if (null == child || TQPlatform.isMain() || TQPlatform.isZw()) {
            return;
        }

        //  头部向上滑动时逐渐变透明
        final float warpHeight = child.getHeight() - originOffsetY;

        // Only Doov and TqPlus also move the container; other platforms just fade it.
        if (TQPlatform.isDoov() || TQPlatform.isTqPlus()) {
            child.setY(offsetY);
            Trace.v(classTag, "setScrollAniWhole() offsetY is: " + offsetY);
        }
        // The header fades 10% faster than it moves. With a container 600 high, originOffsetY 0 and
        // offsetY 300, alpha is 1 - 330/600 = 0.45. From an offsetY of about 546 it is held at 0.
        // Only values below 0 are clamped.
        child.setAlpha(clampAlpha(1 - (offsetY * 1.1f) / warpHeight));
    }

    private void updateViewVisibility() {
        // Puts content back after the error view.
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
        }
        if (listView != null && listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }
        if (headerView instanceof MainHeaderView) {
            ((MainHeaderView) headerView).showTopMarginContainer();
        } else if (headerView instanceof ZwHeaderView) {
            ((ZwHeaderView) headerView).showWeatherContent();
        }
    }

    private void computeHeaderHeight() {
        // 按平台采用固定的头部高度
        if (TQPlatform.isLiteEdition() || TQPlatform.isYbx() || TQPlatform.isProEdition()
                || TQPlatform.isOemEdition() || TQPlatform.isChannelEdition()) {
            // Fixed heights before layout: 320 dp for these editions and Ybx, 300 dp for Main and
            // Zw, 246 dp for others; refreshAllWidgets may replace it with the measured height.
            headerHeight = DensityUtil.dp2px(320.0F);
        } else if (TQPlatform.isMain() || TQPlatform.isZw()) {
            headerHeight = DensityUtil.dp2px(300.0F);
        } else {
            headerHeight = DensityUtil.dp2px(246.0F);
        }
    }

    private void updateTitleAlpha(int scroll) {
        // 修改顶部渐变色
        final float distance;
        // Non-Main platforms start the tint headerOffsetPx (130 dp) into the scroll: at density 3
        // with 960 px height, range is 570 px and scroll 675 gives 285/570 = 0.5.
        final float range;
        if (!TQPlatform.isMain() && !TQPlatform.isZw()) {
            final int warpHeight = headerHeight - headerOffsetPx;
            distance = (scroll - headerOffsetPx) * 1.0f;
            range = warpHeight;
        } else {
            distance = scroll * 1.0f;
            range = headerHeight;
        }
        // Clamped to 0..1, then 0.5 becomes alpha 127; Main and Zw use scroll/headerHeight
        // directly, e.g. 450/900 = 0.5.
        final float alpha = Math.min(Math.max(distance / range, 0.0f), 1.0f);
        final int alphaAsInt = (int) (alpha * 255);
        // List background takes the light gray at the computed alpha; Zw uses a slightly different
        // gray.
        int color = Color.argb(alphaAsInt, 240, 241, 245);
        if (TQPlatform.isZw()) {
            color = Color.argb(alphaAsInt, 243, 244, 248);
        }
        listView.setBackgroundColor(color);
        // The white title color with the same alpha goes to mainFrag only for the visible page.
        if (isCurrentArea() && mainFrag != null) {
            int titleColor = Color.argb(alphaAsInt, 255, 255, 255);
            mainFrag.setTitleColor(alpha, titleColor);
        }
    }

    private void showVoiceOrAiReport(final View button) {
        // The AI report flow is used when enabled, otherwise smart voice; each presenter is
        // created on first use and reused.
        boolean aiReportEnabled = AIReportStartupPresenter.isAIReportEnabled();
        if (aiReportEnabled) {
            if (null == aiReportPresenter) {
                aiReportPresenter = new AIReportStartupPresenter(OneDayWeatherFrag.this, new AIReportStartupPresenter.DefaultCallback() {
                    @Override
                    public boolean isFragOnShowing() {
                        return isCurrentArea();
                    }

                    @Override
                    public boolean isFragPause() {
                        return paused;
                    }
                });
            }
            // The AI report is anchored at the button's center for this page's area.
            aiReportPresenter.show(area, ViewUtils.getViewCenter(button), false);
        } else {
            if (null == smartVoicePresenter) {
                smartVoicePresenter = new SmartVoicePresenter(OneDayWeatherFrag.this, new SmartVoicePresenter.Callback() {
                    @Override
                    public View getScaleTargetView() {
                        return button;
                    }

                    @Override
                    public boolean isFragOnShowing() {
                        return isCurrentArea();
                    }

                    @Override
                    public AreaWeatherInfo getWeatherInfo() {
                        return pageWeatherInfo;
                    }

                    @Override
                    public long getUpdateTimestamp() {
                        return dataVersion;
                    }
                });
            }
            // The voice presenter starts for this page's area and reads weather and version
            // through its callback.
            smartVoicePresenter.start(area, null, false);
        }
    }

    private void cacheDataVersion() {
        // No weather leaves the previous version in place.
        if (null != pageWeatherInfo) {
            dataVersion = pageWeatherInfo.getDataVersion();
        }
    }

    private boolean isCurrentArea() {
        // Reads the current index from the AreaModel singleton.
        return index == AreaModel.getInstance().getCurrentIndex();
    }

    private boolean isDataNotLoaded() {
        return !dataLoaded;
    }

    /**
     * 引导位置在可见范围内时展示顶部引导
     */
    private void checkHomeGuideTop() {
        // Runs only when the 24-hour guide is due and the list and adapter exist.
        if (listView == null || adapter == null || !HomeGuideManger.shouldShowHome24HoursGuide()) {
            return;
        }
        final int first = listView.getFirstVisiblePosition();
        final int last = listView.getLastVisiblePosition();
        final int spaceCount = adapter.getHoursPosition() + listView.getHeaderViewsCount();
        // Strictly inside the visible range: hours at 1 plus one header gives 2, visible 0..4
        // resumes it, but 2 as the first or last visible does not.
        if (spaceCount > first && spaceCount < last) {
            adapter.resumeHoursWeather();
        }
    }

    /**
     * 引导位置在可见范围内时展示预报列表引导
     */
    private void checkHomeGuideBottom() {
        if (listView == null || adapter == null || !HomeGuideManger.shouldShowHome15DaysGuide()) {
            return;
        }
        final int first = listView.getFirstVisiblePosition();
        final int last = listView.getLastVisiblePosition();
        final int spaceCount = adapter.getFifteenDaysPosition() + listView.getHeaderViewsCount();
        // Same strict visibility rule, for the fifteen-day row and its guide.
        if (spaceCount > first && spaceCount < last) {
            adapter.onFifteenDaysResume();
        }
    }

    private void cacheTemperature(AreaWeatherInfo weatherInfo) {
        // Needs both the live weather part and today's data before the temperature is read.
        if (null == weatherInfo || null == weatherInfo.getSk() || null == weatherInfo.getToday()) {
            return;
        }
        String temp = weatherInfo.getSk().getSk_temp();
        // A temperature that is empty, "null" in any case, or contains "暂无" leaves the cached
        // value unchanged.
        if (!TextUtils.isEmpty(temp) && !temp.equalsIgnoreCase("null") && !temp.contains("暂无")) {
            if (TextUtils.isEmpty(temp)) {
                temperature = "";
            } else {
                temperature = temp;
            }
        }
    }

    private void scrollToTop() {
        // Jumps without animation to position 0.
        listView.setSelection(0);
    }

    private void notifyHeaderShown() {
        // Only the visible page updates the trumpet.
        if (null != headerView && isCurrentArea()) {
            headerView.updateTrumpetVisibility();
        }
    }

    private void changeReadState(boolean isCollapsed) {
        Trace.d(traceTag, "changeReadState() isReadNewsState:" + isCollapsed);
        // Repeated states are ignored, as is any change before the news layout and list exist.
        if (readState == isCollapsed || newsLayout == null || listView == null) {
            return;
        }
        readState = isCollapsed;
        if (null != readStateListener) {
            // The listener gets the new state together with this page's index.
            readStateListener.onReadStateChange(isCollapsed, index);
        }
    }

    private void updateMainFragOnScroll(final int firstVisibleItem) {
        // Acts only for the Lottie animation type when mainFrag is set.
        if (HomeAnimationHelper.getAnimationType() != HomeAnimationHelper.ANIMATION_TYPE_LOTTIE
                || null == mainFrag) {
            return;
        }

        // 回到头部时播放背景动画，否则暂停
        if (firstVisibleItem <= getHeaderCount()) {
            // Positions up to the header count, e.g. 0 or 1 with one header, start the background
            // animation; deeper positions pause it.
            mainFrag.startHomeBgAnimation();
        } else {
            mainFrag.pauseHomeBgAnimation();
        }
    }
}
