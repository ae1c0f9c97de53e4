/*
 * Declares the string keys under which app state is saved in preferences, so every reader and
 * writer of an entry shares one spelling. As interface fields they are implicitly public static
 * final and need no instance. Values ending in an underscore, whether or not the name says PREFIX,
 * read as stems for a further part; the rest are complete keys. The stored string, not the
 * constant name, identifies a saved entry, so changing a value leaves anything saved under the old
 * one unread.
 */
package com.zalrevio.constant;

/**
 * 存放在SP文件中的Key
 */
public interface CacheKey {

    String SETTING_CONFIG = "setting_config";
    /**
     * 升级包下载成功之后记录下载时间的key
     */
    String TIME_LAST_DOWNLOAD_SUCCESS = "time_last_download_success";

    /**
     * 更新时间戳
     */
    String UPDATE_TIMESTAMP = "update_timestamp";

    // 删除的定位城市ID
    String DELETE_LOC_CITY_ID = "delete_loc_city_id";

    /**
     * 是否是新用户
     */
    String IS_NEW_USER = "is_new_user";
    String IS_NEED_UPDATE = "is_need_update";//是否需要升级

    /**
     * Stored under version_code, a separate entry from CURRENT_VERSION_APP further down, whose
     * value is upper case.
     */
    String VERSION_CODE = "version_code";

    //存放天气类型背景
    String WEATHER_TYPE_BG_KEY = "weather_type_bg_key";

    //存储获取天气类型背景的时间
    String WEATHER_TYPE_BG_CACHE_TIMESTAMP_PREFIX = "weather_type_bg_cache_timestamp_";

    /**
     * A stem whose value reads date where the name reads DATA; the value is what gets stored.
     */
    String FORTY_WEATHER_DATA_PREFIX = "forty_weather_date_prefix_";

    /**
     * This stem parts from the one above right after forty_weather_date_, with c against p, so a
     * cache-time entry can never coincide with a data entry whatever suffix either gets.
     */
    String FORTY_WEATHER_DATA_CACHE_TIME_PREFIX = "forty_weather_date_cache_time_prefix_";

    /**
     * Named without PREFIX, yet its value ends in an underscore, so it too is a stem.
     */
    String CALENDAR_WEATHER = "calendar_weather_";

    //广告ID
    String AD_SENSE_ID = "ad_senseId";
    /**
     * 广告配置 Json配置缓存
     */
    String AD_CONFIG = "ad_config";

    /**
     * Name and value both end in an underscore, so this key and the count key below are stems,
     * giving one entry per suffix.
     */
    String LAST_SHOW_SELF_SCREEN_AD_DIALOG_TIME_ = "last_show_self_screen_ad_dialog_time_";
    String TODAY_SHOW_SELF_SCREEN_AD_DIALOG_COUNT_ = "today_show_self_screen_ad_dialog_count_";

    /**
     * 云控配置
     */
    String APP_CLOUD_CONTROL_CONFIG = "app_cloud_control_config";
    //缓存推送Registration ID
    String REGISTRATION_ID = "sp_key_registration_id";
    //缓存广告上一次关闭的时间戳
    String AD_CLOSE_TIMESTAMP_PREFIX = "ad_close_timestamp_prefix_";

    //缓存天气类型icon
    String WEATHER_ICON_TYPE_KEY = "weather_icon_type_key";

    /**
     * 记录是否插入过城市数据
     */
    String HAS_INSERTED_AREA = "has_inserted_area";
    /**
     * Unlike the other data stems, this value has no trailing underscore, so an appended part
     * joins directly: a suffix x gives weather_cache_keyx. Readers of old entries rely on that
     * exact joining.
     */
    String AREA_WEATHER_DATA_PREFIX = "weather_cache_key";

    //缓存记录打开APP次数
    String SHARE_PREF_OPEN_APP_TIMES = "share_pref_open_app_times";
    /**
     * Like the open-count and first-login keys, its value starts with share_pref_, yet each
     * remains its own entry.
     */
    String SHARE_PREF_FIRST_INSTALL_VERSION_NAME = "share_pref_first_install_version_name";
    String SHARE_PREF_FIRST_LOGIN_TIME = "share_pref_first_login_time";
    //缓存记录打开APP累计天数
    String SHARE_PREF_ACCUMULATOR_DAY = "share_pref_accumulator_day";
    //缓存记录打开APP标记是否是新用户
    String SHARE_PREF_ADDITION_USER = "share_pref_addition_user";
    //记录打开App时间戳
    String SHARE_PREF_RECORD_TIME_FLAG = "share_pref_record_time_flag";
    //缓存OPPO渠道新用户是否IP定位过
    String OPPO_NEW_USER_IP_LOCATE = "oppo_new_user_ip_locate";
    //缓存OPPO渠道是否成功展示过新用户主定位权限弹窗
    String OPPO_NEW_USER_MAIN_LOCATE_PERMISSION_GUIDE = "oppo_new_user_main_locate_permission_guide";

    String FESTIVAL_NOTIFICATION = "festival_notification";//节日提醒状态


    String ASK_PERMISSION_EVERY_START = "ask_permission_every_start";

    //AQI最新的发布时间
    String AQI_CHN_RANK_UPDATE_TIME = "aqi_chn_rank_update_time";
    /**
     * Differs from the key above only in the usa segment, so the two rankings keep separate update
     * times.
     */
    String AQI_USA_RANK_UPDATE_TIME = "aqi_usa_rank_update_time";

    //缓存AQI全国排行文件名
    String AQI_CHN_RANK_CONTENT_CACHE = "aqi_chn_rank_content_cache";
    /**
     * The content cache is split the same way, by the chn or usa segment, into two entries.
     */
    String AQI_USA_RANK_CONTENT_CACHE = "aqi_usa_rank_content_cache";

    //AQI污染排行
    String AQI_POLLUTION_RANK = "aqi_pollution_rank";
    //AQI污染通知
    String AQI_POLLUTION_NOTIFICATION = "aqi_pollution_notification";
    //AQI好转通知
    String AQI_GETBETTER_NOTIFICATION = "aqi_getbetter_notification";

    /**
     * 自动退出登录时的广告权益状态
     */
    String AUTO_LOGOUT_AD_PRIVILEGE_STATUS = "auto_logout_ad_privilege_status";

    //广告开关
    String CLOSE_AD_SWITCH = "sp_close_ad_switch";
    //缓存会员服务协议同意状态
    String MEMBER_PROTOCOL_AGREE_STATUS = "member_protocol_agree_status";

    /**
     * 用户点击悬浮窗权限引导的时间戳
     */
    String FLOAT_WINDOW_PERMISSION_GUIDE_CLICK_TIMESTAMP = "float_window_permission_guide_click_timestamp";


    //上一次进程退出的页面
    String LAST_EXIT_POSITION = "last_exit_position";
    /**
     * 悬浮窗展示点击记录
     */
    String FLOAT_WINDOW_SHOW_CLICK_RECORD = "tttq_float_window_show_click_record";
    /**
     * Like the other float-window keys, its value starts with tttq_float_window_, which the
     * constant name leaves out.
     */
    String FLOAT_WINDOW_SHOW_HOME_SWITCH = "tttq_float_window_show_home_switch";


    /**
     * Unlike the lower-case values elsewhere, this value is the constant name itself; keys compare
     * case-sensitively, so current_version_app would be a different entry.
     */
    String CURRENT_VERSION_APP = "CURRENT_VERSION_APP";
    /**
     * A separate entry from CURRENT_VERSION_APP even though its value begins with that string.
     */
    String CURRENT_VERSION_APP_FIRST_START = "CURRENT_VERSION_APP_FIRST_START";
    String DAILY_REMIND_UPDATE_KEY = "daily_remind_update_key";

    String LOCATION_WARNING_DIALOG_SHOW_KEY = "location_warning_dialog_show_key";
    String CUMULATIVE_ACTIVE_DAYS = "cumulative_active_days";

    /**
     * Each of the four reminder switches has its own key: morning and night for daily reminders,
     * and morning and night for bad-weather reminders.
     */
    String DAILY_REMIND_MORNING_SWITCH = "daily_remind_morning_switch";
    String DAILY_REMIND_NIGHT_SWITCH = "daily_remind_night_switch";
    String BAD_WEATHER_REMIND_MORNING_SWITCH = "bad_weather_remind_morning_switch";
    String BAD_WEATHER_REMIND_NIGHT_SWITCH = "bad_weather_remind_night_switch";


    /*
     * 缓存第一次打开app的时间，用于后续相关逻辑
     */
    String FIRST_OPEN_TIME = "first_open_time";

    /*
     * 缓存上一次打开app的时间，用于后续相关逻辑
     */
    String LAST_OPEN_TIME = "last_open_time";

    /*
     * 缓存当前打开app的时间，用于后续相关逻辑
     */
    String CURRENT_OPEN_TIME = "current_open_time";

    /*
     * 上一次冷启动时间戳
     */
    String LAST_ACTIVE_OPEN_TIME = "last_active_open_time";

    String AI_REPORT_SHOWED_SP_KEY = "ai_report_showed_sp_key";

    String HAVE_CLICK_SET_DEFAULT_CITY = "have_click_set_default_city";

    //弹窗引导页首次展示前缀
    String POP_GUIDE_PAGE_FIRST_PREFIX = "pop_guide_page_first_";

    /**
     * Distinct from CLIENT_AB_TEST_CONFIG and AB_TEST_CONFIG further down; the three values never
     * coincide.
     */
    String CLIENT_AB_VALUE_SP_KEY = "client_ab_value_sp_key";

    /**
     * The three AI report hint keys share the ai_report_func_hint_ start in their values but stay
     * separate entries.
     */
    String AI_REPORT_FUNC_HINT_USER_CLICKED = "ai_report_func_hint_user_clicked";
    String AI_REPORT_FUNC_HINT_DAY_SHOW_COUNT = "ai_report_func_hint_day_show_count";
    String AI_REPORT_FUNC_HINT_LAST_DATE = "ai_report_func_hint_last_date";
    //AI报告音量过低提示次数
    String AI_REPORT_VOICE_VOLUME_LOW_HINT_COUNT = "ai_report_voice_volume_low_hint_count";

    /**
     * Ends in an underscore, so this is a stem, while the day-count key below is a complete key.
     */
    String MEMBER_FUNC_USE_HINT_SHOW_TIMESTAMP = "member_func_use_hint_show_timestamp_";
    String MEMBER_FUNC_USE_HINT_DAY_SHOW_COUNT = "member_func_use_hint_day_show_count";

    //H5选择的商品skuId
    String H5_CHOOSE_SKUID = "h5_choose_skuid";

    //关闭的是哪个格子
    String BASE_AD_CLOSED_AD_POSITION = "base_ad_closed_ad_position";
    //关闭的日期
    String BASE_AD_CLOSED_DAY = "base_ad_closed_day";

    /**
     * 闪屏广告显示次数
     */
    String SPLASH_AD_CURRENT_SHOW_COUNT = "current_ad_show_count";
    /**
     * 最后显示闪屏广告的时间
     */
    String LAST_SHOW_SPLASH_AD_TIME = "last_show_covery_time";
    /**
     * 最后显示暖插广告的时间
     */
    String LAST_SHOW_WARM_INSERT_AD_TIME = "last_show_warm_insert_ad_time";

    /**
     * 最后请求暖插广告的时间
     */
    String LAST_REQUEST_WARM_INSERT_AD_TIME = "last_request_warm_insert_ad_time";
    /**
     * 摇一摇广告开关
     */
    String AD_SETTING_SHAKE_STATUS = "ad_setting_shake_status";
    /**
     * Count and timestamp live in separate entries, so updating one leaves the other as it was.
     */
    String QUIT_DIALOG_DAILY_SHOW_COUNT = "quit_dialog_daily_show_count";
    String QUIT_DIALOG_LAST_SHOW_TIMESTAMP = "quit_dialog_last_show_timestamp";
    String HOME_POP_DIALOG_SHOW_TIMESTAMP = "home_pop_dialog_show_timestamp";
    String HOME_POP_DIALOG_SHOW_COUNT = "home_pop_dialog_show_count";
    /**
     * 是否从小部件唤起
     */
    String RESUME_COME_FROM_WIDGET = "resume_come_from_widget";

    /**
     * 客户端AB实验配置
     */
    String CLIENT_AB_TEST_CONFIG_PREFIX = "client_ab_test_config_";
    /**
     * Any key built from the stem above has at least a trailing underscore beyond this value, so
     * it can never equal this plain key.
     */
    String CLIENT_AB_TEST_CONFIG = "client_ab_test_config";
    String AB_TEST_CONFIG = "ab_test_config";
    /**
     * 用户点击了智能语音提醒引导
     */
    String USER_CLICK_SMART_VOICE_NOTIFY_GUIDE_VIEW = "user_click_smart_voice_notify_guide_view";
    /**
     * 用户隐私政策同意状态
     */
    String USER_PRIVACY_POLICY_STATE = "show_permission_policy_key";

    /**
     * 悬浮窗预警开关
     */
    String FLOAT_WINDOW_WARNING_SWITCH = "tttq_float_window_warning_switch";
    /**
     * 天气预警悬浮窗是否开启
     */
    String FLOAT_WINDOW_SWITCH = "tttq_float_window_switch";
    /**
     * 天气预警悬浮窗上次显示的类型，是预警类型还是降雨类型
     */
    String FLOAT_WINDOW_LAST_SHOW_TYPE = "tttq_float_window_last_show_type";
    /**
     * 悬浮窗上次显示的时间戳
     */
    String FLOAT_WINDOW_LAST_SHOW_TIMESTAMP = "tttq_float_window_last_show_timestamp";
    /**
     * 悬浮窗上次停留的两个坐标
     */
    String FLOAT_WINDOW_LAST_X = "tttq_float_window_last_x";
    /**
     * Stored apart from the X coordinate above, so the two values are read and written as separate
     * entries.
     */
    String FLOAT_WINDOW_LAST_Y = "tttq_float_window_last_y";
    /**
     * 悬浮窗引导授权弹窗
     */
    String FLOAT_WINDOW_PERMISSION_GUIDE_DIALOG = "tttq_float_window_permission_guide_dialog";

    /**
     * 悬浮对话框语音是否开启
     */
    String FLOAT_DIALOG_VOICE_ENABLE_KEY = "tttq_float_dialog_voice_enable_key";

    /**
     * 悬浮对话框的首次用户引导
     */
    String FLOAT_DIALOG_USER_GUIDE_SHOWED_KEY = "tttq_float_dialog_user_guide_showed_key";
    /**
     * 常驻通知栏设置状态
     */
    String RESIDENT_NOTIFICATION_SETTING_STATUS = "sp_resident_notification_setting_key";

    /**
     * Still in use, next to the deprecated night variant below, whose value puts a night_ start in
     * front of this one.
     */
    String SHORT_TERM_RAINFALL_NOTIFICATION = "short_term_rainfall_notification";//短时暴雨通知

    /**
     * @deprecated ：已失效
     */
    @Deprecated
    String NIGHT_SHORT_TERM_RAINFALL_NOTIFICATION = "night_short_term_rainfall_notification";//夜间短时暴雨通知

    /**
     * @deprecated ：已失效
     */
    @Deprecated
    String ULTRAVIOLET_NOTIFICATION = "ultraviolet_notification";//强紫外线通知


    /**
     * Its value shares the push_ start with PUSH_ANTI_DISTURB, PUSH_ALERT and the tag key below.
     */
    String PUSH_BIG_WIND = "push_big_wind"; //大风推送开关

    /**
     * 推送免打扰开关
     */
    String PUSH_ANTI_DISTURB = "push_anti_disturb";

    /**
     * 推送的预警通知开关
     */
    String PUSH_ALERT = "push_alert";

    String PUSH_TAG_LOCAL_TAGS_KEY = "push_tag_local_tags_key";
    /**
     * The create and delete stems differ, so one suffix x yields two entries:
     * notification_channel_created_x and notification_channel_delete_x.
     */
    String NOTIFICATION_CHANNEL_CREATE_PREFIX = "notification_channel_created_";
    String NOTIFICATION_CHANNEL_DELETE_PREFIX = "notification_channel_delete_";

    /**
     * 用以控制展现推荐常驻通知栏的弹窗。
     */
    String NOTIFICATION_PER_DIALOG_SHOW_TIME = "sp_time_show_notification_per_dialog";

    String NONGLI = "nongli";

    /**
     * The stored string is notification_master rather than the constant name, so code that reads
     * raw keys must use that value.
     */
    String NOTIFICATION = "notification_master";
    String SYSTEM_MAC = "system_mac";

    String DEVICE_UID = "device_uid";

    String TOURISTS_LOCATE_GUIDE = "tourists_locate_guide";

    String ADD_CITY_NEW_USER_LOCATE_GUIDE = "add_city_new_user_locate_guide";

    String RECORD_AD_COUNT_TIME = "record_ad_count_time";

    String FIRST_REQUEST_WITH_EMPTY_UID = "first_request_with_empty_uid";

    String FIRST_REQUEST_TIMESTAMP = "first_request_timestamp";

    String HOLIDAY_WORK_REST_INFO = "holiday_work_rest_info";

    /**
     * 上一次屏幕解锁时间戳
     */
    String LAST_SCREEN_UNLOCK_TIMESTAMP = "last_screen_unlock_timestamp";

    String NORMAL_VIP_AUTO_RENEWAL_HINT_SHOW_TIMESTAMP = "normal_vip_auto_renewal_hint_show_timestamp";

    /**
     * Each guide counter from here on has its own complete key; this value differs from the
     * trumpet counter above only by the ai_ segment.
     */
    String HOME_TRUMPET_GUIDE_COUNT = "home_trumpet_guide_count";

    String HOME_AI_TRUMPET_GUIDE_COUNT = "home_ai_trumpet_guide_count";

    String CLICK_LUNAR_CALENDAR_COUNT = "click_lunar_calendar_count";

    String TAB_MAP_GUIDE_COUNT = "tab_map_guide_count";

    String HOME_24HOURS_GUIDE_COUNT = "home_24hours_guide_count";

    String HOME_15DAYS_GUIDE_COUNT = "home_15days_guide_count";

    /**
     * Shares the home_24hours_ start with HOME_24HOURS_GUIDE_COUNT yet is a separate counter,
     * paired with the last-show timestamp key below.
     */
    String HOME_24HOURS_RAIN_RATE_GUIDE_COUNT = "home_24hours_rain_rate_guide_count";

    /**
     * Both rain-rate guide entries begin with home_24hours_rain_rate_guide_, and their count and
     * last-show time are stored apart.
     */
    String HOME_24HOURS_RAIN_RATE_GUIDE_LAST_SHOW_TIMESTAMP = "home_24hours_rain_rate_guide_last_show_timestamp";

    /**
     * 天气数据缓存前缀
     */
    String DTOWEATHER_DATA_PREFIX = "weather_data_key_";
    /**
     * 悬浮窗降雨开关
     */
    String FLOAT_WINDOW_RAIN_SWITCH = "tttq_float_window_rain_switch";

    /**
     * 记录首页动画开关
     */
    String HOME_ANIMATION_SWITCH = "home_animation_switch";

}
