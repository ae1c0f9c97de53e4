/*
 * Holds the weather map's shared state in a lazily created singleton: the selected map type, the
 * time areas from the latest materials response, the frame settings of the selected area, and
 * bubble, location, disaster and seasonal POI data. updateMaterials replaces the time-area list,
 * rebuilds the tab list and calls selectTimeAreaIndex for each selected area. That call derives
 * frameCount, frameStep, frameIntervalSec, startTime and the seek bar maximum. During playback a
 * frame index becomes the time startTime + frame * frameIntervalSec, which getImageAtFrame and
 * getBubbleContent use, and toProgress turns it into a seek bar value. Load requests go to
 * WeatherMapViewModel, chosen by the selected type and location, and the toolbar's expanded flag
 * is kept in PrefsStore.
 */
package com.zalrevio.module.weather.map;

import android.app.Activity;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTOProvince;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.view.timearea.WeatherMapTimeAreaTabBean;
import com.zalrevio.utils.PageRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Title: 天气地图数据管理类
 */

public class WeatherMapManager {

    public static final String TAG = "WeatherMapManager";
    /** 缓存有效期：5分钟（毫秒） */
    public static final long CACHE_EXPIRE_MS = 5 * 60 * 1000L;

    /**
     * Preferences key that isToolsExpanded reads and saveToolsExpanded writes.
     */
    private static final String TOOLS_STATUS_KEY = "weather_tools_status"; // 工具栏是否展开

    /**
     * Set by selectTimeAreaIndex from the area's duration and frame interval; getImageAtFrame maps
     * each frame to an image by time.
     */
    private int frameCount = 0; // 帧数（非图片总数）

    private String tutorial; // 地图教程

    private WeatherMapTypeEnum selectedMapType = WeatherMapTypeEnum.Rain; // 当前地图类型
    /**
     * Set only by selectTimeAreaIndex and reset to null by clearData, so it is null until an area
     * is selected.
     */
    private DTOWeatherMapMaterials.DTOMapTimeAreaList selectedTimeArea; // 当前时间区间
    /**
     * Replaced by the list from the latest valid materials; updateMaterials changes the selection
     * flags on its items in place.
     */
    private List<DTOWeatherMapMaterials.DTOMapTimeAreaList> timeAreaList = new ArrayList<>(); // 当前时间区间列表
    private final List<WeatherMapTimeAreaTabBean> timeAreaTabs = new ArrayList<>(); // 预报时间tab

    // 图片和动画
    private List<DTOWeatherMapMaterials.DTOMapImage> mapImages = new ArrayList<>(); // 当前时间段的图片
    private List<String> scaleList = new ArrayList<>(); // 气象图刻度列表
    /**
     * Set to 1, 3 or 12 by segment code and duration; for example, frame 5 with step 12 gives
     * progress 60.
     */
    private int frameStep = 1; // 帧步长：帧索引转换为进度值的倍数
    private int seekBarMaxProgress = 10; // 进度条最大值
    /**
     * Seconds between consecutive frames: 60, 1200, 300 or 3600, as chosen in selectTimeAreaIndex.
     */
    private long frameIntervalSec = 3600; // 帧间隔（秒）
    /**
     * Start of the selected time area in seconds; frame n plays at startTime + n *
     * frameIntervalSec.
     */
    private long startTime; // 当前时间段起始时间（秒）

    // 气泡
    private DTOBubbleInfo bubbleInfo;

    private boolean havePois = false; // 是否有pois数据（季节性地图）

    // 位置
    private DTOLocationInfo homeLocation = null;    // 常居地
    /**
     * Read by fetchBubbleInfo; setHomeLocation overwrites it with the home location.
     */
    private DTOLocationInfo currentLocation = null; // 当前选中地区

    // 灾害专题
    private List<DTOTyphoon> typhoons;                     // 台风列表
    private DTOMapWarningModel warningModel;              // 预警图表数据

    // 季节性专题
    private DTOSkiingAllPois skiingPois;                   // 滑雪
    private DTOCommonAllPois redLeafPois;                  // 红叶
    private DTOCommonAllPois sakuraPois;                   // 赏樱
    private DTOCommonAllPois oilseedPois;                  // 油菜花

    /**
     * Server time from the last valid materials, compared with image timestamps in
     * getTodayProgress; reset to 0 on invalid data.
     */
    private long serverTime;    // 服务器时间（秒级时间戳）
    /**
     * Zero until the first updateMaterials call, so isCacheExpired reports expired until then.
     */
    private long lastFetchTime = 0;  // 上次请求时间，用于缓存过期判断
    /**
     * Maps an image index to its time in milliseconds, only for images that fall on a midnight
     * other than today; rebuilt each time an area is selected.
     */
    private final Map<Integer, Long> frameTimestamps = new ArrayMap<>();

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile WeatherMapManager instance;

    /**
     * True only when the precipitation passes the base validity check, has valid rainfall data and
     * reports rain.
     */
    public static boolean hasRainfall(DTOPrecipitation precipitation) {
        return DTOBaseModel.isValidate(precipitation)
                && precipitation.rainFallIsValidate()
                && precipitation.isRain();
    }

    /**
     * The first check avoids locking once the instance exists; the second check, inside the lock,
     * stops two threads from each creating one.
     */
    public static WeatherMapManager getInstance() {
        if (instance == null) {
            synchronized (WeatherMapManager.class) {
                if (instance == null) {
                    instance = new WeatherMapManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the map first so stale indices from a previous area never remain; with no images the
     * map stays empty.
     */
    private void rebuildFrameTimestamps() {
        frameTimestamps.clear();
        if (!CollectionUtil.isAllNotEmpty(mapImages)) {
            return;
        }
        // 记录符合条件的帧索引及其毫秒时间
        for (int i = 0; i < mapImages.size(); i++) {
            long frameTimeMillis = DateUtil.toMillis(mapImages.get(i).getTimestamp());
            // Skips today's midnight; for example, an image at the start of tomorrow is kept.
            if (!DateUtil.isToday(frameTimeMillis) && DateUtil.isMidnight(frameTimeMillis)) {
                frameTimestamps.put(i, frameTimeMillis);
            }
        }
    }

    //==========状态查询 & special type method
    /** 判断是否为红叶类型 */
    public boolean isRedLeaf() {
        return selectedMapType == WeatherMapTypeEnum.RedLeaf;
    }

    /** 判断是否为季节性类型 */
    public boolean isSeasonalType() {
        // Covers every type that loadTimeAreaData loads through its own call instead of
        // loadWeatherMap, Warning included.
        return isRedLeaf() || isSkiing() || isSakura() || isOilseedRape()|| isWarning();
    }

    public boolean isOilseedRape() {
        return selectedMapType == WeatherMapTypeEnum.OilseedRapeFlower;
    }

    /** 判断是否为雨类型 */
    public boolean isRain() {
        return selectedMapType == WeatherMapTypeEnum.Rain;
    }

    public boolean isSakura() {
        return selectedMapType == WeatherMapTypeEnum.Sakura;
    }

    public boolean isSkiing() {
        return selectedMapType == WeatherMapTypeEnum.Skiing;
    }

    /**
     * Does nothing for non-jump types; otherwise opens the type's deep link if it has one, else
     * its web page with a title from the host activity.
     */
    public void jumpToMapTypePage(Activity host) {
        if (!selectedMapType.isJumpTypeEnum()) {
            return;
        }

        if (selectedMapType.isDeeplinkTypeEnum()) {
            PageRouter.openDeepLinkIfAvailable(selectedMapType.getDeeplink());
        } else {
            PageRouter.openWebPageWithTitle(host, selectedMapType.getWebUrl(), selectedMapType.getWebTitle());
        }
    }

    public boolean isWarning() {
        return selectedMapType == WeatherMapTypeEnum.Warning;
    }

    /**
     * 清理地图时间区间列表数据
     */
    public void clearData() {
        // Leaves mapImages, frameCount, frameStep, frameIntervalSec, startTime, the bubble and
        // locations untouched; the invalid branch of updateMaterials clears mapImages and
        // startTime itself.
        timeAreaList.clear();
        timeAreaTabs.clear();
        scaleList.clear();
        frameTimestamps.clear();
        selectedTimeArea = null;
    }

    /**
     * 加载指定地图类型的对应时间数据
     */
    public void loadTimeAreaData(Activity host, WeatherMapTimeAreaTabBean tab) {
        // Returns without loading when there is no host or no view model for it.
        if (host == null ||WeatherMapViewModel.getInstance(host) == null) {
            return;
        }
        // Each seasonal or warning type has its own load call and returns early, so tab is ignored
        // for those types.
        if (isRedLeaf()) {
            WeatherMapViewModel.getInstance(host).loadRedLeaf();
            return;
        }
        if (isSkiing()) {
            WeatherMapViewModel.getInstance(host).loadSkiing();
            return;
        }
        if (isSakura()) {
            WeatherMapViewModel.getInstance(host).loadSakura();
            return;
        }
        if (isOilseedRape()) {
            WeatherMapViewModel.getInstance(host).loadOilseedFlower();
            return;
        }
        if (isWarning()) {
            WeatherMapViewModel.getInstance(host).loadWarning();
            return;
        }
        // All other types load by type code and tab, and Rain also loads disaster topics.
        WeatherMapViewModel.getInstance(host).loadWeatherMap(selectedMapType.getType(), tab);
        if (isRain()) {
            WeatherMapViewModel.getInstance(host).loadDisasterTopics();
        }
    }

    /**
     * 拉取当前选中点的气泡信息
     */
    public void fetchBubbleInfo(Activity host) {
        if (host == null || selectedMapType == null || currentLocation == null
                || WeatherMapViewModel.getInstance(host) == null) {
            return;
        }
        // An empty code is sent when no valid time area is selected.
        String timeAreaCode = DTOBaseModel.isValidate(selectedTimeArea) ? selectedTimeArea.getCode() : "";

        Trace.d(TAG, "fetchBubbleInfo() ... : " +
                "selectedMapType = " + selectedMapType.getType() +
                " , selectedTimeAreaCode = " + timeAreaCode +
                " , currentLocation = [" + currentLocation.getLat() + " , " + currentLocation.getLon() + "]");

        // The location decides whether the lookup uses coordinates or an area id and type; display
        // name and POI id are passed in both cases.
        if (currentLocation.isFetchWithLatLon()) {
            WeatherMapViewModel.getInstance(host).loadNearbyByLocation(selectedMapType.getType(),
                    timeAreaCode,
                    currentLocation.getLat(),
                    currentLocation.getLon(),
                    currentLocation.getDisplayName(),
                    currentLocation.getPoiId());
        } else {
            WeatherMapViewModel.getInstance(host).loadNearbyByArea(selectedMapType.getType(),
                    timeAreaCode,
                    currentLocation.getAreaId(),
                    currentLocation.getAreaType(),
                    currentLocation.getDisplayName(),
                    currentLocation.getPoiId());
        }
    }

    public boolean hasPois() {
        return havePois;
    }

    public int getSeekBarMax() {
        return seekBarMaxProgress;
    }

    public List<WeatherMapTimeAreaTabBean> getTimeAreaTabs() {
        return timeAreaTabs;
    }

    public DTOLocationInfo getCurrentLocation() {
        return currentLocation;
    }

    /** 帧索引转换为进度值 */
    public int toProgress(int originalFrame) {
        // For example, frame 4 with frameStep 3 (72-hour segment) gives progress 12.
        return originalFrame * frameStep;
    }


    /**
     * Returns the last image before the first one whose timestamp passes the frame time, which is
     * the latest image at or before that time when images are in ascending order. It falls back to
     * the first image when the frame time comes before every image, and returns null when there
     * are no images.
     */
    public DTOWeatherMapMaterials.DTOMapImage getImageAtFrame(int currentFrame) {
        if (!CollectionUtil.isAllNotEmpty(mapImages)) {
            return null;
        }
        // For example, startTime S, frame 2 and an interval of 300 give a threshold of S + 600.
        long timeInCurrentSegment = currentFrame * frameIntervalSec + startTime;
        DTOWeatherMapMaterials.DTOMapImage bestMapImage = mapImages.get(0);
        for (int j = 0; j < mapImages.size(); j++) {
            if (mapImages.get(j).getTimestamp() > timeInCurrentSegment) {
                break;
            }
            bestMapImage = mapImages.get(j);
        }
        return bestMapImage;

    }

    /**
     * 根据当前帧索引获取对应的气泡内容
     * <p>
     * 时间阈值 = startTime + currentFrame * frameIntervalSec
     * 即气泡只在图片真正播放到对应时间后才出现
     *
     * @param currentFrame 当前帧索引
     * @return 匹配到的气泡文本，无数据返回 ""
     */
    public String getBubbleContent(int currentFrame) {
        if (!DTOBaseModel.isValidate(bubbleInfo)) {
            return "";
        }
        List<DTOBubbleInfo.DTOPointContent> points = bubbleInfo.getPointContent();
        if (!CollectionUtil.isAllNotEmpty(points)) {
            return "";
        }
        if (!DTOBaseModel.isValidate(points.get(0))) {
            return "";
        }

        // The first point's content is the fallback when the frame time comes before every point;
        // later invalid points are skipped rather than ending the scan.
        String bestContent = points.get(0).getContent();
        long timeInCurrentSegment = currentFrame * frameIntervalSec + startTime;
        for (int j = 0; j < points.size(); j++) {
            if (!DTOBaseModel.isValidate(points.get(j))) {
                continue;
            }
            // 气泡时间 > 当前时间阈值，则停止，保留上一个
            if (points.get(j).getTimestamp() > timeInCurrentSegment) {
                break;
            }
            bestContent = points.get(j).getContent();
        }

        return bestContent;
    }

    /** 获取常居地位置信息 */

    public DTOLocationInfo getHomeLocation() {
        return homeLocation;
    }

    //==========字段访问 & 状态查询==========

    public DTOCommonAllPois getOilseedPois() {
        return oilseedPois;
    }

    /** 获取当前地图类型的数据 */
    public List<DTOProvince> getProvinceList(WeatherMapTypeEnum type) {
        if (type == WeatherMapTypeEnum.Skiing && DTOBaseModel.isValidate(skiingPois)) {
            return skiingPois.getProvinceList();
        }
        if (type == WeatherMapTypeEnum.RedLeaf && DTOBaseModel.isValidate(redLeafPois)) {
            return redLeafPois.getProvinceList();
        }
        if (type == WeatherMapTypeEnum.Sakura && DTOBaseModel.isValidate(sakuraPois)) {
            return sakuraPois.getProvinceList();
        }
        if (type == WeatherMapTypeEnum.OilseedRapeFlower && DTOBaseModel.isValidate(oilseedPois)) {
            return oilseedPois.getProvinceList();
        }
        return null;
    }

    public DTOCommonAllPois getSakuraPois() {
        return sakuraPois;
    }

    /**
     * 获取红叶景点数据
     */
    public DTOCommonAllPois getRedLeafPois() {
        return redLeafPois;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public String getTutorial() {
        return tutorial;
    }

    public WeatherMapTypeEnum getSelectedMapType() {
        return selectedMapType;
    }

    /**
     * 获取当日预报进度位置
     */
    public int getTodayProgress() {
        if (!DTOBaseModel.isValidate(selectedTimeArea)) {
            return 0;
        }
        String code = selectedTimeArea.getCode();
        // 仅当日预报（昼夜）需要计算当前时间对应的进度位置
        if (!TextUtils.equals("todayDay", code) && !TextUtils.equals("todayNight", code)) {
            return 0;
        }
        // 取最后一张 <= 服务器时间的图片索引
        List<DTOWeatherMapMaterials.DTOMapImage> images = selectedTimeArea.getImageList();
        // The loop never stops early, so it finds the highest index with a timestamp <=
        // serverTime; for example, images at 9:00, 10:00 and 11:00 with server time 10:30 give
        // index 1, and 0 when none qualify.
        int bestIndex = 0;
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getTimestamp() <= serverTime) {
                bestIndex = i;
            }
        }

        // The image index is scaled by frameStep as if it were a frame index.
        return toProgress(bestIndex);
    }

    public DTOWeatherMapMaterials.DTOMapTimeAreaList getSelectedTimeArea() {
        return selectedTimeArea;
    }

    public DTOSkiingAllPois getSkiingPois() {
        return skiingPois;
    }

    public List<DTOTyphoon> getTyphoons() {
        return typhoons;
    }

    public int getTyphoonCount() {
        // Both null and empty lists count as zero.
        return CollectionUtil.isAllNotEmpty(typhoons) ? typhoons.size() : 0;
    }

    public DTOMapWarningModel getWarningModel() {
        return warningModel;
    }

    /**
     * 获取刻度列表
     */
    public List<String> getScaleList() {
        return scaleList;
    }

    public Map<Integer, Long> getFrameTimestamps() {
        return frameTimestamps;
    }

    public boolean isFuture120Minutes() {
        DTOWeatherMapMaterials.DTOMapTimeAreaList timeAreaList = getSelectedTimeArea();
        return timeAreaList != null && TextUtils.equals(MapConstant.TimeSegment.FUTURE_120_MINUTE, timeAreaList.getCode());
    }

    /**
     * 是否为缓存过期
     */
    public boolean isCacheExpired() {
        // With lastFetchTime at 0 the difference is the whole current time, so the cache counts as
        // expired until the first fetch; after that it expires once more than 300000 ms have
        // passed.
        return System.currentTimeMillis() - lastFetchTime > CACHE_EXPIRE_MS;
    }

    public void setCurrentLocation(DTOLocationInfo currentLocation) {
        this.currentLocation = currentLocation;
    }

    //==========状态变更==========

    public void setWarningModel(DTOMapWarningModel warningModel) {
        this.warningModel = warningModel;
    }

    public void setHomeLocation(DTOLocationInfo loc) {
        // Setting the home location also makes it the current location, replacing any location
        // selected earlier.
        this.homeLocation = loc;
        this.currentLocation = loc;
    }

    public void setHavePois(boolean havePois) {
        this.havePois = havePois;
    }

    public void setBubbleInfo(DTOBubbleInfo bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    public void setRedLeafPois(DTOCommonAllPois redLeafPois) {
        this.redLeafPois = redLeafPois;
    }

    public void setSakuraPois(DTOCommonAllPois sakuraPois) {
        this.sakuraPois = sakuraPois;
    }

    public void setOilseedPois(DTOCommonAllPois oilseedPois) {
        this.oilseedPois = oilseedPois;
    }

    /**
     * 选择预报时效区间
     *
     * @param position 选择预报时效区间的index下标
     */
    public void selectTimeAreaIndex(int position) {
        if (!CollectionUtil.isAllNotEmpty(timeAreaList) && position >= timeAreaList.size()) {
            return;
        }
        // 切换当前区间
        selectedTimeArea = timeAreaList.get(position);
        // An invalid entry is still stored as selectedTimeArea, but the frame settings of the
        // previous area stay in place.
        if (!DTOBaseModel.isValidate(selectedTimeArea)) {
            return;
        }
        scaleList = selectedTimeArea.getScaleList();
        mapImages = selectedTimeArea.getImageList();
        // Must come after the mapImages assignment because it reads mapImages.
        rebuildFrameTimestamps();
        // 更新时间区间起始时间，供气泡匹配使用
        startTime = selectedTimeArea.getStart();
        // 根据时间区间类型设置不同的帧数和步长
        switch (selectedTimeArea.getCode()) {
            // For example, a 7200 s span gives 120 one-minute frames with step 1.
            case MapConstant.TimeSegment.FUTURE_120_MINUTE:
                // 未来两小时预报：每分钟1帧
                frameCount = (int) ((selectedTimeArea.getEnd() - selectedTimeArea.getStart()) / 60);
                frameStep = 1;
                frameIntervalSec = 60;
                break;
            // For example, a 259200 s span gives 259200 / 60 / 20 = 216 twenty-minute frames with
            // step 3.
            case MapConstant.TimeSegment.FUTURE_72_HOURS:
                // 72小时总览预报：每20分钟1帧
                frameCount = (int) ((selectedTimeArea.getEnd() - selectedTimeArea.getStart()) / 60 / 20);
                frameStep = 3;
                frameIntervalSec = 20 * 60;
                break;
            // Counts whole hours of the span; integer division drops any remainder.
            default:
                // 默认每小时1帧，时长不足20小时则按5分钟1帧
                frameCount = (int) ((selectedTimeArea.getEnd() - selectedTimeArea.getStart()) / 60 / 60);
                // For example, a 12-hour span becomes 144 five-minute frames with step 12, while a
                // 24-hour span stays at 24 hourly frames with step 1.
                if (frameCount < 20) {
                    frameCount = frameCount * 12; // 每小时1帧扩展为12帧（每5分钟1帧）
                    frameStep = 12;
                    frameIntervalSec = 60 * 5; // 帧间隔5分钟
                } else {
                    frameStep = 1;
                    frameIntervalSec = 60 * 60; // 帧间隔60分钟
                }
                break;
        }
        // Uses frameCount after the five-minute expansion, so a 12-hour span (144 frames) gets 40;
        // only spans under two hours, such as 1 hour giving 12 frames, get 25.
        seekBarMaxProgress = calcSeekBarProgress(selectedTimeArea.getCode(), frameCount);
    }

    public void setSelectedMapType(WeatherMapTypeEnum selectedMapType) {
        // Changes only the type; time-area data and frame settings stay until new materials are
        // applied.
        this.selectedMapType = selectedMapType;
    }

    public void setSkiingPois(DTOSkiingAllPois skiingPois) {
        this.skiingPois = skiingPois;
    }

    public void setTyphoons(List<DTOTyphoon> typhoons) {
        this.typhoons = typhoons;
    }

    public void updateMaterials(DTOWeatherMapMaterials materials, String selectedTimeAreaCode) {
        // 记录请求时间，用于缓存过期判断
        lastFetchTime = System.currentTimeMillis();
        // 数据无效，重置数据
        if (!DTOBaseModel.isValidate(materials) || !CollectionUtil.isAllNotEmpty(materials.getMapTimeAreaList())) {
            // Invalid materials or an empty area list reset all time-area state, including the
            // fields clearData leaves alone; lastFetchTime has already been updated, so the failed
            // response still counts for the cache window.
            this.serverTime = 0;
            this.tutorial = null;
            this.startTime = 0;
            mapImages.clear();
            clearData();
            return;
        }

        // 有效地图数据
        this.serverTime = materials.getServerTime();
        this.tutorial = materials.getTutorial();
        this.timeAreaList = materials.getMapTimeAreaList();
        // 清空时间区间tab列表
        this.timeAreaTabs.clear();
        // A requested code overrides the response's selection flags only when some area has that
        // code; otherwise the response's own flags are kept.
        boolean valid = StringUtil.isNotEmpty(selectedTimeAreaCode);
        if (valid) {
            boolean exist = false;
            for (DTOWeatherMapMaterials.DTOMapTimeAreaList timeAreaList : this.timeAreaList) {
                if (TextUtils.equals(timeAreaList.getCode(), selectedTimeAreaCode)) {
                    exist = true;
                    break;
                }
            }
            if (exist) {
                // 按指定的时间区间更新selected状态
                for (DTOWeatherMapMaterials.DTOMapTimeAreaList timeAreaList : this.timeAreaList) {
                    boolean selected = TextUtils.equals(timeAreaList.getCode(), selectedTimeAreaCode);
                    if (timeAreaList.isSelected() != selected) {
                        timeAreaList.setSelected(selected);
                    }
                }
            }
        }
        // Invalid items get no tab and cannot be selected, so tab positions can differ from list
        // indices, and selectTimeAreaIndex receives the list index i; when several items are
        // selected each is applied in turn and the last one wins.
        for (int i = 0; i < this.timeAreaList.size(); i++) {
            DTOWeatherMapMaterials.DTOMapTimeAreaList item = this.timeAreaList.get(i);
            if (!DTOBaseModel.isValidate(item)) {
                continue;
            }
            this.timeAreaTabs.add(new WeatherMapTimeAreaTabBean(item.getName(), item.getCode(), item.isSelected()));
            if (item.isSelected()) {
                // 有选中的时间区间，更新选中时间区间
                this.selectTimeAreaIndex(i);
            }
        }
    }

    /** 计算进度条最大值 */
    private int calcSeekBarProgress(String type, int frameCount) {
        // Thunderstorm always gets 100, whatever the segment.
        if (selectedMapType == WeatherMapTypeEnum.Thunderstorm) {
            return 100;
        }
        // The result depends on the segment, the map type and, in the default case, frameCount;
        // for example, a 72-hour Snow map gets 90, Wind gets 50 and other types get 25.
        switch (type) {
            case MapConstant.TimeSegment.FUTURE_120_MINUTE:
                return 30;
            case MapConstant.TimeSegment.FUTURE_72_HOURS:
                if (selectedMapType == WeatherMapTypeEnum.Snow) {
                    return 90;
                }
                if (selectedMapType == WeatherMapTypeEnum.Wind) {
                    return 50;
                }
                return 25;
            default:
                return frameCount < 20 ? 25 : 40;
        }
    }

    //==========工具栏状态持久化==========
    /** 工具栏是否展开（默认 true） */
    public static boolean isToolsExpanded() {
        // Defaults to expanded when nothing has been saved.
        return PrefsStore.getInstance()
                .getBoolean(TOOLS_STATUS_KEY, Boolean.TRUE);
    }

    /** 保存工具栏展开状态 */
    public static void saveToolsExpanded(boolean expanded) {
        PrefsStore.getInstance()
                .saveBoolean(TOOLS_STATUS_KEY, expanded);
    }

}
