/*
 * Position and element identifiers held as compile-time string constants. Some share a constant
 * name with the page constants in the same package but carry a different value: FLOAT_WINDOW is
 * "floatingWindow" here and "floatWindow" there, and SETTING is "setting" here and "sz" there.
 * Others share both name and value. Values mix camel case, all-lower case, a capitalized form and
 * short codes, and matching is case-sensitive. Deprecated entries remain and still compile for
 * existing references.
 */
package com.melvinex.core.statistics.standardize;

public interface WlbPosition {

    // 开头 进入
    String ENTER = "enter";
    // 结尾 退出
    String END = "end";
    String BACK_WEATHER = "backWeather";
    String PHYSICAL_RETURN = "physicalReturn";
    String FIRST_SCREEN = "firstScreen";
    String SECOND_SCREEN = "secondScreen";
    String NOTICE_BOARD = "noticeBoard";
    /**
     * All lower case, unlike its camel-case neighbours.
     */
    String BLANK_AREA = "blankarea";
    /**
     * The same string as WlbPageName.HOME_PAGE.
     */
    String HOME_PAGE = "homePage";

    @Deprecated
    String RIGHT = "right";
    // 自动播报
    String AUTO_BROADCAST = "autobroadcast";
    // 空气质量
    String AIR_QUALITY = "airQuality";
    String BOTTOM = "bottom";
    // 浮层
    String FLOAT_WINDOW = "floatingWindow";
    String OPEN = "open";
    String QUIT = "quit";
    // 换图
    String SWITCH_BACKGROUND = "switchBackground";
    // 添加城市
    String ADD_CITY = "tjcs";
    //区头
    String AREA = "area";
    // 区头上
    String AREA1 = "area1";
    // 区头下
    String AREA2 = "area2";
    /**
     * Distinct from TWENTY_FOUR_WEATHER's "24hWeather"; the similar names carry unrelated values.
     */
    String TWENTYFOUR_HOURS_WEATHER = "24xstq";
    String LEFT = "left";
    // 最近24小时
    String TWENTY_FOUR_WEATHER = "24hWeather";
    // 最近7天
    String SEVEN_DAY_WEATHER = "7dayWeather";
    String THREE_DAY_WEATHER = "3dayWeather";
    String PAST_TREND = "pastTrend";
    // 最近15天
    String FIFTEEN_DAYS_WEATHER = "15dayWeather";
    // 最近40天
    String FORTY_DAYS_WEATHER = "40dayWeather";
    String SHOW_MORE = "showMore";
    String MORE = "more";
    @Deprecated
    String LEFT_FLOAT = "leftFloat";
    @Deprecated
    String RIGHT_FLOAT = "rightFloat";
    // 分钟级降水
    String MINUTE_RAIN = "minuteRain";
    // 天气图标
    String WEATHER_ICON = "weatherIcon";
    String WEATHER = "weather";
    String SHARE = "share";
    String DOWNLOAD = "download";
    @Deprecated
    String QX = "qx";
    @Deprecated
    String QD = "qd";
    @Deprecated
    String DATE = "rq";
    String GUIDE_WINDOW = "guideWindow";
    // 生活指数
    String LIVING_INDEX = "lifeIndex";
    String DAILY_INDEX_PAGE = "dailyIndexPage";
    String NEWS = "news";
    /**
     * The following ad positions append a suffix to this value. For example, "xxlAd" plus
     * "Under15Day" gives EXPRESS_AD_UNDER_FIFTEEN_DAYS_WEATHER.
     */
    String EXPRESS_AD = "xxlAd";
    String EXPRESS_AD_UNDER_AIR_QUALITY = "xxlAdUnderAirQuality";
    String EXPRESS_AD_UNDER_LIVING_INDEX = "xxlAdUnderLifeIndex";
    String EXPRESS_AD_UNDER_FIFTEEN_DAYS_WEATHER = "xxlAdUnder15Day";
    String EXPRESS_AD_UNDER_FORTY_DAYS_WEATHER = "xxlAdUnder40Day";
    String EXPRESS_AD_UNDER_WEATHER_MAP = "xxlAdUnderWeatherMap";
    String EXPRESS_AD_UNDER_TWENTY_FOUR_WEATHER = "xxlAdUnder24h";
    String EXPRESS_AD_UNDER_FLOAT_WINDOW = "xxlAdUnderFloatWindow";
    String TRANSPARENCY = "transparency";
    String CLOSE = "close";
    String SET_BACKGROUND = "setBackground";

    String CHANGE_PORT = "changePort";
    String USE = "use";
    String SETTING_IP_TOPIC = "settingIpTopic";
    /**
     * Repeats WlbPageName.IP_SETTING_PAGE exactly, including its mixed case.
     */
    String IP_SETTING_PAGE = "ipSettingpage";
    String CHOOSE_IP = "chooseIp";

    String CONFIRM = "confirm";
    String CANCEL = "cancel";
    String DIAN_DENG = "dianDeng";
    String LEFT_SIDE = "leftSide";
    String ASSISTANT = "assistant";
    String CHOOSE = "choose";
    // 点击关闭按钮
    String CLOSE_BUTTON = "closeButton";
    String CONTINUE_BUTTON = "continueButton";
    String EXIT_BUTTON = "exitButton";
    String BUTTON_TO_CLOSE = "buttonToClose";
    String BUTTON_TO_OPEN = "buttonToOpen";
    String FORTY_DAYS = "fortyDays";
    // 空气质量
    String FORTY_EIGHT_AIR_QUALITY = "48hAirQuality";
    String ALARM_CLOCK = "alarmClock";
    String ALARM_ACTIVATION = "alarmActivation";
    String START_RING = "startRing";
    String SET_BUTTON = "setButton";
    // 语音播报
    String VOICE_BROADCAST = "voiceBroadcast";
    String OPEN_VOICE_GUIDANCE = "openVoiceGuidance";
    String OFF_SOUND = "offSound";
    String TAB_BROADCAST = "tabBroadcast";

    String YI_JI = "yiJi";
    /**
     * Starts with a capital letter, so it does not equal "starSign".
     */
    String STAR_SIGN = "StarSign";
    //标题
    String TITLE = "title";
    /**
     * Three lunar-related values coexist: "nl", "rightNongLi" and "nongLi". UNDER_LUNAR builds on
     * the last as "underNongLi".
     */
    String LUNAR = "nl";
    String LUNAR_RIGHT = "rightNongLi";
    //农历
    String NONGLI = "nongLi";
    String NO_BUBBLE = "noBubble";
    String BUBBLE = "bubble";
    String ACTION = "action";
    @Deprecated
    String GD = "gd";
    @Deprecated
    String NR = "nr";
    String REFRESH = "refresh";
    // 天气日历
    String WEATHER_CALENDAR = "weatherCalendar";

    String TODAY = "today";
    String TIME = "time";
    String WEATHER_WARNING = "weatherWarning";

    String UNDER_CALENDAR = "underCalendar";
    /**
     * UNDER_FORTUNE_TELL prefixes this value with "under" and capitalizes it, giving
     * "underDailyCs". UNDER_PRAY_LIGHT does the same with DIAN_DENG.
     */
    String FORTUNE_TELL = "dailyCs";
    String UNDER_FORTUNE_TELL = "underDailyCs";
    String UNDER_DREAM_MEAN = "underDreamMean";
    String HOT_TOOLS = "hotTools";
    String UNDER_HOT_TOOLS = "underHotTools";
    String UNDER_LUNAR = "underNongLi";
    String UNDER_PRAY_LIGHT = "underDianDeng";
    String UNDER_FLOAT_WINDOW = "underFloatWindow";
    /**
     * "underKqzl" and UNDER_AIR_QUALITY's "underAirQuality" are separate positions with distinct
     * values.
     */
    String UNDER_HEADER_AIR_QUALITY = "underKqzl";
    String UNDER_AIR_QUALITY = "underAirQuality";
    String UNDER_WEATHER_INDEX = "underWeatherIndex";
    String UNDER_WEATHER_MAP = "underWeatherMap";
    String SUGGESTIONS = "suggestions";
    String SURROUNDING = "surrounding";

    String USE_TUTORIAL = "useTutorial";
    String SET_WIDGET_BUTTON = "setWidgetButton";
    /**
     * Short code, not derived from the constant name.
     */
    String CHECK_DAILY_WEATHER_DETAIL = "ckmrxq";
    String ADD_WIDGET_BUTTON = "addWidgetButton";
    // 样式切换
    String SWITCH_WIDGET_STYLE = "switchWidgetStyle";
    /**
     * Both values are fully lower case, unlike the camel-case button positions nearby.
     */
    String GET_COINS_BUTTON = "getcoinsbutton";
    String WINDOW_BUTTON = "windowbutton";

    String USE_NOW_BUTTON                          = "useNowButton";
    String PUSH                    = "push";
    String TOAST                    = "toast";

    String TODAY_WEATHER                  = "todayWeather";
    String TOMORROW_WEATHER                  = "tomorrowWeather";
    String TAB                        = "tab";
    // 小时天气
    String HOUR_WEATHER                   = "hourWeather";
    String REAL_TIME_WEATHER              = "realTimeWeather";
    String WARNING_DETAIL                 = "warningDetail";
    String DESKTOP_ONLY_GUIDANCE          ="desktopOnlyGuidance";
    String REVOKE_PERMISSIONS = "revokePermissions";
    String SYSTEM_PERMISSIONS = "systemPermissions";
    String PERMISSION = "permission";
    String LOCATION_PERMISSION_DISABLE = "dwqxwkq";
    String WEATHER_TALK_TAB = "weatherTalkTab";

    /**
     * Most BELOW_ values here are short codes without an "under" prefix, while the AI, forty-day
     * and video entries use "under" plus camel case. This first one equals WlbPageName.LIFE_INDEX.
     */
    String BELOW_LIVING_INDEX             ="shzs";
    String BELOW_TODAY_TOMORROW           ="jmtq";
    String BELOW_15_DAYS                  ="15dtq";
    String BELOW_24_HOURS                 ="24htq";
    String BELOW_AI_ASSIST                 ="underAIChat";
    String BELOW_FORTY_WEATHER             ="under40dayWeather";
    String BELOW_WEATHER_VIDEO             ="underWeatherVideo";
    // 气象图
    String WEATHER_MAP                 ="weatherMap";
    String BELOW_HISTORY_WEATHER = "underHistoryWeather";

    String NO_REMINDERS                    = "noReminders";

    String OTHER_VIDEO                   ="otherVideo";
    String SMART_VIDEO = "smartVideo";

    String STATIS       = "statis";

    String WALLPAPER      = "wallpaper";
    String NEW_USER_GUIDE      = "newUserGuide";
    String NEW_GUEST_GUIDE      = "newGuestGuide";

    String REMINDER1   ="reminder1";
    String REMINDER2   ="reminder2";
    String PERPETUAL_CALENDAR   ="perpetualCalendar";
    String REWARDED_VIDEO = "rewardedVideo";
    String TOOLS = "tools";
    /**
     * "setting" differs from WlbPageName.SETTING's "sz"; the two constants are not
     * interchangeable.
     */
    String SETTING = "setting";
    String OPERATION_TOPIC_PAGE = "operationTopicPage";

    String FEEDBACK_GET_VIP = "feedbackGetVip";
    String GIFT_VIP = "giftVip";
    String BTL_ICON = "btlIcon";
    String BTL_TEXT_LINK_PICT = "btlTextLinkPict";

    // 电量引导
    String BATTERY_GUIDANCE = "batteryGuidance";
}
