package com.zalrevio.widget.request;

import com.zalrevio.widget.bean.DTOWidgetCalendarWeatherModel;
import com.zalrevio.widget.bean.DTOWidgetTravelAdvice;
import com.zalrevio.widget.bean.DTOWidgetWeatherAssistant;
import com.zalrevio.widget.bean.DTOWidgetWeatherModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The widget API, built by the widget view models with the app's common request options
 * (ModuleBridge.getCommonApiConfig()). List parameters are sent as repeated query parameters.
 */
public interface WidgetRequestApi {

    /**
     * 小组件天气：每个地区一项，字段按已添加的小组件选择
     *
     * @param areaIds      地区 id（real net area id）
     * @param areaTypes    与 areaIds 一一对应的地区类型
     * @param fields       需要的字段：dailyWeathers、hourlyWeathers、lightStatus、lunar、tools
     * @param showAnnounce 是否需要公告
     */
    @GET("/tq-go/api/widget/weather")
    Observable<DTOWidgetWeatherModel> getWidgetWeather(@Query("areaIds") List<Integer> areaIds,
                                                       @Query("areaTypes") List<Integer> areaTypes,
                                                       @Query("fields") List<String> fields,
                                                       @Query("showAnnounce") boolean showAnnounce);

    /**
     * 小组件出行建议
     */
    @GET("/tq-go/api/widget/travelAdvice")
    Observable<DTOWidgetTravelAdvice> getWidgetTravelAdvice(@Query("areaId") int areaId,
                                                            @Query("areaType") int areaType);

    /**
     * 小组件天气助手
     *
     * @param behaviors 用户行为（WidgetAssistantBehaviorHelper.BehaviorType 的值）
     */
    @GET("/tq-go/api/widget/assistant")
    Observable<DTOWidgetWeatherAssistant> getWidgetWeatherAssistant(@Query("areaId") int areaId,
                                                                    @Query("areaType") int areaType,
                                                                    @Query("areaName") String areaName,
                                                                    @Query("behaviors") List<Integer> behaviors);

    /**
     * 小组件日历天气
     *
     * @param startDate   yyyy-MM-dd
     * @param endDate     yyyy-MM-dd
     * @param needHoliday 1：带节假日（休、班）信息
     */
    @GET("/tq-go/api/widget/calendarWeather")
    Observable<DTOWidgetCalendarWeatherModel> getCalendarWeather(@Query("areaId") int areaId,
                                                                 @Query("areaType") int areaType,
                                                                 @Query("startDate") String startDate,
                                                                 @Query("endDate") String endDate,
                                                                 @Query("needHoliday") int needHoliday);
}
