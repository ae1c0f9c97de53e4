package com.zalrevio.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.ToastUtils;
import com.zalrevio.appstart.LaunchSpeedHelper;
import com.zalrevio.appstart.MainDelayTask;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.BaseHomeFragment;
import com.zalrevio.homepage.IntentDispatcher;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.homepage.guide.tab.TabMapGuideHelper;
import com.zalrevio.homepage.guide.tab.TabMapGuideView;
import com.zalrevio.homepage.guide.tab.TabTrumpetGuideView;
import com.zalrevio.homepage.slidingmenu.SlidingMenuFragment;
import com.zalrevio.homepage.tab.TabEntity;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.privacy.PrivacyHelper;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsLocateGuideActivity;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.utils.TabBarUtil;

/**
 * The main screen (the launcher): the tab pages with the bottom tab bar, the city drawer on the
 * left, and the dispatch of the intents that open the app. On the first start it shows the privacy
 * consent before anything else; without a city it sends the user to add one.
 */
public class NewMainActivity extends BaseActivity<ViewBinding> {

    private static final int CONTENT_ID = 0x00DA0001;
    private static final int DRAWER_ID = 0x00DA0002;
    private static final long EXIT_INTERVAL_MS = 2000L;
    private static final String STATE_TAB = "main_current_tab";

    /** The type of the tab shown now (see TabManager). */
    public static int currentTabType = TabManager.TAB_HOME;
    /** Whether the home fifteen-day card has reported its first scroll in this process. */
    public static boolean sHasStatisticDayScroll;
    /** Whether the main screen is in the foreground. */
    public static boolean sIsVisible;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private DrawerLayout drawerLayout;
    private LinearLayout tabBar;
    private TabManager tabManager;
    private TabMapGuideView tabMapGuideView;
    private TabTrumpetGuideView tabTrumpetGuideView;
    private AlertDialog consentDialog;
    /** The tab restored from a saved state; -1 shows the config's first tab. */
    private int initialTab = -1;
    private boolean started;
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            initialTab = savedInstanceState.getInt(STATE_TAB, -1);
        }
        super.onCreate(savedInstanceState);
        LaunchSpeedHelper.onPageCreate(this);
    }

    @Override
    protected int provideContentView() {
        return 0;
    }

    @Override
    protected ViewBinding inflateBinding() {
        View root = buildContent();
        return () -> root;
    }

    private View buildContent() {
        drawerLayout = new DrawerLayout(this);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        FrameLayout pageContainer = new FrameLayout(this);
        pageContainer.setId(CONTENT_ID);
        content.addView(pageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        tabBar = new LinearLayout(this);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        content.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp(TabBarUtil.TAB_BAR_HEIGHT_DP)));
        drawerLayout.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout drawer = new FrameLayout(this);
        drawer.setId(DRAWER_ID);
        drawer.setBackgroundColor(Color.WHITE);
        DrawerLayout.LayoutParams drawerParams = new DrawerLayout.LayoutParams(dp(300),
                ViewGroup.LayoutParams.MATCH_PARENT);
        drawerParams.gravity = Gravity.START;
        drawerLayout.addView(drawer, drawerParams);
        return drawerLayout;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onViewInitialized() {
        tabManager = new TabManager(this, tabBar, CONTENT_ID, this::onTabSelected);
        tabManager.setup(initialTab >= 0 ? initialTab : TabManager.getInitialType());
        if (getSupportFragmentManager().findFragmentById(DRAWER_ID) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(DRAWER_ID, SlidingMenuFragment.newInstance())
                    .commitNowAllowingStateLoss();
        }
        subscribeEvents();

        if (PrivacyStateManager.needPrivacyConfirm()) {
            consentDialog = PrivacyHelper.showConsentDialog(this, this::onPrivacyDecided);
        } else {
            onPrivacyDecided();
        }
    }

    /**
     * Runs once the privacy decision exists: the deferred start work, the intent that opened the
     * app, the tab config, and the city selection when no city is there yet.
     */
    private void onPrivacyDecided() {
        consentDialog = null;
        if (started) {
            return;
        }
        started = true;
        MainDelayTask.runDelayedInit();
        IntentDispatcher.dispatch(this, getIntent());
        TabManager.requestTabs();
        // The map guide sits over the bar's map tab (a web tab) until the user opens that tab.
        if (tabManager.hasTab(TabManager.TAB_H5) && HomeGuideManger.shouldShowTabMapGuide()) {
            tabMapGuideView = TabMapGuideHelper.createAndAttach(findViewById(CONTENT_ID));
            tabMapGuideView.setOnTabMapGuideClickListener(() -> changeFragment(TabManager.TAB_H5));
            HomeGuideManger.incrementTabMapGuideCount();
        }
        if (!AreaModel.getInstance().hasCityAdded()) {
            if (PrivacyStateManager.isTouristMode()) {
                TouristsLocateGuideActivity.start(this);
            } else {
                SelectCityActivity.launch(this);
            }
        }
    }

    private void subscribeEvents() {
        EventBus.getInstance().subscribe(this, EventHub.ChangeFragEvent.class, this::onChangeFragEvent);
        EventBus.getInstance().subscribe(this, EventHub.DrawerToggleEvent.class, this::onDrawerToggleEvent);
        EventBus.getInstance().subscribe(this, EventHub.CloseDrawerEvent.class, event -> closeDrawer(true));
        EventBus.getInstance().subscribe(this, EventHub.TabListEvent.class, event -> tabManager.updateTabs());
    }

    private void onChangeFragEvent(EventHub.ChangeFragEvent event) {
        if (event.getDelayTime() > 0) {
            handler.postDelayed(() -> changeFragment(event.getTargetFragment(), event), event.getDelayTime());
        } else {
            changeFragment(event.getTargetFragment(), event);
        }
    }

    private void onDrawerToggleEvent(EventHub.DrawerToggleEvent event) {
        if (event.isOpen()) {
            drawerLayout.openDrawer(GravityCompat.START, event.isAnimate());
        } else {
            closeDrawer(event.isAnimate());
        }
    }

    private void closeDrawer(boolean animate) {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START, animate);
        }
    }

    private void onTabSelected(int type) {
        // Moving to another tab ends the map guide (for good when it is the map tab).
        for (TabEntity entity : tabManager.getTabEntities()) {
            if (tabMapGuideView != null && entity.getType() == type && type != currentTabType) {
                TabMapGuideHelper.hideForTab(tabMapGuideView, entity);
                tabMapGuideView = null;
            }
        }
        currentTabType = type;
    }

    // ==================== called by the pages ====================

    public TabManager getTabManager() {
        return tabManager;
    }

    public void changeFragment(int type) {
        changeFragment(type, null);
    }

    /**
     * Shows the tab of this type. A page that is no tab of the bar opens on its own screen.
     */
    private void changeFragment(int type, EventHub.ChangeFragEvent event) {
        if (tabManager == null || !isAlive()) {
            return;
        }
        // A delayed switch follows a drawer opened on purpose (the cityList link): it stays open.
        if (event == null || event.getDelayTime() <= 0) {
            closeDrawer(false);
        }
        if (tabManager.selectTab(type)) {
            Fragment fragment = tabManager.getCurrentFragment();
            if (event != null && fragment instanceof BaseHomeFragment) {
                ((BaseHomeFragment<?>) fragment).setChangeFragEvent(event);
            }
            return;
        }
        switch (type) {
            case TabManager.TAB_FIFTEEN_DAYS:
                PageRouter.openFifteenDaysByDate(null);
                break;
            case TabManager.TAB_FORTY_DAYS:
                PageRouter.openFortyDays();
                break;
            case TabManager.TAB_AQI:
                PageRouter.openPage(this, "aqi", null);
                break;
            default:
                break;
        }
    }

    public boolean isShowingMainFrag() {
        return currentTabType == TabManager.TAB_HOME;
    }

    public boolean isDrawerVisible() {
        return drawerLayout != null && drawerLayout.isDrawerVisible(GravityCompat.START);
    }

    /** While the home page reads news, the drawer must not open by a swipe. */
    public void lockDrawerDragEvent() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void unlockDrawerDragEvent() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void hideTabMapGuide(boolean permanent) {
        TabMapGuideHelper.dismissIfShowing(tabMapGuideView, permanent);
        tabMapGuideView = null;
    }

    public void hideTabTrumpetGuide(boolean permanent) {
        if (tabTrumpetGuideView != null) {
            tabTrumpetGuideView.hideTrumpetGuide(permanent);
            tabTrumpetGuideView = null;
        }
    }

    /** Handles an intent as if it had opened this screen (the drawer's city clicks use it). */
    public void dealIntent(Intent intent) {
        IntentDispatcher.dispatch(this, intent);
    }

    // ==================== lifecycle ====================

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (started) {
            IntentDispatcher.dispatch(this, intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LaunchSpeedHelper.onPageStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LaunchSpeedHelper.onPageReStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sIsVisible = true;
        LaunchSpeedHelper.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sIsVisible = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LaunchSpeedHelper.onPageStop(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_TAB, currentTabType);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventBus.unregister(this);
        if (consentDialog != null && consentDialog.isShowing()) {
            consentDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Back closes the drawer, then lets the page handle it, then returns to the home tab; on the
     * home tab a second press within two seconds leaves the app.
     */
    @Override
    public void onBackPressed() {
        if (isDrawerVisible()) {
            closeDrawer(true);
            return;
        }
        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            // a page over the tab that asked for the back key (the smart voice broadcast) closes first
            super.onBackPressed();
            return;
        }
        Fragment current = tabManager != null ? tabManager.getCurrentFragment() : null;
        if (current instanceof BaseFragment && ((BaseFragment<?>) current).interceptBackPressed()) {
            return;
        }
        if (!isShowingMainFrag() && tabManager != null && tabManager.hasTab(TabManager.TAB_HOME)) {
            changeFragment(TabManager.TAB_HOME);
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < EXIT_INTERVAL_MS) {
            super.onBackPressed();
        } else {
            lastBackPressTime = now;
            ToastUtils.showToast("再按一次退出");
        }
    }

    @Override
    protected void performDataRequest() {
    }
}
