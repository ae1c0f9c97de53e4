/*
 * Turns string page keys, click configs, ad models, URLs and deep links into navigation inside the
 * app or out to other apps. Three static tables filled once at class load (a tab index, a fragment
 * class or an activity class per key) drive the key-based dispatch in tryOpenPage and openPage.
 * The append helpers rewrite link fields in place, adding area query parameters only when the link
 * points at the app's own host or deep-link scheme. Deep links go to DeepLinkRouter first and fall
 * back to an ACTION_VIEW intent. Package-manager queries run only after the privacy agreement, and
 * each start or query traps its exceptions and prints them.
 */
package com.zalrevio.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;

import com.melvinex.core.env.HostConstant;
import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.UrlUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.event.EventHub;
import com.zalrevio.midware.advertise.DTOBaseAdModel;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.weather.aqi.AqiDetailFragment;
import com.zalrevio.module.weather.fifteendays.TabFifteenDaysFragment;
import com.zalrevio.module.weather.fortydays.FortyDaysDetailActivity;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.module.weather.live.LiveWeatherFragment;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.DeepLinkRouter;
import com.zalrevio.widget.activity.WidgetStyleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static; the lookup tables below are filled in the static block before any method
 * can run, so every method sees the same maps.
 */
public class PageRouter {
    private static final String MAIN_PAGE = "main";
    private static final String TOOLS_PAGE = "tools";
    private static final String FORTY_PAGE = "forty";
    private static final String HOUR_PAGE = "hour";
    private static final String AQI_PAGE = "aqi";
    private static final String H5_PAGE = "h5";
    private static final String LIVE_PAGE = "live";
    private static final String DESKTOP_COMPONENTS_PAGE = "desktopcomponents";
    static final String MESSAGE_BOARD_PAGE = "messageboard";

    private static final String HOME_TITLE = "首页";
    private static final String FIFTEEN_DAYS_TITLE = "15日天气";
    private static final String FORTY_DAYS_TITLE = "40日天气";
    private static final String NEWS_TITLE = "资讯页";
    private static final String TOOLS_TITLE = "工具页";

    public static final String DEFAULT_APP_NAME = "APP";

    /**
     * Page key to the home tab index. tryOpenPage posts that index in a ChangeFragEvent instead of
     * starting a new screen.
     */
    private static HashMap<String, Integer> PAGE_INDEX_MAP = new HashMap<>();
    /**
     * Page keys opened as a fragment hosted by FragmentContainerActivity; this needs an Activity
     * context.
     */
    private static HashMap<String, Class<? extends BaseFragment>> FRAGMENT_PAGES = new HashMap<>();
    private static HashMap<String, Class<? extends BaseActivity>> ACTIVITY_PAGES = new HashMap<>();
    /**
     * When a key has an entry here, tryOpenPage and openPage add FLAG_ACTIVITY_NEW_TASK and apply
     * these options before starting the activity.
     */
    private static Map<String, ActivityLauncher.LaunchOptions> LAUNCH_OPTIONS = new HashMap<>();

    private static HashMap<String, String> PAGE_TITLES = new HashMap<>();

    static {
        PAGE_INDEX_MAP.put(MAIN_PAGE, 0);
        PAGE_INDEX_MAP.put(FORTY_PAGE, 7);
        PAGE_INDEX_MAP.put(TOOLS_PAGE, 8);
        PAGE_INDEX_MAP.put(H5_PAGE, 12);
        PAGE_INDEX_MAP.put(AQI_PAGE, 13);

        // "aqi" is also in PAGE_INDEX_MAP, but both dispatchers check the fragment table first, so
        // that key always opens AqiDetailFragment and never switches tabs.
        FRAGMENT_PAGES.put(AQI_PAGE, AqiDetailFragment.class);
        FRAGMENT_PAGES.put(LIVE_PAGE, LiveWeatherFragment.class);
        FRAGMENT_PAGES.put(HOUR_PAGE, TabFifteenDaysFragment.class);

        // Runs once when this class is first loaded, before the activity table is filled;
        // SDKRouteUtil.isSdkRoute is consulted later in the dispatchers.
        SDKRouteUtil.init();
        ACTIVITY_PAGES.put(DESKTOP_COMPONENTS_PAGE, WidgetStyleActivity.class);

        PAGE_TITLES.put(MAIN_PAGE, HOME_TITLE);
        PAGE_TITLES.put(FORTY_PAGE, FORTY_DAYS_TITLE);
        PAGE_TITLES.put(HOUR_PAGE, FIFTEEN_DAYS_TITLE);
        PAGE_TITLES.put(TOOLS_PAGE, TOOLS_TITLE);
    }

    public static DTOClickConfig appendAreaParams(DTOClickConfig clickConfig, DBMenuArea area) {
        return appendAreaParams(clickConfig, null, area);
    }

    /**
     * Mutates and returns the same config. The target changes only for a "webview" action on the
     * app host (network area ids) or a "deeplink" action the app owns (local area ids); other
     * types, an empty type, or a null config or area leave it untouched.
     */
    public static DTOClickConfig appendAreaParams(DTOClickConfig clickConfig, Boolean fromHome, DBMenuArea area) {
        if (clickConfig != null && area != null) {
            String actionType = clickConfig.getActionType();
            if (TextUtils.isEmpty(actionType)) {
                return clickConfig;
            }
            String actionTarget = clickConfig.getActionTarget();
            if (TextUtils.equals(actionType, "webview") && HostConstant.isAppHost(actionTarget)) {
                clickConfig.setActionTarget(appendAreaParamsToUri(actionTarget, fromHome, area, true));
            } else if (TextUtils.equals(actionType, "deeplink") && DeepLinkRouter.isAppDeepLink(actionTarget)) {
                clickConfig.setActionTarget(appendAreaParamsToUri(actionTarget, fromHome, area, false));
            }
        }
        return clickConfig;
    }

    public static <T extends DTOBaseAdModel> T appendAreaParamsToAd(T baseAd, DBMenuArea area) {
        return appendAreaParamsToAd(baseAd, null, area);
    }

    /**
     * Same rules as appendAreaParams, applied to an ad's click type. A DTOLifeIndexItem keeps its
     * web address in linkurl rather than link, so that field is the one rewritten; deep links use
     * the deeplink field for every subtype.
     */
    public static <T extends DTOBaseAdModel> T appendAreaParamsToAd(T baseAd, Boolean fromHome, DBMenuArea area) {
        if (baseAd != null && area != null) {
            String clickType = baseAd.getClickType();
            if (TextUtils.isEmpty(clickType)) {
                return baseAd;
            }
            if (TextUtils.equals(clickType, "webview")) {
                if (baseAd instanceof DTOLifeIndexItem) {
                    DTOLifeIndexItem item = (DTOLifeIndexItem) baseAd;
                    String linkUrl = item.getLinkurl();
                    if (HostConstant.isAppHost(linkUrl)) {
                        item.setLinkurl(appendAreaParamsToUri(linkUrl, fromHome, area, true));
                    }
                } else {
                    String link = baseAd.getLink();
                    if (HostConstant.isAppHost(link)) {
                        baseAd.setLink(appendAreaParamsToUri(link, fromHome, area, true));
                    }
                }
            } else if (TextUtils.equals(clickType, "deeplink")) {
                String deeplink = baseAd.getDeeplink();
                if (DeepLinkRouter.isAppDeepLink(deeplink)) {
                    baseAd.setDeeplink(appendAreaParamsToUri(deeplink, fromHome, area, false));
                }
            }
        }
        return baseAd;
    }

    /**
     * Builds the pairs in a fixed order: from_home_tab_key (only when fromHome is not null),
     * areaId, areaType, aoiId (always), aoiName (only when non-empty). With fromHome set to true,
     * isUrl true and a non-empty aoiName, five pairs are added; with fromHome null and an empty
     * aoiName, three are. An empty uri or null area returns the uri unchanged.
     */
    public static String appendAreaParamsToUri(String uri, Boolean fromHome, DBMenuArea area, boolean isUrl) {
        if (!TextUtils.isEmpty(uri) && area != null) {
            List params = new ArrayList<>();
            if (fromHome != null) {
                params.add(new Pair<>("from_home_tab_key", String.valueOf(fromHome)));
            }
            // 网页链接使用网络区域信息，deeplink使用本地区域信息
            if (isUrl) {
                params.add(new Pair<>("areaId", String.valueOf(area.getRealNetAreaId())));
                params.add(new Pair<>("areaType", String.valueOf(area.getRealNetAreaType())));
            } else {
                params.add(new Pair<>("areaId", area.getAreaId()));
                params.add(new Pair<>("areaType", String.valueOf(area.getAreaType())));
            }
            params.add(new Pair<>("aoiId", area.getAoiId()));
            if (!TextUtils.isEmpty(area.getAoiName())) {
                params.add(new Pair<>("aoiName", area.getAoiName()));
            }
            uri = UrlUtil.appendParams(uri, params);
        }
        return uri;
    }

    public static String appendAreaParamsToUri(String uri, DBMenuArea area, boolean isUrl) {
        return appendAreaParamsToUri(uri, null, area, isUrl);
    }

    public static void openFifteenDaysWithArea(String date, String areaId, String aoiId, int areaType) {
        openFifteenDaysFull(date, areaId, aoiId, areaType, false, 0, null);
    }

    /**
     * Each optional value goes into the bundle only when set: strings when non-empty, areaType and
     * initScrollPosition only when above zero. The default-city flag is always written, even when
     * false. The page starts from the application context, not the caller's.
     */
    public static void openFifteenDaysFull(String date, String areaId, String aoiId, int areaType,
            boolean showDefaultArea, int initScrollPosition, String selectIndexType) {
        BundleBuilder bundleBuilder = BundleBuilder.create();
        if (StringUtil.isNotEmpty(date)) {
            bundleBuilder.putString("date", date);
        }
        if (StringUtil.isNotEmpty(areaId)) {
            bundleBuilder.putString("areaId", areaId);
        }

        if (areaType > 0) {
            bundleBuilder.putInt("areaType", areaType);
        }

        if (StringUtil.isNotEmpty(aoiId)) {
            bundleBuilder.putString("aoiId", aoiId);
        }

        bundleBuilder.putBoolean("base_area_default_city_key", showDefaultArea);

        if (initScrollPosition > 0) {
            bundleBuilder.putInt("init_scroll_position", initScrollPosition);
        }

        if (StringUtil.isNotEmpty(selectIndexType)) {
            bundleBuilder.putString("init_daily_index_type", selectIndexType);
        }

        FragmentContainerActivity.start(AppContextHolder.getContext(), TabFifteenDaysFragment.class,
                bundleBuilder.build());
    }

    public static void openFifteenDaysByDate(String date) {
        openFifteenDaysWithArea(date, null, null, 0);
    }

    public static void openConfigWebPage(Context context) {
        openWebPage(context, UrlConfig.H5Urls.CONFIG_PAGE_URL);
    }

    /**
     * An empty or null key is never an index page. The check tests only key presence, not the
     * index value.
     */
    public static boolean isIndexPage(String pageKey) {
        return StringUtil.isNotEmpty(pageKey) && PAGE_INDEX_MAP.containsKey(pageKey);
    }

    public static boolean isFragmentPage(String pageKey) {
        return StringUtil.isNotEmpty(pageKey) && FRAGMENT_PAGES.containsKey(pageKey);
    }

    public static boolean isActivityPage(String pageKey) {
        return StringUtil.isNotEmpty(pageKey) && ACTIVITY_PAGES.containsKey(pageKey);
    }

    /**
     * Returns null for any key with no tab, including fragment-only keys such as "live" and
     * "hour".
     */
    public static Integer getPageIndex(String key) {
        return PAGE_INDEX_MAP.get(key);
    }

    public static void openWebPage(Context context, String url) {
        openWebPageFull(context, url, "", false);
    }

    public static void openWebPageWithTitle(Context context, String url, String title) {
        openWebPageFull(context, url, title, false);
    }

    /**
     * Nothing opens for a null context or an empty url. The default callers pass an empty title
     * and finishOnBack false, and the web view always starts with clearTop set through
     * openWebView.
     */
    public static void openWebPageFull(Context context, String url, String title, boolean onBack) {
        if (context != null && StringUtil.isNotEmpty(url)) {
            openWebView(context, BundleBuilder.create()
                    .putString("url", url)
                    .putString("title", title)
                    .putBoolean("finishOnBack", onBack));
        }
    }

    public static DTOClickConfig setDateParam(DTOClickConfig clickConfig, String date) {
        return setQueryParam(clickConfig, "date", date);
    }

    /**
     * Requires a config, a key, a value, an action type and a target, all non-empty. Because &&
     * binds tighter than ||, the condition reads as (webview on the app host) or (deeplink the app
     * owns); any other target keeps its original form.
     */
    public static DTOClickConfig setQueryParam(DTOClickConfig clickConfig, String key, String value) {
        if (clickConfig == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return clickConfig;
        }
        String actionType = clickConfig.getActionType();
        if (TextUtils.isEmpty(actionType)) {
            return clickConfig;
        }
        String actionTarget = clickConfig.getActionTarget();
        if (TextUtils.isEmpty(actionTarget)) {
            return clickConfig;
        }
        if (TextUtils.equals(actionType, "webview") && HostConstant.isAppHost(actionTarget)
                || TextUtils.equals(actionType, "deeplink") && DeepLinkRouter.isAppDeepLink(actionTarget)) {
            clickConfig.setActionTarget(UrlUtil.appendParam(actionTarget, key, value));
        }
        return clickConfig;
    }

    public static void openFortyDaysDetail(DBMenuArea area) {
        FortyDaysDetailActivity.start(area);
    }

    public static void openFortyDaysHistory(DBMenuArea area, boolean isHistoryTrend,
            int calendarInitPosition) {
        FortyDaysDetailActivity.start(area, isHistoryTrend, calendarInitPosition);
    }

    public static void openFortyDays() {
        openFortyDaysDetail(null);
    }

    /**
     * Back to the forty-day page (its single instance comes to the front), at the history trend
     * or the calendar position.
     */
    public static void backToFortyDaysDetail(DBMenuArea area, boolean isHistoryTrend,
            int calendarInitPosition) {
        openFortyDaysHistory(area, isHistoryTrend, calendarInitPosition);
    }

    /** The home forty-day card was tapped: the forty-day page opens. */
    public static void openFortyWeatherFromHome() {
        openFortyDays();
    }

    /**
     * The home live-index card was tapped: the day's page opens at its index section.
     */
    public static void openRealTimeIndexPage(String date) {
        // Calls the fifteen-day page with scroll position 2. Because 2 is above zero it goes into
        // the bundle as init_scroll_position; areaType 0 is left out, and the default-city flag is
        // written as false.
        openDailyWeather(date, null, null, 0, false, 2, null);
    }

    public static void openDailyWeather(String date, String areaId, String aoiId, int areaType,
            boolean showDefaultArea, int initScrollPosition, String selectIndexType) {
        openFifteenDaysFull(date, areaId, aoiId, areaType, showDefaultArea, initScrollPosition, selectIndexType);
    }

    /** The widget introduction (the widget styles page). */
    public static void goToWidgetIntroduction(Context context) {
        tryOpenPage(context, DESKTOP_COMPONENTS_PAGE);
    }

    /** The guide that shows how to add a widget to the home screen. */
    public static void openWidgetGuide(Context context) {
        ARouter.getInstance().build("/arWidget/activity/widgetAddGuide").navigation(context);
    }

    /**
     * A web address opens in the app's browser; anything else is handled as a deep link.
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            openWebPage(context, url);
        } else {
            openDeepLink(context, url);
        }
    }

    public static void openBluetoothSettings() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
            // The application context has no activity task, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void launchPackage(Context context, String packageName) {
        try {
            // A null context, or a null or empty package name, returns before the package manager
            // is touched.
            if (context == null || !StringUtil.isNotEmpty(packageName)) {
                return;
            }
            PackageManager packageManager = context.getPackageManager();
            // getLaunchIntentForPackage returns null when the package has no launcher activity
            // visible to this app, in which case nothing starts.
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                startIntent(context, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the label of the app owning the first activity that resolves the intent. It returns ""
     * for a null argument, before the privacy agreement, when nothing resolves, or when the query
     * throws.
     */
    public static String getResolvedAppLabel(Context context, Intent intent) {
        if (context == null || intent == null) {
            return "";
        }
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return "";
        }
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
            if (infos != null && infos.size() > 0) {
                ResolveInfo info = infos.get(0);
                ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
                return pm.getApplicationLabel(applicationInfo).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 填充解析到的应用包名和应用名字，按顺序保存到一个数组中
     */
    public static void fillResolvedAppInfo(Context context, Intent intent, String[] pkgAndApp) {
        // Every early return and the catch leave the caller's array exactly as it was passed in.
        if (context == null || intent == null) {
            return;
        }
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
                if (infos != null && infos.size() > 0) {
                    ResolveInfo info = infos.get(0);
                    ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
                    // pkgAndApp[0] receives the package name. pkgAndApp[1] receives the label only
                    // if the array has at least two slots and the label is non-empty. A one-slot
                    // array gets the package name only.
                    if (CollectionUtil.isNotEmpty(pkgAndApp) && applicationInfo != null) {
                        pkgAndApp[0] = applicationInfo.packageName;
                        String appName = String.valueOf(pm.getApplicationLabel(applicationInfo));
                        if (StringUtil.isNotEmpty(appName) && pkgAndApp.length > 1) {
                            pkgAndApp[1] = appName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to DEFAULT_APP_NAME whenever getResolvedAppLabel gives an empty result, including
     * the case where privacy is not yet agreed.
     */
    public static String getAppNameOrDefault(Context context, Intent intent) {
        String appName = getResolvedAppLabel(context, intent);
        return StringUtil.isNotEmpty(appName) ? appName : DEFAULT_APP_NAME;
    }

    /**
     * Returns false without querying before the privacy agreement. Any exception from the lookup,
     * such as one raised for a null context, also ends in false.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
            return !infos.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openDeepLink(Context context, String deepLink) {
        if (!TextUtils.isEmpty(deepLink)) {
            // In-app routes take priority; when DeepLinkRouter reports that it handled the link,
            // no external intent is built.
            if (DeepLinkRouter.handleDeepLink(deepLink)) {
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the new screen in its own
                // task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openDeepLinkOrWeb(Context context, String deepLink, String webUrl) {
        openDeepLinkOrWebWithTitle(context, deepLink, webUrl, "");
    }

    /**
     * The web page is the fallback only when starting the deep-link intent throws (for example
     * when no app handles it). A link handled by DeepLinkRouter or started successfully never
     * opens the web page.
     */
    public static void openDeepLinkOrWebWithTitle(Context context, String deepLink, String webUrl,
            String webTitle) {
        if (!TextUtils.isEmpty(deepLink)) {
            if (DeepLinkRouter.handleDeepLink(deepLink)) {
                return;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                openWebPageWithTitle(context, webUrl, webTitle);
            }
        }
    }

    public static void openWebView(Context context, BundleBuilder builder) {
        startWebViewActivity(context, true, builder);
    }

    public static void startWebViewActivity(Context context, boolean clearTop,
            BundleBuilder builder) {
        if (context != null && builder != null) {
            WebViewActivity.start(context, clearTop, builder.build());
        }
    }

    /**
     * 打开deep link，如果打开失败，则返回false
     */
    public static boolean openDeepLinkIfAvailable(String deepLink) {
        // Returns true only when the link was handled in-app or an external activity was actually
        // started.
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        if (DeepLinkRouter.handleDeepLink(deepLink)) {
            return true;
        }
        //隐私协议确认前不读取和打开使用第三方跳转
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager pm = AppContextHolder.getContext().getPackageManager();
            // Resolves before starting, so an unhandled link returns false instead of failing
            // inside startActivity.
            List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
            if (infos != null && !infos.isEmpty()) {
                AppContextHolder.getContext().startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean openInBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                if (!PrivacyStateManager.isPrivacyAgreed()) {
                    // Before the privacy agreement the url gets a "t" parameter carrying the
                    // current time in milliseconds.
                    url = UrlUtil.appendParam(url, "t", String.valueOf(System.currentTimeMillis()));
                }
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Uses the application context, which is why the NEW_TASK flag is added just
                // above.
                AppContextHolder.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static Intent newMainIntent(Context context) {
        return new Intent(context, NewMainActivity.class);
    }

    /**
     * An intent without an explicit component yields "unknown"; a component with a null class name
     * yields "".
     */
    private static String getIntentClassName(Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            return "unknown";
        }
        return StringUtil.nullToEmpty(intent.getComponent().getClassName());
    }

    private static boolean matchesServiceClass(Intent intent, Class<? extends Service> serviceClz) {
        if (serviceClz != null) {
            return StringUtil.nullToEmpty(getIntentClassName(intent)).contains(serviceClz.getSimpleName());
        }
        return false;
    }

    /**
     * Tests the flag bit by masking, so other flags do not matter: flags 0x10000000
     * (FLAG_ACTIVITY_NEW_TASK) combined with 0x04000000 still give true, while 0x04000000 alone
     * gives false.
     */
    public static boolean hasNewTaskFlag(Intent intent) {
        if (intent == null) {
            return false;
        }
        int flags = intent.getFlags();
        return ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Any exception from stopService is printed and swallowed, so callers get no signal of
     * failure.
     */
    public static void stopServiceSafely(Context context, Intent intent) {
        try {
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ContextCompat calls startForegroundService on API 26 and later and startService on older
     * versions; any exception is printed and not rethrown.
     */
    public static void startForegroundService(Context context, Intent intent) {
        try {
            ContextCompat.startForegroundService(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startIntent(Context context, Intent intent) {
        ActivityStarter.startActivity(context, intent);
    }

    /**
     * Alias of startIntent; both delegate to ActivityStarter.startActivity.
     */
    public static void startActivity(Context context, Intent intent) {
        startIntent(context, intent);
    }

    public static boolean canResolve(Context context, Intent intent) {
        return canResolveIntent(context, intent);
    }

    public static void resolveAppInfo(Context context, Intent intent, String[] pkgAndApp) {
        fillResolvedAppInfo(context, intent, pkgAndApp);
    }

    /**
     * The checks run in a fixed order: fragment table, activity table, SDK route, tab index. Only
     * the tab-index branch returns true, after posting ChangeFragEvent; for example, "main" posts
     * index 0 and returns true. The other branches return false whether or not a screen was
     * started. A fragment key with a non-Activity context starts nothing.
     */
    public static boolean tryOpenPage(Context context, String pageKey) {
        if (!StringUtil.isNotEmpty(pageKey)) {
            return false;
        }
        if (isFragmentPage(pageKey)) {
            Class<? extends BaseFragment> clz = FRAGMENT_PAGES.get(pageKey);
            if (clz == null || !(context instanceof Activity)) {
                return false;
            }
            FragmentContainerActivity.start((Activity) context, clz, null);
            return false;
        } else if (isActivityPage(pageKey)) {
            Class<? extends BaseActivity> clz = ACTIVITY_PAGES.get(pageKey);
            if (clz == null) {
                return false;
            }
            // A fresh launcher is taken from ActivityLauncher.getInstance() for each call and
            // given the target class before any flags or options are applied.
            ActivityLauncher launcher = ActivityLauncher.getInstance().setTargetActivity(clz);
            ActivityLauncher.LaunchOptions options = LAUNCH_OPTIONS.get(pageKey);
            if (options != null) {
                launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcher.applyOptions(options);
            }
            launcher.start();
            return false;
        } else if (SDKRouteUtil.isSdkRoute(pageKey)) {
            SDKRouteUtil.route(pageKey);
            return false;
        } else {
            Integer pageIndex = getPageIndex(pageKey);
            if (pageIndex != null) {
                EventBus.getDefault().post(new EventHub
                        .ChangeFragEvent(pageIndex));
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same fragment, activity and SDK order as tryOpenPage but has no tab-index branch,
     * so a key such as "forty" or "main" does nothing here. No result is returned.
     */
    public static void openPage(Context context, String pageKey, String statisticField) {
        if (!StringUtil.isNotEmpty(pageKey)) {
            return;
        }
        if (isFragmentPage(pageKey)) {
            Class<? extends BaseFragment> clz = FRAGMENT_PAGES.get(pageKey);
            if (clz == null || !(context instanceof Activity)) {
                return;
            }
            FragmentContainerActivity.start((Activity) context, clz, null);
        } else if (isActivityPage(pageKey)) {
            Class<? extends BaseActivity> clz = ACTIVITY_PAGES.get(pageKey);
            if (clz == null) {
                return;
            }
            ActivityLauncher launcher = ActivityLauncher.getInstance().setTargetActivity(clz);
            ActivityLauncher.LaunchOptions options = LAUNCH_OPTIONS.get(pageKey);
            if (options != null) {
                launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launcher.applyOptions(options);
            }
            launcher.start();
        } else if (SDKRouteUtil.isSdkRoute(pageKey)) {
            SDKRouteUtil.route(pageKey);
        }
    }

}
