/*
 * Holds a shared vocabulary of string codes as constant String fields of one interface with no
 * methods, so nothing here keeps state or needs calls in a set order. The doc comments on the
 * earlier fields label each code as an action, page or position, and the later block has none.
 * Values mix camel case, all-lowercase letter runs, leading capitals such as "InteractiveAd" and
 * leading digits such as "24hWeather". String.equals compares every character and its case, so any
 * code matched against these must use the exact spelling. A few names share one value, which makes
 * them the same code wherever values are compared.
 */
package com.melvinex.core.statistics.standardize;

/**
 * Every field is implicitly public, static and final, so it is read as WlbType.NAME, or
 * unqualified from any class that implements the interface. Each is a constant expression and can
 * serve as a switch case label, so two fields with equal values cannot both label cases in one
 * switch.
 */
public interface WlbType {

    /**动作：展开**/
    String EXPAND = "expand";
    /**动作：跳转详情页**/
    String JUMP_DETAIL_PAGE = "jumpDetailPage";
    /**动作：退出**/
    String QUIT = "quit";
    /**动作：更新**/
    String UPDATE = "update";
    /**动作：退到今天**/
    String BACK_TODAY = "backToday";
    /**动作：来电**/
    String CALL = "call";
    /**动作：位置**/
    String LOCATION = "location";
    /**游客mode**/
    String GUEST_MODEL = "guestModel";
    /**页面：贴片广告**/
    String TL_AD = "tlAd";
    /**页面：右侧广告**/
    String RIGHT_AD = "ycAd";
    /**页面：标题栏广告**/
    String TITLE_AD = "btlAd";
    /**页面：插屏广告**/
    String INSERT_SCREEN_AD = "zycpAd";
    /**页面：生活服务广告**/
    String LIFE_SERVICE_AD = "shfwAd";
    /**页面：生活指数文字链接广告**/
    String LIVE_INDEX_TEXT_LINK_AD = "shzsTextLinkAd";
    /**页面：信息流广告**/
    String XXL_AD = "xxlAd";
    /**页面：信息流自渲染广告**/
    String XXL_SELF_RENDER_AD = "xxlSelfRenderAd";
    /**页面：插屏广告**/
    String CS_AD = "csAd";
    /**
     * Its value is the deprecated TC value with "Ad" appended ("tc" + "Ad" gives "tcAd"). It is
     * also distinct from CS_AD and INSERT_SCREEN_AD, even though those two share one doc label.
     */
    String TC_AD = "tcAd";
    /**页面：互动广告**/
    String INTERACTIVE_AD = "InteractiveAd";
    /**页面：多图滚动模块广告**/
    String HOME_MULTI_IMAGE_AD = "spdtAd";
    /**页面：15天文字链接广告**/
    String FIFTEEN_DAY_TEXT_LINK_AD = "15DayTextLinkAd";
    /**页面：开屏广告**/
    String SPLASH_AD = "kpAd";
    /**
     * It ends in "Ad" like the ad codes around it, so a suffix test such as endsWith("Ad") groups
     * it with them.
     */
    String BENEFIT_AD = "benefitAd";
    /**页面：公告栏广告**/
    String BULLETIN_BOARD_AD = "ggAd";
    /**页面：用户指引**/
    String USER_GUIDANCE = "userGuidance";
    /**
     * The annotation only makes references to YHZS raise a deprecation warning. The field and its
     * value stay in the interface and still compile, so every use must be cleared before the field
     * can be removed.
     */
    @Deprecated
    String YHZS = "yhzs";
    /**位置：回主页按钮**/
    String BACK_HOME_PAGE = "backHomepage";
    String CHAT_WITH_TEXT = "chatWithText";
    /**
     * Its value shares the "back" prefix with BACK_TODAY and BACK_HOME_PAGE, so startsWith("back")
     * is true for all three.
     */
    String BACK_MONTH = "backMonth";
    /**位置：添加城市**/
    String ADD_CITY = "addCity";
    /**位置：首页**/
    String HOME_PAGE = "homepage";
    /**位置：tc**/
    @Deprecated
    String TC = "tc";
    /**
     * This is the stem of the numbered series below: DUR_TQ + 3 yields "durTq3", equal to
     * DUR_TQ_3. That holds for 1 to 4 only. The total is "durTqT", so DUR_TQ + "Total" or DUR_TQ +
     * 5 produces no defined code.
     */
    String DUR_TQ = "durTq";
    String DUR_TQ_1 = "durTq1";
    String DUR_TQ_2 = "durTq2";
    String DUR_TQ_3 = "durTq3";
    String DUR_TQ_4 = "durTq4";
    String DUR_TQ_TOTAL = "durTqT";
    /**
     * It begins with the same "xxl" stem as XXL_AD and XXL_SELF_RENDER_AD but ends in "Dur", so an
     * "Ad" suffix test leaves it out.
     */
    String XXL_DUR = "xxlDur";
    /**位置：侧边栏**/
    String SIDE_BAR = "cbl";
    /**位置：标题栏**/
    String TITLE_BAR = "btl";
    /**位置：底部TAB栏**/
    String TAB = "tab";
    /**位置：底部TAB栏按钮**/
    String TAB_BUTTON = "tabButton";
    /**
     * CALENDAR, PERPETUAL_CALENDAR and WEATHER_CALENDAR are three distinct values. Only
     * PERPETUAL_CALENDAR carries a doc label.
     */
    String CALENDAR = "calendar";
    /**
     * The capitalisation of "AI" varies across codes: "AIVideo" and "AIPopup", but AI_CHAT is
     * "AIchat" while ENTER_AI_CHAT is "enterAIChat". Each must be copied exactly as written.
     */
    String AI_VIDEO = "AIVideo";
    String COMPARE_CITY = "compareCity";
    /**位置：日历**/
    String PERPETUAL_CALENDAR = "perpetualCalendar";
    String LJKQ = "ljkq";
    String WEATHER_CALENDAR = "weatherCalendar";
    String RAIN_DATE = "rainDate";
    /**位置：天气预报视频**/
    String WEATHER_FORECAST_VIDEO = "tqybsp";
    /**位置：搜索框**/
    String SEARCH_BOX = "ssk";
    /**位置：滚动字幕**/
    String ROLL_SUBTITLE = "rollSubtitle";
    /**位置：生活指数**/
    String NEW_LIFE_INDEX = "lifeIndex";
    /**位置：生活指数模块**/
    String NEW_LIFE_INDEX_BLOCK = "lifeIndexBlock";
    /**位置：生活指数列表**/
    String NEW_LIFE_INDEX_BLOCK_ITEM = "blockContentBar";
    /**位置：细分指数**/
    String SUB_DAILY_INDEX = "subDailyIndex";
    /**位置：分钟级降雨**/
    String MINUTE_RAIN = "fzjjy";
    /**位置：台风路径**/
    String TYPHOON_TRACK = "typhoonTrack";
    /**位置：生活服务**/
    String LIFE_SERVICES = "lifeServices";
    /**位置：天气指数**/
    String WEATHER_INDEX = "weatherIndex";
    /**位置：天气指数折线**/
    String WEATHER_INDEX_LINE = "weatherIndexLine";
    /**位置：运营专题**/
    String OPERATION_TOPIC = "operationTopic";
    /**
     * Its value is the bare "bar". TITLE_BAR and SIDE_BAR do not build on it, since their values
     * are "btl" and "cbl".
     */
    String BAR = "bar";
    /**位置：热门城市**/
    String HOT_CITY = "hotCity";
    /**位置：日详情**/
    String DETAIL_DAY = "detailDay";
    /**位置：快速登陆**/
    String FAST_LOGIN = "fastLogin";
    /**位置：trendChart**/
    String TREND_CHART = "trendChart";
    /**位置：keyPoint**/
    String KEY_POINT = "keyPoint";
    /**位置：定位城市**/
    String LOCATION_CITY = "dwcs";
    /**位置：我的城市**/
    String MY_CITY = "wdcs";
    /**位置：我的城市**/
    String MY_CITY2 = "myCity";
    /**位置：我的工具tab**/
    String MY_TOOL_TAB = "tools";
    /**
     * POSITION, POSITIONING and POSITION_SUCCESS are three separate codes. The last is
     * "positionsuccess" with a lowercase s, so POSITION + "Success" does not equal it.
     */
    String POSITION = "position";
    String POSITIONING = "positioning";
    String LINK_PAGE = "linkpage";
    String ASK_IP = "askIp";
    /**
     * It shares the "vipPoint" prefix with VIP_POINT_TRYOUT in the sorted block.
     */
    String VIP_POINT_ACTIVITY = "vipPointActivity";
    /**位置：今日天气**/
    String TODAY = "todayWeather";
    /**位置：明日天气**/
    String NEXT_DAY = "nextDayWeather";
    /**
     * "todayWeather".contains(DAY_WEATHER) is true, so a substring test would also match TODAY.
     * "nextDayWeather" does not match, because its D is capital. Compare with equals to keep these
     * codes apart.
     */
    String DAY_WEATHER = "dayWeather";
    /**位置：每日天气详情**/
    String DAILY_WEATHER_DETAIL = "mrtqxq";
    /**位置：24小时预报**/
    String TWENTY_FOUR_HOUR_WEATHER = "24hWeather";
    /**位置：24小时预报**/
    String TWENTY_FOUR_HOUR_FORECAST = "24htq";
    /**位置：24小时预报**/
    String TWENTY_FOUR_HOUR_INDEX = "24hIndex";
    /**位置：小时天气**/
    String HOUR_WEATHER = "hourWeather";
    /**位置：小时预报**/
    String HOUR_FORECAST = "hourForecast";
    String DAILY_FORECAST = "dailyForecast";
    /**位置：生活指数广告**/
    String LIVING_AD = "shzsAd";
    /**位置：资讯详情页**/
    String NEWS_DETAIL = "zxxqy";
    /**位置：资讯置顶**/
    String NEWS_STICK_TOP = "zxxd";
    /**位置：天气指数列表**/
    String WEATHER_INDEX_LIST = "weatherIndexList";
    /**
     * Field names cannot begin with a digit, so this value sits under SHOW_40_… with the number
     * mid-name. Its "40day" uses a lowercase d, as "40dayWeatherEntrance" does, while
     * "15DayTextLinkAd" capitalises it.
     */
    String SHOW_40_DAY_WEATHER = "show40dayWeather";
    String SHOW_DAILY_WEATHER = "showDailyWeather";

    /**位置：重播**/
    String REPLAY = "replay";

    /** 位置：ip模块 */
    String IP_MODULE = "ipModule";
    /**
     * Its value begins with "gg", the whole value of BULLETIN_BOARD. This means
     * startsWith(BULLETIN_BOARD) is true for it and for BULLETIN_BOARD_AD, and only equals keeps
     * the three apart.
     */
    String PROGRAM_SETTING = "ggsz";
    String CONTINUE_CHECK = "continueCheck";
    /**位置：更换端口**/
    String CHANGE_PORT = "changePort";
    /**位置：IP设置**/
    String IP_SETTINGS = "ipSettings";
    /**位置：功能设置**/
    String FUNCTION_SETTINGS = "functionSettings";

    /**
     * 位置：推荐卡片
     */
    String RECOMMENDED_CARD = "recommendedCard";

    /**位置：生活指数**/
    String LIFE_INDEX = "shzs";
    /**位置：每日天气**/
    String DAILY_WEATHER = "dailyWeather";
    /**位置：自动刷新**/
    String AUTO_REFRESH = "zdsx";
    /**页面：电量**/
    String BATTERY = "battery";
    String SHORT_PLAY_NOTE = "shortPlayNote";
    /**
     * 动作：收到推送信息
     */
    String PUSH = "push";
    /**
     * 动作：进入app
     */
    String ENTER_APP = "enterApp";

    /**页面：麦克风**/
    String MICROPHONE = "microphone";

    /**动作：播放视频**/
    String PLAY = "play";
    /**动作：加载超时**/
    String TIMEOUT = "timeout";
    /**动作：音量**/
    String VOLUME = "volume";

    /**位置：提示气泡**/
    String TIP_BUBBLE = "tipBubble";
    /**位置：登录**/
    String LOGIN = "login";
    /**位置：按钮**/
    String BUTTON = "button";

    /**位置：每日天气入口**/
    String DAILY_WEATHER_ENTRANCE = "dailyWeatherEntrance";

    /**位置：历史天气入口**/
    String HISTORY_WEATHER_ENTRANCE = "historyWeatherEntrance";

    /**位置：刷新**/
    String REFRESH = "refresh";
    /**位置：分享**/
    String SHARE = "share";
    /**位置：明日感冒地图**/
    String TOMORROW_FLU_MAP = "tomorrowfluMap";
    /**位置：重新定位**/
    String RE_LOCATION = "reLocation";
    /**位置：15日预报**/
    String FIFTEEN_DAYS_FORECAST = "15ryb";

    /**位置：挂件**/
    String WIDGET = "widget";
    /*位置：小贴士*/
    String TIP = "tip";

    /**位置：预警**/
    String WEATHER_WARNING = "weatherWarning";

    /**动作：未识别**/
    String UNRECOGNIZED = "unrecognized";
    /**页面：当日空气质量**/
    String DAY_AIR_QUALITY = "dayAirQuality";

    /**页面：AI问答气泡**/
    String AI_POPUP = "AIPopup";


    /**位置：自动续费管理**/
    String AUTO_RENEWAL_MANAGE = "autoRenewalManage";
    /**页面：服务升级**/
    String SERVICE_UPGRADE = "serviceUpgrade";

    /**
     * It shares only the leading "40" with FORTY_DAY_WEATHER_ENTRANCE and SHOW_40_DAY_WEATHER's
     * digits, so these codes diverge from the third character on.
     */
    String FORTY_DAYS_FORECAST = "40rtqrl";

    /**
     * From here to the end, fields are ordered by field name in character-code order, where an
     * underscore sorts after capital letters (AIR_QUALITY before AI_CHAT, INFORMATION before
     * INFO_ABOUT_APP). A new name placed elsewhere breaks that order.
     */
    String ACTIVITIES = "activities";
    String ACTIVITY_RULE = "activityRule";
    String ADD_CITY_DIALOG = "addCityDialog";
    String ADD_CREDIT = "addCredit";
    String ADD_INFORMATION = "addInformation";
    String AIR_CITY_RANK = "airCityRank";
    String AIR_QUALITY = "airQuality";
    /**
     * It is "kqzl" while AIR_QUALITY is "airQuality". These are two distinct codes, and neither
     * equals DAY_AIR_QUALITY.
     */
    String AIR_QUALITY_CHINESE = "kqzl";
    String AIR_QUALITY_INDEX = "airQualityIndex";
    String AIR_QUALITY_PREDICT = "airQualityPredict";
    String AI_CHAT = "AIchat";
    String AI_CHAT_WELCOME = "AIChatWelcome";
    String ANSWER = "answer";
    String ARC_OPERATION = "circularHd";
    String BACKGROUND = "background";
    /**
     * BULLETIN_BOARD + "Ad" gives "ggAd", the value of BULLETIN_BOARD_AD. TC and TITLE_BAR pair
     * with TC_AD and TITLE_AD in the same way ("btl" + "Ad" is "btlAd").
     */
    String BULLETIN_BOARD = "gg";
    String CANCEL = "cancel";
    String CHANGE_CITY = "changeCity";
    String CHANGE_DATE = "changeDate";
    String CHANGE_PAGE = "changePage";
    String CHOOSE_IP_DIALOG = "chooseIptc";
    String CHOSE_CITY_BUTTON_1 = "choseCityButton1";
    String CHOSE_CITY_BUTTON_2 = "choseCityButton2";
    String CHOSE_CITY_BUTTON_3 = "choseCityButton3";
    String CHOSE_LUCKY_DAY = "choseLuckyDay";
    String CITY_WEATHER = "cityWeather";
    String CLICK_COUNTY = "clickCounty";
    String CLICK_DETAIL_GUIDE = "clickDetailGuide";
    String CLOSE_NOTICE = "closeNotice";
    String CLOTHING_SUGGESTION = "clothingSuggestion";
    String CONFIRM = "confirm";
    String CONTINUE = "continue";
    String CREATE_VIDEO = "createVideo";
    String CUSTOM_BACKGROUND = "customBackground";
    String CZTZL = "cztzl";
    String DAILY_INDEX = "dailyIndex";
    String DATE_CURSOR = "dateCursor";
    String DEEPLINK_BACK = "deepLinkBack";
    String DEFAULT_DURATION = "defaultDuration";
    String DETAIL_WEATHER = "detailWeather";
    String DEVICE_USER_INFO_REQUEST = "deviceUserInfoRequest";
    String DISABLE_SHAKE_ADS = "disableShakeAds";
    String DISASTER_ENTRANCE = "disasterEntrance";
    String DISCOUNT_RETENTION = "discountRetention";
    String DONATION = "donation";
    String DONATION_TC = "donationtc";
    String END_AI_CHAT = "endAIchat";
    String END_CHAT = "endChat";
    String ENTER_AI_CHAT = "enterAIChat";
    String EXIT_APP_DIALOG = "exitAppDialog";
    String EXPAND_MORE = "expandMore";
    String EXPAND_QA = "expandQA";
    String FEEDBACK_GET_VIP = "feedbackGetVip";
    String FEEDBACK_WEATHER = "feedbackWeather";
    String FESTIVAL_SOLAR = "jrjq";
    String FISH_INDEX = "fishIndex";
    String FLOATING_WINDOW_TC = "floatingWindowtc";
    String FLOAT_PAY_BUTTON = "floatPayButton";
    /**
     * Its value is "floatingWindow", which follows the FLOATING_ spelling rather than its own
     * name. Appending "tc" gives FLOATING_WINDOW_TC, and appending "Layer" gives
     * FLOAT_WINDOW_LAYER.
     */
    String FLOAT_WINDOW = "floatingWindow";
    String FLOAT_WINDOW_LAYER = "floatingWindowLayer";
    String FLU_MAP_PRO = "fluMapPro";
    String FOLD_LIST = "foldList";
    String FOREGROUND = "foreground";
    String FORTY_DAY_WEATHER_ENTRANCE = "40dayWeatherEntrance";
    String FUTURE_3_DAY = "future3day";
    String GET_FREE_TRIAL = "getFreeTrial";
    String GUIDE_WIDGET = "guideWidget";
    String GUIDE_WIDGET_DIALOG = "guideWidgetDialog";
    String GUIDE_WIDGET_SYSTEM_DIALOG = "guideWidgetSystemDialog";
    String HISTORY_WEATHER = "historyWeather";
    String HOLD_TO_TALK = "holdToTalk";
    /**
     * It is "homePage" while HOME_PAGE is "homepage". equals tells them apart, but
     * equalsIgnoreCase or a lowercased lookup would merge them into one code.
     */
    String HOME_PAGE_HUMP = "homePage";
    String HOROSCOPE = "horoscope";
    String IMPROVE_ACCURACY = "improveAccuracy";
    String INFORMATION = "information";
    String INFO_ABOUT_APP = "infoAboutApp";
    String INFO_ABOUT_SDK = "infoAboutSdk";
    String INSPIRE_VIDEO_AD = "inspireVideoAd";
    String INTERRUPT_CHAT = "interruptChat";
    String INTRODUCE_POP = "introducePop";
    String INTRODUCTION = "introduction";
    String IN_APP = "inApp";
    String IN_GROUP = "inGroup";
    String IN_SHORT_PLAY = "inShortPlay";
    String ITEM_LIST = "itemList";
    /**
     * Its value equals SHARE's, so an event sent with either cannot be told apart by value, and
     * the two cannot both label cases in one switch.
     */
    String KX_SHARE = "share";
    String LAUNCH = "launch";
    String LIGHT_POLLUTION = "lightPollution";
    String LIVE_WEATHER = "sktq";
    String LOCATE_GUIDE_DIALOG = "locateGuideDialog";
    String LOCATION_GUIDE = "locationGuide";
    String LOCATION_PERMISSION = "locationPermission";
    String LOCATION_REMINDER = "locationReminder";
    String LOGIN_INIT = "loginInit";
    String LOGOUT = "logOut";
    String LOVE_VALUE = "loveValue";
    /**
     * MANUAL_REFRESH ("sdsx") and AUTO_REFRESH ("zdsx") differ only in their first character.
     * REFRESH ("refresh") is a third, separate code.
     */
    String MANUAL_REFRESH = "sdsx";
    String MAPLES = "maples";
    String MAPLE_DETAIL = "mapleDetail";
    String MAP_POINT = "mapPoint";
    String MICRO_PERMISSION = "microPermission";
    String MINUTE_PRECIPITATION = "minutePrecipitation";
    /**
     * It repeats MINUTE_RAIN's value, so the two are equal as strings. MINUTE_RAIN_TREND_NEW holds
     * the distinct "minuteRainTrend".
     */
    String MINUTE_RAIN_TREND = "fzjjy";
    String MINUTE_RAIN_TREND_NEW = "minuteRainTrend";
    String MODIFY = "modify";
    String NETWORK_FAIL = "networkFail";
    String NORMAL_CITY = "normalCity";
    /**
     * NOTIFY_PERMISSION_DIALOG begins with TZL's value "tzl", so a prefix test on TZL matches it
     * as well as TZL itself.
     */
    String NOTIFICATION_SWITCH = "xxtzqx";
    String NOTIFY_PERMISSION = "notifyPermission";
    String NOTIFY_PERMISSION_DIALOG = "tzlqxtc";
    String NO_NEED_TRIAL = "noNeedTrial";
    String OFF_SOUND = "offSound";
    String OPEN_NOTICE = "openNotice";
    String OTHER_VIDEO = "otherVideo";
    String PAGE = "page";
    String PAST_TREND = "pastTrend";
    String PAUSE = "pause";
    String PAUSE_KEY = "pauseKey";
    String PERMISSION_DIALOG = "permissionDialog";
    String PHOTO = "photo";
    String PHOTO_AGAIN = "photoAgain";
    String PHOTO_ALBUM = "photoAlbum";
    String PHOTO_GUIDE = "photoGuide";
    String PHOTO_TIPS = "photoTips";
    String PICTURE = "picture";
    String PLANT_CONFIRM = "plantConfirm";
    String PLANT_PHOTO = "plantPhoto";
    String PLANT_REGISTER = "plantRegister";
    String PLANT_RESULT = "plantResult";
    String POPULAR_CITY = "popularCity";
    String PORT_TIDES = "portTides";
    String POSITION_SUCCESS = "positionsuccess";
    String PRAY_LIGHT = "dianDeng";
    String PRECIP_CHANCE = "precipChance";
    String PRIVACY_MANAGE = "privacyManage";
    String PRIVACY_PROTOCOL = "privacyProtocol";
    String PRIVACY_SUMMARY = "privacySummary";
    String PRIVACY_WINDOW = "privacyWindow";
    String PULL_SHARE = "pullShare";
    String PULL_UP_AI = "pullUpAI";
    String QUESTION = "question";
    String REAL_TIME_HUMIDITY = "realTimeHumidity";
    String REAL_TIME_RAIN = "realTimeRain";
    String REAL_TIME_WIND = "realTimeWind";
    String REAL_WEATHER = "realWeather";
    String REMINDER_IN_MIDDLE = "reminderInMiddle";
    String RENEW_VIP = "renewVip";
    String RETRY = "retry";
    String REVERSE_GEO_CODING = "reverseGeoCoding";
    String RIGHT_OPERATION = "yyhd";
    String SCAN = "scan";
    String SCAN_FAIL = "scanFail";
    String SCAN_RESULT = "scanResult";
    String SCENIC_SPOT = "scenicSpot";
    String SCENIC_SPOT_DETAIL = "scenicSpotDetail";
    String SCENIC_SPOT_MORE = "scenicSpotMore";
    String SCENIC_SPOT_NEARLY = "scenicSpotNearly";
    String SEARCH_CITY = "searchCity";
    String SEARCH_CITY_NAME = "searchCityName";
    String SEARCH_CITY_RESULT = "searchCityResult";
    String SELECT_AREA_DIALOG = "selectAreaDialog";
    String SELECT_BACKGROUND = "selectBackground";
    String SELECT_TOPICS = "selectTopics";
    String SELECT_TYPE = "selectType";
    String SET_AS_DEFAULT = "swmr";
    String SET_THEME = "setTheme";
    String SET_WIDGET = "setWidget";
    String SHARE_PREVIEW = "sharePreview";
    String SHARE_WINDOW = "shareWindow";
    String SHOW_DETAIL = "showDetail";
    String SHOW_MORE = "showMore";
    String SKI_FIELDS = "skiFields";
    String SKI_FIELD_DETAIL = "skiFieldDetail";
    String SLIDE_INTRODUCE = "slideIntroduce";
    String SMART_VIDEO = "smartVideo";
    String STAR_MAP_PRO = "starMapPro";
    String SUBMIT_FEEDBACK = "submitFeedback";
    String SUBMIT_SUCCESS = "submitSuccess";
    String SUCCESS_GET_VIP = "successGetVip";
    String SUNRISE_SUNSET = "sunriseSunset";
    String SWITCH_MAP = "switchMap";
    String SWITCH_MONTH = "switchMonth";
    /**
     * "vipTag".endsWith(TAG) is false, because of the capital T. The two match only when case is
     * ignored.
     */
    String TAG = "tag";
    String TALK_PASSAGE = "talkPassage";
    String THEME = "theme";
    String THE_FLU_FORECAST = "theFluForecast";
    String THE_STAR_FORECAST = "theStarForecast";
    String TIME_DUR = "timeDur";
    String TOPIC = "topic";
    String TO_ADD_CITY = "toAddCity";
    String TO_LOCATION = "toLocation";
    String TO_LOGIN = "toLogin";
    String TO_LOGIN_BUTTON = "toLoginButton";
    String TO_OPEN_LOCATION_SERVICES = "toOpenLocationServices";
    String TO_PAY = "toPay";
    String TO_VIP = "toVip";
    String TO_WEATHER_MAP = "toWeatherMap";
    String TYPHOON_NAME = "typhoonName";
    String TYPHOON_PREDICT = "typhoonPredict";
    String TZL = "tzl";
    String ULTRAVIOLET = "ultraviolet";
    String ULTRAVIOLET_TIPS = "ultravioletTips";
    String UNFOLD_LIST = "unfoldList";
    String USER_INFO_REQUEST = "userInfoRequest";
    String VIDEO = "video";
    String VIDEO_CLIP = "videoClip";
    String VIP_ACTIVITY = "vipActivity";
    String VIP_DETAIL = "vipDetail";
    String VIP_DUE_REMIND = "vipDueRemind";
    String VIP_FULL_SCREEN_GUIDE = "vipFullScreenGuide";
    String VIP_POINT_TRYOUT = "vipPointTryout";
    String VIP_RECOMMEND = "vipRecommend";
    String VIP_RED_PACKET = "vipRedPacket";
    String VIP_TAG = "vipTag";
    String VIP_TOAST = "vipToast";
    String VOICE_BROADCAST = "voiceBroadcast";
    String VOICE_BUTTON = "voiceButton";
    String WEATHER_MAP = "weatherMap";
    String WEATHER_MAP_ENTRANCE = "weatherMapEntrance";
    String WEATHER_TALK = "weatherTalk";
    String WHITE_SPACE_JUMP = "whiteSpaceJump";
    /**
     * The value is "howToaddWidget" with a lowercase a. It shares no prefix with WIDGET,
     * WIDGET_LIST, GUIDE_WIDGET or SET_WIDGET.
     */
    String WIDGET_ADD_LESSON = "howToaddWidget";
    /**
     * This field closes the sorted block, so a name that sorts after WIDGET_LIST in character-code
     * order goes below it.
     */
    String WIDGET_LIST = "widgetList";
}
