/*
 * Shows daily weather for one area as swipeable child pages in a ViewPager, with a date tab strip
 * bound to the pager. onHandleArguments reads the launch arguments, onInitializeData resolves the
 * area and subscribes to events and the view model, and each onPageResume calls loadData, which
 * either scrolls to the wanted date or requests data. Incoming LiveData flows through
 * onDailyDataChanged into refreshDailyPages, which rebuilds the shared fragments list and
 * dateIndexMap and then scrolls to currentDate. A city pick stores pendingArea and sets
 * needReload, and a delayed reload applies it. Sharing captures header and page bitmaps, merges
 * them after a short delay and opens the share activity.
 */
package com.zalrevio.module.weather.fifteendays;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.FragmentFifteendaysLayoutBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.share.ShareLongActivity;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.module.weather.fifteendays.adapter.DailyWeatherAdapter;
import com.zalrevio.module.weather.fifteendays.adapter.FifteenDailyTabAdapter;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailDate;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyResultLiveData;
import com.zalrevio.module.weather.fifteendays.entity.CustomTabEntity;
import com.zalrevio.module.weather.fifteendays.model.DailyWeatherViewModel;
import com.zalrevio.module.weather.fifteendays.utils.DailyDataHolder;
import com.zalrevio.module.weather.fifteendays.view.DailyLoadingView;
import com.zalrevio.module.weather.fifteendays.view.FifteenTabIndicatorNavigator;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.IndexStatusCache;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.utils.BitmapUtils;
import com.zalrevio.view.CanForbiddenScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 每日天气页
 */
public class TabFifteenDaysFragment extends BaseTabNavigationFragment<FragmentFifteendaysLayoutBinding> implements BaseTabNavigationFragment.OnTabChangeListener {

    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;

    /**
     * The no-argument Handler binds to the constructing thread's Looper; it runs the delayed area
     * reload, the share capture and the screenshot merge, and onDestroy drops every pending
     * callback so none runs after the fragment is gone.
     */
    private final Handler handler = new Handler();

    private View backgroundView;
    private RelativeLayout topContainer;
    private LinearLayout contentContainer;
    private ImageView backButton;
    private MagicIndicator tabIndicator;
    private TextView areaNameText;
    private ViewStub networkErrorStub;
    private View networkErrorView;
    private ImageView shareButton;
    private CanForbiddenScrollViewPager pager;
    private DailyLoadingView loadingView;
    private ImageView backgroundImage;

    /**
     * Index of the page in view; handlePageSelected, scrollToCurrentDate and onScrollToNextDay
     * write it, and captureCurrentPage reads it to choose which child page to screenshot.
     */
    private int currentPosition;
    /**
     * Child pages in pager order, one per valid date entry; the same list is handed to
     * pagerAdapter, and onDestroyView sets it to null, which is why the later readers check for
     * null.
     */
    private List<BaseDailyDetailWeatherFrag> fragments = new ArrayList<>();
    private FifteenDailyTabAdapter tabAdapter;
    private DailyWeatherAdapter pagerAdapter;
    /**
     * 日期与index的对应关系缓存
     */
    private final Map<String, Integer> dateIndexMap = new ConcurrentHashMap<>();
    /**
     * Date the pager should show, kept without hyphens by onInitializeData and
     * getCurrentDateString; page selection and DateSelectEvent overwrite it, and loadData resets
     * it to today after an area change in the main activity.
     */
    private String currentDate;
    /**
     * 当前选中的城市
     */
    private DBMenuArea currentArea;

    /**
     * Read from arguments; resolveArea passes it to the AreaBuilder, and onViewStateRestored uses
     * it to choose the default city as the fallback area.
     */
    private boolean useDefaultCity;
    /**
     * True when the host is NewMainActivity; it hides the back button, makes page selections
     * update DailyDataHolder.savedDate and lets loadData reset currentDate to today on an area
     * change.
     */
    private boolean isInMainActivity;
    /**
     * Last data received with a date list for currentArea; loadData sets it to null when the area
     * changes, which makes the next load show the loading view.
     */
    private DTODailyDetail dailyDetail;

    private DailyWeatherViewModel viewModel;

    private int areaType;
    private String aoiId;
    private String areaId;

    /**
     * Tint for header icons and text: white unless a platform branch overrides it;
     * updateAreaHeader reuses it for the area-name drawables.
     */
    private int selectedTint;
    /**
     * True from a city pick until the next loadData finishes its reload step; while set, loadData
     * keeps currentDate instead of resetting it to today.
     */
    private boolean areaSwitching;
    /**
     * Index type applied only to the first page selected after launch; handlePageSelected clears
     * it to an empty string.
     */
    private String initIndexType;
    private ChangeCityActivity.ChangeCityHelper cityHelper;
    /**
     * Starts true, so the first loadData adopts the resolved area; onAreaChanged and
     * preNotifyChange set it again, and loadData clears it before switching areas.
     */
    private boolean needReload = true;
    /**
     * Area picked in the city picker; resolveArea returns it once and clears it.
     */
    private DBMenuArea pendingArea;

    /**
     * Only "from_home_tab_key" is stored here; onHandleArguments does not read that key, and the
     * date, area and index arguments it does read must be added by the caller.
     */
    public static TabFifteenDaysFragment newInstance(boolean fromHomeTab) {
        TabFifteenDaysFragment fragment = new TabFifteenDaysFragment();
        Bundle args = BundleBuilder.create().putBoolean("from_home_tab_key", fromHomeTab).build();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onInitializeView(View rootView) {
        // bindViews must run before the platform branches below, since they all style the cached
        // view fields.
        super.onInitializeView(rootView);
        bindViews();
        selectedTint = Color.WHITE;
        // Defaults to dark status-bar text; only the isQxb branch and the final else turn it off,
        // so isMain, isYbx and isYbw keep dark text.
        boolean isDarkStatus = true;

        if (TQPlatform.isMain()) {
            backgroundView.setBackgroundColor(Color.WHITE);
            contentContainer.setBackgroundColor(Color.WHITE);
            topContainer.setBackgroundColor(Color.WHITE);

            selectedTint = ColorUtil.parseColor("#222222");
            backButton.setColorFilter(selectedTint);
            shareButton.setColorFilter(selectedTint);
            areaNameText.setTextColor(selectedTint);
            areaNameText.setTypeface(null, Typeface.BOLD);
        } else if (TQPlatform.isYbx()) {
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
            contentContainer.setBackgroundColor(Color.TRANSPARENT);
            topContainer.setBackgroundColor(Color.TRANSPARENT);
            selectedTint = ColorUtil.parseColor("#222222");
            backButton.setColorFilter(selectedTint);
            shareButton.setColorFilter(selectedTint);
            areaNameText.setTextColor(selectedTint);
            backgroundImage.setBackgroundResource(R.drawable.bg_detail_page_ybx);

            // The indicator height and margin change only when its parent supplies LinearLayout
            // params; any other parent keeps the layout values.
            if (tabIndicator.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
                params.height = DensityUtil.dp2px(87.0F);
                params.bottomMargin = DensityUtil.dp2px(25.0F);
                tabIndicator.setLayoutParams(params);
            }
        } else if (TQPlatform.isQxb()) {
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
            contentContainer.setBackgroundColor(Color.TRANSPARENT);
            topContainer.setBackgroundColor(Color.TRANSPARENT);
            backgroundImage.setBackgroundResource(R.drawable.daily_weather_bg_qxb);

            if (tabIndicator.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabIndicator.getLayoutParams();
                params.height = DensityUtil.dp2px(100.0F);
                params.bottomMargin = DensityUtil.dp2px(13.0F);
                tabIndicator.setLayoutParams(params);
            }
            isDarkStatus = false;
        } else if (TQPlatform.isYbw()) {
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
            contentContainer.setBackgroundColor(Color.TRANSPARENT);
            topContainer.setBackgroundColor(Color.TRANSPARENT);
            selectedTint = ColorUtil.parseColor("#222222");
            backButton.setColorFilter(selectedTint);
            shareButton.setColorFilter(selectedTint);
            areaNameText.setTextColor(selectedTint);
            areaNameText.setTypeface(null, Typeface.BOLD);

            backgroundImage.setBackgroundResource(R.drawable.bg_page_top_img_ybw);
            if (backgroundImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
                params.height = DensityUtil.dp2px(317.0F);
            }
        } else {
            isDarkStatus = false;
        }

        // 设置状态栏
        statusBarHelper.setTitleBar(backgroundView).setDarkFont(isDarkStatus).apply();

        // The back button is shown only outside NewMainActivity. The share button depends on
        // ShareHelper accepting the same source string that shareScreenshot later passes as
        // share_from.
        backButton.setVisibility(isInMainActivity ? View.GONE : View.VISIBLE);
        shareButton.setVisibility(ShareHelper.isShareFromSupported("每日天气") ? View.VISIBLE : View.GONE);
        setupCityHelper();
        // The tab indicator is set up before the pager adapter; the adapter is created once over
        // the shared fragments list and receives pages later in refreshDailyPages.
        setupTabIndicator();
        setupPagerAdapter();
        trackPageShow();
    }

    /**
     * Static so other code can report the show event; here it runs on view creation and whenever
     * the tab becomes visible again.
     */
    public static void trackPageShow() {
        EventBuilder builder = new EventBuilder();
        builder.setEventType("show")
                .setModule("mrtqxq")
                .setPageName("dailyweatherpage");
        EventReporter.report(builder);
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        // Missing keys fall back to the Bundle defaults: null strings, false, and 0 for
        // init_scroll_position. areaType is only overwritten when present, so it otherwise stays
        // 0.
        super.onHandleArguments(arguments);
        isInMainActivity = getActivity() instanceof com.zalrevio.activity.NewMainActivity;
        currentDate = arguments.getString("date");
        useDefaultCity = arguments.getBoolean("base_area_default_city_key");
        areaId = arguments.getString("areaId");
        aoiId = arguments.getString("aoiId");
        // Stored in the static DailyDataHolder field, so every later page selection scrolls its
        // child page to this position, not just the first one.
        DailyDataHolder.initScrollPosition = arguments.getInt("init_scroll_position");
        initIndexType = arguments.getString("init_daily_index_type", "");
        if (arguments.containsKey("areaType")) {
            areaType = arguments.getInt("areaType");
        }
    }

    @Override
    protected void onInitializeData() {
        super.onInitializeData();

        // The area is resolved before events and the view model are wired, so refreshDailyPages
        // has a currentArea when the first LiveData value arrives.
        currentArea = resolveArea();

        // 如果传入的currentDate格式错误，则转为正确格式
        if (StringUtil.isNotEmpty(currentDate)) {
            // Turns a hyphen-separated date into the same hyphen-free form that
            // getCurrentDateString produces, so lookups in dateIndexMap compare like with like.
            currentDate = currentDate.replace("-", "");
        }

        registerEvents();
        observeViewModel();
    }

    /**
     * Lookup order: a pending city pick (consumed here), then a DBMenuArea in the "area" argument,
     * then AreaModel built from the argument fields. It may return null, and loadData then does
     * nothing. After pendingArea is consumed, later calls fall back to the argument area again;
     * because needReload is then false, loadData does not switch currentArea back.
     */
    private DBMenuArea resolveArea() {
        if (pendingArea != null) {
            DBMenuArea area = pendingArea;
            pendingArea = null;
            return area;
        }
        DBMenuArea area = getArguments() != null && getArguments().getSerializable("area") instanceof DBMenuArea
                ? (DBMenuArea) getArguments().get("area") : null;
        if (area == null) {
            area = AreaModel.getInstance()
                    .getArea(new AreaModel.AreaBuilder().setUseDefaultCity(useDefaultCity)
                            .setAreaId(areaId)
                            .setAoiId(aoiId)
                            .setAreaType(areaType));
        }
        return area;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_fifteendays_layout;
    }

    @Override
    protected FragmentFifteendaysLayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentFifteendaysLayoutBinding.inflate(inflater, container, false);
    }

    private void bindViews() {
        backgroundView = binding.backgroundView;
        backButton = binding.ivBack;
        areaNameText = binding.tvAreaName;
        tabIndicator = binding.tabIndicator;
        pager = binding.viewPager;
        loadingView = binding.layoutLoading.loadingView;
        networkErrorStub = binding.stubNetworkError;
        shareButton = binding.ivShare;
        topContainer = binding.rlTop;
        contentContainer = binding.llContent;
        backgroundImage = binding.ivBackground;

        // Every page change, from a swipe, a tab click or a programmatic jump, goes through
        // handlePageSelected, which keeps currentPosition and currentDate in step with the pager.
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                handlePageSelected(position);
            }
        });

        binding.ivBack.setOnClickListener(this::onHeaderIconClick);
        binding.tvAreaName.setOnClickListener(this::onCityClick);
        binding.ivShare.setOnClickListener(this::onShareClick);
    }

    private void onHeaderIconClick(View view) {
        closePage();
    }

    private void setupCityHelper() {
        // The picker is tied to the host activity, and each selection is handed to onAreaChanged.
        cityHelper = new ChangeCityActivity.ChangeCityHelper(getActivity());
        cityHelper.setOnAreaSelectedListener(area -> onAreaChanged(area));
    }

    /**
     * Null picks and picks equal to currentArea (by isEqualsArea) are ignored. Otherwise the area
     * is queued and the reload fires 1000 ms later, while the toast shows at once. If onPageResume
     * runs loadData first within that second, it consumes pendingArea and clears needReload, so
     * the delayed call does nothing.
     */
    private void onAreaChanged(DBMenuArea area) {
        if (area != null && !area.isEqualsArea(currentArea)) {
            pendingArea = area;
            needReload = true;
            areaSwitching = true;
            handler.postDelayed(this::reloadIfNeeded, 1000);
            ToastUtils.show("切换成功");
        }
    }

    /**
     * The guard lets an earlier loadData cancel this delayed reload by clearing needReload.
     */
    private void reloadIfNeeded() {
        if (needReload) {
            loadData();
        }
    }

    /**
     * 设置Tab指示器
     */
    private void setupTabIndicator() {

        // Tab width is 79 dp for isYbx and 65 dp in both remaining branches.
        FifteenTabIndicatorNavigator commonNavigator = new FifteenTabIndicatorNavigator(getContext());
        if (TQPlatform.isYbx()) {
            commonNavigator.setTabWidth(DensityUtil.dp2px(79.0F));
        } else if (TQPlatform.isQxb()) {
            commonNavigator.setTabWidth(DensityUtil.dp2px(65.0F));
        } else {
            commonNavigator.setTabWidth(DensityUtil.dp2px(65.0F));
        }
        commonNavigator.setSmoothScroll(true);

        // 设置Tab点击事件
        tabAdapter = new FifteenDailyTabAdapter(null);
        tabAdapter.setOnTabClickListener((view, index) -> {
            onTabClick(commonNavigator, view, index);
        });

        commonNavigator.setAdapter(tabAdapter);
        tabIndicator.setNavigator(commonNavigator);
        //和viewPager联动
        ViewPagerHelper.bind(tabIndicator, pager);
    }

    private void setupPagerAdapter() {
        // Created only once per view; onDestroyView releases it and sets it to null, so a
        // recreated view builds a new one.
        if (pagerAdapter == null) {
            pagerAdapter = new DailyWeatherAdapter(getChildFragmentManager(), fragments);
            pager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Tab点击事件
     *
     * @param view  点击的View
     * @param index 点击的位置
     */
    private void onTabClick(FifteenTabIndicatorNavigator commonNavigator, View view, int index) {
        // The navigator is told which tab was clicked before the pager jumps without animation;
        // the jump then fires handlePageSelected. An OpenSettingsEvent is also posted on the
        // EventBus on every tab click.
        if (commonNavigator != null) {
            commonNavigator.setClickSelectedIndex(index);
        }
        if (pager != null) {
            pager.setCurrentItem(index, false);
        }
        EventBus.getInstance().post(new EventHub.OpenSettingsEvent());
    }

    /**
     * 监听ViewModel数据变化
     */
    private void observeViewModel() {
        // IndexStatusCache is trimmed to today before observing. If the view model or its LiveData
        // is missing, no observer is added, and loadData also skips its request.
        IndexStatusCache.trimToToday();
        viewModel = DailyWeatherViewModel.get(getActivity());
        if (viewModel == null || viewModel.getDailyResult() == null) {
            return;
        }
        // 监听每日天气数据
        viewModel.getDailyResult().observe(this, data -> onDailyDataChanged(data));
    }

    /**
     * 每日天气数据变化
     *
     * @param data 每日天气数据
     */
    private void onDailyDataChanged(DTODailyResultLiveData data) {
        // Invalid results are dropped; only a getGetDateListValue of 1 replaces dailyDetail and
        // rebuilds the pages, and any other value leaves the current pages as they are.
        if (!DTOBaseModel.isValidate(data)) {
            return;
        }
        if (data.getGetDateListValue() == 1) {
            dailyDetail = data.getDailyDetail();
            refreshDailyPages();
        }
    }

    /**
     * 刷新每日天气Pager
     */
    private void refreshDailyPages() {
        // Needs a live view and an area, since page keys are built from currentArea. A missing or
        // empty date list switches to the error view instead of clearing the pages.
        if (!isViewValid() || currentArea == null) {
            return;
        }
        if (!DTOBaseModel.isValidate(dailyDetail) || !CollectionUtil.isAllNotEmpty(dailyDetail.getDateList())) {
            showNetworkError();
            return;
        }
        showContent();
        ArrayList<DTODailyDetailDate> dailyDetailDates = dailyDetail.getDateList();
        // Old pages are indexed by title; if two share a title, the later one in the list wins.
        Map<String, BaseDailyDetailWeatherFrag> dailyWeatherFragmentsMap = new ConcurrentHashMap<>();
        // 复用旧的每日天气Fragment
        for (BaseDailyDetailWeatherFrag dailyWeatherFragment : fragments) {
            if (dailyWeatherFragment != null) {
                if (StringUtil.isNotEmpty(dailyWeatherFragment.getTitle())) {
                    dailyWeatherFragmentsMap.put(dailyWeatherFragment.getTitle(), dailyWeatherFragment);
                }
            }
        }
        // The list is rebuilt in place and then passed to the adapter through setFragments.
        fragments.clear();
        // Positions count valid entries only: for [valid d1, invalid, valid d3], d1 maps to page 0
        // and d3 to page 1.
        for (int i = 0; i < dailyDetailDates.size(); i++) {
            DTODailyDetailDate dailyDetailDate = dailyDetailDates.get(i);
            if (!DTOBaseModel.isValidate(dailyDetailDate)) {
                continue;
            }
            BaseDailyDetailWeatherFrag dailyWeatherFragment;
            // A page is reused when its title equals the area id plus the date, for example area
            // id "A" and date "D" give key "AD", and when it is a DailyWeatherFragment; otherwise
            // a new page is created.
            if (dailyWeatherFragmentsMap.containsKey(currentArea.getAreaId() + dailyDetailDate.getDate())) {
                dailyWeatherFragment = dailyWeatherFragmentsMap.get(currentArea.getAreaId() + dailyDetailDate.getDate());
                if (!(dailyWeatherFragment instanceof DailyWeatherFragment)) {
                    dailyWeatherFragment = DailyWeatherFragment.newInstance(currentArea, dailyDetailDate.getDate());
                }
            } else {
                dailyWeatherFragment = DailyWeatherFragment.newInstance(currentArea, dailyDetailDate.getDate());
            }

            // The value is the page position, counting only valid entries. ConcurrentHashMap
            // rejects null keys, so every valid date entry must carry a non-null date.
            dateIndexMap.put(dailyDetailDate.getDate(), fragments.size());
            fragments.add(dailyWeatherFragment);
        }
        pagerAdapter.setFragments(fragments);
        // Tabs are built from the whole date list, not only from the valid entries used for pages,
        // and are replaced only when the built list is non-empty.
        List<CustomTabEntity> customTabEntities = DailyDataHolder.buildTabEntities(dailyDetailDates);
        if (CollectionUtil.isAllNotEmpty(customTabEntities)) {
            tabAdapter.setData(customTabEntities);
        }
        // Runs last, after the adapter has the new pages, so the page-count check in
        // scrollToCurrentDate can succeed.
        scrollToCurrentDate();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // A saved area takes precedence and is also cached in AreaModel. If there is still no
        // area, the default city or AreaModel's current area fills in, depending on
        // useDefaultCity.
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            Serializable serializable = savedInstanceState.getSerializable("area");
            if (serializable instanceof DBMenuArea) {
                currentArea = (DBMenuArea) serializable;
                AreaModel.getInstance().cacheArea(currentArea);
            }
        }
        if (currentArea == null) {
            if (useDefaultCity) {
                currentArea = UserAreaRepository.getInstance().getDefaultCity();
            } else {
                currentArea = AreaModel.getInstance().getCurrentArea();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the same "area" key that onViewStateRestored reads back.
            outState.putSerializable("area", currentArea);
        }
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Every resume calls loadData, which requests from the network only when data is missing
        // or expired.
        loadData();
    }

    @Override
    public void onPageDurationReported(long duration) {
        super.onPageDurationReported(duration);
        // Reports the time spent on the page, in the units the base class supplies, as column1.
        EventReporter.report(new EventBuilder().setEventType("browser")
                .setModule("page")
                .setPageName("dailyWeatherPage")
                .setColumn1(String.valueOf(duration)));
    }

    /**
     * Normalizes currentDate in place as well as returning it; the result is null when no date was
     * ever set.
     */
    public String getCurrentDateString() {
        if (StringUtil.isNotEmpty(currentDate)) {
            currentDate = currentDate.replace("-", "");
        }
        return currentDate;
    }

    private void captureCurrentPage() {
        // Returns when no page exists at currentPosition, for example before any data has arrived.
        if (currentPosition >= fragments.size()) {
            return;
        }
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        int screenHeight = ScreenUtil.getScreenHeight(getActivity());
        Bitmap topBitmap;
        // The top layer is a full-screen solid colour for the listed platforms and for isMain;
        // every other platform uses BitmapUtils' default bitmap.
        if (TQPlatform.isBf() || TQPlatform.isFifteen() || TQPlatform.isZwtq() || TQPlatform.isTqPlus()
                || TQPlatform.isTqyb() || TQPlatform.isAitq()) {
            topBitmap = BitmapUtils.createColorBitmap(screenWidth, screenHeight, ColorUtil.parseColor("#5EA6FF"));
        } else if (TQPlatform.isMain()) {
            topBitmap = BitmapUtils.createColorBitmap(screenWidth, screenHeight, Color.WHITE);
        } else {
            topBitmap = BitmapUtils.createDefaultBitmap(screenWidth, ScreenUtil.getScreenHeight(getActivity()));
        }
        // 截图时移除不需要的View
        int originalBackVisibility = backButton.getVisibility();
        backButton.setVisibility(View.GONE);
        int originalShareVisibility = shareButton.getVisibility();
        shareButton.setVisibility(View.GONE);

        Bitmap bottomBitmap = BitmapUtils.captureView(contentContainer);
        // 恢复View
        backButton.setVisibility(originalBackVisibility);
        shareButton.setVisibility(originalShareVisibility);

        BaseDailyDetailWeatherFrag fragment = fragments.get(currentPosition);
        if (fragment != null) {
            // refreshData runs before the 100 ms delay, giving the child page time to lay out
            // before its bitmap is read.
            fragment.refreshData();
        }

        // The same fragment reference and both bitmaps are captured in the lambda; a null fragment
        // simply yields no page screenshot in the merge.
        handler.postDelayed(() -> shareScreenshot(fragment, screenWidth, topBitmap, bottomBitmap), 100);
    }

    /**
     * Merges the background capture with the top, content and page bitmaps at screen width, with
     * offset 0 and the base background colour. The sources are recycled right after merging,
     * whatever the result; a null merge ends the share.
     */
    private void shareScreenshot(BaseDailyDetailWeatherFrag fragment, int width, Bitmap topBitmap, Bitmap bottomBitmap) {

        Bitmap screenshotBitmap = null;
        if (fragment != null) {
            screenshotBitmap = fragment.getBitmap();
        }
        int backgroundColor = ResUtils.getColor(R.color.tq_base_color_bg);
        int offset = 0;
        boolean isFromRotateOrFold = false;

        Bitmap backgroundBitmap = BitmapUtils.captureBackground(backgroundImage, isFromRotateOrFold, true);
        Bitmap shareBitmap = BitmapUtils.mergeBitmaps(width,
                offset,
                backgroundColor,
                backgroundBitmap,
                true,
                topBitmap, bottomBitmap, screenshotBitmap);
        BitmapUtils.recycleBitmaps(topBitmap, bottomBitmap, backgroundBitmap,
                screenshotBitmap);
        if (shareBitmap == null) {
            return;
        }

        // The merged bitmap reaches ShareLongActivity through a static setter before the activity
        // starts, so only the flags and the source string travel as Intent extras.
        ShareLongActivity.setShareBitmap(shareBitmap);

        Intent intent = new Intent(getContext(), ShareLongActivity.class);
        intent.putExtra("is_from_system_shot", false);
        intent.putExtra("share_with_pic", true);
        intent.putExtra("share_from", "每日天气");
        startActivity(intent);
    }

    /**
     * Always true, so the preNotifyChange call below is expected to be made.
     */
    public boolean needNotifyChange() {
        return true;
    }

    /**
     * 标记需要重新加载数据
     */
    @Override
    public void preNotifyChange() {
        // Only sets the flag; the next loadData re-resolves the area and, if it differs, drops the
        // old data.
        needReload = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Clears the delayed area reload and any pending share capture or merge.
            handler.removeCallbacksAndMessages(null);
        }
        // In the main activity the saved date is reset to today, overriding the last value written
        // by handlePageSelected.
        if (isInMainActivity) {
            DailyDataHolder.savedDate = DateUtil.formatDateCompact(System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached from the pager before it is released. Afterwards fragments is
        // null, which getTabFragments and onBackPressed check for.
        pager.setAdapter(null);
        pagerAdapter.release();
        pagerAdapter = null;

        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        // Removes the subscriptions added in registerEvents.
        EventBus.unregister(this);

        super.onDestroyView();
    }

    private void onErrorViewClick(View view) {
        loadData();
    }

    private void onRetryClick(View view) {
        loadData();
    }

    /**
     * 显示加载状态
     */
    private void showLoading() {
        // The error view exists only after showNetworkError has inflated the stub, hence the null
        // check.
        loadingView.setVisibility(View.VISIBLE);
        tabIndicator.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网络错误状态
     */
    private void showNetworkError() {
        // The ViewStub is inflated only once; afterwards networkErrorView is non-null, so later
        // errors just show it again. Both the error area and its button retry through loadData.
        if (networkErrorView == null) {
            View errorView = networkErrorStub.inflate();
            networkErrorView = errorView.findViewById(R.id.rl_network_error);
            networkErrorView.setOnClickListener(view -> onErrorViewClick(view));
            errorView.findViewById(R.id.tv_network_error_btn)
                    .setOnClickListener(view -> onRetryClick(view));
        }
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.VISIBLE);
        }
        tabIndicator.setVisibility(View.GONE);
        pager.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示内容状态
     */
    private void showContent() {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(View.GONE);
        }
        // Hides the loading and error views and shows tabs and pager; refreshDailyPages calls it
        // before rebuilding the pages.
        loadingView.setVisibility(View.GONE);
        tabIndicator.setVisibility(View.VISIBLE);
        pager.setVisibility(View.VISIBLE);
    }

    /**
     * Pager切换监听
     *
     * @param position 选中的位置
     */
    private void handlePageSelected(int position) {
        currentPosition = position;
        // The date is found by reverse lookup of the position in dateIndexMap.
        currentDate = DailyDataHolder.getDateByIndex(dateIndexMap, position);
        // 修改日期保存位置
        if (isInMainActivity) {
            DailyDataHolder.savedDate = currentDate;
        }
        if (fragments != null && !fragments.isEmpty() && position < fragments.size()) {
            BaseDailyDetailWeatherFrag dailyWeatherFragment = fragments.get(position);
            if (dailyWeatherFragment != null) {
                // Each selection scrolls the child to the launch scroll position. The index type
                // is applied once and then cleared, so later selections pass an empty string.
                dailyWeatherFragment.scrollToPosition(DailyDataHolder.initScrollPosition);
                dailyWeatherFragment.setIndexType(initIndexType);
                initIndexType = "";
            }
        }
        // Reports the date of the newly selected page as the click event's column.
        trackDailyClick(currentDate);
    }

    /**
     * Static report of a click event on the daily weather page with a caller-supplied column
     * value.
     */
    public static void trackDailyClick(String column1) {
        EventBuilder builder = new EventBuilder();
        builder.setEventType("click")
                .setModule("mrtqxq")
                .setPageName("dailyweatherpage")
                .setColumn1(column1);
        EventReporter.report(builder);
    }

    /**
     * 根据日期跳转到指定Index 日期与Index对应关系通过dateIndexMap进行
     */
    public void scrollToCurrentDate() {
        if (pager == null) {
            return;
        }
        // A known date selects its mapped page; an empty or unknown date falls back to position 1,
        // the second page. With no match, for example, the pager moves to page 1 unless it is
        // already there.
        if (StringUtil.isNotEmpty(currentDate) && dateIndexMap.containsKey(getCurrentDateString())) {
            currentPosition = dateIndexMap.get(getCurrentDateString());
        } else {
            currentPosition = 1;
        }
        if (pager.getCurrentItem() == currentPosition) {
            return;
        }
        // The jump happens only when the adapter has a page at that position, so calling this
        // before data arrives changes only currentPosition.
        if (pagerAdapter != null && pagerAdapter.getCount() > currentPosition) {
            pager.setCurrentItem(currentPosition, false);
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // A null area leaves the page unchanged.
        DBMenuArea area = resolveArea();
        if (area == null) {
            return;
        }
        // The flag is consumed first so a repeat call does not reload again. An area change drops
        // the old data, and in the main activity resets the date to today unless the change came
        // from the city picker.
        if (needReload) {
            needReload = false;
            if (currentArea == null || !currentArea.isEqualsArea(area)) {
                currentArea = area;
                dailyDetail = null;
                if (isInMainActivity && !areaSwitching) {
                    currentDate = DateUtil.formatDateCompact(System.currentTimeMillis());
                }
            }
            areaSwitching = false;
        }
        updateAreaHeader();
        // Valid, unexpired data only needs a scroll. Otherwise a request is made, and the loading
        // view appears only when nothing is shown, so stale pages stay visible while they refresh.
        if (DTOBaseModel.isValidate(dailyDetail) && !DailyDataHolder.isDataExpired(currentArea.getRealNetAreaId())) {
            scrollToCurrentDate();
        } else {
            if (!DTOBaseModel.isValidate(dailyDetail)) {
                showLoading();
            }
            if (viewModel != null) {
                viewModel.setArea(currentArea);
                // Always requests from today's date, whatever currentDate is; the page to show is
                // chosen later through dateIndexMap.
                viewModel.requestDailyDetail(currentArea.getRealNetAreaId(),
                        currentArea.getRealNetAreaType(),
                        currentArea.getDisplayedFullAreaName(),
                        DateUtil.formatDateCompact(System.currentTimeMillis()),
                        true);
            }
        }
    }

    /**
     * 更新header区域信息
     */
    private void updateAreaHeader() {
        // Sets the area name with the change-area icon on the left and, for location areas only, a
        // location icon on the right chosen by location permission, both tinted with selectedTint.
        if (currentArea == null) {
            return;
        }

        areaNameText.setText(currentArea.getDisplayedFullAreaName());

        Drawable drawable = ResUtils.getDrawable(R.drawable.ic_change_area);
        if (drawable != null) {
            drawable.setTint(selectedTint);
        }

        Drawable locationDrawable = null;
        if (currentArea.isLocation()) {
            locationDrawable = ResUtils.getDrawable(PermissionManager.hasLocationPermission() ? R.drawable.icon_location_black
                    : R.drawable.icon_location_menu_error);
        }
        if (locationDrawable != null) {
            locationDrawable.setTint(selectedTint);
        }
        areaNameText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, locationDrawable, null);
    }

    private void registerEvents() {
        // A selected date moves the pager to that date; RefreshAllEvent advances one page.
        EventBus.getInstance().subscribe(this, EventHub.DateSelectEvent.class, event -> onSelectedDateEvent(event));
        EventBus.getInstance().subscribe(this, EventHub.RefreshAllEvent.class, event -> onScrollToNextDay(event));
    }

    private void onSelectedDateEvent(EventHub.DateSelectEvent event) throws Exception {
        // Empty dates are ignored, so currentDate keeps its value.
        if (!TextUtils.isEmpty(event.getSelectDate())) {
            currentDate = event.getSelectDate();
            scrollToCurrentDate();
        }
    }

    private void onScrollToNextDay(EventHub.RefreshAllEvent event) throws Exception {
        // currentPosition is advanced even past the last page; with 3 pages at position 2 it
        // becomes 3 and the pager does not move.
        currentPosition++;
        if (pagerAdapter != null && pagerAdapter.getCount() > currentPosition) {
            pager.setCurrentItem(currentPosition, false);
        }
    }

    private void onShareClick(View view) {
        requestShareImage();
    }

    private void onCityClick(View view) {
        // The picker exists once onInitializeView has run setupCityHelper.
        if (cityHelper != null) {
            cityHelper.show();
        }
    }

    private void requestShareImage() {
        if (handler == null) {
            return;
        }
        // Posting runs the capture after the current click has been handled.
        handler.post(() -> captureCurrentPage());
    }

    /**
     * True for the same three platforms that switch the header tint to dark in onInitializeView.
     */
    public static boolean isSpecialPlatform() {
        return TQPlatform.isMain() || TQPlatform.isYbw() || TQPlatform.isYbx();
    }

    @Override
    protected List<BaseTabNavigationFragment> getTabFragments() {
        // Returns the current page and its neighbours, at most three; at item 0 only pages 0 and
        // 1. The list is empty before the pager exists or after onDestroyView.
        List<BaseTabNavigationFragment> baseTabNavigationFragments = new ArrayList<>();
        if (pager == null || fragments == null) {
            return baseTabNavigationFragments;
        }
        int currentItem = pager.getCurrentItem();
        for (int i = currentItem - 1; i <= currentItem + 1; i++) {
            if (i >= 0 && i < fragments.size()) {
                baseTabNavigationFragments.add(fragments.get(i));
            }
        }
        return baseTabNavigationFragments;
    }

    @Override
    protected void onTabVisibilityChanged(boolean hidden) {
        super.onTabVisibilityChanged(hidden);
        // Showing the tab again reports a new show event; hiding it reports nothing.
        if (!hidden) {
            trackPageShow();
        }
    }

    @Override
    public void onBackPressed() {
        // The current child page gets the first chance to consume back; the page closes only when
        // it does not.
        boolean handle = true;
        if (pager != null && fragments != null) {
            int currentItem = pager.getCurrentItem();
            if (currentItem >= 0 && currentItem < fragments.size()) {
                BaseDailyDetailWeatherFrag child = fragments.get(currentItem);
                if (child != null && child.interceptBackPressed()) {
                    handle = false;
                }
            }
        }
        if (handle) {
            closePage();
        }
    }
}
