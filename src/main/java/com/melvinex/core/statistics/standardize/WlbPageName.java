/*
 * Page identifiers held as compile-time string constants; the interface declares nothing else.
 * Several pages have both a camel-case and an all-lower-case spelling, and other values are short
 * codes unrelated to their constant names. String matching is case-sensitive, so these variants
 * never equal each other, and the exact value must be chosen rather than derived from the constant
 * name. Several values also appear in the position constants of the same package, such as
 * weatherWarning, alarmClock, voiceBroadcast, airQuality and smartVideo.
 */
package com.melvinex.core.statistics.standardize;

public interface WlbPageName {

    String APP = "app";
    String ENTER_APP = "enterApp";
    // 生活服务
    String LIFE_SERVICES_PAGE = "lifeServicesPage";
    // 图片页
    String PHOTO_PAGE = "photoPage";
    // AI视频
    String AI_VIDEO_PAGE = "AIVideoPage";
    // 我的
    String MY_PAGE = "mypage";

    //首页
    String HOME_PAGE = "homePage";
    /**
     * "homepage" differs from HOME_PAGE's "homePage" in case only, yet the two never compare
     * equal.
     */
    String HOME_PAGE_ALL_LOW_CASE = "homepage";
    /**
     * Short codes rather than camel-case names; the pair differs in its first letter.
     */
    String LOGGED_PAGE  = "ydly";
    String UNLOGGED_PAGE  = "wdly";
    // 40天
    String FORTY_DAY_WEATHER_PAGE       = "40DayWeatherPage";
    /**
     * Lower-case twin of FORTY_DAY_WEATHER_PAGE, as a distinct value.
     */
    String FORTY_DAY_WEATHER_PAGE_LOWERCASE = "40dayweatherpage";
    // 日常
    String DAILY_WEATHER_PAGE        = "dailyWeatherPage";
    String DAILY_WEATHER_PAGE_LOWERCASE = "dailyweatherpage";
    String ALMANAC_PAGE             = "huangLiPage";
    String GUEST_HOME_PAGE    = "guestHomePage";
    String SOURCE   = "source";
    // 废弃
    @Deprecated
    String WEATHER_PAGE    = "weatherPage";
    String FISH_PAGE = "fishPage";
    // 空气质量
    String AIR_QUALITY_PAGE       = "airQualityPage";
    String AIR_QUALITY_PAGE_LOWERCASE = "airqualitypage";
    // 实况
    String NOW_PAGE   = "nowPage";
    String WEB_VIEW  = "webView";
    String WEB = "web";

    String ADD_CITY_PAGE = "addCityPage";
    //  选择城市
    String SELECT_CITY_PAGE = "selectCityPage";
    String SEARCH_CITY_PAGE = "searchCityPage";
    /**
     * Short-code value, distinct from ADD_CITY_PAGE's "addCityPage" despite the similar constant
     * name.
     */
    String ADD_CITY_PAGE2 = "tjcsy";
    //  添加成功
    String ADD_SUCCESS_PAGE = "addSuccessPage";
    //气象图页面
    String WEATHER_MAP_PAGE = "weatherMapPage";
    //设置页面
    String SETTING_PAGE = "settingsPage";
    //设置页面
    String SETTINGS = "settings";
    //指数概览页面
    String LIFE_INDEX_PAGE = "lifeIndexPage";
    String MODIFY_PAGE = "modifyPage";
    String WEATHER_AGGREGATION = "weatherAggregation";
    // 城市对比页面
    String COMPARE_CITY_PAGE = "compareCityPage";

    // 浮窗
    String FLOAT_WINDOW = "floatWindow";
    // 定位中窗口
    String LOCATIONING = "locationing";
    // 日历页
    String CALENDAR_PAGE = "calendarPage";
    // 引导页
    String LOCATION_GUIDE = "locationGuide";

    @Deprecated
    String HLYYCGG = "hlyycgg";
    /**
     * The same string as WlbPosition.BELOW_LIVING_INDEX, so a raw value alone does not tell which
     * set it came from.
     */
    String LIFE_INDEX = "shzs";

    @Deprecated
    String ALMANAC = "hl";

    @Deprecated
    String HLY = "hly";

    @Deprecated
    String WNLYCSGG = "wnlycsgg";

    @Deprecated
    String WNLYNLYCGG = "wnlynlycgg";

    @Deprecated
    String WNLYTLGG = "wnlytlgg";

    @Deprecated
    String WNL = "wnl";

    @Deprecated
    String HLYFLZQ = "hlyflzq";

    @Deprecated
    String HLYTLGG1 = "hlytlgg1";

    @Deprecated
    String HLYTLGG2 = "hlytlgg2";

    @Deprecated
    String HLYCSGG = "hlycsgg";

    @Deprecated
    String XXTZTC = "xxtztc";
    String RAIN = "rain";
    String DAYTIME_SHORT_TERM_PRECIPITATION = "daytimeShortTermPrecipitation";
    String EVENING_SHORT_TERM_PRECIPITATION = "eveningShortTermPrecipitation";
    String SETTING = "sz";
    String TEMPERATURE = "temperature";
    String ULTRAVIOLET = "ultraviolet";
    String HISTORY_WEATHER = "historyWeather";
    /**
     * "smartVideo" also appears as WlbPosition.SMART_VIDEO. The page form is SMART_VIDEO_PAGE,
     * "smartVideoPage".
     */
    String SMART_VIDEO = "smartVideo";
    String AIR_QUALITY = "airQuality";
    String WEATHER_WARNING = "weatherWarning";
    String ALARM_CLOCK = "alarmClock";
    String TRIAL_POINT = "trialPoint";
    String ABNORMAL_WEATHER = "abnormalWeather";
    String VOICE_BROADCAST = "voiceBroadcast";
    String PHOTO_GUIDE_PAGE = "photoGuidePage";
    String PHOTO_TIPS_PAGE = "photoTipsPage";
    String SCAN_PAGE = "scanPage";
    String AI_CHAT_PAGE = "AIChatPage";
    String SCAN_FAIL_PAGE = "scanFailPage";
    String SCAN_RESULT_PAGE = "scanResultPage";
    String PLANT_SCAN_PAGE = "plantScanPage";
    String PLANT_PHOTO_PAGE = "plantPhotoPage";
    String PLANT_CONFIRM_PAGE = "plantConfirmPage";
    String PLANT_RESULT_PAGE = "plantResultPage";
    String PLANT_REGISTER_PAGE = "plantRegisterPage";
    String PLANT_SCAN_FAIL_PAGE = "plantScanFailPage";
    String PLANT_UNRECOGNIZED_PAGE = "plantUnrecognizedPage";
    String PLANT_TIMEOUT_PAGE = "plantTimeoutPage";
    String WIDGET = "widget";
    String WIDGET_LIST_PAGE = "widgetListPage";
    // 开启小组件操作引导页
    String SET_WIDGET_PAGE                  = "setWidgetPage";
    // 获得IP
    String ASK_IP = "askIp";
    // 修改IP
    String IP_SETTINGS = "ipSettings";
    /**
     * The mixed case "ipSettingpage" is kept as is and equals WlbPosition.IP_SETTING_PAGE.
     */
    String IP_SETTING_PAGE = "ipSettingpage";
    String LOVE_PAGE = "lovePage";
    // 星座运势
    String STAR_FORECAST_PAGE = "starForecastPage";
    String WALLPAPER_PREVIEW = "wallpaperPreview";
    String WALLPAPER_LIBRARY = "wallpaperLibrary";
    // 流感预测
    String FLU_FORECAST_PAGE                  = "fluForecastPage";
    // 晨提醒页
    String MORNING_WEATHER                  = "morningWeather";
    String EVENING_WEATHER                  = "eveningWeather";
    String DRESS_PAGE = "dressPage";

    String SHORT_PLAY_PAGE = "shortPlayPage";
    String SMART_VIDEO_PAGE = "smartVideoPage";
    String EXIT_PAGE = "exitPage";
    String SUBMIT_SUCCESS_PAGE = "submitSuccessPage";
    String CONTENT_PUSH_PAGE = "contentPushPage";
    String MAPLE_DETAIL_PAGE = "mapleDetailPage";
    String MAPLE_LIST_PAGE = "mapleListPage";
    String SKI_DETAIL_PAGE = "skiDetailPage";
    String SKI_LIST_PAGE = "skiListPage";
    String SCENIC_DETAIL_PAGE = "scenicDetailPage";
    String SCENIC_LIST_PAGE = "scenicListPage";
    String VIP_TAG = "vipTag";
    String VIP_POINT = "vipPoint";
    /**
     * The value abbreviates the constant name ("vipRecomPage"), so search for the value, not the
     * name.
     */
    String VIP_RECOMMEND_PAGE = "vipRecomPage";
    String VIP_DETAIL_PAGE = "vipDetailPage";
    String HOURLY_BIG_WIND = "hourlyBigWind";
    String THEME_PAGE = "themePage";
    String NOTICE_PAGE = "noticePage";

    String SECOND_FLOOR = "secondFloor";
    String SHARE_WINDOW = "shareWindow";

    String TOOLS_PAGE = "toolsPage";

    /**
     * The same value as WlbPosition.TAB.
     */
    String TAB = "tab";
    String WEATHER_TALK = "weatherTalk";
}
