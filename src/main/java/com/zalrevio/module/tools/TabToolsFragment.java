/*
 * Shows a tools tab with two lists, common tools and life services, loaded by a ToolsPresenter
 * that answers through onCommonFuncShow, onLifeService or onHandleNetError. onInitializeView binds
 * the views, creates the presenter and lists, hides both sections and starts the first load. A
 * delayed MSG_SHOW_LOADING message reveals the spinner only if data has not arrived by then;
 * showing a section cancels it. Scrolling restyles the header and drives exposure reporting for
 * life-service ads, which exposeUtil feeds back into onItemExposed. The layout and binding class
 * depend on whether the user center is supported, and most styling branches on TQPlatform.
 */
package com.zalrevio.module.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.handler.IHandler;
import com.melvinex.core.handler.WeakHandler;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.model.DTOCommonFuncAd;
import com.zalrevio.data.remote.model.DTOLifeServiceAd;
import com.zalrevio.data.remote.model.DTOTabTools;
import com.zalrevio.databinding.FragmentTabToolsBinding;
import com.zalrevio.databinding.FragmentTabToolsMemberBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.settings.SettingFragment;
import com.zalrevio.module.weather.fifteendays.view.DailyLoadingView;
import com.zalrevio.sdkmanager.FeedbackHelper;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.utils.RecyclerViewExposeUtil;
import com.zalrevio.view.RecyclerViewPlus;
import com.zalrevio.view.WeatherScrollView;
import com.zalrevio.widget.helper.WidgetConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabToolsFragment extends BaseTabNavigationFragment<ViewBinding> implements TabToolsMvpView, IHandler {
    /**
     * Message id handled in handleMessage; when a load finishes within LOADING_DELAY_MS,
     * hideLoadingView removes the pending message, so the spinner never appears.
     */
    private static final int MSG_SHOW_LOADING = 1;
    private static final long LOADING_DELAY_MS = 300L;
    // 滚动阈值(px)，超过后头部背景变白
    private static final int SCROLL_THRESHOLD = DensityUtil.dp2px(20.0F);
    /**
     * Span count for the grid layout managers, used on every platform for which
     * isNotLinearPlatform returns true.
     */
    private static final int COLUMN_COUNT = 4;

    private TextView topTitleView;
    private ImageView topBgImage;
    private RelativeLayout headerLayout;
    private View headerBackground;
    private View headerDivider;
    private TextView cityNameView;
    private ImageView helpIconView;
    private ToolsPresenter presenter;
    private ToolsAdapter commonToolsAdapter;
    private ToolsAdapter lifeServiceAdapter;
    private RecyclerViewExposeUtil exposeUtil;
    /**
     * Carries the delayed MSG_SHOW_LOADING message that handleMessage of this class receives.
     */
    private WeakHandler handler = new WeakHandler(this);
    private RecyclerViewPlus commonToolsList;
    private View commonToolsContainer;
    private TextView commonToolsTitle;
    private View commonToolsDivider;
    private RecyclerViewPlus lifeServiceList;
    private TextView lifeServiceTitle;
    private View lifeServiceDivider;
    private View lifeServiceMore;
    private RelativeLayout contentLayout;
    private View settingsView;
    private View myCityView;
    private View widgetGuideView;
    private View howToAddWidgetView;
    private DailyLoadingView loadingView;
    private TextView retryButton;
    private WeatherScrollView scrollView;
    private LinearLayout loadingLayout;
    /**
     * Looked up by id rather than through the binding, so it may be null; setupRecyclerViews
     * checks for that.
     */
    View feedbackLayout;
    /**
     * Copy of the list last passed to onLifeService, kept so that onItemExposed can map a visible
     * adapter position back to its ad.
     */
    private List<DTOLifeServiceAd> lifeServiceData = new ArrayList<>();
    // 按 adTitle 去重：首次可见即上报曝光，避免重复打点
    private HashMap<String, Boolean> exposedAdTitles = new HashMap<>();

    @Override
    protected int provideContentView() {
        // This choice must agree with createViewBinding, which tests the same
        // isUserCenterSupported condition, or the inflated layout and the binding class would
        // differ.
        if (UserManager.getInstance().isUserCenterSupported()) {
            return R.layout.fragment_tab_tools_member;
        } else {
            return R.layout.fragment_tab_tools;
        }
    }

    public static TabToolsFragment newInstance() {
        return new TabToolsFragment();
    }

    @Override
    protected ViewBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        // onInitializeView picks its branch from the class of this binding, so this condition
        // decides which branch fills the view fields.
        if (UserManager.getInstance().isUserCenterSupported()) {
            return FragmentTabToolsMemberBinding.inflate(inflater, container, false);
        } else {
            return FragmentTabToolsBinding.inflate(inflater, container, false);
        }
    }

    /**
     * Stricter than the layout choice: a non-main platform with user-center support gets the
     * member layout, yet the scroll handler treats it as non-member.
     */
    private boolean isMemberMode() {
        return TQPlatform.isMain() && UserManager.getInstance().isUserCenterSupported();
    }

    @Override
    protected void onInitializeView(View containView) {
        super.onInitializeView(containView);

        // Both bindings expose the same view ids, so either branch fills the same fields and later
        // code does not need to know which layout is in use.
        if (viewBinding instanceof FragmentTabToolsMemberBinding) {
            // 会员模式布局
            FragmentTabToolsMemberBinding binding = (FragmentTabToolsMemberBinding) viewBinding;
            headerBackground = binding.viewHeaderBg;
            headerLayout = binding.rlHeader;
            cityNameView = binding.tvCityName;
            topTitleView = binding.tvTitle;
            helpIconView = binding.ivHelp;
            headerDivider = binding.viewHeaderDivider;
            topBgImage = binding.ivTopBg;
            scrollView = binding.scrollView;
            commonToolsTitle = binding.tvCommonTitle;
            commonToolsDivider = binding.viewCommonDivider;
            commonToolsContainer = binding.viewCommonContainer;
            commonToolsList = binding.rvCommonTools;
            lifeServiceTitle = binding.tvLifeServiceTitle;
            lifeServiceDivider = binding.viewLifeServiceDivider;
            lifeServiceMore = binding.viewLifeServiceMore;
            lifeServiceList = binding.rvLifeService;
            // contentLayout is the error layout with the retry button, loadingLayout is the
            // container that holds the tool sections, and loadingView is the spinner; the
            // visibility helpers below use these meanings.
            contentLayout = binding.layoutError.getRoot();
            loadingLayout = binding.llToolsContainer;
            settingsView = binding.viewSettings;
            myCityView = binding.viewMyCity;
            howToAddWidgetView = binding.viewHowToAddWidget;
            widgetGuideView = binding.viewWidgetGuide;
            loadingView = binding.layoutLoading.getRoot();
            retryButton = binding.layoutError.tvRetry;
        } else if(viewBinding instanceof FragmentTabToolsBinding) {
            // 非会员模式布局
            FragmentTabToolsBinding binding = (FragmentTabToolsBinding) viewBinding;
            headerBackground = binding.viewHeaderBg;
            headerLayout = binding.rlHeader;
            cityNameView = binding.tvCityName;
            topTitleView = binding.tvTitle;
            helpIconView = binding.ivHelp;
            headerDivider = binding.viewHeaderDivider;
            topBgImage = binding.ivTopBg;
            scrollView = binding.scrollView;
            commonToolsTitle = binding.tvCommonTitle;
            commonToolsDivider = binding.viewCommonDivider;
            commonToolsContainer = binding.viewCommonContainer;
            commonToolsList = binding.rvCommonTools;
            lifeServiceTitle = binding.tvLifeServiceTitle;
            lifeServiceDivider = binding.viewLifeServiceDivider;
            lifeServiceMore = binding.viewLifeServiceMore;
            lifeServiceList = binding.rvLifeService;
            contentLayout = binding.layoutError.getRoot();
            loadingLayout = binding.llToolsContainer;
            settingsView = binding.viewSettings;
            myCityView = binding.viewMyCity;
            howToAddWidgetView = binding.viewHowToAddWidget;
            widgetGuideView = binding.viewWidgetGuide;
            loadingView = binding.layoutLoading.getRoot();
            retryButton = binding.layoutError.tvRetry;
        }

        // May be null when the inflated layout has no such view.
        feedbackLayout = containView.findViewById(R.id.rl_feedback);

        statusBarHelper.setTitleBar(headerBackground)
                .apply();

        // The presenter must exist before showLoadingAndRefresh, which returns early without it.
        // Both sections start hidden, so nothing is shown until a presenter callback supplies
        // data.
        presenter = new ToolsPresenter(this);
        setupRecyclerViews();
        bindClickListeners();
        setAllSectionsVisibility(View.GONE);
        bindScrollListener();
        showLoadingAndRefresh();
    }

    private void setupRecyclerViews() {
        // Platforms matching neither branch keep the title text from the layout.
        if (TQPlatform.isMain()) {
            commonToolsTitle.setText("常用工具");
        } else if (TQPlatform.isYbx() || TQPlatform.isYbw()) {
            commonToolsTitle.setText("实用工具");
        }
        commonToolsAdapter = new ToolsAdapter(getActivity());
        commonToolsList.setAdapter(commonToolsAdapter);
        // Qxb gets a single-column linear list; every other platform gets a four-column vertical
        // grid.
        if (isNotLinearPlatform()) {
            commonToolsList.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT, GridLayoutManager.VERTICAL, false));
        } else {
            commonToolsList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // With nested scrolling off, the list does not scroll on its own and the outer
        // WeatherScrollView handles scrolling, whose listener also drives exposure.
        commonToolsList.setHasFixedSize(true);
        commonToolsList.setNestedScrollingEnabled(false);

        if (TQPlatform.isYbw()) {
            lifeServiceTitle.setText("本地服务");
        }
        lifeServiceAdapter = new ToolsAdapter(getActivity());
        lifeServiceList.setAdapter(lifeServiceAdapter);
        if (isNotLinearPlatform()) {
            lifeServiceList.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT, GridLayoutManager.VERTICAL, false));
        } else {
            lifeServiceList.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        lifeServiceList.setHasFixedSize(true);
        lifeServiceList.setNestedScrollingEnabled(false);

        exposeUtil = new RecyclerViewExposeUtil();
        // Only the life-service list is tracked for exposure; each callback is forwarded to
        // onItemExposed with the flag and the last visible index.
        exposeUtil.setRecyclerItemExposeListener(lifeServiceList, (exposeAll, lastIndex) -> onItemExposed(exposeAll, lastIndex), false);

        // Only Ybx shows the feedback entry, and tapping it opens the feedback screen.
        if (feedbackLayout != null) {
            if (TQPlatform.isYbx()) {
                feedbackLayout.setVisibility(View.VISIBLE);
                feedbackLayout.setOnClickListener((view)-> {
                    FeedbackHelper.showFeedback();
                });
            } else {
                feedbackLayout.setVisibility(View.GONE);
            }
        }

        // Main hides the title and help icon and shows the widget guide. Every other platform gets
        // the same header: the title is visible, and the help icon and widget guide are hidden.
        if (TQPlatform.isMain()) {
            topTitleView.setVisibility(View.GONE);
            helpIconView.setVisibility(View.GONE);
            widgetGuideView.setVisibility(View.VISIBLE);
            // 设备不支持 widget 时隐藏「怎么添加 Widget」入口
            howToAddWidgetView.setVisibility(WidgetConfig.isAvailable() ? View.VISIBLE : View.GONE);
        } else if(TQPlatform.isYbx()) {
            helpIconView.setVisibility(View.GONE);
            topTitleView.setVisibility(View.VISIBLE);
            widgetGuideView.setVisibility(View.GONE);
        } else {
            helpIconView.setVisibility(View.GONE);
            topTitleView.setVisibility(View.VISIBLE);
            widgetGuideView.setVisibility(View.GONE);
        }

        // Qxb draws a white title, which isMemberLinearMode later switches between black and white
        // while scrolling.
        if (TQPlatform.isQxb()) {
            topTitleView.setTextColor(Color.WHITE);
        }

        headerLayout.setVisibility(View.VISIBLE);

        updateTopBackground();
    }

    /**
     * With user-center support the header uses the bg_tab_tools_top drawable. Non-member Qxb
     * clears the image with resource 0 and fills it with a solid color. Any other case keeps the
     * image from the layout.
     */
    private void updateTopBackground() {
        if (UserManager.getInstance().isUserCenterSupported()) {
            topBgImage.setImageResource(R.drawable.bg_tab_tools_top);
        } else {
            if (TQPlatform.isQxb()) {
                topBgImage.setImageResource(0);
                topBgImage.setBackgroundColor(ColorUtil.parseColor("#4F9AFF"));
            }
        }

        if (topBgImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBgImage.getLayoutParams();
            // 非会员版头部图高度
            if (TQPlatform.isQxb() && !UserManager.getInstance().isUserCenterSupported()) {
                layoutParams.height = DensityUtil.dp2px(105.0F);
            }
            // Setting the params back is what applies any height change, because changing the
            // params object alone does not trigger a new layout.
            topBgImage.setLayoutParams(layoutParams);
        }
    }

    private void bindClickListeners() {
        // Three different views, the title, the help icon and the settings row, all lead to the
        // same settings handler.
        retryButton.setOnClickListener(this::onRetryClick);
        topTitleView.setOnClickListener(this::onSettingsEntryClick);
        helpIconView.setOnClickListener(this::onSettingsIconClick);
        settingsView.setOnClickListener(this::onSettingsViewClick);
        myCityView.setOnClickListener(this::onMyCityEntryClick);
        howToAddWidgetView.setOnClickListener(this::onHowToAddEntryClick);
    }

    /**
     * The presenter is created in onInitializeView, so a retry tapped before that point does
     * nothing.
     */
    private void onRetryClick(View view) {
        if (presenter != null) {
            showLoadingAndRefresh();
        }
    }

    private void onSettingsEntryClick(View view) {
        onSettingsClick();
    }

    private void onSettingsIconClick(View view) {
        onSettingsClick();
    }

    private void onSettingsViewClick(View view) {
        onSettingsClick();
    }

    private void onMyCityEntryClick(View view) {
        onMyCityClick();
    }

    private void onHowToAddEntryClick(View view) {
        onHowToAddWidgetClick();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        // Refreshes the user info each time the page resumes, but only in builds that support the
        // user center.
        if (UserManager.getInstance().isUserCenterSupported()) {
            UserManager.getInstance().fetchUserInfo("tools onPageResume");
        }
    }

    @Override
    protected void onPageDurationReported(long time) {
        super.onPageDurationReported(time);
        // The duration is sent as a string of the raw value passed in by the base class.
        EventReporter.report(new EventBuilder()
                .setEventType("browser").setEventName("page").setPageName("toolsPage").setDuration(String.valueOf(time)));
    }

    private void setAllSectionsVisibility(int visibility) {
        setCommonToolsVisibility(visibility);
        setLifeServiceVisibility(visibility);
    }

    /**
     * Making a section visible also shows the tools container, cancels the pending spinner and
     * hides the error panel through setLoadingVisibility; hiding a section leaves the container
     * alone. On Qxb the title and divider always stay hidden.
     */
    private void setCommonToolsVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            setLoadingVisibility(visibility);
        }
        commonToolsTitle.setVisibility(visibility);
        commonToolsDivider.setVisibility(visibility);
        commonToolsList.setVisibility(visibility);
        commonToolsContainer.setVisibility(visibility);

        if (TQPlatform.isQxb()) {
            commonToolsTitle.setVisibility(View.GONE);
            commonToolsDivider.setVisibility(View.GONE);
        }
    }

    // 是否使用网格布局的平台
    public static boolean isNotLinearPlatform() {
        // Public and static, so any code can test it without an instance; it is true for every
        // platform except Qxb.
        return ! TQPlatform.isQxb();
    }

    /**
     * Used only to switch the title color while scrolling.
     */
    private boolean isMemberLinearMode() {
        return TQPlatform.isQxb() && UserManager.getInstance().isUserCenterSupported();
    }

    /**
     * Works the same way as setCommonToolsVisibility, including the Qxb rule that keeps the title
     * and divider hidden.
     */
    private void setLifeServiceVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            setLoadingVisibility(visibility);
        }
        lifeServiceTitle.setVisibility(visibility);
        lifeServiceDivider.setVisibility(visibility);
        lifeServiceList.setVisibility(visibility);
        lifeServiceMore.setVisibility(visibility);

        if (TQPlatform.isQxb()) {
            lifeServiceTitle.setVisibility(View.GONE);
            lifeServiceDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Despite its name, this shows or hides the tools container. Only VISIBLE has side effects: it
     * cancels the delayed spinner, hides the spinner and hides the error panel.
     */
    private void setLoadingVisibility(int visibility) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(visibility);
        }

        if (visibility == View.VISIBLE) {
            hideLoadingView();
            setContentVisibility(View.GONE);
        }
    }

    private void hideLoadingView() {
        // Removing the pending message stops handleMessage from showing the spinner after the data
        // has already arrived.
        if (handler.hasMessages(MSG_SHOW_LOADING)) {
            handler.removeMessages(MSG_SHOW_LOADING);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void setContentVisibility(int visibility) {
        // Showing the error panel also hides the tools container; hiding the error panel does not
        // change the container.
        if (visibility == View.VISIBLE && loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        contentLayout.setVisibility(visibility);
    }

    // 用已缓存的数据重新展示各区块
    private void showCachedTools() {
        // Everything is hidden first. Sections come back only through onCommonFuncShow and
        // onLifeService when the cached model is valid, so an invalid cache leaves the page blank.
        setAllSectionsVisibility(View.GONE);
        if (presenter == null) {
            return;
        }
        DTOTabTools tools = presenter.getTabTools();
        if (DTOBaseModel.isValidate(tools)) {
            onCommonFuncShow(tools.commonTools);
            onLifeService(tools.lifeService);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Ignores any message other than the delayed spinner request.
        if (msg == null || msg.what != MSG_SHOW_LOADING) {
            return;
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingAndRefresh() {
        if (presenter == null) {
            return;
        }

        // If the tools container is already visible, the reload runs quietly with no spinner and
        // no change to the current content. Otherwise the error panel is hidden and the spinner is
        // scheduled to appear after 300 ms.
        if (loadingLayout != null && loadingLayout.getVisibility() != View.VISIBLE) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_LOADING, LOADING_DELAY_MS);
            setContentVisibility(View.GONE);
        }
        // The results come back through onCommonFuncShow, onLifeService or onHandleNetError.
        presenter.loadTools();
    }

    @Override
    public void onCommonFuncShow(List<DTOCommonFuncAd> commonFunc) {
        // Presenter callbacks can arrive after the view is gone, so they are dropped at that
        // point.
        if (!isViewAvailable()) {
            return;
        }
        if (commonToolsAdapter != null) {
            // When CollectionUtil.isAllNotEmpty accepts the list, the section is shown and the
            // adapter gets a new ArrayList copy. Otherwise, for example with null or an empty
            // list, the section is hidden and the adapter gets null.
            setCommonToolsVisibility(CollectionUtil.isAllNotEmpty(commonFunc) ? View.VISIBLE : View.GONE);
            commonToolsAdapter.setTools(CollectionUtil.isAllNotEmpty(commonFunc) ? new ArrayList<>(commonFunc) : null);
        }
    }

    @Override
    public void onDestroy() {
        // Destroys the presenter, clears the adapters' activity references and unregisters from
        // EventBus before the base class tears down.
        if (presenter != null) {
            presenter.destroy();
        }
        if (commonToolsAdapter != null) {
            commonToolsAdapter.clearActivity();
        }
        if (lifeServiceAdapter != null) {
            lifeServiceAdapter.clearActivity();
        }
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Detaches the anonymous scroll listener, whose callbacks touch view fields, before the
        // view hierarchy is destroyed.
        if (scrollView != null) {
            scrollView.setScrollListener(null);
        }
        super.onDestroyView();
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle extras) {
        super.onHandleArguments(extras);
    }

    @Override
    public void onHandleNetError() {
        if (!isViewAvailable()) {
            return;
        }
        // When a valid cached model exists, the cached sections are shown again with a toast.
        // Otherwise both sections are hidden and the error panel is shown, which also hides the
        // tools container, and then the spinner is cancelled.
        if (presenter != null && DTOBaseModel.isValidate(presenter.getTabTools())) {
            showCachedTools();
            ToastUtils.showShort(R.string.tab_tools_retry_toast);
        } else {
            setAllSectionsVisibility(View.GONE);
            setContentVisibility(View.VISIBLE);
            hideLoadingView();
        }
    }

    @Override
    public void onLifeService(List<DTOLifeServiceAd> lifeService) {
        if (!isViewAvailable()) {
            return;
        }
        if (lifeServiceAdapter != null) {
            setLifeServiceVisibility(CollectionUtil.isAllNotEmpty(lifeService) ? View.VISIBLE : View.GONE);
            lifeServiceAdapter.setTools(CollectionUtil.isAllNotEmpty(lifeService) ? new ArrayList<>(lifeService) : null);
            // Replaced on every call so that its indices match what the adapter now holds; it
            // stays empty when the new list is rejected.
            lifeServiceData.clear();
            if (CollectionUtil.isAllNotEmpty(lifeService)) {
                lifeServiceData.addAll(lifeService);
            }
            // 延迟等列表布局完成后再统计曝光
            if (lifeServiceList != null) {
                // Posted even when the list is empty; onItemExposed then finds no data and does
                // nothing.
                lifeServiceList.postDelayed(() -> exposeAfterLayout(), 500L);
            }
        }
    }

    // 统计当前可见项的曝光
    private void refreshExposure() {
        // Called when scrolling stops, on every scroll event and once after the life-service list
        // has been laid out; the visible items come back through onItemExposed.
        if (exposeUtil != null) {
            exposeUtil.handleCurrentVisibleItems();
        }
    }

    private void exposeAfterLayout() {
        refreshExposure();
    }

    // ---------- 监听器相关 ----------
    private void onMyCityClick() {
        // Reports the click in every case, but only a NewMainActivity host also gets the drawer
        // and tab-switch events.
        EventReporter.report(new EventBuilder()
                .setEventType("click").setEventName("myCity").setPageName("toolsPage"));
        if (getActivity() instanceof NewMainActivity) {
            // Opens the drawer first, then switches fragment after a 500ms delay (the drawer stays open).
            EventBus.getInstance().post(new EventHub.DrawerToggleEvent(true));
            EventHub.ChangeFragEvent event = new EventHub.ChangeFragEvent(TabManager.TAB_HOME);
            event.setDelayTime(500L);
            EventBus.getInstance().post(event);
        }
    }

    private void onHowToAddWidgetClick() {
        EventReporter.report(new EventBuilder()
                .setEventType("click").setEventName("howToaddWidget").setPageName("toolsPage"));
        // Reports the click, then opens the widget guide page from the host activity.
        PageRouter.openWidgetGuide(getActivity());
    }

    private void onSettingsClick() {
        // Opens SettingFragment inside FragmentContainerActivity with no arguments.
        EventReporter.report(new EventBuilder()
                .setEventType("click").setEventName("tools").setPageName("sz"));
        FragmentContainerActivity.start(getActivity(), SettingFragment.class, null);
    }


    private void bindScrollListener() {
        // Without a scroll view, neither header restyling nor scroll-driven exposure takes place.
        if (scrollView == null) {
            return;
        }
        scrollView.setScrollListener(
                new WeatherScrollView.ScrollListener() {
                    @Override
                    public void onScrolling() {}

                    @Override
                    public void onScrollStop() {
                        refreshExposure();
                    }

                    @Override
                    public void onScroll(int l, int t, int oldl, int oldt) {
                        // Only the vertical offset t matters. Once it passes SCROLL_THRESHOLD,
                        // every style below switches to its "past header" state.
                        boolean pastHeader = t > SCROLL_THRESHOLD;
                        // On Qxb the status bar uses dark icons while the header is white and
                        // light icons above the threshold.
                        if (TQPlatform.isQxb()) {
                            statusBarHelper.setTitleBar(headerBackground)
                                    .setDarkFont(pastHeader)
                                    .apply();
                        }

                        // 非会员模式：滚过阈值后头部变为白底
                        if (!isMemberMode() && headerLayout != null) {
                            headerLayout.setBackgroundColor(pastHeader ? Color.WHITE : Color.TRANSPARENT);
                        }
                        if (!isMemberMode() && headerBackground != null) {
                            headerBackground.setBackgroundColor(pastHeader ? Color.WHITE : Color.TRANSPARENT);
                        }

                        // 顶部分隔线：非会员模式在滚过时显示
                        if (!isMemberMode() && headerDivider != null) {
                            headerDivider.setVisibility(pastHeader ? View.VISIBLE : View.GONE);
                        }

                        // Depends only on user-center support, not isMemberMode: in the
                        // non-user-center layout, the city name appears only after scrolling past
                        // the threshold.
                        if (!UserManager.getInstance().isUserCenterSupported() && cityNameView != null) {
                            cityNameView.setVisibility(pastHeader ? View.VISIBLE : View.GONE);
                        }

                        // 头图随滚动渐隐并上移
                        if (!isMemberMode() && topBgImage != null) {
                            // If SCROLL_THRESHOLD were 60 px, t = 30 would give alpha 0.5 and t of
                            // 60 or more would give 0 because of the max. The image also moves up
                            // by t pixels.
                            topBgImage.setAlpha(Math.max(1f - (1f * t / SCROLL_THRESHOLD), 0f));
                            topBgImage.setTranslationY(-t);
                        }
                        // In member Qxb, the title is white over the header image and black once
                        // the header turns light.
                        if (isMemberLinearMode() && topTitleView != null) {
                            topTitleView.setTextColor(pastHeader ? Color.BLACK : Color.WHITE);
                        }

                        // Exposure is recomputed on every scroll event, not only when scrolling
                        // stops.
                        refreshExposure();
                    }
                }
        );
    }

    // 曝光处理：命中有效广告时按 adTitle 去重触发广告曝光
    private void onItemExposed(boolean isExpose, int lastVisibleIndex) {
        // Only the item at lastVisibleIndex is considered on each callback. For example, with 8
        // items and lastVisibleIndex 7, exposeUtil.finishExpose is called and item 7 is reported
        // if its title has not been seen. An index of 8 or more is ignored.
        if (isExpose && CollectionUtil.isAllNotEmpty(lifeServiceData) && lastVisibleIndex < lifeServiceData.size()) {
            if (lastVisibleIndex + 1 == lifeServiceData.size()) {
                exposeUtil.finishExpose();
            }
            DTOLifeServiceAd model = lifeServiceData.get(lastVisibleIndex);
            // A null title is a valid HashMap key, so an ad without a title is reported once as
            // well.
            if (DTOBaseModel.isValidate(model) && !exposedAdTitles.containsKey(model.getAdTitle())) {
                exposedAdTitles.put(model.getAdTitle(), true);
                model.onExposure();
            }
        }
    }

    /**
     * Returns the tab title that the main activity's TabManager holds for TAB_TOOLS. It returns an
     * empty string when the host is not NewMainActivity, when there is no TabManager or when the
     * title is empty.
     */
    public String getCityName() {
        if (getActivity() instanceof NewMainActivity) {
            TabManager tabManager = ((NewMainActivity) getActivity()).getTabManager();
            if (tabManager != null) {
                String city = tabManager.getTabTitle(TabManager.TAB_TOOLS);
                if (StringUtil.isNotEmpty(city)) {
                    return city;
                }
            }
        }
        return "";
    }

    @Override
    public void onMemberUserInfoChanged() {}

}
