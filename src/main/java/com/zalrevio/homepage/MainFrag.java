/*
 * Runs the home screen: a ViewPager holds one weather page fragment per saved area, and a title
 * bar, an animated background layout and a slide-in news title follow whichever page is selected.
 * reloadAreas rebuilds pageFragments and pageTitles from the area model, reusing pages by cache
 * key. refreshPages then pushes them through VpAdapter, which reports every item as changed so the
 * pager rebuilds them all. Event-bus subscriptions made in onInitializeView (area, tab, drawer,
 * ad, background, locate and AI events) and the page lifecycle hooks funnel into refreshPages,
 * refreshTitle and sendHomeBgMessage. sendHomeBgMessage queues a delayed MSG_REFRESH_BG that the
 * handler built in onAttach turns into updateHomeBg. onPageSelected copies the pager's selection
 * into both currentPosition and AreaModel's current index, and most other methods read the page
 * from one of those.
 */
package com.zalrevio.homepage;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.log.LogRecorder;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationArea;
import com.zalrevio.R;
import com.zalrevio.activity.CoveryActivity;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.aireport.controller.AIReportStartupPresenter;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.NewMainFragBinding;
import com.zalrevio.databinding.NewMainFragCenterTitleBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;
import com.zalrevio.homepage.bganim.home.HomeBgLayout;
import com.zalrevio.homepage.bganim.home.HomeBgSizeHelper;
import com.zalrevio.homepage.bganim.home.HomeBgView;
import com.zalrevio.homepage.bganim.home.LottieBgColorCache;
import com.zalrevio.homepage.bganim.listener.AnalysisBgColorListener;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.WeatherRepository;
import com.zalrevio.homepage.guide.HomePopGuide;
import com.zalrevio.homepage.guide.PopGuideViewModel;
import com.zalrevio.homepage.news.HomeReadStateChangeListener;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.midware.advertise.DTOBaseAdModel;
import com.zalrevio.midware.advertise.bulletiboard.GeneralContentManager;
import com.zalrevio.midware.advertise.launchads.LaunchAdConfig;
import com.zalrevio.midware.advertise.splash.SplashAdController;
import com.zalrevio.midware.advertise.titleAd.HomeTitleAdView;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.midware.share.ShareLongActivity;
import com.zalrevio.notification.resident.ResidentNotificationConfig;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.smartvoice.SmartVoicePresenter;
import com.zalrevio.utils.AppUsageTracker;
import com.zalrevio.utils.BitmapUtils;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.view.CanForbiddenScrollViewPager;
import com.zalrevio.view.CirclePageIndicator;
import com.talrelin.locate.flow.LocationManager;
import com.talrelin.locate.model.LocationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFrag extends BaseHomeFragment implements ViewPager.OnPageChangeListener {
    private static final String TAG = MainFrag.class.getSimpleName();
    /**
     * Message kinds handled by the handler built in onAttach: MSG_REFRESH_BG redraws the home
     * background and MSG_RESIDENT_NOTIFY refreshes the resident notification config.
     */
    private static final int MSG_REFRESH_BG = 10001;
    private static final int MSG_RESIDENT_NOTIFY = 10003;

    /**
     * Length of the scrollY slide in animateNewsTitle; it is public, so other classes can match
     * their timing to it.
     */
    public static final long ANIM_DURATION_MS = 300;
    private RelativeLayout rootLayout;
    private CanForbiddenScrollViewPager viewPager;
    private TextView titleText;
    private View titleLayout, statusBarView, titleContainer;
    private VpAdapter pagerAdapter;
    /**
     * Areas last read by reloadAreas, in pager order; VpAdapter.isLocationPage reads it, with
     * bounds checks, to tell whether a position holds the location area.
     */
    private List<DBMenuArea> areas;
    private ImageView addCityIcon, locationIcon, newsTitleWeatherIcon, shareIcon, lottieMaskView;
    private TextView newsTitleBack, newsTitleTemp, newsTitleArea;
    private CirclePageIndicator pageIndicator;
    private HomeBgLayout homeBgLayout;
    private HomeTitleAdView titleAdView;
    private View titleDivider;
    private Group newsTitleGroup;
    private ImageView topLoftImage;
    private View pageStateView;
    private LocationManager.LocationControl locationControl;

    /**
     * Written only by onPageSelected and returned by getCurrentPosition; refreshPages and
     * setSelection change it only through the pager calling onPageSelected.
     */
    private int currentPosition;
    /**
     * Count of onPageResume calls so far. Together with AppUsageTracker.isFirstAppOpen, it keeps
     * the resident notification refresh off the earliest resumes of a first app open.
     */
    private int resumeCount = 0;
    /**
     * Raised when the app returns to the foreground while this fragment is on screen, and consumed
     * once by the next onPageResume to refresh GeneralContentManager.
     */
    private boolean pendingAdRefresh;

    /**
     * Last read state that readStateListener acted on; it reacts only when a report differs from
     * this value.
     */
    private boolean newsReadState = false;
    /**
     * One page per area in pager order. VpAdapter serves items straight from this list, so any
     * change must be followed by pagerAdapter.notifyDataSetChanged, as refreshPages does.
     */
    public List<BaseWeatherPageFragment> pageFragments = new ArrayList<>();
    /**
     * Titles index-aligned with pageFragments, filled in the same loop of reloadAreas and read by
     * VpAdapter.getPageTitle.
     */
    private ArrayList<String> pageTitles = new ArrayList<>();
    private SmartVoicePresenter smartVoicePresenter;
    private AIReportStartupPresenter aiReportPresenter;
    /**
     * Set on every page by reloadAreas, and also called directly from this class after page
     * changes to bring the title bar in line with the new page's collapsed state.
     */
    private HomeReadStateChangeListener readStateListener = new HomeReadStateChangeListener() {
        @Override
        public void onReadStateChange(boolean isReadNewsState, int index) {
            // Reports from pages other than the one on screen are dropped, so an off-screen page
            // collapsing or expanding cannot change the title bar.
            if (viewPager == null || viewPager.getCurrentItem() != index) {
                return;
            }
            Trace.d(TAG, "onReadStateChange() isReadNewsState:" + isReadNewsState);
            // Entering the news state slides in the news title, stops horizontal paging and drawer
            // dragging, and logs the entry. A repeated report of the same state matches neither
            // branch and changes nothing.
            if (isReadNewsState && !newsReadState) {
                animateNewsTitle(true);
                if (viewPager != null) {
                    viewPager.setForbiddenScroll(true);
                }
                if (activity != null) {
                    ((NewMainActivity) activity).lockDrawerDragEvent();
                }
                trackEvent("click", "enter");
            } else if (!isReadNewsState && newsReadState) {
                animateNewsTitle(false);
                if (viewPager != null) {
                    viewPager.setForbiddenScroll(false);
                }
                if (activity != null) {
                    ((NewMainActivity) activity).unlockDrawerDragEvent();
                }
                trackEvent("close", "quit");
            }
            // Stored even when no branch ran, so the next report is compared with the latest
            // state.
            newsReadState = isReadNewsState;
        }
    };
    /**
     * Built lazily by animateNewsTitle and reused for both slide directions.
     */
    private ObjectAnimator scrollAnimator;
    /**
     * Slide distance for animateNewsTitle, cached from titleContainer's height. It stays 0, and is
     * read again on the next call, while the container has not been laid out.
     */
    private int newsTitleHeight;
    /**
     * Scroll fraction at or above which setTitleColor switches to the dark-on-light title styling;
     * below it the light styling is used.
     */
    public final double TITLE_ALPHA_THRESHOLD = 0.45f;
    /**
     * Registered in onInitializeView and unregistered in onDestroyView, so callbacks only arrive
     * while the view exists.
     */
    private AppStateMonitor.StatusCallback appStateCallback = new AppStateMonitor.SimpleStatusCallback() {
        @Override
        public List<String> getIgnoreActivityNames() {
            // Switches to CoveryActivity are left out of foreground and background detection.
            List<String> list = new ArrayList<>();
            list.add(CoveryActivity.class.getName());
            return list;
        }

        @Override
        public void onBecameForeground(boolean isFirstShow,Activity activity) {
            Trace.i("MainFrag#onBecameVisible...");
            // A foreground return counts only while NewMainActivity is visible and showing this
            // fragment; the ad refresh itself waits for onPageResume.
            if (!NewMainActivity.sIsVisible) {
                return;
            }
            if (MainFrag.this.activity instanceof NewMainActivity && ((NewMainActivity) MainFrag.this.activity).isShowingMainFrag()) {
                pendingAdRefresh = true;
            }
        }

        @Override
        public void onBecameBackground() {
            Trace.i("MainFrag#onBecameInvisible...");
            // Each move to the background is reported as a quit event.
            EventBuilder eventBuilder = new EventBuilder();
            EventReporter.report(eventBuilder.setAction("quit").setType("background"));
        }

    };
    /**
     * Passed to updateHomeBg as needZoom each time a background refresh runs;
     * setPullDownTransparent changes it and queues a refresh.
     */
    private boolean pullDownTransparent = false;
    /**
     * Stays false until the first onPageResume, or until reloadAreas runs with no cached weather.
     * While it is false, onPageResume skips refreshLocation.
     */
    private boolean hasResumed;
    /**
     * Read live by the AI report presenter's callback through isFragPause.
     */
    private boolean isPaused;

    /**
     * The title text and the add icon share one listener that opens the drawer. The news title's
     * weather icon and back text both reset the current page's scroll.
     */
    private void bindClickListeners() {
        titleLayout.setOnClickListener(this::onTitleClick);
        View.OnClickListener addCityClickListener = this::onAddCityClick;
        titleText.setOnClickListener(addCityClickListener);
        addCityIcon.setOnClickListener(addCityClickListener);
        pageStateView.setOnClickListener(this::onLocationButtonClick);
        newsTitleWeatherIcon.setOnClickListener(this::onWeatherIconClick);
        shareIcon.setOnClickListener(this::onShareClick);
        newsTitleBack.setOnClickListener(this::onBackClick);
    }


    /**
     * Clearing the field makes a repeat call a no-op, as when onDetach calls this again after
     * onDestroyView.
     */
    private void cancelLocationRequest() {
        if (locationControl != null) {
            locationControl.cancelLocationRequest();
            locationControl = null;
        }
    }

    /**
     * 更新首页底部背景
     */
    private void updateHomeBg(DTOHomeBg homeBg, boolean needZoom) {
        // A null config rebuilds the background from the current area, and a given config is shown
        // directly. Either way, applyBgColor receives the analysed color key.
        AnalysisBgColorListener listener = this::applyBgColor;
        if (homeBg == null) {
            homeBgLayout.loadAreaBg(activity, listener, needZoom);
        } else {
            homeBgLayout.showBg(activity, homeBg, listener, true, needZoom);
        }
    }

    private void applyLightTitle() {
        // The Ybw flavor keeps its own title colors, so it skips this restyle, as it also skips
        // applyDarkTitle.
        if (TQPlatform.isYbwFlavor()) {
            return;
        }
        addCityIcon.setImageResource(R.drawable.icon_main_frag_add);
        titleText.setTextColor(getResources().getColor(R.color.text_color_main_frag_title_trans_bg));
        locationIcon.setImageResource(R.drawable.icon_main_frag_location);
        shareIcon.setImageResource(R.drawable.icon_main_frag_share);
        titleAdView.setTextColor(Color.WHITE);
        pageIndicator.setPageColor(getResources().getColor(R.color.color_main_frag_title_indicator_trans_bg_normal));
        pageIndicator.setFillColor(getResources().getColor(R.color.color_main_frag_title_indicator_trans_bg_selected));
        // Records the light state; setTitleColor checks PageStateManager.isWhiteBackground before
        // choosing between this method and applyDarkTitle.
        PageStateManager.getInstance().setShowOnWhiteBg(false);
        if (this.activity instanceof NewMainActivity) {
            boolean isShowingMainFrag = ((NewMainActivity) this.activity).isShowingMainFrag();
            // The status bar font is switched only while the main fragment is on screen, so a
            // hidden home tab does not restyle the bar under another tab.
            if (isShowingMainFrag) {
                StatusBarHelper.with(statusBarView).setDarkFont(false).setEnabled(true).apply();
            }
        }
    }

    private void refreshFirstPage() {
        // Only page 0 is reloaded; roadChanged calls this after a location update.
        if (!CollectionUtil.isAllNotEmpty(pageFragments)) {
            return;
        }
        BaseWeatherPageFragment fragment = pageFragments.get(0);
        if (fragment != null) {
            fragment.reloadCurrentArea();
        }
    }

    private void onShowAdEvent(EventHub.ShowAdEvent event) throws Exception {
        // Ignored once the fragment is no longer alive, since both steps touch views.
        if (event == null || !isFragmentAlive()) {
            return;
        }
        updateTitleAd();
        loadLaunchAd();
    }

    private void onWeatherIconClick(View view) {
        // In tourist mode these taps open the guide screen, passing the entry name as the source,
        // and do nothing else.
        if (PrivacyStateManager.isTouristMode()) {
            TouristsGuideActivity.start("首页信息流");
            return;
        }
        trackEvent("click", "weatherIcon");
        postCurrentPageResetScroll();
    }

    private void onShareClick(View view) {
        if (PrivacyStateManager.isTouristMode()) {
            TouristsGuideActivity.start("首页分享");
            return;
        }
        shareWeather();
    }

    private void onBackClick(View view) {
        if (PrivacyStateManager.isTouristMode()) {
            TouristsGuideActivity.start("首页信息流");
            return;
        }
        trackEvent("click", "backWeather");
        postCurrentPageResetScroll();

    }

    private void setTitleBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    private void applyBgColor(String color) {
        // The key is turned into a color through LottieBgColorCache and applied to rootLayout
        // after 1500 ms, but only on the main flavor; other flavors ignore the analysed color.
        int bgColor = LottieBgColorCache.getInstance().getColor(color);
        if (TQPlatform.isMainFlavor()) {
            postDelayed(() -> setTitleBackgroundColor(bgColor), 1500);
        }
    }

    private void onAiFlowerFinish(EventHub.AreaFlagEvent areaFlagEvent) throws Exception {
        // Refreshes the page state once the AI event reports completion; the event content is not
        // used.
        PageStateManager.getInstance().updatePageState(getNewMainActivity(), true, "MainFrag onAiFlowerFinish");
    }

    private void onHomeBgChangeEvent(EventHub.HomeBgEvent event) throws Exception {
        // The event's config goes through the same delayed message as other refreshes, not
        // straight to updateHomeBg.
        if (event == null || !isFragmentAlive()) {
            return;
        }
        sendHomeBgMessage(event.getHomeBg());
    }

    private void onSwitchToHome(EventHub.ShowLoadingEvent event) throws Exception {
        // Switches to the home tab, then starts the report with isAroundArea true, which
        // startAiReport always routes to the smart voice presenter.
        if (activity instanceof NewMainActivity) {
            ((NewMainActivity) activity).changeFragment(TabManager.TAB_HOME);
        }
        startAiReport(true);
    }

    private void onAreaChangedEvent(EventHub.CurrentAreaEvent event) throws Exception {
        // Pages are rebuilt at the area model's current index first, and only then are other
        // listeners told to reload weather. The aoi is saved only when the event carries an area.
        notifyDataSetChanged();
        EventBus.getInstance().post(new EventHub.ReloadWeatherEvent());
        if (event.dbMenuArea != null) {
            AreaModel.getInstance().saveAoi(event.dbMenuArea.getAreaId(), event.dbMenuArea.getAoiId());
        }

    }

    private void onDrawerStateEvent(EventHub.ToggleShowEvent event) throws Exception {
        // The background animation is paused while the drawer is shown and restarted when it
        // closes.
        if (event.isShow()) {
            pauseHomeBgAnimation();
        } else {
            startHomeBgAnimation();
        }
    }

    private void resetCurrentPageScroll() {
        // Run through postCurrentPageResetScroll; it does nothing when no page is current.
        BaseWeatherPageFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.resetScroll();
        }
    }

    private void updateTitleAd() {
        // Loads only for the non-centered title layouts and only while the ad is not already
        // visible, so repeated triggers from resume and ad events do not reload an ad that is
        // showing.
        if (!isCenterTitleStyle() && titleAdView != null && titleAdView.getVisibility() != View.VISIBLE) {
            titleAdView.load();
            if (TQPlatform.isYbwFlavor()) {
                titleAdView.setTextColor(Color.BLACK);
            }
        }
    }

    private void shareLongWeather(BaseWeatherPageFragment curFrag) {
        // The flag raised by shareWeather is cleared before capturing, so every exit below,
        // including the early return, leaves it false.
        ShareLongActivity.isSharing = false;
        // The title bar is captured without the ad and the share icon, on a transparent
        // background. Afterwards both views get back their previous visibility and the title is
        // set to white at full fraction.
        int adVisibility = titleAdView.getVisibility();
        int shareButtonVisibility = shareIcon.getVisibility();
        titleAdView.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);
        setTitleColor(0, Color.TRANSPARENT);
        Bitmap titleBmp = BitmapUtils.createViewBitmap(titleContainer);
        setTitleColor(1, Color.WHITE);
        titleAdView.setVisibility(adVisibility);
        shareIcon.setVisibility(shareButtonVisibility);
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int screenHeight = ScreenUtil.getScreenHeight(getContext());

        // The title snapshot is drawn onto a blank screen-sized bitmap, which the page blends with
        // the background's share bitmap. Both intermediates are recycled, and only the blended
        // result is kept.
        Bitmap tempBmp = BitmapUtils.createBitmap(screenWidth, screenHeight);
        Bitmap bitmap = BitmapUtils.mergeBitmap(screenWidth, 0, 0, null, false, tempBmp, titleBmp);
        Bitmap blendedBmp = curFrag.blendBitmaps(bitmap, homeBgLayout.getShareBitmap());
        BitmapUtils.recycle(tempBmp, bitmap);
        // A null blend ends the share without opening anything.
        if (blendedBmp == null) {
            return;
        }
        // The bitmap reaches ShareLongActivity through a static setter, not through the intent;
        // the extras only describe the share.
        ShareLongActivity.setShareBitmap(blendedBmp);
        Intent shareLongIntent = new Intent(this.activity, ShareLongActivity.class);
        shareLongIntent.putExtra("is_from_system_shot", false);
        shareLongIntent.putExtra("share_with_pic", true);
        shareLongIntent.putExtra("share_from", "首页天气");
        startActivity(shareLongIntent);
    }

    private void refreshPages(int position) {
        Trace.d(TAG, "notifyDataSetChanged");
        // Needs the host activity; before attach or after detach nothing is refreshed.
        if (this.activity == null) {
            return;
        }
        // The page list and titles must be rebuilt before the adapter is notified, because
        // VpAdapter reads them directly. Its POSITION_NONE answer makes the pager recreate every
        // page.
        reloadAreas();
        updatePageIndicator();
        AreaModel.getInstance().setCurrentIndex(position);
        pagerAdapter.notifyDataSetChanged();
        // Selecting after the notify uses the new page count. The neighbours' scroll, the
        // background, the title and the read state then follow the page at this position.
        viewPager.setCurrentItem(position);
        resetNeighborScroll(position);
        sendHomeBgMessage(null);
        refreshTitle();
        BaseWeatherPageFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            // Pushes the new page's collapsed state through the listener, so the news title
            // matches the page, then tells the page it is ready.
            readStateListener.onReadStateChange(currentFragment.isCollapsed(), position);
            currentFragment.onPageReady();
        }
    }

    private void notifyPageSelected() {
        if (viewPager == null) {
            return;
        }
        // Every page gets exactly one of onPageSelected or onPageUnselected. An exception in one
        // page is logged and does not stop the rest.
        int currentPosition = viewPager.getCurrentItem();
        for (int i = 0; i < pageFragments.size(); i++) {
            try {
                if (i == currentPosition) {
                    pageFragments.get(i).onPageSelected();
                } else {
                    pageFragments.get(i).onPageUnselected();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogRecorder.error("fragment_exception", "notifyPageSelected error：" + e.getMessage());
            }
        }

    }

    private void onLocateResult(EventHub.LocateResultEvent event) throws Exception {
        // A null result is ignored. A failed locate still fetches weather, tagged locate_failed.
        LocationResult locationResult = event.locationResult;
        if (locationResult != null) {
            if (locationResult.isSuccess()) {
                // isCurrentLocation is passed as true, so on this path roadChanged always fetches
                // weather and never posts the reload event.
                handleLocationSuccess(locationResult.getLocationArea(), true, event.userForceRefresh);
            } else {
                PageStateManager.getInstance().fetchWeather(getActivity(), event.userForceRefresh, "locate_failed");
            }
        }

    }

    private void reloadAreas() {
        // Nothing is rebuilt while detached from the activity, but the hasResumed check below
        // still runs.
        if (this.activity != null) {
            areas = areaModel.getMenuAreas();
            pageTitles.clear();
            if (areas != null && areas.size() > 0) {
                // Existing pages are indexed by cache key, so an area whose key is unchanged keeps
                // its fragment, and a new key gets a fresh OneDayWeatherFrag. For example, areas
                // [A, B] becoming [B, C] reuse B's fragment at index 0, create one for C, and drop
                // A's.
                Map<String, BaseWeatherPageFragment> fragMap = new HashMap<>();
                for (BaseWeatherPageFragment fragment : pageFragments) {
                    fragMap.put(fragment.getHomeFragCacheKey(), fragment);
                }
                pageFragments.clear();
                for (int i = 0; i < areas.size(); i++) {
                    DBMenuArea area = areas.get(i);
                    String key = area.getHomeFragCacheKey();
                    BaseWeatherPageFragment pageFragment;
                    if (fragMap.containsKey(key)) {
                        pageFragment = fragMap.get(key);
                    } else {
                        pageFragment = new OneDayWeatherFrag();
                    }
                    // A key mapped to a null fragment stops the rebuild, leaving pageFragments and
                    // pageTitles with only the pages built so far.
                    if (pageFragment == null) {
                        return;
                    }
                    // Index, owner, area and listener are set again on reused pages too, because a
                    // reused page can move to another index.
                    pageFragment.setPageIndex(i);
                    pageFragment.setMainFrag(this);
                    pageFragment.setCurrentArea(area);
                    pageFragment.setReadStateListener(readStateListener);
                    pageFragments.add(pageFragment);
                    pageTitles.add("" + area.getAreaName());
                }
            } else {
                // With no areas the list is emptied, so the adapter reports zero pages.
                Trace.d(TAG, "mAreas is Empty");
                pageFragments.clear();
            }
        }
        // With no cached weather, the first onPageResume is treated like a later one and calls
        // refreshLocation at once.
        if (!hasResumed && WeatherRepository.getInstance().getCurrentWeatherInfo() == null) {
            hasResumed = true;
        }

    }

    private void updateTitleWeather() {
        DBMenuArea area = AreaModel.getInstance().getCurrentArea();
        BaseWeatherPageFragment currentFragment = getCurrentFragment();
        // Needs a current area, a current page and the news title views; otherwise the row keeps
        // its old content.
        if (area == null || currentFragment == null || newsTitleArea == null) {
            return;
        }
        AreaWeatherInfo dto = currentFragment.getWeatherInfo();
        String weatherState = currentFragment.getWeatherBgKey();
        boolean isNight = dto != null && dto.isNight;
        //天气ICON
        if (StringUtil.isNotEmpty(weatherState)) {
            int iconId = WeatherIconUtil.getWeatherIconResId(weatherState, isNight);
            if (iconId != 0) {
                newsTitleWeatherIcon.setImageResource(iconId);
            }
        }
        String curTemp = currentFragment.getTemperature();
        if (StringUtil.isNotEmpty(curTemp)) {
            // For example, a temperature of 23 is shown as " 23°"; an empty temperature leaves the
            // old text in place.
            curTemp = " " + curTemp + "°";
            newsTitleTemp.setText(curTemp);
        }
        newsTitleArea.setText(area.getDisplayedFullAreaName());
        if (area.isLocation()) {
            // Location areas get a trailing pin, and a different icon when location permission is
            // missing. Bounds are set by hand, shifted down 1 dp, because setCompoundDrawables
            // draws with the drawable's own bounds. Other areas clear all compound drawables.
            Resources resources = AppContext.getContext().getResources();
            if (resources != null) {
                Drawable drawable = resources.getDrawable(PermissionManager.hasLocationPermission() ? R.drawable.icon_main_frag_location_black :
                        R.drawable.icon_location_menu_error);
                if (drawable != null) {
                    drawable.setBounds(0, DensityUtil.dp2px(1), drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight() + DensityUtil.dp2px(1));
                }
                newsTitleArea.setCompoundDrawablePadding(DensityUtil.dp2px(4));
                newsTitleArea.setCompoundDrawables(null, null, drawable, null);
            }
        } else {
            newsTitleArea.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 通知 view viewPager 当前获取焦点
     *
     * @param position 当前选中 position
     */
    private void onPageFocused(int position) {
        // Out-of-range positions and null pages are skipped; only the page's card scroll is reset.
        if (pageFragments != null && position >= 0 && position < pageFragments.size()) {
            BaseWeatherPageFragment fragment = pageFragments.get(position);
            if (fragment != null) {
                fragment.resetCardScroll();
            }
        }
    }

    private void subscribeWeatherEvent() {
        EventBus.getInstance().subscribe(this, EventHub.HomeBgEvent.class, this::onHomeBgChangeEvent);
    }

    /**
     * When the launch config already holds a valid splash ad, the title ad is loaded now and no
     * ShowAdEvent subscription is made.
     */
    private void subscribeRefreshEvent() {
        //开屏广告有效时直接刷新标题广告，否则订阅刷新事件
        if (DTOBaseModel.isValidate(LaunchAdConfig.getInstance().getSplashAd())) {
            updateTitleAd();
        } else {
            EventBus.getInstance().subscribe(this, EventHub.ShowAdEvent.class, this::onShowAdEvent);
        }
    }

    private void onTabChangeEvent(EventHub.RefreshTabEvent event) throws Exception {
        // With an independent tab the host switches to the voice tab and no report starts.
        // Otherwise it goes to home and starts the report with isAroundArea false.
        if (activity instanceof NewMainActivity) {
            NewMainActivity activity = (NewMainActivity) this.activity;
            if (TabManager.hasIndependentTab()) {
                activity.changeFragment(TabManager.TAB_INDEPENDENT_VOICE);
            } else {
                activity.changeFragment(TabManager.TAB_HOME);
                startAiReport(false);
            }
        }
    }

    private void updatePageIndicator() {
        if (pageIndicator == null) {
            return;
        }
        // Hidden only when there is exactly one page; with zero pages or several pages it stays
        // visible.
        if (pageFragments != null && pageFragments.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void updateTitleAlpha(int offset) {
        if (titleContainer == null) {
            return;
        }
        // The title fades linearly over its own measured height. With a height of 100, an offset
        // of 25 gives alpha 0.75, and any offset of 100 or more is clamped to alpha 0.
        int titleContainerHeight = titleContainer.getMeasuredHeight();
        if (offset > titleContainerHeight) {
            offset = titleContainerHeight;
        }
        titleContainer.setAlpha((titleContainerHeight * 1f - offset * 1f) / (titleContainerHeight * 1f));
    }

    private void registerAppStateMonitor() {
        AppStateMonitor.getInstance().register(this.appStateCallback);
    }

    private void trackEvent(String action, String position) {
        // All news-title events share the zxxd type and homepage page name; only action and
        // position vary.
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.setAction(action)
                .setType("zxxd")
                .setPageName("homepage")
                .setPosition(position);
        EventReporter.report(eventBuilder);
    }

    private void subscribeEvents() {
        //tab切换刷新
        EventBus.getInstance().subscribe(this, EventHub.RefreshTabEvent.class, this::onTabChangeEvent);
        EventBus.getInstance().subscribe(this, EventHub.ShowLoadingEvent.class, this::onSwitchToHome);
        EventBus.getInstance().subscribe(this, EventHub.CurrentAreaEvent.class, this::onAreaChangedEvent);
        EventBus.getInstance().subscribe(this, EventHub.ToggleShowEvent.class, this::onDrawerStateEvent);
    }

    private void shareWeather() {
        // Checks run in order and any failure ends the share: fast repeat tap, no activity, no
        // network (the user gets a toast), not added, views not bound, no pages, index out of
        // range, null page, or no current area or weather.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (this.activity == null) {
            return;
        }
        if (!NetStateUtils.isNetworkAvailable(this.activity)) {
            showToast("请连接网络");
            return;
        }
        if (!isAdded()) {
            Trace.d(TAG, "shareWeather : isAdded false");
            return;
        }
        if (shareIcon != null && titleContainer != null) {
            if (pageFragments != null && pageFragments.size() != 0) {
                // The page is picked by AreaModel's current index, not the pager's item;
                // onPageSelected keeps the two equal.
                int currentPosition = AreaModel.getInstance().getCurrentIndex();
                if (currentPosition >= 0 && currentPosition < pageFragments.size()) {
                    BaseWeatherPageFragment curFrag = pageFragments.get(currentPosition);
                    if (curFrag == null) {
                        Trace.d(TAG, "shareWeather : curFrag null");
                        return;
                    }
                    final DBMenuArea currentArea = areaModel.getCurrentArea();
                    AreaWeatherInfo areaWeatherInfo = WeatherRepository.getInstance().getCurrentWeatherInfo();
                    if (currentArea != null && areaWeatherInfo != null) {
                        // isSharing is raised now and the capture is posted to run later;
                        // shareLongWeather clears the flag before capturing.
                        ShareLongActivity.isSharing = true;
                        post(() -> {
                            shareLongWeather(curFrag);
                        });
                        return;
                    }
                    Trace.d(TAG, "shareWeather : currentArea or info null");
                }
                return;
            }
            Trace.d(TAG, "shareWeather : mItemFrags empty");
        }
    }


    private void loadLaunchAd() {
        // Shows nothing until privacy is agreed, the top loft ad is valid and it has an image URL;
        // otherwise the image view keeps whatever it had.
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return;
        }
        DTOBaseAdModel adModel = LaunchAdConfig.getInstance().getTopLoftAd();
        if (!DTOBaseModel.isValidate(adModel)) {
            return;
        }
        if (StringUtil.isNotEmpty(adModel.getImg())) {
            ImageService.loadImage(topLoftImage, adModel.getImg());
        }

    }

    private void trackAddCity() {
        // The page name depends on tourist mode, so guest and normal home pages are counted apart.
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setType("addCity")
                .setPageName(PrivacyStateManager.isTouristMode() ? "guestHomePage" : "homePage"));
    }


    private void subscribeAiFlowerEvent() {
        EventBus.getInstance().subscribe(this, EventHub.AreaFlagEvent.class, this::onAiFlowerFinish);
    }

    private void trackBtlClick() {
        // Logged only from onLocationButtonClick, when location permission is missing.
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.setAction("click")
                .setType("btl")
                .setPageName("homePage")
                .setPosition("dwqxwkq");
        EventReporter.report(eventBuilder);
    }

    private void trackGuestShow() {
        // Reports the guest home page once per onCreate, and only in tourist mode.
        if (!PrivacyStateManager.isTouristMode()) {
            return;
        }
        EventReporter.report(new EventBuilder().setAction("show")
                .setType("homePage")
                .setPageName("guestHomePage"));
    }


    private void subscribeLocateResult() {
        EventBus.getInstance().subscribe(this, EventHub.LocateResultEvent.class, this::onLocateResult);
    }

    /**
     * 播放动画
     *
     * @param animShow
     */
    private void animateNewsTitle(boolean animShow) {
        // The slide moves titleContainer's content up by its full height for the news state and
        // back to 0 when leaving it.
        if (titleContainer == null) {
            return;
        }
        // Read once the container has a height; until then the value stays 0 and the slide has no
        // distance.
        if (newsTitleHeight == 0) {
            newsTitleHeight = titleContainer.getHeight();
        }
        if (scrollAnimator == null) {
            scrollAnimator = ObjectAnimator.ofInt(titleContainer, "scrollY", 0, 0);
            scrollAnimator.setDuration(ANIM_DURATION_MS);
        }
        // end() snaps any running slide to its final value, so a quick enter and exit pair starts
        // from a settled scrollY.
        scrollAnimator.end();
        if (animShow) {
            // The news group is made visible before sliding in. The reverse slide leaves it
            // visible, and hideNewsTitle is the only place here that hides it.
            newsTitleGroup.setVisibility(View.VISIBLE);
            scrollAnimator.setIntValues(0, newsTitleHeight);
        } else {
            scrollAnimator.setIntValues(newsTitleHeight, 0);
        }
        scrollAnimator.start();
    }

    private void setDividerColor(float fraction, int targetColor) {
        // Only targetColor is applied to the divider.
        titleDivider.setBackgroundColor(targetColor);
    }

    private void setupViewPager() {
        // Only the first call builds the adapter and wires the pager, the indicator and the
        // listener. bindTitleView runs on every call.
        updatePageIndicator();
        if (pagerAdapter == null) {
            pagerAdapter = new VpAdapter(getChildFragmentManager());
            if (viewPager != null) {
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(this);
                pageIndicator.setViewPager(viewPager);
                //限制非选中轨迹个数
                pageIndicator.setLimitCircle(true);
                // The indicator draws at most 10 circles however many pages exist.
                pageIndicator.setMaxCircle(10);

                if (TQPlatform.isMainFlavor() || TQPlatform.isLiteFlavor() || TQPlatform.isZwFlavor() || 
                TQPlatform.isZwFlavor()
                        || TQPlatform.isProFlavor() || TQPlatform.isYbwFlavor()) {
                    pageIndicator.setCentered(false);

                }
                refreshTitle();
            }
        }
        PageStateManager.getInstance().bindTitleView(titleContainer);
    }

    private BaseWeatherPageFragment getCurrentFragment() {
        if (viewPager != null) {
            // Returns null when there is no pager, or when its current item is outside
            // pageFragments, for example after the list was emptied.
            int position = viewPager.getCurrentItem();
            if (pageFragments != null && position >= 0 && position < pageFragments.size()) {
                return pageFragments.get(position);
            }
        }
        return null;
    }

    private List<BaseTabNavigationFragment> getAdjacentFragments() {
        List<BaseTabNavigationFragment> fragments = new ArrayList<>();
        if (viewPager != null && pageFragments != null) {
            int currentPosition = viewPager.getCurrentItem();
            // Collects the current page and its two neighbours, clipped to the list. With 3 pages
            // and current item 0 this gives pages 0 and 1; with current item 2 it gives pages 1
            // and 2.
            for (int i = currentPosition - 1; i <= currentPosition + 1; i++) {
                if (i >= 0 && i < pageFragments.size()) {
                    fragments.add(pageFragments.get(i));
                }
            }
        }
        return fragments;
    }

    @Override
    protected List<BaseTabNavigationFragment> getTabFragments() {
        return getAdjacentFragments();
    }

    /**
     * AI浮层请求
     */
    private void startAiReport(boolean isAroundArea) {
        // Needs a current area and a current page; otherwise nothing starts.
        DBMenuArea curArea = AreaModel.getInstance().getCurrentArea();
        if (curArea == null) {
            return;
        }
        BaseWeatherPageFragment currentFrag = getCurrentFragment();
        if (currentFrag == null) {
            return;
        }
        // The AI report runs only for a start with isAroundArea false while the feature is
        // enabled. Every other case goes to the smart voice presenter, with the flag passed on.
        if (!isAroundArea && AIReportStartupPresenter.isAIReportEnabled()) {
            if (aiReportPresenter == null) {
                // Created once and reused. Its callback reads the showing state and isPaused live,
                // so pauses after creation are seen.
                aiReportPresenter = new AIReportStartupPresenter(this, new AIReportStartupPresenter.DefaultCallback() {
                    @Override
                    public boolean isFragOnShowing() {
                        return isMainFragShowing();
                    }
                    @Override
                    public boolean isFragPause() {
                        return isPaused;
                    }
                });
            }
            aiReportPresenter.show(curArea, null, false);
        } else {
            if (smartVoicePresenter == null) {
                // Created once. Its callback reads the weather of the page on show, which is the
                // city being broadcast.
                smartVoicePresenter = new SmartVoicePresenter(this, new SmartVoicePresenter.Callback() {
                    @Override
                    public long getUpdateTimestamp() {
                        // The update time handed to the presenter is always the current clock
                        // time.
                        return System.currentTimeMillis();
                    }

                    @Override
                    public AreaWeatherInfo getWeatherInfo() {
                        BaseWeatherPageFragment frag = getCurrentFragment();
                        return frag == null ? null : frag.getWeatherInfo();
                    }

                    @Override
                    public boolean isFragOnShowing() {
                        return isMainFragShowing();
                    }
                });
            }
            smartVoicePresenter.start(curArea, null, isAroundArea);

        }
    }



    private void onLocationButtonClick(View view) {
        // Acts only when the page state reports missing location permission; otherwise the tap
        // does nothing.
        if (PageStateManager.getInstance().isNoLocationPermission()) {
            trackBtlClick();
            dealLocationPermission();
        }
    }

    private void onAddCityClick(View view) {
        trackAddCity();
        // Opens the drawer through the event bus rather than calling the activity directly.
        EventBus.getInstance().post(new EventHub.DrawerToggleEvent(true));
    }

    private void onTitleClick(View view) {
        // The main flavor is not in this list, so a title tap there does nothing; the title text
        // and add icon still open the drawer through their own listener.
        if (TQPlatform.isLiteFlavor() || TQPlatform.isZwFlavor() || TQPlatform.isProFlavor() || TQPlatform.isCenterFlavor() 
        || TQPlatform.isClassicFlavor() ||
                TQPlatform.isSimpleFlavor() || TQPlatform.isCardFlavor() || TQPlatform.isElderFlavor() || TQPlatform.isYbwFlavor()) {
            trackAddCity();
            EventBus.getInstance().post(new EventHub.DrawerToggleEvent(true));
        }
    }

    /**
     * 位置图标点击处理
     */
    private void dealLocationPermission() {
        Trace.d(TAG, "dealLocationPermission-start");
        // Stops when the host is not NewMainActivity, when the drawer is open, or when the current
        // page is not the location area. A request goes out only while permission is missing.
        if (!(activity instanceof NewMainActivity)) {
            return;
        }
        if (((NewMainActivity) activity).isDrawerVisible()) {
            Trace.d(TAG, "dealLocationPermission-side menu showing，return");
            return;
        }
        if (areaModel != null && areaModel.isCurrentLocationArea()) {
            if (!PermissionManager.hasLocationPermission()) {
                PageStateManager.getInstance().updatePageState(getNewMainActivity(), true, "user_request_locate_permission");
            }
        } else {
            Trace.d(TAG, "dealLocationPermission-current is not location city page，return");
        }
    }

    /**
     * 设置首页头部背景及动画遮罩
     */
    private void applyHeaderStyle() {
        // Background drawables are set only for the main, Zw and Ybw flavors; other flavors keep
        // the layout's default.
        if (homeBgLayout == null) {
            return;
        }
        if (TQPlatform.isMainFlavor() || TQPlatform.isZwFlavor()) {
            homeBgLayout.setBackground(ResUtils.getDrawable(R.drawable.home_lottie_bg_for_main));
        } else if (TQPlatform.isYbwFlavor()) {
            homeBgLayout.setBackgroundResource(R.drawable.ic_home_top_bg_ybw);

        }
        if (lottieMaskView != null) {
            //遮罩资源
            int maskResId = R.drawable.home_lottie_mask_common;
            if (TQPlatform.isZwFlavor()) {
                maskResId = R.drawable.home_lottie_mask_zw;
            }
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lottieMaskView.getLayoutParams();
            if (flp != null) {
                // The mask keeps a 46:100 aspect at full screen width. A width of 1080 gives 1080
                // / 46 × 100 ≈ 2347.8, which is cast to 2347. A non-positive width leaves the
                // layout size unchanged.
                float originWidth = 46f;
                float originHeight = 100f;

                //屏幕宽度
                float realWidth = ScreenUtil.getScreenWidth(this.getActivity()) * 1.0f;
                //获得缩放后的高度
                float realHeight = realWidth / originWidth * originHeight;
                if (realWidth > 0 && realHeight > 0) {
                    flp.width = (int) realWidth;
                    flp.height = (int) realHeight;
                }

                //绑定动画位置margin_top
                flp.topMargin = HomeBgSizeHelper.getTopMargin();

                lottieMaskView.setLayoutParams(flp);
            }
            //设置遮罩
            lottieMaskView.setBackgroundResource(maskResId);
        }
    }

    private static boolean isCenterTitleStyle() {
        // Centered title flavors use the centered layout, hide the title ad and handle
        // refreshTitleStyle through the page instead of the ad.
        return TQPlatform.isCenterFlavor() || TQPlatform.isClassicFlavor() || TQPlatform.isSimpleFlavor() || TQPlatform.isCardFlavor() || TQPlatform.isElderFlavor();
    }

    private boolean isMainFragShowing() {

        // False for any host other than NewMainActivity.
        if (activity instanceof NewMainActivity) {
            return ((NewMainActivity) activity).isShowingMainFrag();
        }
        return false;
    }

    @Override
    protected ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // The layout follows isCenterTitleStyle, and onInitializeView looks up the same ids in
        // either layout.
        if (isCenterTitleStyle()) {
            return NewMainFragCenterTitleBinding.inflate(inflater, container, false);
        } else {
            return NewMainFragBinding.inflate(inflater, container, false);
        }
    }

    @Override
    protected void onTabVisibilityChanged(boolean hidden) {
        super.onTabVisibilityChanged(hidden);
        // The read state is synced again on tab show or hide, so the pager and drawer locks match
        // the current page.
        BaseWeatherPageFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            readStateListener.onReadStateChange(currentFragment.isCollapsed(), viewPager.getCurrentItem());
        }
    }

    private void handleLocationSuccess(LocationArea locationCity,boolean isCurrentLocation,
            boolean userForceRefresh){
        // Ignored when there is no area, no usable activity, or the fragment is not visible.
        if (locationCity == null || !isActivityAvailable() || !isVisible()) {
            return;
        }
        areaModel.handleLocationArea(activity, locationCity, new AreaModel.LocCallback() {
            @Override
            public void areaChanged() {
                Trace.d(TAG, "dealWithLocationSuccess : areaChanged");
                // The area list changed: rebuild at index 0, sync the read state there, clear the
                // current background, then fetch weather and tell other listeners to reload.
                refreshPages(0);
                BaseWeatherPageFragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    readStateListener.onReadStateChange(currentFragment.isCollapsed(), 0);
                }
                resetHomeBg();
                PageStateManager.getInstance().fetchWeather(getActivity(), userForceRefresh, "location success, areaChanged");
                EventBus.getInstance().post(new EventHub.ReloadWeatherEvent());
            }

            @Override
            public void roadChanged(boolean isCurLocationCityCoordinateChanged, boolean isChanged) {
                Trace.d(TAG, "dealWithLocationSuccess : roadChanged coordinateChanged: " + isCurLocationCityCoordinateChanged);
                // Only the first page and the title are refreshed. Weather is fetched when the
                // coordinates moved or this is the current location, and the reason names which.
                // The reload event goes out only for a non-current location whose data changed.
                refreshFirstPage();
                refreshTitle();
                //定位城市其他数据处理
                if (isCurLocationCityCoordinateChanged || isCurrentLocation) {
                    if (isCurLocationCityCoordinateChanged) {
                        PageStateManager.getInstance().fetchWeather(getActivity(), userForceRefresh, "location success, coordinateChanged");
                    } else {
                        PageStateManager.getInstance().fetchWeather(getActivity(), userForceRefresh, "location success, stillFetchIfOnlyRoadChanged");
                    }
                }
                if (!isCurrentLocation && isChanged) {
                    EventBus.getInstance().post(new EventHub.ReloadWeatherEvent());
                }
            }
        });


    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        // The background animation is paused only while its animation view is visible.
        HomeBgView bgView = homeBgLayout.getHomeBgView();
        if (bgView != null && bgView.isLottieVisible()) {
            pauseHomeBgAnimation();
        }
        isPaused = true;

    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        Trace.d(TAG, "MainFrag#onResume...");
        // The indicator, selection, background, ads, location and notification are brought up to
        // date in order, and isPaused is cleared last.
        updatePageIndicator();
        Trace.d(TAG, "onResume#setSelection...");
        // Moves the pager back to the area model's index; setSelection does nothing if it already
        // matches.
        setSelection(areaModel.getCurrentIndex());
        HomeBgView homeBgView = homeBgLayout.getHomeBgView();
        // A visible animation is resumed; otherwise a background refresh is queued.
        if (homeBgView != null && homeBgView.isLottieVisible()) {
            startHomeBgAnimation();
        } else {
            Trace.i("Lottie : MainFrag onPageResume()");
            sendHomeBgMessage(null);
        }
        loadLaunchAd();
        updateTitleAd();
        // The first resume only marks hasResumed; later resumes refresh the location state.
        if (hasResumed) {
            refreshLocation("MainFrag onPageResume");
        } else {
            hasResumed = true;
        }

        // On a first app open, resume 1 sees resumeCount 0 and skips, and resume 2 sees 1 and
        // refreshes. On any other open every resume refreshes.
        if (!AppUsageTracker.isFirstAppOpen() || this.resumeCount > 0) {
            ResidentNotificationConfig.refresh();
        }
        resumeCount++;
        // The foreground-triggered refresh runs at most once per foreground return.
        if (pendingAdRefresh) {
            pendingAdRefresh = false;
            GeneralContentManager.getInstance().refresh();
        }
        isPaused = false;
    }

    @Override
    public void onPageDurationReported(long duration) {
        super.onPageDurationReported(duration);
        // Durations of 75 or less are not reported.
        if (duration > 75) {
            EventReporter.report(new EventBuilder().setAction("browser")
                    .setType("page")
                    .setPageName("homePage")
                    .setValue(String.valueOf(duration)));
        }

    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        // The animation is paused and a queued background refresh is dropped, so nothing redraws
        // while stopped.
        homeBgLayout.pauseAnimation();
        removeMessages(MSG_REFRESH_BG);
    }

    /**
     * 重置当前首页底部
     */
    public void resetHomeBg() {
        if (homeBgLayout != null) {
            // Clears the background now, with no delay, unlike sendHomeBgMessage.
            homeBgLayout.clearCurrentBg();
        }
    }

    /**
     * notifyDataSetChanged
     */
    public void notifyDataSetChanged() {
        Trace.d(TAG, "notifyDataSetChanged() from NewMainActivity");
        // Rebuilds the pages at AreaModel's current index.
        refreshPages(areaModel.getCurrentIndex());
    }

    public boolean isCurrentPageReady() {
        BaseWeatherPageFragment fragment = getCurrentFragment();
        // True only when a current page exists and its needsRefresh returns true.
        return fragment != null && fragment.needsRefresh();
    }

    /**
     * 停止首页底部动画
     */
    public void pauseHomeBgAnimation() {
        homeBgLayout.pauseAnimation();
    }

    /**
     * 重置当前页滚动
     */
    public void postCurrentPageResetScroll() {
        // Posting puts the reset after the current call has finished.
        handler.post(this::resetCurrentPageScroll);
    }

    public void refreshTitleStyle() {
        // Centered layouts update the current page's trumpet; the others refresh the title ad and,
        // on Ybw, keep its text black.
        if (isCenterTitleStyle()) {
            BaseWeatherPageFragment currentFragment = getCurrentFragment();
            if (currentFragment != null) {
                currentFragment.updateTrumpetVisibility();
            }
        } else if (titleAdView != null) {
            titleAdView.refresh();
            if (TQPlatform.isYbwFlavor()) {
                titleAdView.setTextColor(Color.BLACK);
            }

        }

    }

    /**
     * 开启首页底部动画
     */
    public void startHomeBgAnimation() {
        homeBgLayout.updateAnimation();
    }

    public void refreshFifteenDaysStyleAt(int position) {
        // Out-of-range positions and null pages are ignored.
        if (pageFragments != null && position >= 0 && position < pageFragments.size()) {
            BaseWeatherPageFragment fragment = pageFragments.get(position);
            if (fragment != null) {
                fragment.refreshFifteenDaysStyle();
            }
        }
    }

    /**
     * 处理当前页前后相邻页
     *
     * @param position 当前页索引
     */
    public void resetNeighborScroll(final int position) {
        // The reset is posted and reads pageFragments when it runs, with the position fixed when
        // posting. For position 0 only page 1 is reset; for the last page only the one before it.
        if (CollectionUtil.isAllNotEmpty(pageFragments)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int neighbor = position - 1;
                    if (neighbor >= 0 && neighbor < pageFragments.size()) {
                        BaseWeatherPageFragment fragment = pageFragments.get(neighbor);
                        if (fragment != null) {
                            fragment.resetScroll();
                        }
                    }
                    neighbor = position + 1;
                    if (neighbor >= 0 && neighbor < pageFragments.size()) {
                        BaseWeatherPageFragment fragment = pageFragments.get(neighbor);
                        if (fragment != null) {
                            fragment.resetScroll();
                        }
                    }
                }
            });
        }
    }

    /**
     * 首页动画透明度过渡适配
     */
    public void setHomeBgAlpha(float alpha) {
        // Values outside 0 to 1 are ignored. The animation view gets the inverse, so an alpha of
        // 0.25 gives it 0.75.
        if (alpha > 1 || alpha < 0) {
            return;
        }
        if (homeBgLayout != null && homeBgLayout.getHomeBgView() != null
        && homeBgLayout.getHomeBgView().getLottieView() != null) {
            homeBgLayout.getHomeBgView().getLottieView().setAlpha(1 - alpha);
        }
    }

    /**
     * 下拉、回弹时更新首页动画、顶部图片及标题栏透明度
     */
    public void setPullDownTranslation(int offset) {
        // The background and the loft image move together by the pull offset, and the title fades
        // by the same offset.
        if (homeBgLayout != null) {
            homeBgLayout.setTranslationY(offset);
        }
        if (topLoftImage != null) {
            topLoftImage.setTranslationY(offset);
        }

        //更新标题栏透明度
        updateTitleAlpha(offset);
    }

    public void setPullDownTransparent(boolean needTrans) {
        this.pullDownTransparent = needTrans;
        sendHomeBgMessage(null);
    }

    /**
     * 隐藏顶部新闻标题
     */
    public void hideNewsTitle() {
        newsTitleGroup.setVisibility(View.GONE);
    }

    /**
     * 设置标题栏颜色
     *
     * @param fraction        fraction 0到1
     * @param titleColor      标题栏颜色
     */
    public void setTitleColor(float fraction, int titleColor) {
        // The title container and the status bar always take the given color.
        titleContainer.setBackgroundColor(titleColor);
        statusBarView.setBackgroundColor(titleColor);
        // At full fraction the divider uses the navigation line color; below that it takes the
        // title color.
        if (fraction == 1) {
            if (getContext() != null) {
                setDividerColor(fraction, ContextCompat.getColor(getContext(), R.color.navigation_line_color));
            }
        } else {
            setDividerColor(fraction, titleColor);
        }
        // The dark styling is applied at or above the threshold unless the white-background state
        // is already set, and the light styling below it only while that state is set. For
        // example, 0.6 with a non-white state restyles dark, and 0.3 with a white state restyles
        // light.
        if (fraction >= TITLE_ALPHA_THRESHOLD) {
            if (!PageStateManager.getInstance().isWhiteBackground()) {
                applyDarkTitle(fraction);
            }
        } else if (PageStateManager.getInstance().isWhiteBackground()) {
            applyLightTitle();
        }
    }

    public void updateTitleBar() {
        // Nothing changes until a current area exists.
        DBMenuArea area = AreaModel.getInstance().getCurrentArea();
        if (area == null) {
            return;
        }
        if (area.isLocation()) {
            locationIcon.setVisibility(View.VISIBLE);
        } else {
            locationIcon.setVisibility(View.GONE);
        }
        // The aoi name is preferred; when it is empty the full area name is shown.
        titleText.setText(StringUtil.isNotEmpty(area.getAoiName()) ? area.getAoiName() : 
        area.getDisplayedFullAreaName());
        if (TQPlatform.isMainFlavor()) {
            titleText.getPaint().setFakeBoldText(true);
        }

        // When this share source is supported the icon shows. Otherwise it is INVISIBLE for
        // centered layouts, keeping its space, and GONE for the others.
        if (ShareHelper.isShareFromSupported("\u9996\u9875\u5929\u6c14")) {
            shareIcon.setVisibility(View.VISIBLE);
        } else {
            if (isCenterTitleStyle()) {
                shareIcon.setVisibility(View.INVISIBLE);
            } else {
                shareIcon.setVisibility(View.GONE);
            }
        }
        // Centered layouts never show the title ad. Otherwise it gets a 10 dp right margin when
        // the share icon is GONE and none when the icon takes the space.
        if (isCenterTitleStyle()) {
            titleAdView.setVisibility(View.GONE);
        } else if (titleAdView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleAdView.getLayoutParams();
            lp.rightMargin = DensityUtil.dp2px(shareIcon.getVisibility() == View.GONE ? 10 : 0);
            titleAdView.setLayoutParams(lp);
        }
    }

    /**
     * 物理按键返回
     *
     * @return true 已处理，false 不处理
     */
    @Override
    public boolean consumeBackPress() {
        // A collapsed, alive current page consumes the back press by scrolling back to its top. In
        // every other case the press is passed on.
        BaseWeatherPageFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.isFragmentAlive() && currentFragment.isCollapsed()) {
            trackEvent("click", "physicalReturn");
            currentFragment.resetScroll();
            return true;
        }
        return false;
    }

    /**
     * 刷新首页定位状态
     *
     * @param scene 触发场景
     */
    public void refreshLocation(String scene) {
        // Passes false, unlike onAiFlowerFinish and dealLocationPermission, which pass true.
        PageStateManager.getInstance().updatePageState(getNewMainActivity(), false, scene);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The selection is recorded in both currentPosition and AreaModel before the page,
        // background and title refreshes that read it.
        currentPosition = position;
        areaModel.setCurrentIndex(position);
        refreshFifteenDaysStyleAt(position);
        onPageFocused(position);
        sendHomeBgMessage(null);
        refreshTitle();
        Trace.d(TAG, "onPageSelected()");
        BaseWeatherPageFragment currentFragment = getCurrentFragment();
        // The read state and scroll reset follow the new page, and every page is then told whether
        // it is selected.
        if (currentFragment != null) {
            readStateListener.onReadStateChange(currentFragment.isCollapsed(), position);
            postCurrentPageResetScroll();
        }
        notifyPageSelected();

        // The page state and neighbour scroll are updated last, from the index stored above.
        PageStateManager.getInstance().updatePageState(getNewMainActivity(), false, "MainFrag onPageSelected");
        resetNeighborScroll(areaModel.getCurrentIndex());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void requestAutoLocation() {
        // Same as refreshLocation, with a fixed scene label.
        PageStateManager.getInstance().updatePageState(getNewMainActivity(), false, "MainFrag handleAutoLocationFromSideMenu");
    }

    /**
     * 获取当前子页头部偏移量
     *
     * @return 偏移量
     */
    public int getCurrentPageOffset() {
        // Returns 0 when no page is current.
        BaseWeatherPageFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return 0;
        }
        return fragment.getHeaderHeight();
    }

    public View getCurrentPageView() {
        // Returns null when no page is current.
        BaseWeatherPageFragment fragment = getCurrentFragment();
        if (fragment != null) {
            return fragment.getHeaderView();
        }
        return null;
    }

    public void refreshTitle() {
        Trace.d(TAG, "setTitle() called");
        // The title bar is updated before the news title row; both read AreaModel's current area.
        updateTitleBar();
        updateTitleWeather();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built at attach time on the calling thread's looper, before onCreate queues
        // MSG_RESIDENT_NOTIFY.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Removes other queued messages of the same kind from this handler, so several
                // requests queued close together run once.
                removeMessages(msg.what);
                switch (msg.what) {
                    case MSG_REFRESH_BG:
                        DTOHomeBg homeBg = null;
                        if (msg.obj instanceof DTOHomeBg) {
                            homeBg = (DTOHomeBg) msg.obj;
                        }
                        // pullDownTransparent is read when the message runs, not when it was sent.
                        updateHomeBg(homeBg, pullDownTransparent);
                        break;
                    case MSG_RESIDENT_NOTIFY:
                        // Checked 2000 ms after onCreate. On a first app open it refreshes only if
                        // resumeCount is above 1, meaning the page has already resumed twice.
                        if (!AppUsageTracker.isFirstAppOpen() || resumeCount > 1) {
                            ResidentNotificationConfig.refresh();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 发送首页底部背景刷新消息
     *
     * @param homeBg body 底部配置信息
     */
    public void sendHomeBgMessage(DTOHomeBg homeBg) {
        // Every refresh is delayed 500 ms; a null config means rebuilding from the current area.
        Message message = new Message();
        message.what = MSG_REFRESH_BG;
        message.obj = homeBg;
        this.sendMessageDelayed(message, 500);
    }

    public void applyDarkTitle(float fraction) {
        // The Ybw flavor keeps its own title colors and skips this restyle.
        if (TQPlatform.isYbwFlavor()) {
            return;
        }
        // At full fraction the container, status bar and divider get one shared color, replacing
        // what setTitleColor set just before.
        if (fraction == 1) {
            titleContainer.setBackgroundColor(getResources().getColor(R.color
            .text_color_main_frag_title_trans_bg));
            statusBarView.setBackgroundColor(getResources().
            getColor(R.color.text_color_main_frag_title_trans_bg));
            setDividerColor(fraction, getResources().getColor(R.color.text_color_main_frag_title_trans_bg));
        }
        addCityIcon.setImageResource(R.drawable.icon_main_frag_add_black);
        titleText.setTextColor(getResources().getColor(R.color.text_color_main_frag_title_white_bg));
        locationIcon.setImageResource(R.drawable.icon_main_frag_location_black);
        shareIcon.setImageResource(R.drawable.icon_main_frag_share_black);
        titleAdView.setTextColor(Color.BLACK);
        pageIndicator.setPageColor(getResources().getColor(R.color.color_main_frag_title_indicator_white_bg_normal));
        pageIndicator.setFillColor(getResources().getColor(R.color.color_main_frag_title_indicator_white_bg_selected));
        // Records the white-background state that setTitleColor checks before restyling again.
        PageStateManager.getInstance().setShowOnWhiteBg(true);
        if (this.activity instanceof NewMainActivity) {
            boolean isShowingMainFrag = ((NewMainActivity) this.activity).isShowingMainFrag();
            if (isShowingMainFrag) {
                StatusBarHelper.with(statusBarView).setDarkFont(true).setEnabled(true).apply();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Trace.d(TAG, "onCreate");
        // onCreate runs before the view exists, so the page list is already filled when
        // setupViewPager attaches the adapter.
        reloadAreas();
        // Removing first leaves only one pending resident-notification message.
        removeMessages(MSG_RESIDENT_NOTIFY);
        sendEmptyMessageDelayed(MSG_RESIDENT_NOTIFY, 2000);
        trackGuestShow();

    }

    @Override
    public void onDestroyView() {
        // Subscriptions and the app-state callback are made per view in onInitializeView, so both
        // are undone here. The AI presenter is released, while the smart voice presenter is kept.
        EventBus.unsubscribe(this);
        AppStateMonitor.getInstance().unregister(this.appStateCallback);
        cancelLocationRequest();
        if (aiReportPresenter != null) {
            aiReportPresenter.release();
            aiReportPresenter = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Trace.w(TAG, "main onDetach");
        // Emptying the list means the next reloadAreas has no pages to reuse and builds every page
        // anew.
        super.onDetach();
        cancelLocationRequest();
        if (homeBgLayout != null) {
            homeBgLayout.clearBgContainer();
        }
        pageFragments.clear();
    }

    @Override
    protected void onInitializeView(View rootView) {
        Trace.v("MainFragment onInitializeView...");
        // Every view is looked up before the listeners, the pager and the subscriptions that use
        // them are set up.
        rootLayout = rootView.findViewById(R.id.rl_main_frag_root);
        viewPager = rootView.findViewById(R.id.viewpager);
        titleLayout = rootView.findViewById(R.id.ll_title);
        titleText = rootView.findViewById(R.id.tv_main_frag_title);
        addCityIcon = rootView.findViewById(R.id.iv_main_frag_add);
        locationIcon = rootView.findViewById(R.id.iv_main_frag_title_location);
        pageIndicator = rootView.findViewById(R.id.indicator_main_frag_title);
        statusBarView = rootView.findViewById(R.id.view_status_bar);
        titleContainer = rootView.findViewById(R.id.layout_title);
        newsTitleGroup = rootView.findViewById(R.id.group_main_frag_news_title);
        newsTitleWeatherIcon = rootView.findViewById(R.id.iv_main_frag_news_title_weather);
        newsTitleBack = rootView.findViewById(R.id.tv_main_frag_news_title_back);
        newsTitleTemp = rootView.findViewById(R.id.tv_main_frag_news_title_temp);
        newsTitleArea = rootView.findViewById(R.id.tv_main_frag_news_title_area_name);
        shareIcon = rootView.findViewById(R.id.iv_main_frag_share);
        titleAdView = rootView.findViewById(R.id.cv_home_title_ad);
        titleDivider = rootView.findViewById(R.id.divider_main_frag_title);
        homeBgLayout = rootView.findViewById(R.id.rl_home_bg);
        topLoftImage = rootView.findViewById(R.id.iv_top_loft_image);
        pageStateView = rootView.findViewById(R.id.ll_main_merge_page_state);
        lottieMaskView = rootView.findViewById(R.id.iv_main_frag_lottie_mask_layer);
        bindClickListeners();
        setupViewPager();
        subscribeRefreshEvent();
        subscribeWeatherEvent();
        subscribeEvents();
        subscribeAiFlowerEvent();
        subscribeLocateResult();
        // The status bar font follows the white-background state, and the bar is enabled only
        // while no splash ad is showing.
        StatusBarHelper.with(statusBarView).setDarkFont(PageStateManager.getInstance().isWhiteBackground())
                .setEnabled(!SplashAdController.isShowing()).apply();
        registerAppStateMonitor();
        applyHeaderStyle();
        fetchHomePop();
    }

    /**
     * The home pop-up: asked of the server once per process when its show rules allow, and shown
     * when the server gives one.
     */
    private void fetchHomePop() {
        // Stops when the show rules for homePage refuse, or when the activity has no pop-guide
        // model.
        FragmentActivity hostActivity = getActivity();
        if (!HomePopGuide.canShowPop("homePage")) {
            return;
        }
        PopGuideViewModel popGuideViewModel = PopGuideViewModel.fromActivity(hostActivity);
        if (popGuideViewModel == null) {
            return;
        }
        // The observer is attached before the fetch and is bound to this fragment's lifecycle.
        // Only a result with a non-null second part opens the dialog.
        popGuideViewModel.getPopLiveData().observe(this, pop -> {
            if (pop != null && pop.second != null) {
                HomePopGuide.showDialog(hostActivity, pop.first, pop.second.getPopInfo(), null);
            }
        });
        popGuideViewModel.fetchPopGuide("homePage");
    }


    public void setSelection(int position) {
        Trace.d(TAG, "setSelection()");
        // Does nothing when the position is already selected or not below the adapter's page
        // count.
        if (viewPager == null || viewPager.getCurrentItem() == position) {
            return;
        }
        if (viewPager == null || pagerAdapter == null || pagerAdapter.getCount() <= position) {
            return;
        }
        // Jumps without animation, then syncs the read state, resets the page's scroll and resets
        // its neighbours.
        viewPager.setCurrentItem(position, false);
        BaseWeatherPageFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            readStateListener.onReadStateChange(currentFragment.isCollapsed(), position);
            postCurrentPageResetScroll();
        }
        resetNeighborScroll(position);
    }

    /**
     * Serves pages and titles straight from pageFragments and pageTitles; it holds no copy of its
     * own.
     */
    public class VpAdapter extends FragmentStatePagerAdapter {


        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * False for out-of-range positions or before any areas are loaded.
         */
        public boolean isLocationPage(int position) {
            return areas != null && position >= 0 && position < areas.size() &&
                    areas.get(position).isLocation();
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so each notifyDataSetChanged recreates all pages from
            // pageFragments.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // No saved state is returned, so the pager has no fragment states to restore later.
            return null;
        }
    }
}
