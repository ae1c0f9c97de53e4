/*
 * Loads and holds the data behind a weather map screen: map materials, a point's bubble details,
 * four seasonal point-of-interest layers, warnings and a typhoon list. Each load method either
 * posts an in-memory (and, for red leaves, file) cached value, or sends a request built by
 * RequestApiFactory on the io scheduler and handles the result on the main thread. Every load
 * posts its result to one MutableLiveData, or posts null on failure. The two nearby loaders build
 * a parameter map and pass it to fetchNearbyData, which picks the endpoint from the layer
 * WeatherMapManager reports as active. The cache fields are shared across calls for the lifetime
 * of the instance.
 */
package com.zalrevio.module.weather.map;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.cache.ObjectCache;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.log.LogRecorder;
import com.melvinex.core.log.LogMessageBuilder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.disaster.DTODisasterTopicList;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTONearByWarningModel;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.view.timearea.WeatherMapTimeAreaTabBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Screen-scoped state holder obtained through getInstance, so every fragment of one
 * FragmentActivity shares the same caches and LiveData objects.
 */
public class WeatherMapViewModel extends ViewModel {
    /**
     * Tag passed to every Trace call so log lines from this class can be filtered together.
     */
    private static final String logTag = WeatherMapViewModel.class.getSimpleName();
    /**
     * Key for the red leaf list in ObjectCache; loadRedLeaf reads and writes under this same key,
     * so changing one side alone would make the file cache always miss.
     */
    private static final String redLeafCacheKey = "red_leaf_data_cache_key";

    /**
     * Each LiveData below receives null when its request fails, so observers must treat null as an
     * error or empty state. postValue delivers later on the main thread, so when two posts land
     * before delivery only the last one reaches observers.
     */
    private final MutableLiveData<DTOWeatherMapMaterials> mapMaterialsLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOBubbleInfo> bubbleInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOCommonAllPois> redLeafLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTORedLeafNearbyPois> redLeafNearbyLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOSkiingAllPois> skiingLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOSkiingNearbyPois> skiingNearbyLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOCommonAllPois> sakuraLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOSakuraNearbyPois> sakuraNearbyLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOCommonAllPois> oilseedFlowerLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOOilseedFlowerNearbyPois> oilseedFlowerNearbyLiveData = new MutableLiveData<>();
    /**
     * Filled by loadDisasterTopics with only the typhoon list taken out of the disaster topic
     * response.
     */
    private final MutableLiveData<List<DTOTyphoon>> typhoonLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOMapWarningModel> warningLiveData = new MutableLiveData<>();
    /**
     * Filled by the warning branch of fetchNearbyData.
     */
    private final MutableLiveData<DTONearByWarningModel> nearbyWarningLiveData = new MutableLiveData<>();

    /**
     * 红叶数据本地缓存
     */
    private DTOCommonAllPois redLeafCache;

    /**
     * 滑雪全量数据本地缓存
     */
    private DTOSkiingAllPois skiingCache;
    /**
     * 樱花全量数据本地缓存
     */
    private DTOCommonAllPois sakuraCache;

    /**
     * 油菜花全量数据本地缓存
     */
    private DTOCommonAllPois oilseedFlowerCache;

    /**
     * In-memory copy of the last warning response, reused by loadWarning while its server time
     * falls on the same day as now.
     */
    private DTOMapWarningModel warningCache;

    /**
     * 将与所选时段code相同的时段设为选中，没有匹配的时段时保留原有的选中状态
     *
     * @param resultInfo 服务器返回的时段信息
     * @param info       当前选中的时段信息
     */
    private static DTOWeatherMapMaterials markSelectedTimeArea(DTOWeatherMapMaterials resultInfo, WeatherMapTimeAreaTabBean info) {
        // Works on resultInfo in place and returns that same object, so no copy is made. If either
        // argument fails isValidate or the list is empty, resultInfo comes back untouched.
        if (DTOBaseModel.isValidate(resultInfo) && DTOBaseModel.isValidate(info)) {
            if (CollectionUtil.isNotEmpty(resultInfo.getMapTimeAreaList())) {
                List<DTOWeatherMapMaterials.DTOMapTimeAreaList> existTimeAreaList = resultInfo.getMapTimeAreaList();
                // Snapshot of the server's own selected flags, taken before the loop below
                // overwrites them, so they can be restored when nothing matches.
                List<Boolean> selectList = new ArrayList<>();
                for (DTOWeatherMapMaterials.DTOMapTimeAreaList item : existTimeAreaList) {
                    selectList.add(item.isSelected());
                }
                boolean isSelected = false;
                // Every item whose code equals the chosen code becomes selected and all others are
                // cleared. If two items share a code, both end up selected. TextUtils.equals
                // treats two null codes as equal.
                for (DTOWeatherMapMaterials.DTOMapTimeAreaList item : existTimeAreaList) {
                    if (DTOBaseModel.isValidate(item) && DTOBaseModel.isValidate(info) && TextUtils.equals(item.getCode(), info.getCode())) {
                        item.setSelected(true);
                        isSelected = true;
                    } else {
                        item.setSelected(false);
                    }
                }
                // Example: server list A(selected), B, C. With a chosen code of B, only B ends
                // selected. With a chosen code of Z, no item matches, so the snapshot is written
                // back and A stays selected.
                if (!isSelected) {
                    for (int i = 0; i < existTimeAreaList.size(); i++) {
                        existTimeAreaList.get(i).setSelected(selectList.get(i));
                    }
                }
            }
        }
        return resultInfo;
    }

    /**
     * Returns null when the activity is not alive, so callers must check the result. The cast
     * assumes a FragmentActivity; any other Activity throws ClassCastException. ViewModelProviders
     * keeps the instance across configuration changes of that activity.
     */
    public static WeatherMapViewModel getInstance(Activity context) {
        if (AppContextHolder.isActivityAlive(context)) {
            return ViewModelProviders.of(((FragmentActivity) context)).get(WeatherMapViewModel.class);
        }
        return null;
    }

    /**
     * Lookup order is memory cache, then file cache, then network. A cache entry is reused only if
     * it is valid, isSameDay reports its server time (seconds, times 1000) on today's date, and it
     * lies within 10 minutes of now in either direction. Example: with a server time of 10:00:00,
     * a call at 10:09 reuses it and a call at 10:11 fetches again.
     */
    public void loadRedLeaf() {
        /// 未过期，读取缓存
        if (DTOBaseModel.isValidate(redLeafCache) && DateUtil.isSameDay(System.currentTimeMillis(), redLeafCache.getServerTime() * 1000L) && Math.abs(System.currentTimeMillis() - redLeafCache.getServerTime() * 1000L) < TimeUnit.MINUTES.toMillis(10)) {
            // Posting the cached object itself means observers get the same instance that later
            // cache hits will post again.
            redLeafLiveData.postValue(redLeafCache);
            Trace.debug(logTag, "getRedLeaf user memory cache data.");
            return;
        }
        // Same freshness rule as the memory check. A hit is copied into redLeafCache so the next
        // call stops at the faster memory check.
        DTOCommonAllPois cacheObject = ObjectCache.get(redLeafCacheKey, DTOCommonAllPois.class);
        if (DTOBaseModel.isValidate(cacheObject) && DateUtil.isSameDay(System.currentTimeMillis(), cacheObject.getServerTime() * 1000L) && Math.abs(System.currentTimeMillis() - cacheObject.getServerTime() * 1000L) < TimeUnit.MINUTES.toMillis(10)) {
            redLeafLiveData.postValue(cacheObject);
            redLeafCache = cacheObject;
            Trace.debug(logTag, "getRedLeaf user file cache data.");
            return;
        }
        // Reached only when both caches are missing or stale. Nothing stops a second call from
        // starting a parallel request before the first one answers.
        RequestApiFactory.createRequestApi().getRedLeaf()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOCommonAllPois>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.error(logTag, "getRedLeaf error，code:" + code + "，msg:" + msg);
                        // Caches are left as they were, but they already failed the freshness
                        // test, so the next call requests again.
                        redLeafLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOCommonAllPois redLeafResult) {
                        Trace.debug(logTag, "getRedLeaf success");
                        redLeafLiveData.postValue(redLeafResult);
                        // The response is cached without an isValidate check. An invalid result
                        // simply fails the freshness check on the next call and triggers a new
                        // request.
                        redLeafCache = redLeafResult;
                        // 缓存文件
                        ObjectCache.save(redLeafCacheKey, redLeafResult);
                    }
                });
    }

    /**
     * Unlike red leaf, the cache is memory-only and has no 10-minute bound: a response stamped
     * 09:00 is reused for every call until isSameDay no longer matches, then refetched. Failure
     * posts null and leaves the old cache in place.
     */
    public void loadOilseedFlower() {
        if (DTOBaseModel.isValidate(oilseedFlowerCache) && DateUtil.isSameDay(System.currentTimeMillis(), oilseedFlowerCache.getServerTime() * 1000L)) {
            oilseedFlowerLiveData.postValue(oilseedFlowerCache);
            Trace.debug(logTag, "getOilseedFlower user memory cache data.");
            return;
        }
        RequestApiFactory.createRequestApi().getOilseedRapeFlower()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOCommonAllPois>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.error(logTag, "getOilseedFlower error，code:" + code + "，msg:" + msg);
                        oilseedFlowerLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOCommonAllPois redLeafResult) {
                        Trace.debug(logTag, "getOilseedFlower success");
                        oilseedFlowerLiveData.postValue(redLeafResult);
                        oilseedFlowerCache = redLeafResult;
                    }
                });
    }

    /**
     * Same memory-only, same-day cache rule as loadOilseedFlower, applied to the sakura layer and
     * its own cache field.
     */
    public void loadSakura() {
        if (DTOBaseModel.isValidate(sakuraCache) && DateUtil.isSameDay(System.currentTimeMillis(), sakuraCache.getServerTime() * 1000L)) {
            sakuraLiveData.postValue(sakuraCache);
            Trace.debug(logTag, "getSakura user memory cache data.");
            return;
        }
        RequestApiFactory.createRequestApi().getSakura()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOCommonAllPois>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.error(logTag, "getSakura error，code:" + code + "，msg:" + msg);
                        sakuraLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOCommonAllPois redLeafResult) {
                        Trace.debug(logTag, "getSkiing success");
                        sakuraLiveData.postValue(redLeafResult);
                        sakuraCache = redLeafResult;
                    }
                });
    }

    /**
     * Same memory-only, same-day cache rule, with the skiing response type DTOSkiingAllPois, which
     * the other layers do not share.
     */
    public void loadSkiing() {
        if (DTOBaseModel.isValidate(skiingCache) && DateUtil.isSameDay(System.currentTimeMillis(), skiingCache.getServerTime() * 1000L)) {
            skiingLiveData.postValue(skiingCache);
            Trace.debug(logTag, "getSkiing user memory cache data.");
            return;
        }
        RequestApiFactory.createRequestApi().getSkiing()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOSkiingAllPois>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.error(logTag, "getSkiing error，code:" + code + "，msg:" + msg);
                        skiingLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOSkiingAllPois redLeafResult) {
                        Trace.debug(logTag, "getSkiing success");
                        skiingLiveData.postValue(redLeafResult);
                        skiingCache = redLeafResult;
                    }
                });
    }

    /**
     * Never cached, so every call goes to the network. The doOnSubscribe hook records a
     * "req_total" event each time the request is subscribed, which pairs with the "req_error"
     * event on failure. On success the selection of the returned time areas is aligned with
     * timeAreaBean before posting. A null or invalid timeAreaBean leaves the server's selection as
     * it is.
     */
    public void loadWeatherMap(String mapLayerCode, WeatherMapTimeAreaTabBean timeAreaBean) {
        RequestApiFactory.createRequestApi().getWeatherMapV2(mapLayerCode)
                .subscribeOn(Schedulers.io()).doOnSubscribe(disposable -> LogRecorder.info("api_weather_map", "req_total"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOWeatherMapMaterials>() {
                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.error(logTag, "getWeatherMap error，code:" + code + "，msg:" + msg);
                        // Sends the code and message to LogRecorder, so failures are counted under
                        // the same "api_weather_map" name as the requests.
                        LogRecorder.error("api_weather_map", LogMessageBuilder.build("req_error", code, msg));
                        mapMaterialsLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOWeatherMapMaterials weatherMapMaterials) {
                        Trace.debug(logTag, "getWeatherMap success");
                        // Posts the object after markSelectedTimeArea has changed its list in
                        // place.
                        mapMaterialsLiveData.postValue(markSelectedTimeArea(weatherMapMaterials, timeAreaBean));
                    }
                });
    }

    /**
     * Builds the query for a coordinate. The longitude goes out under the key "lon", and the
     * doubles are boxed into the Object map. showName and id are added only when non-empty.
     * fetchNearbyData may remove mapType, timeAreaCode or id again, depending on the active layer.
     */
    public void loadNearbyByLocation(String mapLayerCode, String timeAreaCode, double lat, double lng, String showName, String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lon", lng);
        params.put("mapType", mapLayerCode);
        params.put("timeAreaCode", timeAreaCode);
        if (StringUtil.isNotEmpty(showName)) {
            params.put("showName", showName);
        }
        if (StringUtil.isNotEmpty(id)) {
            params.put("id", id);
        }
        fetchNearbyData(params);
    }

    /**
     * Same as loadNearbyByLocation, but the place is given as integer areaId and areaType instead
     * of coordinates.
     */
    public void loadNearbyByArea(String mapLayerCode, String timeAreaCode, int areaId, int areaType, String showName, String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("areaType", areaType);
        params.put("mapType", mapLayerCode);
        params.put("timeAreaCode", timeAreaCode);
        if (StringUtil.isNotEmpty(showName)) {
            params.put("showName", showName);
        }
        if (StringUtil.isNotEmpty(id)) {
            params.put("id", id);
        }
        fetchNearbyData(params);
    }

    /**
     * The branches are tried in order: red leaf, skiing, sakura, oilseed rape, warning, then plain
     * weather data. The first true check from WeatherMapManager wins. The caller's map is changed
     * in place and captured by the observers, which read id from it later in onNext. A caller
     * passing its own map should not reuse or change it until the response arrives.
     */
    public void fetchNearbyData(HashMap<String, Object> params) {
        if (WeatherMapManager.getInstance().isRedLeaf()) {
            // The layer endpoints get no mapType or timeAreaCode and always get needPop set to
            // true. The same three steps repeat in each layer branch below.
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            RequestApiFactory.createRequestApi().getNearbyPoiList(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTORedLeafNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.error(logTag, "getNearbyPoiList error，code:" + code + "，msg:" + msg);
                            redLeafNearbyLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTORedLeafNearbyPois bubbleInfo) {
                            Trace.debug(logTag, "getNearbyPoiList success");
                            // Copies the requested id onto the result so observers can tell which
                            // point the response belongs to. This happens only when the response
                            // is valid and a String id was sent. A missing id leaves the result's
                            // id field as the server returned it.
                            if (DTOBaseModel.isValidate(bubbleInfo) && params.containsKey("id") && params.get("id") != null && params.get("id") instanceof String) {
                                bubbleInfo.setRedLeafId((String) params.get("id"));
                            }
                            redLeafNearbyLiveData.postValue(bubbleInfo);
                        }
                    });
        } else if (WeatherMapManager.getInstance().isSkiing()) {
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            RequestApiFactory.createRequestApi().getNearbySkiingList(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOSkiingNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.error(logTag, "getNearbySkiingList error，code:" + code + "，msg:" + msg);
                            skiingNearbyLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTOSkiingNearbyPois bubbleInfo) {
                            Trace.debug(logTag, "getNearbySkiingList success");
                            // Same id handling as the red leaf branch, stored through setSkiId.
                            if (DTOBaseModel.isValidate(bubbleInfo) && params.containsKey("id") && params.get("id") != null && params.get("id") instanceof String) {
                                bubbleInfo.setSkiId((String) params.get("id"));
                            }
                            skiingNearbyLiveData.postValue(bubbleInfo);
                        }
                    });
        } else if (WeatherMapManager.getInstance().isSakura()) {
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            RequestApiFactory.createRequestApi().getNearbySakuraList(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOSakuraNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.error(logTag, "getNearbySakuraList error，code:" + code + "，msg:" + msg);
                            sakuraNearbyLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTOSakuraNearbyPois bubbleInfo) {
                            Trace.debug(logTag, "getNearbySakuraList success");
                            // Same id handling, stored through setSakuraId.
                            if (DTOBaseModel.isValidate(bubbleInfo) && params.containsKey("id") && params.get("id") != null && params.get("id") instanceof String) {
                                bubbleInfo.setSakuraId((String) params.get("id"));
                            }
                            sakuraNearbyLiveData.postValue(bubbleInfo);
                        }
                    });
        } else if (WeatherMapManager.getInstance().isOilseedRape()) {
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            RequestApiFactory.createRequestApi().getNearbyOilseedFlowerList(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOOilseedFlowerNearbyPois>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.error(logTag, "getNearbyOilseedFlowerList error，code:" + code + "，msg:" + msg);
                            oilseedFlowerNearbyLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTOOilseedFlowerNearbyPois bubbleInfo) {
                            Trace.debug(logTag, "getNearbyOilseedFlowerList success");
                            // Same id handling, stored through setOilseedFlowerId.
                            if (DTOBaseModel.isValidate(bubbleInfo) && params.containsKey("id") && params.get("id") != null && params.get("id") instanceof String) {
                                bubbleInfo.setOilseedFlowerId((String) params.get("id"));
                            }
                            oilseedFlowerNearbyLiveData.postValue(bubbleInfo);
                        }
                    });
        } else if (WeatherMapManager.getInstance().isWarning()) {
            params.remove("mapType");
            params.remove("timeAreaCode");
            params.put("needPop", true);
            // Unlike the point layers, the warning response gets no id copied onto it, even though
            // id stays in the parameters.
            RequestApiFactory.createRequestApi().getNearBylWarning(params)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTONearByWarningModel>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.error(logTag, "getNearbyWarningList error，code:" + code + "，msg:" + msg);
                            nearbyWarningLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTONearByWarningModel data) {
                            Trace.debug(logTag, "getNearbyWarningList success");
                            nearbyWarningLiveData.postValue(data);
                        }
                    });
        } else {
            // For the general weather data request, only id is dropped. mapType and timeAreaCode
            // stay, because they choose the layer and time slot of the bubble data.
            params.remove("id");
            RequestApiFactory.createRequestApi().getWeatherMapV2Data(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<DTOBubbleInfo>() {
                        @Override
                        protected void onFailure(long code, String msg) {
                            Trace.error(logTag, "getWeatherMapV2Data error，code:" + code + "，msg:" + msg);
                            bubbleInfoLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(DTOBubbleInfo bubbleInfo) {
                            Trace.debug(logTag, "getWeatherMapV2Data success");
                            bubbleInfoLiveData.postValue(bubbleInfo);
                        }
                    });
        }
    }

    /**
     * Memory-only cache kept for the rest of the day the cached server time falls on, with the
     * same rule as the oilseed, sakura and skiing layers. A failure posts null and leaves
     * warningCache unchanged.
     */
    public void loadWarning() {
        if (DTOBaseModel.isValidate(warningCache) && DateUtil.isSameDay(System.currentTimeMillis(), warningCache.getServerTime() * 1000L)) {
            warningLiveData.postValue(warningCache);
            Trace.debug(logTag, "getWarning user memory cache data.");
            return;
        }
        RequestApiFactory.createRequestApi().getAllWarning()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOMapWarningModel>() {

                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.error(logTag, "getWarning error，code:" + code + "，msg:" + msg);
                        warningLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTOMapWarningModel data) {
                        Trace.debug(logTag, "getWarning success");
                        warningLiveData.postValue(data);
                        warningCache = data;
                    }
                });
    }

    /**
     * Not cached, so every call requests again. Only the typhoon list is forwarded to
     * typhoonLiveData, and the rest of the disaster topic response is dropped.
     */
    public void loadDisasterTopics() {
        RequestApiFactory
                .createRequestApi()
                .getDisasterTopicList("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTODisasterTopicList>() {

                    @Override
                    protected void onFailure(long code, String msg) {
                        Trace.error(logTag, "getDisasterTopicList error，code:" + code + "，msg:" + msg);
                        typhoonLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(DTODisasterTopicList dtoDisasterTopicList) {
                        Trace.debug(logTag, "getDisasterTopicList success");
                        // A null response posts null, the same value a failure posts, so observers
                        // cannot tell the two apart.
                        typhoonLiveData.postValue(dtoDisasterTopicList == null ? null : dtoDisasterTopicList.getTyphoonList());
                    }
                });
    }

    /**
     * Returns the mutable instance itself, so outside code can also post into it. The same holds
     * for every getter below except getTyphoonLiveData.
     */
    public MutableLiveData<DTOWeatherMapMaterials> getMapMaterialsLiveData() {
        return mapMaterialsLiveData;
    }

    public MutableLiveData<DTOBubbleInfo> getBubbleInfoLiveData() {
        return bubbleInfoLiveData;
    }

    /**
     * The only getter typed as read-only LiveData, so callers cannot post typhoon data through it.
     */
    public LiveData<List<DTOTyphoon>> getTyphoonLiveData() {
        return typhoonLiveData;
    }

    public MutableLiveData<DTOCommonAllPois> getRedLeafLiveData() {
        return redLeafLiveData;
    }

    public MutableLiveData<DTOSkiingAllPois> getSkiingLiveData() {
        return skiingLiveData;
    }

    public MutableLiveData<DTOCommonAllPois> getSakuraLiveData() {
        return sakuraLiveData;
    }

    public MutableLiveData<DTORedLeafNearbyPois> getRedLeafNearbyLiveData() {
        return redLeafNearbyLiveData;
    }

    public MutableLiveData<DTOSkiingNearbyPois> getSkiingNearbyLiveData() {
        return skiingNearbyLiveData;
    }

    public MutableLiveData<DTOSakuraNearbyPois> getSakuraNearbyLiveData() {
        return sakuraNearbyLiveData;
    }

    public MutableLiveData<DTOOilseedFlowerNearbyPois> getOilseedFlowerNearbyLiveData() {
        return oilseedFlowerNearbyLiveData;
    }

    public MutableLiveData<DTOMapWarningModel> getWarningLiveData() {
        return warningLiveData;
    }

    public MutableLiveData<DTOCommonAllPois> getOilseedFlowerLiveData() {
        return oilseedFlowerLiveData;
    }

    /**
     * Observers of this stream get results only while the warning layer is active when
     * fetchNearbyData runs.
     */
    public MutableLiveData<DTONearByWarningModel> getNearbyWarningLiveData() {
        return nearbyWarningLiveData;
    }
}
