/*
 * Declares the app's HTTP endpoints for Retrofit. Each method maps to a GET, POST or PUT on a
 * relative path, and Retrofit generates an implementation whose methods return RxJava Observables;
 * each Observable sends its request when subscribed and emits the converted response. Every fixed
 * path begins with a slash, so Retrofit resolves it against the host of the configured base URL
 * and replaces any path the base URL carries. Most paths use the /tq-go prefix, two use /tq-lm,
 * and the tool tab uses /api alone. Arguments become query parameters, form fields or a body, and
 * several lookups take a caller-built map instead. putFile takes a full address through @Url
 * instead of a fixed path and bypasses the base URL, while getFileUploadUrl describes a file by
 * name, content type, length and client time.
 */
package com.zalrevio.data.remote;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.aiassist.bean.DTOAIAssistCardInfo;
import com.zalrevio.aiassist.bean.DTOAIAssistMultiple;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.data.remote.model.DTOAiPhotoFeedbackRecogResult;
import com.zalrevio.data.remote.model.DTOAiPhotoFeedbackResult;
import com.zalrevio.data.remote.model.DTOAreaInfoByIp;
import com.zalrevio.data.remote.model.DTOCalendarInfo;
import com.zalrevio.data.remote.model.DTOEmptyData;
import com.zalrevio.data.remote.model.DTOFileUploadUrl;
import com.zalrevio.data.remote.model.DTOLeftCityWea;
import com.zalrevio.data.remote.model.DTOTabTools;
import com.zalrevio.data.remote.model.disaster.DTODisasterTopicList;
import com.zalrevio.data.remote.model.weather.DTOLiveWeather;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.homepage.bean.DTOHomePopInfo;
import com.zalrevio.homepage.tab.DTOTabSwitch;
import com.zalrevio.midware.advertise.launchads.DTOLaunchAds;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.module.floatwindow.bean.DTOFloatWindowModel;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;
import com.zalrevio.module.member.starry.bean.DTOStarry;
import com.zalrevio.module.settings.about.DTOSettingConfigModel;
import com.zalrevio.module.user.bean.DTODeviceUserInfoModel;
import com.zalrevio.module.user.bean.DTOLoginUserInfoModel;
import com.zalrevio.module.user.bean.DTOMemberPop;
import com.zalrevio.module.weather.aqi.bean.DTOAqiDetails;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyInfo;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeatherModel;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOHistoricalTrendModel;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOYearHolidayInfoModel;
import com.zalrevio.module.weather.history.bean.DTOHistoryModel;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItemModel;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTONearByWarningModel;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.redleaf.detail.bean.DTORedLeafDetail;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;
import com.zalrevio.notification.bean.DTONotifyData;
import com.zalrevio.smartvoice.bean.DTOVoicePlayModel;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import io.reactivex.Observable;

/**
 * 网络api接口类
 *
 */

public interface RequestApi {

    /**
     * Sends the four identifiers a to d and the two payment flags as query parameters. Retrofit
     * converts each value with String.valueOf, URL-encodes it, and leaves out any String argument
     * that is null. For example, fetchAppConfig("x", null, "y", "z", true, false) requests
     * /tq-go/oldApi/config/index?a=x&c=y&d=z&supportAlipay=true&supportWXpay=false. The same
     * letters a to d recur in fetchLaunchAds as query parameters and in reportDeviceInfo as form
     * fields. Java binds the arguments by position, not by these letters, so callers must keep the
     * declared order.
     */
    @GET("/tq-go/oldApi/config/index")
    Observable<DTOAppConfig> fetchAppConfig(@Query("a") String a,
                                            @Query("b") String b,
                                            @Query("c") String c,
                                            @Query("d") String d,
                                            @Query("supportAlipay") boolean supportAlipay,
                                            @Query("supportWXpay") boolean supportWXpay);

    /**
     * 获取开屏广告和运营广告
     */
    @GET("/tq-go/oldApi/config/adAggregation")
    Observable<DTOLaunchAds> fetchLaunchAds(@Query("at") String networkType,
                                            @Query("a") String a,
                                            @Query("b") String b,
                                            @Query("c") String c,
                                            @Query("d") String d);

    /**
     * 上报用户设备信息
     */
    @FormUrlEncoded
    @POST("/tq-go/api/logReport/appStartV1")
    Observable<DTOEmptyData> reportDeviceInfo(@Field("a") String a,
                                              @Field("b") String b,
                                              @Field("c") String c,
                                              @Field("d") String d);

    /**
     * 上报用户 tagList
     */
    @FormUrlEncoded
    @POST("/tq-go/oldApi/logReport/userTag")
    Observable<DTOEmptyData> reportUserTag(@Field("tagList") String tagList);

    /**
     * 获取通知栏数据
     *
     * @param areaId         地区id
     * @param areaType       地区类型
     * @param hasShowAlertIds 已展示预警id列表
     */
    @GET("/tq-go/api/notifyBar/indexV2")
    Observable<DTONotifyData> fetchNotification(@Query("areaId") int areaId,
                                                @Query("areaType") int areaType,
                                                @Query("hasShowAlertIds") String hasShowAlertIds);

    /**
     * 获取多个城市的气温
     */
    @GET("/tq-go/oldApi/AreaWeather/CitiesTemp")
    Observable<List<DTOLeftCityWea>> getLeftCityWeather(@Query("area") String area);

    /** 获取天气，calendar weather */
    @GET("/tq-go/api/weather/calendarWeather")
    Observable<DTOCalendarWeatherModel> getCalendarWeather(@Query("areaId") int areaId,
                                                           @Query("areaType") int areaType,
                                                           @Query("startDate") String startDate,
                                                           @Query("endDate") String endDate);

    /** 获取天气，past weather trend */
    @GET("/tq-go/api/weather/historyWeatherTrend")
    Observable<DTOHistoricalTrendModel> getHistoryWeatherTrend(@Query("areaId") int areaId,
                                                               @Query("areaType") int areaType,
                                                               @Query("year") int year,
                                                               @Query("month") int month);

    /** 获取天气，past weather */
    @GET("/tq-go/api/weather/historyWeather")
    Observable<DTOHistoryModel> getHistoryWeather(@Query("areaId") int areaId,
                                                  @Query("areaType") int areaType,
                                                  @Query("year") int year,
                                                  @Query("month") int month);

    /** 获取地区天气 */
    @GET("/tq-go/oldApi/AreaWeather/weather")
    Observable<DTOWeather> getAreaWeather(@Query("area_id") int areaId,
                            @Query("area_type") int areaType,
                            @Query("area_source") String areaSource,
                            @Query("brand") String brand,
                            @Query("model") String model,
                            @Query("build_version") String buildVersion,
                            @Query("geo") String geo);

    /** 获取地区详情中天气 - 实时天气 数据 */
    @GET("/tq-go/oldApi/AreaWeather/RealTime")
    Observable<DTOLiveWeather> getLiveWeather(@Query("area_id") int areaId,
                                              @Query("area_type") int areaType,
                                              @Query("area_source") String areaSource);

    /** 获取指定日期的天气数据 */
    @GET("/tq-go/oldApi/AreaWeather/DailyInfo")
    Observable<DTODailyInfo> getDailyWeather(@Query("area_id") int areaId,
                                             @Query("area_type") int areaType,
                                             @Query("date") String date,
                                             @Query("get_all_date") int getAllDate);

    /** 获取四十天天气数据 */
    @GET("/tq-go/oldApi/AreaWeather/DailyForty")
    Observable<DTOFortyWeather> getFortyWeather(@Query("area_id") int areaId,
                                                @Query("area_type") int areaType,
                                                @Query("showAreaName") String showAreaName);

    /** 生活指数 */
    @GET("/tq-go/api/weather/lifeServiceDetail")
    Observable<DTOLifeIndexItemModel> getLifeServiceItem(@Query("areaId") int areaId,
                                                         @Query("areaType") int areaType,
                                                         @Query("queryDate") String queryDate,
                                                         @Query("lifeServiceCode") String serviceCode);


    /** 获取每日天气详情 */
    @GET("/tq-go/api/weather/dailyDetail")
    Observable<DTODailyDetail> getDailyDetail(@Query("areaId") int areaId,
                                              @Query("areaType") int areaType,
                                              @Query("showAreaName") String showAreaName,
                                              @Query("date") String date,
                                              @Query("getDateList") int getDateList);


    /** 空气质量详情页接口 */
    @GET("/tq-go/api/weather/aqi")
    Observable<DTOAqiDetails> getAqiDetails(@Query("areaId") int areaId,
                                            @Query("areaType") int areaType,
                                            @Query("areaSource") String areaSource);

    /**
     * Takes no arguments, so this declaration adds nothing to the query string. Every method here
     * except putFile declares the response model directly. For those, the RxJava call adapter
     * emits the parsed body once and then completes when the status is 2xx. A non-2xx status
     * reaches onError as an HttpException, and a network failure reaches onError as an
     * IOException. putFile instead declares Response<Void>, so it emits the response object even
     * for error statuses, and its body is discarded.
     */
    @GET("/tq-go/api/config/setting")
    Observable<DTOSettingConfigModel> getSettingConfig();

    /**
     * 获取会员弹窗信息
     *
     * @param supportAlipay 是否支持支付宝支付
     * @param supportWXpay  是否支持微信支付
     */
    @GET("/tq-go/api/user/getPop")
    Observable<DTOMemberPop> getMemberPop(@Query("supportAlipay") boolean supportAlipay,
                                          @Query("supportWXpay") boolean supportWXpay, @Query("materialId") String materialId);

    /**
     * 首页弹窗引导
     *
     * @param widgetIsOpen 小组件开关是否全部打开
     */
    @GET("/tq-go/api/popup/index")
    Observable<DTOHomePopInfo> getHomePopInfo(@Query("areaType") int areaType,
                                              @Query("areaId") int areaId,
                                              @Query("widgetIsOpen") boolean widgetIsOpen,
                                              @Query("firstInstallVersion") String firstInstallVersion);

    /**
     * 首页底部tab
     */
    @POST("/tq-go/oldApi/getCommonTab")
    Observable<DTOTabSwitch> getCommonTab();

    /**
     * 获取文件上传的 URL
     */
    @GET("/tq-go/api/file/upload/url")
    Observable<DTOFileUploadUrl> getFileUploadUrl(
            @Query("featureType") String featureType,
            @Query("fileName") String fileName,
            @Query("contentType") String contentType,
            @Query("contentLength") long contentLength,
            @Query("clientTime") long clientTime);

    /**
     * 上传文件到指定 URL
     */
    @PUT
    Observable<Response<Void>> putFile(@Url String uploadUrl, @Body RequestBody body);

    @FormUrlEncoded
    @POST("/tq-go/api/activity/aiFeedback/feedback")
    Observable<DTOAiPhotoFeedbackResult> aiPhotoFeedback(
            @Field("image") String image,
            @Field("recognizeWeather") String recognizeWeather,
            @Field("recognizeConfidence") String recognizeConfidence,
            @Field("selectedWeather") String selectedWeather,
            @Field("selectedSubWeather") String selectedSubWeather,
            @Field("realtimeWeather") String realtimeWeather,
            @Field("areaId") String areaId,
            @Field("areaType") String areaType,
            @Field("lon") double lon,
            @Field("lat") double lat,
            @Field("clientTime") long clientTime);

    /**
     * 智能识别，获取服务器识别结果
     */
    @FormUrlEncoded
    @POST("/tq-go/api/activity/aiFeedback/recognize")
    Observable<DTOAiPhotoFeedbackRecogResult> aiPhotoFeedbackRecognize(
            @Field("image") String image,
            @Field("clientTime") long clientTime);

    /**
     * 获取悬浮窗信息
     *
     * @param areaId  区县id
     * @param areaType 区县 type
     */
    @GET("/tq-go/api/floatWindow/index")
    Observable<DTOFloatWindowModel> getFloatWindow(
            @Query("areaType") String areaType,
            @Query("areaId") String areaId,
            @Query("vd") String vd,
            @Query("sound") String sound,
            @Query("lastViewWindowType") String lastViewWindowType,
            @Query("sr") String sr,
            @Query("sa") String sa,
            @Query("lastScreenUnlockTimestamp") long lastScreenUnlockTimestamp);

    /**
     * 获取用户信息、会员状态信息
     */
    @GET("/tq-go/api/user/info")
    Observable<DTOLoginUserInfoModel> getUserInfo(
        @Query("supportWXpay") boolean supportWXpay,
        @Query("supportAlipay") boolean supportAlipay);

    /**
     * 根据设备id获取用户信息
     */
    @GET("/tq-go/api/user/getInfoByDeviceId")
    Observable<DTODeviceUserInfoModel> getUserInfoByDeviceId();

    /**
     * 获取流感指数
     */
    @GET("/tq-go/api/flu/index")
    Observable<DTOInfluenza> getInfluenza(@Query("areaType") String areaType, @Query("areaId") String areaId);

    /**
     * 获取星空信息
     */
    @GET("/tq-go/api/weather/starrySky")
    Observable<DTOStarry> getStarry(@Query("areaId") int areaId,
                                    @Query("areaType") int areaType,
                                    @Query("lon") double lng,
                                    @Query("lat") double lat);

    /**
     * 获取指定地点、日期的钓鱼指数
     */
    @GET("/tq-go/api/weather/fishIndexDetail")
    Observable<DTOFishDailyDetail> getFishDailyDetail(@Query("areaId") int areaId,
                                                      @Query("areaType") int areaType,
                                                      @Query("lng") double lng,
                                                      @Query("lat") double lat,
                                                      @Query("date") String date,
                                                      @Query("needDateSelectList") boolean needDateSelectList);

    /**
     * 获取工具tab
     */
    @GET("/api/ToolTab/index")
    Observable<DTOTabTools> getTabTools();

    /**
     * 天气地图素材数据
     */
    @GET("/tq-go/api/Weather/mapV2")
    Observable<DTOWeatherMapMaterials> getWeatherMapV2(@Query("mapType") String mapType);

    /**
     * 天气地图中的气泡信息
     */
    @GET("/tq-go/api/Weather/mapV2Data")
    Observable<DTOBubbleInfo> getWeatherMapV2Data(@QueryMap Map<String, Object> params);

    /**
     * 根据 IP 获取省市区/区县 id
     */
    @GET("/tq-go/api/area/getInfoByIpV1")
    Observable<DTOAreaInfoByIp> getAreaInfoByIp();

    /**
     * 樱花
     */
    @GET("/tq-go/api/weather/sakura/all")
    Observable<DTOCommonAllPois> getSakura();

    /**
     * 油菜花
     */
    @GET("/tq-go/api/weather/oilseedRapeFlower/all")
    Observable<DTOCommonAllPois> getOilseedRapeFlower();

    /**
     * 获取油菜花详情
     */
    @GET("/tq-go/api/weather/oilseedRapeFlower/info")
    Observable<DTOFlowersDetail> getOilseedFlowerDetail(@Query("id") String id);

    /**
     * 获取樱花详情
     */
    @GET("/tq-go/api/weather/sakura/info")
    Observable<DTOFlowersDetail> getSakuraDetail(@Query("id") String id);

    /**
     * 获取滑雪信息
     */
    @GET("/tq-go/api/weather/skiing/all")
    Observable<DTOSkiingAllPois> getSkiing();

    /**
     * 获取滑雪信息详情
     */
    @GET("/tq-go/api/weather/skiing/info")
    Observable<DTOSkiingDetail> getSkiingDetail(@Query("id") String id);

    /**
     * 获取红叶map列表
     */
    @GET("/tq-go/api/Weather/redLeaf/allPoi")
    Observable<DTOCommonAllPois> getRedLeaf();

    /**
     * 获取红叶map详情
     */
    @GET("/tq-go/api/Weather/redLeaf/poiInfo")
    Observable<DTORedLeafDetail> getRedLeafPoiInfo(@Query("id") int id);

    /**
     * 获取周边樱花信息
     */
    @GET("/tq-go/api/weather/sakura/list")
    Observable<DTOSakuraNearbyPois> getNearbySakuraList(@QueryMap Map<String, Object> params);

    /**
     * 获取周边油菜花信息
     */
    @GET("/tq-go/api/weather/oilseedRapeFlower/list")
    Observable<DTOOilseedFlowerNearbyPois> getNearbyOilseedFlowerList(@QueryMap Map<String, Object> params);

    /**
     * 获取周边滑雪信息列表
     */
    @GET("/tq-go/api/weather/skiing/list")
    Observable<DTOSkiingNearbyPois> getNearbySkiingList(@QueryMap Map<String, Object> params);

    /**
     * 获取周边红叶信息列表
     */
    @GET("/tq-go/api/Weather/redLeaf/poiList")
    Observable<DTORedLeafNearbyPois> getNearbyPoiList(@QueryMap Map<String, Object> params);

    /**
     * 获取全年节假日信息
     */
    @GET("/tq-lm/api/holiday/getYearHolidayInfo")
    Observable<DTOYearHolidayInfoModel> getYearHolidayInfo();

    /**
     * 获取农历等日历信息
     */
    @GET("/tq-go/api/lunar/getInfo")
    Observable<DTOCalendarInfo> getCalendarInfo(@Query("time") Long time);


    /**
     * 获取智能语音播报数据
     *
     * @param areaId AreaId
     * @param areaType AreaType
     * @param areaList 地区列表
     * @param date 播报日期
     */
    @GET("/tq-go/api/weather/smartVoice")
    Observable<DTOVoicePlayModel> getSmartVoicePlayData(@Query("areaId") int areaId,
                                                        @Query("areaType") int areaType,
                                                        @Query("areaList") String areaList,
                                                        @Query("date") String date);

    /**
     * 获取AI播报内容
     *
     * @param areaId AreaId
     * @param areaType AreaType
     * @param showAreaName 区域名
     * @param areaList 地区列表
     * @param isFirst 是否为第一次播报
     * @param aiVoiceVersion AI播报版本号
     */
    @GET("/tq-go/api/weather/aiVoiceV2")
    Observable<DTOAIReportModel> getAIReport(@Query("areaId") int areaId,
                                           @Query("areaType") int areaType,
                                           @Query("showAreaName") String showAreaName,
                                           @Query("areaList") String areaList,
                                           @Query("isFirst") String isFirst,
                                           @Query("scenesType") String scenesType,
                                           @Query("aiVoiceVersion") int aiVoiceVersion);

    /** 获取周边城市语音播报数据 */
    @GET("/tq-go/api/weather/nearbyCitiesVoice")
    Observable<DTOVoicePlayModel> getAroundAreaSmartVoicePlayData(@Query("areaId") int areaId,
            @Query("areaType") int areaType, @Query("areaList") String areaList);

    /**
     * 获取aiChat卡片列表
     *
     * @param params 请求参数
     */
    @GET("/tq-go/api/weather/aiChatCardList")
    Observable<DTOAIAssistMultiple> getAIChatCardList(@QueryMap Map<String, Object> params);

    /**
     * 获取指定AIChat卡片信息
     *
     * @param params 请求参数
     */
    @GET("/tq-go/api/weather/aiChatCardInfo")
    Observable<DTOAIAssistCardInfo> getAIChatCardInfo(@QueryMap Map<String, Object> params);

    /**
     * 全部天气预警信息
     */
    @GET("/tq-go/api/weather/alert/all")
    Observable<DTOMapWarningModel> getAllWarning();

    /**
     * 附近的天气预警信息
     */
    @GET("/tq-go/api/weather/alert/nearby")
    Observable<DTONearByWarningModel> getNearBylWarning(@QueryMap Map<String, Object> params);

    /**
     * 灾害专题列表
     */
    @GET("/tq-lm/api/topic/disaster/list")
    Observable<DTODisasterTopicList> getDisasterTopicList(@Query("disasterType") String type);

    /**
     * 查询城市之间的天气对比
     */
    @POST("/tq-go/api/weather/weatherCompare")
    Observable<DTOCompareWeather> weatherCompare(@Body WeatherCompareRequest request);

    class WeatherCompareRequest extends DTOBaseModel {

        /**
         * The areas to compare, each an AreaInfo taken from the comparison response model. It is
         * the only field this class declares, so it is what this class adds to the serialized
         * body. It is public and not final, so it can be reassigned after construction, and
         * whatever it holds when the request is built is what gets sent.
         */
        public List<DTOCompareWeather.AreaInfo> areaList;

        /**
         * Keeps the caller's list reference rather than a copy. If the caller adds to or clears
         * that list before the Observable from weatherCompare is subscribed, the body changes
         * accordingly. A null or empty list is accepted and stored as given.
         */
        public WeatherCompareRequest(List<DTOCompareWeather.AreaInfo> areaList) {
            this.areaList = areaList;
        }

        /**
         * Overrides the DTOBaseModel check so that this request object always reports itself as
         * usable.
         */
        @Override
        public boolean isAvailable() {
            // Returns true without reading areaList, so a null or empty list passes wherever
            // isAvailable is consulted. Nothing here checks the number or content of the areas.
            return true;
        }
    }
}
