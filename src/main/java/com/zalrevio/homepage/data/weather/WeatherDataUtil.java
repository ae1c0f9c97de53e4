/*
 * Fetches weather for one menu area from the network and spreads the result through the app, with
 * at most one request in flight per area flag. A flag is added to a synchronized set before the
 * request and removed at the start of onNext, in onFailure, or through finishFetch; isFetching
 * reads the same set. A valid response updates the stored home style config, the home background
 * and, for a location area, the saved location area. notifyWeatherUpdate then saves the weather
 * and posts FetchWeatherCompleteEvent. checkLocation reports when the server's area does not match
 * the requested one.
 */
package com.zalrevio.homepage.data.weather;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.log.LogMessageBuilder;
import com.melvinex.core.log.LogRecorder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DTOLocationArea;
import com.melvinex.repository.db.model.LocationInfo;
import com.zalrevio.AppBootstrap;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.weather.DTOBaseInfo;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.PageStateManager;
import com.zalrevio.homepage.bganim.home.HomeBgHelper;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.notification.push.PushNotificationManager;
import com.zalrevio.widget.presenter.WidgetManager;

import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class WeatherDataUtil {
    public static final int NONE = 0;
    private static final String TAG = "DataUtil";
    /**
     * Area flags with a request in flight; synchronized because the observer callbacks may run on
     * an RxJava io thread while callers run on other threads.
     */
    private static final Set<String> fetchingAreaFlags = Collections.synchronizedSet(new HashSet<>());

    public static void fetchWeather(Context context, final DBMenuArea areaCity, boolean isUserForceRefresh, String scene) {
        // The "null" text only feeds the log suffix, because a null area returns at the next check
        // and never reaches the set.
        String areaFlag = areaCity == null ? "null" : areaCity.getAreaFlag();
        String eventMsgSuffix = "，areaFlag：" + areaFlag + "，scene：" + scene + "，isUserForceRefresh：" + isUserForceRefresh;
        if (context == null || areaCity == null || TextUtils.isEmpty(areaCity.getAreaId())) {
            Trace.e(TAG, "fetchWeather suspend，params inValid" + eventMsgSuffix);
            return;
        }

        // Set.add returns false when the flag is already present, so a second call for the same
        // area drops out here until the first request clears the flag.
        if (!fetchingAreaFlags.add(areaFlag)) {
            Trace.i(TAG, "fetchWeather suspend，areaFlag is fetching" + eventMsgSuffix);
            return;
        }

        Trace.i(TAG, "fetchWeather start" + eventMsgSuffix);

        LogRecorder.info("api_weather_main", LogMessageBuilder.build("req_total", scene));

        String areaId = areaCity.getAreaId();
        int netAreaType = areaCity.getNetAreaType();
        int netAreaId = NumberUtil.parseInt(areaCity.getNetAreaId());

        areaCity.getAoiId();
        boolean isLocation = areaCity.isLocation();
        LocationInfo locationInfo = areaCity.getLocationInfo();

        String locationType = "";
        String coordinateParam = null;

        // The coordinate parameter is sent only for a location area with valid location info whose
        // net area type is 2; in every other case it stays null, and locationType stays empty for
        // non-location areas.
        if (isLocation && DTOBaseModel.isValidate(locationInfo)) {
            locationType = "location";
            if (netAreaType == 2) {
                coordinateParam = locationInfo.getCoordinateParam();
            }
        }

        // coordinateParam is reassigned above, so it is not effectively final; this copy is what
        // the anonymous observer can capture.
        final String finalCoordinateParam = coordinateParam;
        // The area is marked as fetched before the request is sent, so it is marked whether or not
        // the request succeeds.
        PageStateManager.getInstance().markAreaFetched(areaFlag);

        RequestApiFactory.createRequestApi()
                .getAreaWeather(netAreaId, netAreaType, locationType, Build.BRAND, Build.MODEL, String.valueOf(Build.VERSION.SDK_INT), coordinateParam)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<DTOWeather>() {

                    // The flag is cleared before any other work, so the early return for a deleted
                    // area below still frees it.
                    @Override
                    public void onNext(DTOWeather dtoWeather) {
                        //请求成功，正在获取中的标识取消
                        fetchingAreaFlags.remove(areaFlag);
                        // The home style config is saved even if the area turns out to be deleted
                        // or the response is invalid.
                        if (dtoWeather != null && dtoWeather.getHomeStyleConfig() != null) {
                            DTOAppConfig dtoAppConfig = AppConfigManager.getInstance().getAppConfig();
                            dtoAppConfig.setHomeStyleConfig(dtoWeather.getHomeStyleConfig());
                            AppConfigManager.getInstance().saveAppConfig(dtoAppConfig);
                        }

                        // Re-reads the area by id and AOI because the user may have removed it
                        // while the request was running; if it is gone, nothing else is saved and
                        // no completion event is posted.
                        DBMenuArea areaCityUpdate = UserAreaRepository
                                .getInstance()
                                .getMenuCityByAreaId(areaId, areaCity.getAoiId());
                        if (areaCityUpdate == null) {
                            Trace.i(TAG, "fetchWeather success but areaCity was delete" + eventMsgSuffix);
                            LogRecorder.error("api_weather_main", LogMessageBuilder.build("req_error", 200L, "areaCity was delete"));
                            return;
                        }

                        Trace.i(TAG, "fetchWeather success" + eventMsgSuffix);

                        HomeBgHelper.saveHomeBg(dtoWeather == null ? null : dtoWeather.getHomeBg(), areaId);
                        EventBus.getInstance().post(new EventHub.HomeBgEvent());

                        // The home background is already saved at this point, so this check covers
                        // only the weather data itself.
                        if (DTOBaseModel.isValidate(dtoWeather)) {
                            DTOLocationArea locationAreaNew = new DTOLocationArea();
                            DTOBaseInfo baseInfo = dtoWeather.getBaseInfo();
                            if (baseInfo != null) {
                                locationAreaNew.setNetAreaId(baseInfo.getNetAreaId());
                                locationAreaNew.setNetAreaType(baseInfo.getNetAreaType());
                                locationAreaNew.setNetAreaName(baseInfo.getAreaName());
                                checkLocation(netAreaType, netAreaId, isLocation, finalCoordinateParam, baseInfo);
                            }

                            logLocationArea(locationAreaNew);

                            // The location info is rewritten only when the new area differs from
                            // the stored one, so the push refresh and widget change run only on a
                            // real change.
                            if (isLocation && DTOBaseModel.isValidate(locationInfo) && !locationAreaNew.equals(locationInfo.getLocationArea())) {
                                locationInfo.setLocationArea(locationAreaNew);
                                UserAreaRepository.saveLocationInfo(locationInfo);

                                PushNotificationManager.getInstance().refresh("locate city change");
                                WidgetManager.getInstance().onAreaChanged(areaCityUpdate, "CityChange");
                            }

                            // The current wall-clock millis at receipt serve as the data version.
                            dtoWeather.setDataVersion(System.currentTimeMillis());

                            if (areaCity != null) {
                                AreaWeatherInfo areaWeatherInfo = dtoWeather.transformToAreaWeatherInfo(areaCity.getAreaId(), areaCity.getAreaName());
                                notifyWeatherUpdate(areaWeatherInfo, dtoWeather, areaCity, isUserForceRefresh);
                            }

                        } else {
                            Trace.e(TAG, "fetchWeather success but dtoWeather is invalid" + eventMsgSuffix);
                            LogRecorder.error("api_weather_main", LogMessageBuilder.build("req_error", 200L, "dtoWeather is invalid"));
                            // Listeners still get a completion event here, with null data and the
                            // same true argument as a parsed response; onFailure passes false
                            // instead.
                            EventBus.getInstance().post(new EventHub.FetchWeatherCompleteEvent(areaCity, null, null, true, isUserForceRefresh));
                        }
                    }

                    @Override
                    protected void onFailure(long resultCode, String errorMsg) {
                        Trace.e(TAG, "fetchWeather error，code：" + resultCode + "，message：" + errorMsg + eventMsgSuffix);

                        // Clearing the flag on failure lets the next call retry at once.
                        fetchingAreaFlags.remove(areaFlag);

                        LogRecorder.error("api_weather_main", LogMessageBuilder.build("req_error", resultCode, errorMsg + "|" + scene));
                        EventHub.FetchWeatherCompleteEvent event = new EventHub.FetchWeatherCompleteEvent(areaCity, null, null, false, isUserForceRefresh);
                        // The result code travels on the event's timestamp field.
                        event.timestamp = resultCode;
                        EventBus.getInstance().post(event);
                    }
                });
    }

    // Reports when the area resolved by the server does not match the requested location area
    private static void checkLocation(final int requestAreaType, int requestAreaId,
                                      boolean isLocationCity, String finalCoordinateParam, final DTOBaseInfo responseInfo) {
        try {
            // The check runs only for a location city with a non-zero request id, request type 2
            // and response type 3. The lookup then maps the server's net area back to a local area
            // id. For example, request 101 against a lookup of "205" is reported, while "101" is
            // not. Any exception is caught so the check cannot break onNext.
            if (!isLocationCity || requestAreaId == 0
                    || requestAreaType != 2
                    || responseInfo == null
                    || responseInfo.getNetAreaType() != 3) {
                return;
            }
            Trace.w("Api location check executing, notice performance when see me!");
            String areaId = AreaRepository.getInstance().
                    queryAreaIdByNetArea(String.valueOf(responseInfo.getNetAreaId()), responseInfo.getNetAreaType());
            if (areaId != null && !areaId.equalsIgnoreCase(String.valueOf(requestAreaId))) {
                String content = "Error location: request = [" + requestAreaId + ","
                        + requestAreaType + ", " + finalCoordinateParam
                        + "], result=" + responseInfo.getNetAreaId();
                EventReporter.report("WeatherLocation", content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否正在加载该城市的天气数据
     */
    public static boolean isFetching(DBMenuArea areaCity) {
        // A null area returns false.
        return null != areaCity && fetchingAreaFlags.contains(areaCity.getAreaFlag());
    }

    private static void notifyWeatherUpdate(AreaWeatherInfo areaWeatherInfo, DTOWeather dtoWeather, DBMenuArea areaCity, boolean isUserForceRefresh) {
        // If either value is null, nothing is persisted, but the completion event is still posted
        // so waiting listeners are released.
        if (areaWeatherInfo == null || dtoWeather == null) {
            EventBus.getInstance().post(new EventHub.FetchWeatherCompleteEvent(areaCity, areaWeatherInfo, dtoWeather, true, isUserForceRefresh));
            return;
        }
        // The steps run in order: both weather stores and the area background are written before
        // the event is posted. AB test configs are updated last.
        WeatherDataManager.getInstance().saveWeather(areaCity, dtoWeather);
        WeatherRepository.getInstance().saveAreaWeatherInfo(areaCity, areaWeatherInfo);
        HomeBgHelper.updateAreaBg(areaCity, areaWeatherInfo);
        EventBus.getInstance().post(new EventHub.FetchWeatherCompleteEvent(areaCity, areaWeatherInfo, dtoWeather, true, isUserForceRefresh));

        AbTestManager.updateAbTestConfigs(areaWeatherInfo.getAbTestConfigList(), false);
    }

    public static void finishFetch(DBMenuArea areaCity) {
        // Lets code outside this class clear a flag; a null area is ignored.
        if (areaCity != null) {
            fetchingAreaFlags.remove(areaCity.getAreaFlag());
        }
    }

    private static void logLocationArea(final DTOLocationArea locationAreaNew) {
        // The toast appears only in debug or internal-channel builds. It is posted to the main
        // looper because onNext may run on a background thread.
        if (AppBootstrap.getInstance().isDebug() || AppBootstrap.getInstance().isInternalChannel()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                ToastUtils.show(locationAreaNew.toString());
            });
        }
    }

    public static boolean isErrorCode(long code) {
        // Treats 400 to 599 and -1 as errors: 404 and -1 give true, while 200 and 600 give false.
        return (400 <= code && code < 600) || code == -1;
    }
}
