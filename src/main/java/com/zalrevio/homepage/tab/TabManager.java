package com.zalrevio.homepage.tab;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.MainFrag;
import com.zalrevio.module.browser.WebViewFragment;
import com.zalrevio.module.tools.TabToolsFragment;
import com.zalrevio.module.weather.aqi.AqiDetailFragment;
import com.zalrevio.module.weather.fortydays.ui.TabFortyDaysFragment;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.PageRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.schedulers.Schedulers;

/**
 * The bottom tabs of the main screen. The tab list is the server's tab config (cached in the prefs
 * store) or, without one, the built-in list; a tab's type is the page index of its page key (0
 * home, 7 forty days, 8 tools, 12 web page, 13 air quality). An instance builds the bar in its
 * host activity and shows one tab page at a time in the host's container.
 */
public class TabManager {

    private static final String TAG = "TabManager";
    private static final String KEY_TAB_CONFIG = "main_bottom_tab_config";

    public static final int TAB_HOME = 0;
    /** The fifteen-day page; it has no tab of its own and opens as a page. */
    public static final int TAB_FIFTEEN_DAYS = 6;
    public static final int TAB_FORTY_DAYS = 7;
    public static final int TAB_TOOLS = 8;
    public static final int TAB_H5 = 12;
    public static final int TAB_AQI = 13;
    /** The tab of the voice broadcast when it is a tab of its own instead of a home button. */
    public static final int TAB_INDEPENDENT_VOICE = 17;

    private static final int COLOR_SELECTED = Color.parseColor("#2E7CF6");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private static List<DTOTab> tabs;

    private final FragmentActivity activity;
    private final LinearLayout tabBar;
    private final int containerId;
    private final OnTabSelectListener listener;
    private final List<TabEntity> entities = new ArrayList<>();
    /** The address each page of this bar was made with, by tab type. */
    private final Map<Integer, String> pageUrls = new HashMap<>();
    private int currentType = -1;

    public interface OnTabSelectListener {
        void onTabSelected(int type);
    }

    public TabManager(FragmentActivity activity, LinearLayout tabBar, @IdRes int containerId,
            OnTabSelectListener listener) {
        this.activity = activity;
        this.tabBar = tabBar;
        this.containerId = containerId;
        this.listener = listener;
    }

    // ==================== the tab list ====================

    private static List<DTOTab> defaultTabs() {
        return Arrays.asList(
                new DTOTab("main", "天气", true),
                new DTOTab("forty", "40日", false),
                new DTOTab("tools", "工具", false));
    }

    /**
     * The tabs in order: the cached server config when it is usable, else the built-in list. The
     * home tab is always there.
     */
    public static synchronized List<DTOTab> getTabs() {
        if (tabs == null) {
            tabs = validTabs(readCachedConfig());
            if (tabs.isEmpty()) {
                tabs = defaultTabs();
            }
        }
        return Collections.unmodifiableList(tabs);
    }

    private static DTOTabSwitch readCachedConfig() {
        String json = PrefsStore.getInstance().getString(KEY_TAB_CONFIG, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, DTOTabSwitch.class);
        } catch (Exception e) {
            Trace.w(TAG, "cached tab config unreadable: " + e);
            return null;
        }
    }

    /** The tabs of a config that the app can show; empty when the config has no home tab. */
    private static List<DTOTab> validTabs(DTOTabSwitch config) {
        List<DTOTab> result = new ArrayList<>();
        if (!DTOBaseModel.isValidate(config)) {
            return result;
        }
        boolean hasHome = false;
        Set<Integer> types = new HashSet<>();
        for (DTOTab tab : config.getTabList()) {
            // Tabs whose page the app has not (such as a key it does not know) are left out, and so
            // is a second tab of a type (such as a second web tab): the bar finds its tabs by type.
            if (DTOBaseModel.isValidate(tab) && (tab.isH5() || isNativeType(typeOf(tab)))
                    && types.add(typeOf(tab))) {
                result.add(tab);
                hasHome |= typeOf(tab) == TAB_HOME && !tab.isH5();
            }
        }
        if (!hasHome) {
            result.clear();
        }
        return result;
    }

    private static boolean isNativeType(int type) {
        return type == TAB_HOME || type == TAB_FORTY_DAYS || type == TAB_TOOLS || type == TAB_AQI;
    }

    /** The type of a tab: the page index of its page key; -1 for a key without a tab page. */
    static int typeOf(DTOTab tab) {
        Integer index = PageRouter.getPageIndex(tab.isH5() ? DTOTab.H5_KEY : tab.getTabKey());
        return index != null ? index : -1;
    }

    /** The tab shown first: the one the config marks as selected, else the first one. */
    public static int getInitialType() {
        List<DTOTab> list = getTabs();
        for (DTOTab tab : list) {
            if (tab.isSelected()) {
                return typeOf(tab);
            }
        }
        return list.isEmpty() ? TAB_HOME : typeOf(list.get(0));
    }

    /**
     * Fetches the tab config. A usable answer is cached and, when it differs from the tabs in use,
     * announced with a TabListEvent; the tabs change then.
     */
    public static void requestTabs() {
        if (PrivacyStateManager.needPrivacyConfirm()) {
            return;
        }
        RequestApiFactory.createRequestApi().getCommonTab()
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<DTOTabSwitch>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.w(TAG, "getCommonTab failed, code=" + code + ", message=" + msg);
                    }

                    @Override
                    public void onNext(DTOTabSwitch tabSwitch) {
                        onTabConfig(tabSwitch);
                    }
                });
    }

    static void onTabConfig(DTOTabSwitch tabSwitch) {
        List<DTOTab> newTabs = validTabs(tabSwitch);
        if (newTabs.isEmpty()) {
            return;
        }
        String json = new Gson().toJson(tabSwitch);
        boolean changed;
        synchronized (TabManager.class) {
            changed = !json.equals(PrefsStore.getInstance().getString(KEY_TAB_CONFIG, ""));
            PrefsStore.getInstance().saveString(KEY_TAB_CONFIG, json);
            tabs = newTabs;
        }
        if (changed) {
            EventBus.getInstance().post(new EventHub.TabListEvent(newTabs));
        }
    }

    /** True when the main screen shows its bottom tab bar, i.e. it has more than one tab. */
    public static boolean isBottomTabShown() {
        return getTabs().size() > 1;
    }

    public static boolean isBottomBarShown() {
        return isBottomTabShown();
    }

    public static boolean isNewTabStyle() {
        return isBottomTabShown();
    }

    public static boolean isSpecialTab() {
        return isBottomTabShown();
    }

    /** True when the voice broadcast is a tab of its own. */
    public static boolean hasIndependentTab() {
        for (DTOTab tab : getTabs()) {
            if (typeOf(tab) == TAB_INDEPENDENT_VOICE) {
                return true;
            }
        }
        return false;
    }

    // ==================== the bar of one host ====================

    /**
     * Builds the bar for the current tab list and shows the tab of the given type (the first tab
     * when there is none of that type).
     */
    public void setup(int initialType) {
        entities.clear();
        tabBar.removeAllViews();
        for (DTOTab tab : getTabs()) {
            TabEntity entity = new TabEntity(tab, typeOf(tab));
            entities.add(entity);
            tabBar.addView(createTabView(entity), new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        tabBar.setVisibility(entities.size() > 1 ? View.VISIBLE : View.GONE);
        removeStalePages();
        currentType = -1;
        if (!selectTab(initialType) && !entities.isEmpty()) {
            selectTab(entities.get(0).getType());
        }
    }

    /** Rebuilds the bar after the tab list changed, keeping the shown tab when it is still there. */
    public void updateTabs() {
        setup(currentType);
    }

    private View createTabView(TabEntity entity) {
        TextView view = new TextView(activity);
        view.setText(entity.getTitle());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(COLOR_NORMAL);
        view.setTag(entity);
        view.setOnClickListener(v -> selectTab(entity.getType()));
        return view;
    }

    /**
     * Shows the page of the tab of this type. False when there is no such tab.
     */
    public boolean selectTab(int type) {
        TabEntity entity = findEntity(type);
        if (entity == null) {
            return false;
        }
        if (type == currentType) {
            return true;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentByTag(tagOf(currentType));
        if (current != null) {
            transaction.hide(current);
        }
        Fragment target = fragmentManager.findFragmentByTag(tagOf(type));
        if (target == null) {
            target = createFragment(entity);
            if (target == null) {
                return false;
            }
            transaction.add(containerId, target, tagOf(type));
            pageUrls.put(type, entity.getUrl());
        } else {
            transaction.show(target);
        }
        transaction.commitNowAllowingStateLoss();
        currentType = type;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            View child = tabBar.getChildAt(i);
            TabEntity tag = (TabEntity) child.getTag();
            boolean selected = tag != null && tag.getType() == type;
            child.setSelected(selected);
            ((TextView) child).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        if (listener != null) {
            listener.onTabSelected(type);
        }
        return true;
    }

    /** Drops pages of tabs that are no longer in the bar or whose address changed. */
    private void removeStalePages() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean removed = false;
        for (Fragment fragment : fragmentManager.getFragments()) {
            String tag = fragment.getTag();
            if (tag != null && tag.startsWith("tab_")) {
                int type = Integer.parseInt(tag.substring(4));
                TabEntity entity = findEntity(type);
                if (entity == null || (pageUrls.containsKey(type)
                        && !TextUtils.equals(pageUrls.get(type), entity.getUrl()))) {
                    transaction.remove(fragment);
                    pageUrls.remove(type);
                    removed = true;
                }
            }
        }
        if (removed) {
            transaction.commitNowAllowingStateLoss();
        }
    }

    private static Fragment createFragment(TabEntity entity) {
        if (TextUtils.equals(entity.getSupportType(), DTOTab.SupportType.h5.name())) {
            return WebViewFragment.newInstance(entity.getUrl());
        }
        switch (entity.getType()) {
            case TAB_HOME:
                return new MainFrag();
            case TAB_FORTY_DAYS:
                return TabFortyDaysFragment.newInstance(true);
            case TAB_TOOLS:
                return TabToolsFragment.newInstance();
            case TAB_AQI:
                return AqiDetailFragment.newInstance(null);
            default:
                return null;
        }
    }

    private static String tagOf(int type) {
        return "tab_" + type;
    }

    private TabEntity findEntity(int type) {
        for (TabEntity entity : entities) {
            if (entity.getType() == type) {
                return entity;
            }
        }
        return null;
    }

    public boolean hasTab(int type) {
        return findEntity(type) != null;
    }

    public int getCurrentType() {
        return currentType;
    }

    public Fragment getCurrentFragment() {
        return activity.getSupportFragmentManager().findFragmentByTag(tagOf(currentType));
    }

    /** The title of the tab of this type; null when there is no such tab. */
    public String getTabTitle(int type) {
        TabEntity entity = findEntity(type);
        return entity != null ? entity.getTitle() : null;
    }

    public List<TabEntity> getTabEntities() {
        return Collections.unmodifiableList(entities);
    }
}
