/*
 * Builds the ordered list of weather-module rows for one area's home page and renders each row as
 * a view in a ListView. updateData stores the area's weather data and drops a stale first day from
 * the fifteen-day list. It then rebuilds buildingItems through the add*Items methods: fixed
 * modules first, the configurable modules in the order AppConfigManager returns, and a bottom
 * spacer last. refreshItems then publishes that list into items. getView creates a module's view
 * on first use and keeps the newest one in a field, then binds the current data on every call. Ad
 * rows are served by lazily created ExpressAdManager instances, which are also kept in sets so
 * that onAdsShown and notifyMultiplexAds can reach them after the rows are built.
 */
package com.zalrevio.homepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.statistics.filter.StatisticsOnceFilter;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOFortyTrend;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.DTOWeatherMap;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.DTOLifeIndexModule;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.homepage.HomeEventTracker;
import com.zalrevio.homepage.adapter.aiassist.HomeAiAssistEntryView;
import com.zalrevio.homepage.adapter.airquality.AirQualityEntryView;
import com.zalrevio.homepage.adapter.fifteendays.FifteenDaysWeaView;
import com.zalrevio.homepage.adapter.forty.FortyWeatherEntryView;
import com.zalrevio.homepage.adapter.historyweather.HistoryWeatherEntryView;
import com.zalrevio.homepage.adapter.hoursweather.HomeHoursWeatherView;
import com.zalrevio.homepage.adapter.liveindex.LiveWeatherIndexView;
import com.zalrevio.homepage.adapter.map.HomeWeatherMapEntryView;
import com.zalrevio.homepage.bean.DTOLiveWeatherIndex;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.homepage.header.abnormal.MiddleAbnormalEntrance;
import com.zalrevio.homepage.header.rain.MinuteRainEntranceView;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.midware.ad.express.ExpressAdManager;
import com.zalrevio.midware.ad.express.config.ExpressAiAssistAdConfig;
import com.zalrevio.midware.ad.express.config.ExpressAirAdConfig;
import com.zalrevio.midware.ad.express.config.ExpressFifteenAdConfig;
import com.zalrevio.midware.ad.express.config.ExpressFifteenHeaderAdConfig;
import com.zalrevio.midware.ad.express.config.ExpressFortyTrendAdConfig;
import com.zalrevio.midware.ad.express.config.ExpressHistoryAdConfig;
import com.zalrevio.midware.ad.express.config.ExpressHoursAdConfig;
import com.zalrevio.midware.ad.express.config.ExpressLifeIndexAdConfig;
import com.zalrevio.midware.ad.express.config.ExpressRealTimeAdConfig;
import com.zalrevio.midware.ad.express.config.ExpressWeatherMapAdConfig;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.ad.express.view.IAdContainerView;
import com.zalrevio.midware.ad.express.view.ResourceAdViewConfig;
import com.zalrevio.midware.ad.express.view.TextualAdViewConfig;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.aqi.AqiDetailFragment;
import com.zalrevio.module.weather.lifeindex.LifeIndexView;
import com.zalrevio.module.weather.lifeindex.NewLifeIndexView;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.privacy.PrivacyGuideClickListener;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.NewsFlowManager;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class HomeWeatherAdapter extends BaseAdapter {

    /**
     * getViewTypeCount returns this fixed value, and ListView requires every view type to lie
     * between 0 and this count minus one, so every ItemType typeValue (currently at most 29) must
     * stay below 50.
     */
    private static final int VIEW_TYPE_COUNT = 50;
    /**
     * The parent ViewGroup carries this tag when rows are rendered for a shared image; getView
     * then skips ad binding and background tracking, and clears the parent tag after each row.
     */
    public static final String SHARE_BITMAP_TAG = "is_for_share_bitmap";

    private MiddleAbnormalEntrance abnormalEntranceView;
    /**
     * The add*Items methods fill this list during updateData, and it reaches the ListView only
     * when refreshItems copies it into items, so getCount and getView never see a half-built list.
     */
    private List<ItemType> buildingItems;
    /**
     * Rows currently shown; index i is ListView position i, and getItemViewType and getView read
     * types from here.
     */
    private ArrayList<ItemType> items;
    private AreaWeatherInfo areaWeatherInfo;
    private DBMenuArea menuArea;
    /**
     * removeYesterdayWeather removes from this list in place, and the trimmed list is what both
     * the fifteen-day view and the life index view receive.
     */
    private List<OneDayWeather> fifteenDayWeathers;
    private Map<String, Integer> timeAqiMap;
    /**
     * Set once by onAdsShown and never reset in this class, so later calls to onAdsShown return at
     * once; isExposed reports it.
     */
    private boolean adsShown;
    /**
     * Like the other module view fields below, set in getView whenever a new view of that type is
     * created, so it points to the most recently created one and is null before the first render.
     */
    private FifteenDaysWeaView fifteenDaysView;
    private FortyWeatherEntryView fortyWeatherView;
    private HistoryWeatherEntryView historyWeatherView;
    private HomeHoursWeatherView hoursWeatherView;
    private LiveWeatherIndexView liveIndexView;
    private HomeWeatherMapEntryView weatherMapView;
    private LifeIndexView lifeIndexView;
    private NewLifeIndexView newLifeIndexView;
    private HomeAiAssistEntryView aiAssistView;

    /**
     * Managers that onAdsShown notifies; being a HashSet, re-adding the same manager on every
     * updateData keeps one entry.
     */
    private HashSet<ExpressAdManager> expressAds;
    /**
     * Managers walked by notifyMultiplexAds; in the shown code only the 24-hour ad is added here,
     * so onAdsShown does not reach it.
     */
    private HashSet<ExpressAdManager> multiplexAds;
    /**
     * Managers that onAdsVisibilityChanged forwards visibility changes to.
     */
    private HashSet<ExpressAdManager> visibilityAds;
    /**
     * Each ad manager below is created at most once, on the first rebuild that adds its ad row,
     * and reused afterwards; no set is ever cleared, so a manager stays registered even after its
     * row drops out.
     */
    private ExpressAdManager fifteenAd;
    private ExpressAdManager fortyAd;
    private ExpressAdManager historyAd;
    private ExpressAdManager hoursAd;
    private ExpressAdManager realTimeAd;
    private ExpressAdManager airAd;
    private ExpressAdManager weatherMapAd;
    private ExpressAdManager lifeIndexAd;
    private ExpressAdManager aiAssistAd; // AI助手入口下方广告
    /**
     * Unlike the other ad managers, this one is created lazily in getView for the FIFTEEN_DAYS row
     * and is not added to any set.
     */
    private ExpressAdManager fifteenHeaderAd; // 15日天气模块内的广告

    private AirQualityEntryView airQualityView;

    private Activity activity;
    /**
     * The hours view from a non-share render; setContainerColor paints this view and does nothing
     * while it is null.
     */
    private View backgroundView;
    /**
     * Captured by addLifeIndexItems and read when the LIFE_INDEX row binds, so binding uses the
     * values from the last rebuild.
     */
    private DTOLifeIndexModule lifeIndexModule;
    private List<DTOLifeIndexItem> lifeIndexItems;
    /**
     * Captured by addWeatherMapItems for the WEATHER_MAP bind; a rebuild that fails its checks
     * leaves the previous list here.
     */
    private List<DTOWeatherMap.DTOWeatherMapListBean> weatherMapList;

    /**
     * Optional; while null, the 24-hour ad binds immediately instead of being held.
     */
    private Callback callback;

    /**
     * Before updateData runs, areaWeatherInfo is null and items is empty, so getCount returns 0
     * and getView is never asked for a row.
     */
    public HomeWeatherAdapter(Activity context, DBMenuArea menuArea) {
        buildingItems = new ArrayList<>();
        items = new ArrayList<>();
        expressAds = new HashSet<>();
        multiplexAds = new HashSet<>();
        visibilityAds = new HashSet<>();

        this.activity = context;
        this.menuArea = menuArea;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * If either argument is null the call does nothing and the previous rows stay shown. The
     * fifteen-day list and AQI map must be assigned before removeYesterdayWeather and
     * addFifteenDaysItems, which read them.
     */
    public void updateData(AreaWeatherInfo weatherInfo, DBMenuArea menuArea) {
        if (weatherInfo == null || menuArea == null) {
            return;
        }
        this.areaWeatherInfo = weatherInfo;
        this.menuArea = menuArea;
        fifteenDayWeathers = areaWeatherInfo.getDays15();
        timeAqiMap = areaWeatherInfo.getTimeAqiMap();

        // Runs before addFifteenDaysItems so that the list pushed to an existing fifteen-day view
        // has already been trimmed.
        removeYesterdayWeather();

        // Without this clear, each update would append a second copy of every row after the old
        // ones.
        if (buildingItems != null && buildingItems.size() > 0) {
            buildingItems.clear();
        }
        // These fixed modules always come first, in this order, whatever the configured module
        // sort says.
        addAbnormalItems();
        addMinuteRainItems();
        addHoursItems();
        addTouristGuideItems();
        addFifteenDaysItems();
        addFortyTrendItems();
        // Only this list decides the order of these six modules; for example ["homeLifeIndex",
        // "homeWeatherMap"] puts the life index rows above the map rows. A name missing from the
        // list hides its module, empty or unknown names are skipped, and a name listed twice runs
        // its add method twice, which adds its rows twice.
        List<String> moduleList = AppConfigManager.getInstance().getHomeModuleSort();
        for (String moduleName : moduleList) {
            if (TextUtils.isEmpty(moduleName)) {
                continue;
            }
            switch (moduleName) {
                case "homeHistoryYearWeather":
                    addHistoryItems();
                    break;
                case "homeRealtimeIndex":
                    addRealTimeIndexItems();
                    break;
                case "homeRealtimeAqi":
                    addAirQualityItems();
                    break;
                case "homeWeatherMap":
                    addWeatherMapItems(menuArea);
                    break;
                case "homeAiAssist":
                    addAiAssistItems();
                    break;
                case "homeLifeIndex":
                    addLifeIndexItems();
                    break;
            }
        }
        // The spacer is always the last row, and refreshItems makes the whole rebuilt list visible
        // in one step.
        addBottomSpaceItem();
        refreshItems();
    }

    /**
     * Expects areaWeatherInfo to be set already, as updateData does. Like the other add methods,
     * it adds the module row only when its data is present, then adds the ad row right after it if
     * that ad is enabled, creating and registering the ad manager on first need.
     */
    public void addRealTimeIndexItems() {
        if (!AppConfigManager.getInstance().isModuleEnabled("homeRealtimeIndex")) {
            return;
        }
        if (areaWeatherInfo.getRealTimeWeather() == null) {
            return;
        }
        if (!CollectionUtil.isAllNotEmpty(areaWeatherInfo.getRealTimeWeather().getWeatherIndexList())) {
            return;
        }
        buildingItems.add(ItemType.REAL_TIME_INDEX);

        if (!ExpressAdManager.isAdEnabled("expressAdWeatherBelowRealTimeIndex")) {
            return;
        }
        buildingItems.add(ItemType.AD_BELOW_REAL_TIME_INDEX);
        if (realTimeAd == null) {
            realTimeAd = ExpressAdManager.create(
                    new ResourceAdViewConfig(),
                    new ExpressRealTimeAdConfig());
        }
        expressAds.add(realTimeAd);
    }

    public void addAirQualityItems() {
        if (!AppConfigManager.getInstance().isModuleEnabled("homeRealtimeAqi")) {
            return;
        }
        if (areaWeatherInfo.getAqi() == null) {
            return;
        }
        // An AQI value of zero or below counts as no data, so neither the row nor its ad is added.
        if (areaWeatherInfo.getAqi().getAqiValue() <= 0) {
            return;
        }
        buildingItems.add(ItemType.AIR_QUALITY);

        if (!ExpressAdManager.isAdEnabled("expressAdWeatherBelowAirQuality")) {
            return;
        }
        buildingItems.add(ItemType.AD_BELOW_AIR);
        if (airAd == null) {
            airAd = ExpressAdManager.create(
                    new ResourceAdViewConfig(),
                    new ExpressAirAdConfig());
        }
        expressAds.add(airAd);
    }

    /**
     * Takes its data from WeatherDataManager for the given area rather than from areaWeatherInfo;
     * updateData passes the same area it has just stored.
     */
    public void addWeatherMapItems(DBMenuArea menuArea) {
        if (!AppConfigManager.getInstance().isModuleEnabled("homeWeatherMap")) {
            return;
        }

        DTOWeather dtoWeather = WeatherDataManager.getInstance().getWeather(menuArea);

        if (dtoWeather == null || dtoWeather.getWeatherMap() == null
                || !CollectionUtil.isAllNotEmpty(dtoWeather.getWeatherMap().getList())) {
            return;
        }

        List<DTOWeatherMap.DTOWeatherMapListBean> weatherMapList = dtoWeather.getWeatherMap().getList();

        if (!CollectionUtil.isAllNotEmpty(weatherMapList)) {
            return;
        }
        // Kept for getView, which binds the WEATHER_MAP row from this field.
        this.weatherMapList = weatherMapList;

        buildingItems.add(ItemType.WEATHER_MAP);

        if (!ExpressAdManager.isAdEnabled("expressAdWeatherBelowWeatherMap")) {
            return;
        }
        buildingItems.add(ItemType.AD_BELOW_WEATHER_MAP);
        if (weatherMapAd == null) {
            weatherMapAd = ExpressAdManager.create(
                    new ResourceAdViewConfig(),
                    new ExpressWeatherMapAdConfig());
        }
        expressAds.add(weatherMapAd);
    }

    /**
     * 添加异常提醒
     */
    private void addAbnormalItems() {
        if (!AppConfigManager.getInstance().isModuleEnabled("homeAbnormal")) {
            return;
        }

        // Shown only on isFifteen or isTqPlus platforms, or when isAbnormalLongStyle holds.
        if (!(TQPlatform.isFifteen() || TQPlatform.isTqPlus() || isAbnormalLongStyle())) {
            return;
        }

        if (areaWeatherInfo == null) {
            return;
        }

        // The entrance row exists only while the middle abnormal list has entries.
        if (CollectionUtil.isAllNotEmpty(areaWeatherInfo.getMiddleAbnormalList())) {
            buildingItems.add(ItemType.ABNORMAL_ENTRANCE);
        }
    }

    /**
     * 添加分钟降水趋势条目
     */
    private void addMinuteRainItems() {
        // The minute rain row is considered only on the platforms listed here; every other
        // platform returns at once.
        if (!(TQPlatform.isFifteen() || TQPlatform.isTqPlus() || TQPlatform.isBf() || TQPlatform.isTqyb()
                || TQPlatform.isAitq() || TQPlatform.isYbx() || TQPlatform.isQxb() || TQPlatform.isYbw())) {
            return;
        }
        if (areaWeatherInfo == null) {
            return;
        }
        // 没有实时地图数据则不显示分钟降水
        if (!DTOBaseModel.isValidate(areaWeatherInfo.getWeatherMapNew())) {
            return;
        }
        // On isYbx and isYbw platforms, valid map data is enough to show the row. On the others,
        // the row is hidden only when a valid precipitation object reports no rain. It is shown
        // when precipitation is invalid or isRain is true.
        if (TQPlatform.isYbx() || TQPlatform.isYbw()) {
            buildingItems.add(ItemType.MINUTE_RAIN_TREND_VIEW);
        } else {
            DTOPrecipitation precipitation = areaWeatherInfo.getPrecipitation();
            if (!DTOBaseModel.isValidate(precipitation) || precipitation.isRain()) {
                buildingItems.add(ItemType.MINUTE_RAIN_TREND_VIEW);
            }
        }
    }

    /**
     * True only on isBf, isTqyb or isAitq platforms whose configured abnormal style is exactly
     * "longMiddleStyle".
     */
    private boolean isAbnormalLongStyle() {
        if (!(TQPlatform.isBf() || TQPlatform.isTqyb() || TQPlatform.isAitq())) {
            return false;
        }
        return TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getHomeAbnormalStyle(),
                "longMiddleStyle");
    }

    private void addHistoryItems() {
        if (!AppConfigManager.getInstance().isModuleEnabled("homeHistoryYearWeather")) {
            return;
        }
        // 合并 + 不显示title
        if (TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getHomeHistoryWeatherStyle(),
                "mergeAndNoTitle")) {
            return;
        }

        if (areaWeatherInfo.getFortyTrend() == null) {
            return;
        }
        // topTitle1 样式使用新版历史天气入口数据
        DTOFortyTrend fortyTrend = areaWeatherInfo.getFortyTrend();
        // Style "topTitle1" requires the new history entrance to be available, and every other
        // style requires the old one; getView later passes both entrances to the view whichever
        // was checked.
        if (TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getHomeHistoryWeatherStyle(),
                "topTitle1")) {
            if (fortyTrend.getHistoryWeatherEntranceNew() == null ||
                    !fortyTrend.getHistoryWeatherEntranceNew().isAvailable()) {
                return;
            }
        } else {
            if (fortyTrend.getHistoryWeatherEntrance() == null ||
                    !fortyTrend.getHistoryWeatherEntrance().isAvailable()) {
                return;
            }
        }

        buildingItems.add(ItemType.HISTORY_WEATHER_ENTRY);

        if (!ExpressAdManager.isAdEnabled("expressAdWeatherBelowHistoryWeather")) {
            return;
        }
        buildingItems.add(ItemType.AD_BELOW_HISTORY);
        if (historyAd == null) {
            historyAd = ExpressAdManager.create(
                    new ResourceAdViewConfig(),
                    new ExpressHistoryAdConfig());
        }
        expressAds.add(historyAd);
    }

    private void addFortyTrendItems() {
        if (!AppConfigManager.getInstance().isModuleEnabled("homeFortyWeather")) {
            return;
        }
        String fortyWeatherStyle = AppConfigManager.getInstance().getAppConfig().getHomeFortyWeatherStyle();
        // Style "single" hides the forty-day row and its ad entirely.
        if (TextUtils.equals(fortyWeatherStyle, "single")) {
            return;
        }
        boolean isRainTrendStyle = TextUtils.equals(fortyWeatherStyle, "rainTrend")
                || TextUtils.equals(fortyWeatherStyle, "rainTrend2")
                || TextUtils.equals(fortyWeatherStyle, "rainTrend3")
                || TextUtils.equals(fortyWeatherStyle, "rainTrend4");
        // The four rainTrend styles check the trend points and any other style checks the
        // forty-day trend. For example, "rainTrend2" with valid points and an invalid trend still
        // shows the row.
        boolean isValid = isRainTrendStyle
                ? DTOBaseModel.isValidate(areaWeatherInfo.getFortyTrendPoints())
                : DTOBaseModel.isValidate(areaWeatherInfo.getFortyTrend());
        if (!isValid) {
            return;
        }

        buildingItems.add(ItemType.FORTY_WEATHER_TREND);

        if (!ExpressAdManager.isAdEnabled("expressAdWeatherBelowFortyWeatherTrend")) {
            return;
        }
        buildingItems.add(ItemType.AD_BELOW_40);

        if (fortyAd == null) {
            fortyAd = ExpressAdManager.create(
                    new ResourceAdViewConfig(),
                    new ExpressFortyTrendAdConfig());
        }
        expressAds.add(fortyAd);

    }

    /**
     * The AI assist row depends only on its config flag, not on any weather data.
     */
    private void addAiAssistItems() {
        if (!AppConfigManager.getInstance().isModuleEnabled("homeAiAssist")) {
            return;
        }

        buildingItems.add(ItemType.AI_ASSIST);

        if (!ExpressAdManager.isAdEnabled("expressAdWeatherBelowAiAssist")) {
            return;
        }
        buildingItems.add(ItemType.AD_BELOW_AI_ASSIST);
        if (aiAssistAd == null) {
            aiAssistAd = ExpressAdManager.create(
                    new ResourceAdViewConfig(),
                    new ExpressAiAssistAdConfig());
        }
        expressAds.add(aiAssistAd);
    }

    /**
     * FIFTEEN_DAYS is always added, with no config or data check. If its view already exists, new
     * data is pushed to it here, before notifyDataSetChanged re-renders the list.
     */
    private void addFifteenDaysItems() {
        if (fifteenDaysView != null) {
            fifteenDaysView.setWeatherData(areaWeatherInfo.getYesterday(), fifteenDayWeathers, timeAqiMap,
                    areaWeatherInfo.getFortyTrend());
        }
        buildingItems.add(ItemType.FIFTEEN_DAYS);

        if (!ExpressAdManager.isAdEnabled("expressAdWeatherBelow15Days")) {
            return;
        }
        buildingItems.add(ItemType.AD_BELOW_15);
        if (fifteenAd == null) {
            ResourceAdViewConfig adViewConfig = new ResourceAdViewConfig();
            ExpressFifteenAdConfig fifteenAdConfig = new ExpressFifteenAdConfig();
            fifteenAd = ExpressAdManager.create(
                    adViewConfig,
                    fifteenAdConfig
            );
        }
        expressAds.add(fifteenAd);
    }

    /**
     * The guide row appears only while the privacy state is tourist mode.
     */
    private void addTouristGuideItems() {
        if (!PrivacyStateManager.isTouristMode()) {
            return;
        }
        buildingItems.add(ItemType.TOURISTS_FUNCTION_GUIDE);
    }

    private void addHoursItems() {
        // Fewer than six hours of data hides both the row and its ad; for example, 5 hours gives
        // neither row.
        if (areaWeatherInfo.getHomeHourSize() < 6) {
            return;
        }
        buildingItems.add(ItemType.HOURS_WEATHER);

        if (!ExpressAdManager.isAdEnabled("expressAdWeatherBelow24Hours")) {
            return;
        }
        buildingItems.add(ItemType.AD_BELOW_24);
        if (hoursAd == null) {
            // The 24-hour ad gets its own background color from resources instead of the default
            // config's.
            ResourceAdViewConfig adViewConfig = new ResourceAdViewConfig() {
                @Override
                public int getBackgroundColor() {
                    return ResUtils.getColor(R.color.home_item_ad_below_24hours);
                }
            };
            ExpressHoursAdConfig hoursAdConfig = new ExpressHoursAdConfig();
            // The city name is passed only when the manager is first created; later updates for
            // another city reuse this manager.
            hoursAd = ExpressAdManager.createWithCity(adViewConfig, hoursAdConfig,
                    areaWeatherInfo == null ? null : areaWeatherInfo.getCityName());
        }
        // Goes into multiplexAds rather than expressAds, so notifyMultiplexAds handles it and
        // onAdsShown does not.
        multiplexAds.add(hoursAd);
    }

    private void addLifeIndexItems() {
        if (!AppConfigManager.getInstance().isModuleEnabled("homeLifeIndex")) {
            return;
        }
        boolean adAvailable = true;
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        String style =
                appConfigManager.getLifeIndexStyle(true);
        if (TextUtils.equals(style, "newTabSwitch")) {
            if (CollectionUtil.isAllNotEmpty(areaWeatherInfo.getLifeServices())) {
                buildingItems.add(ItemType.NEW_LIFE_INDEX);
            } else {
                // adAvailable records whether a life index row was added, so the ad row below is
                // only ever placed under a shown row.
                adAvailable = false;
            }
        } else {
            if (AppConfigManager.getInstance()
                    .isModuleEnabled("sdkCalendar")
                    || CollectionUtil.isAllNotEmpty(areaWeatherInfo.getLifeIndex())) {
                // These two fields are refreshed only in this branch; under "newTabSwitch" they
                // keep whatever an earlier update stored.
                lifeIndexModule = areaWeatherInfo.getLifeIndexModule();
                lifeIndexItems = areaWeatherInfo.getLifeIndex();
                buildingItems.add(ItemType.LIFE_INDEX);
            } else {
                adAvailable = false;
            }
        }

        if (adAvailable && ExpressAdManager.isAdEnabled("expressAdWeatherBelowLivingIndex")) {
            buildingItems.add(ItemType.AD_BELOW_LIFE_INDEX);
            if (lifeIndexAd == null) {
                lifeIndexAd = ExpressAdManager.create(
                        new ResourceAdViewConfig(),
                        new ExpressLifeIndexAdConfig());
            }
            expressAds.add(lifeIndexAd);
        }
    }

    /**
     * 15日数据的第一天若是昨天则移除
     */
    private void removeYesterdayWeather() {
        OneDayWeather firstDay = fifteenDayWeathers.get(0);
        Calendar firstDayCalendar = Calendar.getInstance();
        firstDayCalendar.setTimeInMillis(Long.parseLong(firstDay.getTime()) * 1000L);
        int firstDayOfYear = firstDayCalendar.get(Calendar.DAY_OF_YEAR);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (firstDayOfYear == yesterday.get(Calendar.DAY_OF_YEAR)) {
            fifteenDayWeathers.remove(0);
        }
    }

    public void addBottomSpaceItem() {
        // The tab spacer is used only when news is hidden and the tab is special or the platform
        // is isMain or isQxb; every other case gets the plain bottom spacer.
        if ((TabManager.isSpecialTab() || TQPlatform.isMain() || TQPlatform.isQxb() ) && NewsFlowManager.isNewsHidden()) {
            buildingItems.add(ItemType.BOTTOM_TAB_SPACE);
        } else {
            buildingItems.add(ItemType.BOTTOM_SPACE);
        }
    }

    /**
     * Replaces the contents of items rather than the reference, so an empty buildingItems leaves
     * an empty list. notifyDataSetChanged then makes the ListView ask getCount and getView again.
     */
    public void refreshItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.size() > 0) {
            items.clear();
        }
        if (CollectionUtil.isAllNotEmpty(buildingItems)) {
            items.addAll(buildingItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are dropped here because the base Observable throws on null.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a module when rows move in a rebuild.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView hands back a convertView only from a row with the same type value, which is why
        // getView can cast a reused view's tag according to its type.
        return items.get(position).getTypeValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rendering for sharing is detected by the parent's tag; any non-String tag counts as a
        // normal render.
        Object tag = parent.getTag();
        boolean isForShare = SHARE_BITMAP_TAG.equals(tag instanceof String ? (String) tag : "");
        ItemType type = items.get(position);
        View view;
        AdViewHolder adHolder = null;
        MinuteRainViewHolder rainHolder = null;
        // The first phase creates a view or reuses convertView, and the second phase, shared by
        // both paths, binds the current data. Creating a module view replaces its field, so
        // binding always targets the newest view of that type.
        if (convertView == null) {
            switch (type) {
                case ABNORMAL_ENTRANCE:
                    abnormalEntranceView = new MiddleAbnormalEntrance(activity);
                    view = abnormalEntranceView;
                    break;
                case MINUTE_RAIN_TREND_VIEW:
                    view = new MinuteRainEntranceView(activity);
                    rainHolder = new MinuteRainViewHolder(view);
                    view.setTag(rainHolder);
                    break;
                case HOURS_WEATHER:
                    hoursWeatherView = new HomeHoursWeatherView(activity);
                    view = hoursWeatherView;
                    // A view rendered for sharing must not become the view that setContainerColor
                    // paints.
                    if (!isForShare) {
                        backgroundView = view;
                    }
                    break;
                case TOURISTS_FUNCTION_GUIDE:
                    view = LayoutInflater.from(activity)
                            .inflate(R.layout.item_tourists_function_guide, parent, false);
                    // Fixed background colors for isMain and gray-guide platforms; other platforms
                    // keep the layout's own background.
                    if (TQPlatform.isMain()) {
                        view.setBackgroundColor(ColorUtil.parseColor("#f9f9fa"));
                    } else if (TQPlatform.isGrayGuideStyle()) {
                        view.setBackgroundColor(ColorUtil.parseColor("#F3F4F8"));
                    }
                    view.setOnClickListener(new PrivacyGuideClickListener(activity, "首页引导授权模块"));
                    break;
                case FIFTEEN_DAYS:
                    fifteenDaysView = new FifteenDaysWeaView(activity);
                    view = fifteenDaysView;
                    break;
                case FORTY_WEATHER_TREND:
                    fortyWeatherView = new FortyWeatherEntryView(activity);
                    // Navigation, the click event and the user-behavior record all run inside
                    // onValidClick of the PrivacyClickListener subclass, not directly on click.
                    fortyWeatherView.setClickListener(new PrivacyClickListener(activity, "首页40日天气") {
                        @Override
                        protected void onValidClick(View v) {
                            PageRouter.openFortyWeatherFromHome();
                            HomeEventTracker.onFortyWeatherClick();
                            WidgetAssistantBehaviorHelper.recordUserBehavior(
                                    WidgetAssistantBehaviorHelper.BehaviorType.HOME_40_DAILY_WEATHER);
                        }
                    });
                    view = fortyWeatherView;
                    break;
                case HISTORY_WEATHER_ENTRY:
                    historyWeatherView = new HistoryWeatherEntryView(activity);
                    historyWeatherView.setDisplayScene(HistoryWeatherEntryView.DisplayScene.HOME);
                    view = historyWeatherView;
                    break;
                case REAL_TIME_INDEX:
                    liveIndexView = new LiveWeatherIndexView(activity);
                    view = liveIndexView;
                    liveIndexView.setOnClickListener(new PrivacyClickListener(activity, "首页实时天气指数") {
                        @Override
                        protected void onValidClick(View v) {
                            HomeEventTracker.onRealTimeIndexClick();
                            // The real-time index page receives the current time, formatted by
                            // DateUtil.formatDate.
                            PageRouter.openRealTimeIndexPage(DateUtil.formatDate(System.currentTimeMillis()));
                        }
                    });
                    break;
                case AIR_QUALITY:
                    airQualityView = new AirQualityEntryView(activity);
                    view = airQualityView;
                    airQualityView.setOnClickListener(new PrivacyClickListener(activity, "首页实时空气质量") {
                        @Override
                        protected void onValidClick(View v) {
                            HomeEventTracker.onAirQualityClick();
                            // Opens the AQI detail fragment inside FragmentContainerActivity with
                            // no arguments.
                            FragmentContainerActivity.start(HomeWeatherAdapter.this.activity,
                                    AqiDetailFragment.class, null);
                        }
                    });
                    break;
                case WEATHER_MAP:
                    weatherMapView = new HomeWeatherMapEntryView(activity);
                    view = weatherMapView;
                    break;
                case LIFE_INDEX:
                    lifeIndexView = new LifeIndexView(activity);
                    view = lifeIndexView;
                    break;
                case NEW_LIFE_INDEX:
                    newLifeIndexView = new NewLifeIndexView(activity);
                    view = newLifeIndexView;
                    break;
                case BOTTOM_SPACE:
                    // On isMain in tourist or limited mode, the spacer is a bare FrameLayout 65 dp
                    // tall instead of the inflated layout.
                    if (TQPlatform.isMain()
                            && (PrivacyStateManager.isTouristMode() || PrivacyStateManager.isLimitedMode())) {
                        view = new FrameLayout(activity);
                        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                DensityUtil.dp2px(65.0F)));
                    } else {
                        view = LayoutInflater.from(activity)
                                .inflate(R.layout.layout_bottom_space, parent, false);
                    }
                    break;
                case BOTTOM_TAB_SPACE:
                    view = LayoutInflater.from(activity)
                            .inflate(R.layout.layout_bottom_tab_space, parent, false);
                    break;
                case AI_ASSIST:
                    aiAssistView = new HomeAiAssistEntryView(activity);
                    view = aiAssistView;
                    break;
                case AD_BELOW_24:
                case AD_BELOW_15:
                case AD_BELOW_40:
                case AD_BELOW_HISTORY:
                case AD_BELOW_REAL_TIME_INDEX:
                case AD_BELOW_AIR:
                case AD_BELOW_WEATHER_MAP:
                case AD_BELOW_LIFE_INDEX:
                case AD_BELOW_AI_ASSIST:
                    // The holder is stored as the view's tag so that the reuse path below can get
                    // the ad container back; the tag is set only if inflation produced a view.
                    adHolder = new AdViewHolder(activity);
                    view = adHolder.container;
                    if (view != null) {
                        view.setTag(adHolder);
                    }
                    break;
                default:
                    view = convertView;
                    break;
            }
        } else {
            // Module views are already held in fields, so only rain and ad rows need their holders
            // recovered from the tag.
            switch (type) {
                case MINUTE_RAIN_TREND_VIEW:
                    rainHolder = (MinuteRainViewHolder) convertView.getTag();
                    break;
                case AD_BELOW_24:
                case AD_BELOW_15:
                case AD_BELOW_40:
                case AD_BELOW_HISTORY:
                case AD_BELOW_REAL_TIME_INDEX:
                case AD_BELOW_AIR:
                case AD_BELOW_WEATHER_MAP:
                case AD_BELOW_LIFE_INDEX:
                case AD_BELOW_AI_ASSIST:
                    adHolder = (AdViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
            view = convertView;
        }

        switch (type) {
            case ABNORMAL_ENTRANCE:
                // Binding goes through the field, not through the local view, so it lands on the
                // most recently created view of this type.
                if (abnormalEntranceView != null) {
                    abnormalEntranceView.setData(areaWeatherInfo.getMiddleAbnormalList());
                }
                break;
            case MINUTE_RAIN_TREND_VIEW:
                if (rainHolder != null && areaWeatherInfo != null) {
                    rainHolder.bind(areaWeatherInfo);
                }
                break;
            case HOURS_WEATHER:
                if (hoursWeatherView != null) {
                    // The adapter's toString is the key here and in the other show events;
                    // clearStatistics removes that same key from StatisticsOnceFilter.
                    HomeEventTracker.onHoursWeatherShow(toString());
                    hoursWeatherView.bindData(areaWeatherInfo, menuArea);
                }
                break;
            case AD_BELOW_24:
                if (adHolder.adView != null) {
                    // 页面未展示时先暂存广告容器
                    if (callback != null && !callback.isFragShowing()) {
                        hoursAd.holdAdContainer(adHolder.adView);
                        break;
                    }
                    hoursAd.bindAd(adHolder.adView, activity);
                }
                break;
            case FIFTEEN_DAYS:
                // The header ad inside the fifteen-day view is created on the first non-share
                // render and bound to that view's cv_express_ad child; share renders skip it.
                if (!isForShare) {
                    if (fifteenHeaderAd == null) {
                        String cityName = areaWeatherInfo == null ? null : areaWeatherInfo.getCityName();
                        fifteenHeaderAd = ExpressAdManager.createWithCity(new TextualAdViewConfig(),
                                new ExpressFifteenHeaderAdConfig(), cityName);
                    }
                    fifteenHeaderAd.bindAd((IAdContainerView) view.findViewById(R.id.cv_express_ad), activity);
                }
                if (fifteenDaysView != null) {
                    // The stored preference defaults to true, and that value picks which of two
                    // labels the show event carries.
                    boolean isTrend = PrefsStore.getInstance().getBoolean("type_is_trend_key", Boolean.TRUE);
                    HomeEventTracker.onFifteenDaysShow(toString(), isTrend ? "趋势" : "列表", null);
                    if (areaWeatherInfo != null) {
                        fifteenDaysView.setWeatherData(areaWeatherInfo.getYesterday(), fifteenDayWeathers,
                                timeAqiMap, areaWeatherInfo.getFortyTrend());
                    }
                    fifteenDaysView.updateFortyDaysEntrance();
                }
                break;
            case AD_BELOW_15:
                if (adHolder.adView != null) {
                    fifteenAd.bindAd(adHolder.adView, activity);
                }
                break;
            case FORTY_WEATHER_TREND:
                if (fortyWeatherView != null) {
                    HomeEventTracker.onFortyWeatherShow(toString());
                    if (areaWeatherInfo != null) {
                        fortyWeatherView.bindData(areaWeatherInfo.getServerTimeMill(),
                                areaWeatherInfo.getFortyTrend(), areaWeatherInfo.getFortyTrendPoints());
                    }
                }
                break;
            case AD_BELOW_40:
                if (adHolder.adView != null) {
                    fortyAd.bindAd(adHolder.adView, activity);
                }
                break;
            case HISTORY_WEATHER_ENTRY:
                if (historyWeatherView != null) {
                    HomeEventTracker.onHistoryWeatherShow();
                    if (areaWeatherInfo != null && areaWeatherInfo.getFortyTrend() != null) {
                        historyWeatherView.updateEntrance(areaWeatherInfo.getFortyTrend().getHistoryWeatherEntrance(),
                                areaWeatherInfo.getFortyTrend().getHistoryWeatherEntranceNew());
                    }
                }
                break;
            case AD_BELOW_HISTORY:
                if (adHolder.adView != null) {
                    historyAd.bindAd(adHolder.adView, activity);
                }
                break;
            case REAL_TIME_INDEX:
                if (liveIndexView != null) {
                    HomeEventTracker.onRealTimeIndexShow(toString());
                    // The row stays in the list, but its view is hidden when the index list is
                    // empty at bind time.
                    if (areaWeatherInfo != null && areaWeatherInfo.getRealTimeWeather() != null) {
                        List<DTOLiveWeatherIndex> weatherIndexList =
                                areaWeatherInfo.getRealTimeWeather().getWeatherIndexList();
                        if (CollectionUtil.isAllNotEmpty(weatherIndexList)) {
                            liveIndexView.setData(weatherIndexList);
                            liveIndexView.setVisibility(View.VISIBLE);
                        } else {
                            liveIndexView.setVisibility(View.GONE);
                        }
                    } else {
                        liveIndexView.setVisibility(View.GONE);
                    }
                }
                break;
            case AD_BELOW_REAL_TIME_INDEX:
                if (adHolder.adView != null) {
                    realTimeAd.bindAd(adHolder.adView, activity);
                }
                break;
            case AIR_QUALITY:
                if (airQualityView != null) {
                    HomeEventTracker.onAirQualityShow(toString());
                    if (areaWeatherInfo != null) {
                        airQualityView.setAqi(areaWeatherInfo.getAqi());
                    }
                }
                break;
            case AD_BELOW_AIR:
                if (adHolder.adView != null) {
                    airAd.bindAd(adHolder.adView, activity);
                }
                break;
            case WEATHER_MAP:
                if (weatherMapView != null) {
                    HomeEventTracker.onWeatherMapShow("homePage", toString());
                    weatherMapView.setWeatherMapData(weatherMapList, "homePage");
                    weatherMapView.refreshSelection();
                }
                break;
            case AD_BELOW_WEATHER_MAP:
                if (adHolder.adView != null) {
                    weatherMapAd.bindAd(adHolder.adView, activity);
                }
                break;
            case LIFE_INDEX:
                if (lifeIndexView != null) {
                    HomeEventTracker.onLifeIndexShow("homePage", toString());
                    // The first remaining day after removeYesterdayWeather, or null when the list
                    // is empty.
                    OneDayWeather firstDay = CollectionUtil.isAllNotEmpty(fifteenDayWeathers)
                            ? fifteenDayWeathers.get(0) : null;
                    lifeIndexView.setData(menuArea, lifeIndexModule, lifeIndexItems, firstDay);
                }
                break;
            case NEW_LIFE_INDEX:
                if (newLifeIndexView != null) {
                    HomeEventTracker.onNewLifeIndexShow("homePage", toString());
                    newLifeIndexView.setData(areaWeatherInfo.getLifeServices(), true, menuArea, null);
                }
                break;
            case AD_BELOW_LIFE_INDEX:
                if (adHolder.adView != null) {
                    lifeIndexAd.bindAd(adHolder.adView, activity);
                }
                break;
            case AI_ASSIST:
                // This row only reports its show event; no data is bound to the AI assist view
                // here.
                if (aiAssistView != null) {
                    HomeEventTracker.onAiAssistShow(toString());
                }
                break;
            case AD_BELOW_AI_ASSIST:
                if (adHolder.adView != null) {
                    aiAssistAd.bindAd(adHolder.adView, activity);
                }
                break;
            default:
                break;
        }
        // The share flag therefore covers a single getView call, and a caller rendering several
        // rows for sharing must set the tag again before each one.
        parent.setTag(null);
        return view;
    }

    /**
     * Returns 0 when the row is absent, which is the same as the first row's position.
     */
    public int getFifteenDaysPosition() {
        return getItemPosition(ItemType.FIFTEEN_DAYS);
    }

    public int getHoursPosition() {
        return getItemPosition(ItemType.HOURS_WEATHER);
    }

    /**
     * With items [HOURS_WEATHER, AD_BELOW_24, FIFTEEN_DAYS, AD_BELOW_15], this returns 3; with the
     * 15-day ad disabled it returns the default passed in.
     */
    public int getFifteenAdPosition(int defaultPosition) {
        return findItemPosition(ItemType.AD_BELOW_15, defaultPosition);
    }

    public int getHoursAdPosition(int defaultPosition) {
        return findItemPosition(ItemType.AD_BELOW_24, defaultPosition);
    }

    /**
     * Null until a FIFTEEN_DAYS row has been bound in a non-share render.
     */
    public View getFifteenHeaderAdView() {
        return fifteenHeaderAd == null ? null : fifteenHeaderAd.getAdView();
    }

    public int getItemPosition(ItemType itemType) {
        return findItemPosition(itemType, 0);
    }

    /**
     * A linear scan that returns the first match. It stops at the first null entry and returns the
     * default when items is empty or has no match.
     */
    public int findItemPosition(ItemType itemType, int defaultPosition) {
        if (!CollectionUtil.isAllNotEmpty(items)) {
            return defaultPosition;
        }

        for (int i = 0; i < items.size(); i++) {
            ItemType type = items.get(i);
            if (type == null) {
                break;
            }
            if (itemType == type) {
                return i;
            }
        }
        return defaultPosition;
    }

    /**
     * This and the next three methods forward lifecycle events to the newest module view, and do
     * nothing until that view exists.
     */
    public void resumeHoursWeather() {
        if (hoursWeatherView != null) {
            hoursWeatherView.resume();
        }
    }

    public void refreshFifteenDaysStyle() {
        if (fifteenDaysView != null) {
            fifteenDaysView.refreshByTrendStyle();
        }
    }

    public void onFifteenDaysResume() {
        if (fifteenDaysView != null) {
            fifteenDaysView.startHomeGuide();
        }
    }

    public void onFifteenDaysHidden() {
        if (fifteenDaysView != null) {
            fifteenDaysView.removeGuideViews();
        }
    }

    /**
     * A manager whose config is missing or does not support multiplexing is bound with a null
     * container. Otherwise the whole list is re-rendered, and the AD_BELOW_24 bind path runs
     * again.
     */
    public void notifyMultiplexAds() {
        if (!CollectionUtil.isAllNotEmpty(multiplexAds)) {
            return;
        }
        for (ExpressAdManager adManager : multiplexAds) {
            if (adManager == null) {
                continue;
            }
            if (adManager.getAdConfig() == null || !adManager.getAdConfig().isSupportMultiplex()) {
                adManager.bindAd(null, activity);
                continue;
            }
            notifyDataSetChanged();
        }
    }

    public boolean isExposed() {
        return adsShown;
    }

    public void clearStatistics() {
        StatisticsOnceFilter.getInstance().remove(toString());
    }

    /**
     * Runs only on the first call. Managers that later rebuilds add to expressAds are not notified
     * through this method, and the 24-hour ad, kept in multiplexAds, is never notified here.
     */
    public void onAdsShown() {
        if (adsShown) {
            return;
        }
        adsShown = true;
        if (!CollectionUtil.isAllNotEmpty(expressAds)) {
            return;
        }
        for (ExpressAdManager adManager : expressAds) {
            if (adManager == null) {
                continue;
            }
            adManager.onAdShown(activity);
        }
    }

    /**
     * Forwards the change to every registered manager and does nothing while the set is empty.
     */
    public void onAdsVisibilityChanged(boolean visible, String from) {
        if (!CollectionUtil.isAllNotEmpty(visibilityAds)) {
            return;
        }
        for (ExpressAdManager adManager : visibilityAds) {
            if (adManager == null) {
                continue;
            }
            adManager.onVisibilityChanged(visible, from);
        }
    }

    /**
     * Resets the fifteen-day view's scroll, then scrolls the hours view's horizontal strip back to
     * x = 0 when both exist.
     */
    public void resetScrollPosition() {
        if (fifteenDaysView != null) {
            fifteenDaysView.resetScrollPosition();
        }
        if (hoursWeatherView == null) {
            return;
        }
        HorizontalScrollView observableScrollView = hoursWeatherView.getObservableScrollView();
        if (observableScrollView == null) {
            return;
        }
        observableScrollView.scrollTo(0, 0);
    }

    /**
     * A call before the hours view exists is not remembered, so callers must repeat it after the
     * first render.
     */
    public void setContainerColor(int color) {
        if (backgroundView == null) {
            return;
        }
        backgroundView.setBackgroundColor(color);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Asked whether the page of this list is the one on screen; ads for a page that is not are
     * held until it is.
     */
    public interface Callback {
        boolean isFragShowing();
    }

    /**
     * Inflation errors are caught and printed, which leaves both fields null; the bind cases in
     * getView check adView before binding.
     */
    private static class AdViewHolder {
        public View container;
        public BaseExpressAdContainerView adView;

        public AdViewHolder(Context context) {
            try {
                container = LayoutInflater.from(context).inflate(R.layout.item_express_ad, null);
                if (container != null) {
                    adView = container.findViewById(R.id.cv_express_ad);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the view only if it is a MinuteRainEntranceView, and bind does nothing otherwise.
     */
    private static class MinuteRainViewHolder {
        public MinuteRainEntranceView rainView;

        public MinuteRainViewHolder(View view) {
            if (view != null && view instanceof MinuteRainEntranceView) {
                rainView = (MinuteRainEntranceView) view;
            }
        }

        public void bind(AreaWeatherInfo areaWeatherInfo) {
            if (rainView == null) {
                return;
            }
            rainView.setWeatherInfo(areaWeatherInfo);
        }
    }

    /**
     * The order of these constants does not set row order, which comes from updateData. typeValue
     * is the ListView view type, so each value must be unique and stay below VIEW_TYPE_COUNT; gaps
     * in the numbering are allowed.
     */
    public enum ItemType {
        HOURS_WEATHER(2, "24小时天气"),
        AD_BELOW_24(3, "模板广告-24小时下方"),
        TOURISTS_FUNCTION_GUIDE(4, "游客功能引导"),
        FIFTEEN_DAYS(5, "15日天气"),
        AD_BELOW_15(6, "模板广告-15日下方"),
        FORTY_WEATHER_TREND(7, "40日天气趋势"),
        AD_BELOW_40(8, "模板广告-40日下方"),
        HISTORY_WEATHER_ENTRY(9, "历史天气入口"),
        AD_BELOW_HISTORY(10, "模板广告-历史天气下方"),
        REAL_TIME_INDEX(11, "实时天气指数"),
        AD_BELOW_REAL_TIME_INDEX(12, "模板广告-实时天气指数下方"),
        AIR_QUALITY(13, "空气质量"),
        AD_BELOW_AIR(14, "模板广告-空气质量下方"),
        WEATHER_MAP(15, "气象地图"),
        AD_BELOW_WEATHER_MAP(16, "模板广告-气象地图下方"),
        LIFE_INDEX(17, "生活指数"),
        AD_BELOW_LIFE_INDEX(18, "模板广告-生活指数下方"),
        BOTTOM_SPACE(19, "首页listview底部5dp距离"),
        VOICE_PLAY_ENTRANCE(21, "语音播报入口"),
        MINUTE_RAIN_TREND_VIEW(22, "降水趋势图"),
        BOTTOM_TAB_SPACE(24, "异形tab防覆盖预留距离"),
        ABNORMAL_ENTRANCE(25, "异常提醒"),
        NEW_LIFE_INDEX(27, "新生活指数"),
        AI_ASSIST(28, "AI助手入口"),
        AD_BELOW_AI_ASSIST(29, "模板广告-AI助手入口下方");

        ItemType(int type, String desc) {
            this.typeValue = type;
            this.desc = desc;
        }

        /**
         * Read through getTypeValue by getItemViewType.
         */
        public int typeValue;

        public int getTypeValue() {
            return typeValue;
        }

        public String desc;
    }

}
