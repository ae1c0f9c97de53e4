/*
 * Plays a sequence of weather image frames as map overlays and keeps floating info and typhoon
 * bubbles pinned to screen points. Subclasses supply the map itself: the zoom level, the screen
 * points for the bubbles, and showOverlay to draw a frame file. Playback runs through
 * startAutoPlay, which emits frame indexes on the main thread into addOverlayToMap. That method
 * resolves the frame's image URL from WeatherMapManager, reuses a file from frameFileCache or
 * downloads it with Glide, then hands the file to showOverlay. The fields currentFrameIndex,
 * currentFrameUrl and autoPlayDisposable tie these steps together, and listener hears play, stop
 * and completion events.
 */
package com.zalrevio.module.weather.map.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.UrlUtil;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOBubbleInfo;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTONearByWarningModel;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOTyphoonMarkerData;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.view.bubble.TyphoonStartPointBubbleView;
import com.zalrevio.module.weather.map.view.bubble.WeatherMapBubbleInfoView;
import com.zalrevio.utils.PageRouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 气象地图View基类
 */
public abstract class BaseWeatherMapView extends BaseFrameLayout {

    public static final String TAG = BaseWeatherMapView.class.getSimpleName();
    protected static final String SEPARATOR = "_";

    protected static final int START_INDEX = 1;
    protected static final float DEFAULT_ZOOM = 5.2f;
    protected static final long ONE_SECOND_MS = 1000L;
    protected static final int BUBBLE_DELAY_MS = 350; // 缩放后刷新的延迟时间
    protected static final int ICON_SIZE_PX = DensityUtil.dip2px(48.0f);
    protected static final int LINE_WIDTH_PX = DensityUtil.dip2px(1.5f);
    protected static final int THEME_COLOR = ColorUtil.parseColor("#367CF6");

    /**
     * Subscription of the running auto-play. addOverlayToMap checks whether it is disposed, so a
     * frame that finishes loading after playback stopped is not drawn.
     */
    protected Disposable autoPlayDisposable;
    protected IWeatherMapListener listener; // 监听器
    protected WeatherMapTypeEnum mapType; // 类型

    protected int bubbleWidth; // 气泡宽度
    /**
     * Compared in addOverlayToMap to skip reloading the same image; forgetFrameUrl resets it to
     * empty so that frame can load again.
     */
    protected String currentFrameUrl = ""; // 当前帧URL
    protected int lastFrameIndex = 0; // 最后一帧索引
    protected int currentFrameIndex = 0; // 当前帧索引
    protected int currentLayerScale = 0; // 最近一次绘制的图层缩放级别
    protected boolean zoomChangedByUser = false; // 用户是否已改变缩放级别
    /**
     * Maps a frame image URL to its downloaded file. A download is stored here only after it was
     * drawn, and an entry is reused only while its file still exists.
     */
    protected final Map<String, File> frameFileCache = new HashMap<>(); // 帧文件缓存
    protected WeatherMapBubbleInfoView infoBubbleView; // 气泡视图
    /**
     * Created on the first showTyphoonBubbles call and emptied by removeTyphoonBubbles;
     * placeTyphoonBubble looks views up here by typhoon code.
     */
    protected Map<Integer, TyphoonStartPointBubbleView> typhoonBubbleViews; // key：台风编号 台风起始点气泡列表
    /**
     * 气泡信息，用于计算中心点偏移。
     */
    private DTOBubbleInfo bubbleInfo = null;

    public BaseWeatherMapView(Context context) {
        super(context);
    }

    /**
     * 暂停地图
     */
    public void onPause() {
    }

    /**
     * 恢复地图
     */
    public void onResume() {
    }

    /**
     * 销毁地图
     */
    public void onDestroy() {
    }

    /**
     * 启动地图
     */
    public void onStart() {
    }

    /**
     * 停止地图
     */
    public void onStop() {
    }

    /**
     * 保存地图状态
     */
    public void saveState(Bundle outState) {
    }

    /**
     * 恢复地图状态
     */
    public void restoreState(Bundle savedInstanceState) {
    }

    /**
     * Bounds covering nearly the whole globe: latitude from -85 to 85 and longitude from -179.999
     * to 179.999.
     */
    protected LatLngBounds getMaxBounds() {
        return new LatLngBounds(new LatLng(-85.0, -179.999), new LatLng(85.0, 179.999));
    }

    /**
     * Alpha for the frame overlay, derived as 1 minus the transparency: 0.5 for the Wind type and
     * 1.0 (opaque) for every other type.
     */
    protected float getImgOverlayAlpha() {
        return 1.0f - getImgOverlayTransparency();
    }

    protected float getImgOverlayTransparency() {
        return mapType == WeatherMapTypeEnum.Wind ? 0.5f : 0.0f;
    }

    public abstract void showSkiingLayer(boolean force);

    public abstract void showRedLeafLayer(boolean force);

    public abstract void showOilseedFlowerLayer(boolean force);

    public abstract void showSakuraLayer(boolean force);

    public abstract void showWarningLayer(boolean force);

    public abstract void showTyphoonsLayer(boolean force);

    public abstract void setMapLabelsEnabled(boolean enabled);

    public abstract float getCurrentZoom();

    public abstract void moveToCurrentLocation();

    public abstract void removeTyphoons(boolean reset);

    public abstract void clearOverlays(boolean reset);

    public abstract void showLocationMarker(String latitude, String longitude, boolean withAnimation);

    /**
     * Draws one frame. It receives a null file when the frame's file is gone or a seasonal type is
     * active when the file arrives.
     */
    protected abstract void showOverlay(File imgOverlayFile, DTOWeatherMapMaterials.DTOMapImage mapImage);

    protected abstract Point getBubblePoint(boolean forceUpdate);

    public abstract Point getTyphoonScreenPoint(int typhoonCode, boolean isRefresh);

    public abstract Map<Integer, Point> getTyphoonScreenPoints(boolean ignoreVisible);

    /**
     * Runs BUBBLE_DELAY_MS after a zoom change to turn map labels back on.
     */
    private void refreshBubbleAfterZoom() {
        setMapLabelsEnabled(true);
    }

    public void disposeAutoPlay() {
        if (autoPlayDisposable != null && !autoPlayDisposable.isDisposed()) {
            autoPlayDisposable.dispose();
        }
    }

    public void hideInfoBubble() {
        if (infoBubbleView != null) {
            infoBubbleView.setVisibility(View.INVISIBLE);
        }
    }

    public void setBubbleInfoData(DTOBubbleInfo bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    /**
     * Does nothing for an invalid marker. Otherwise it opens the typhoon web page with the typhoon
     * code appended as the typhoonCode parameter, and reports a click event with moduleName as its
     * column.
     */
    protected void trackTyphoonClick(DTOTyphoonMarkerData markerData, String moduleName) {
        if (!DTOBaseModel.isValidate(markerData)) {
            return;
        }
        String url = UrlUtil.appendParam(UrlConfig.H5Urls.TYPHOON_URL, "typhoonCode", String.valueOf(markerData.getTyphoonCode()));
        PageRouter.openWebPage(getContext(), url);
        EventReporter.report(new EventBuilder()
                .setEventType("click")
                .setEventPosition("typhoonTrack")
                .setPageName("weatherMapPage")
                .setColumn(moduleName));
    }

    /**
     * Zooms within one level of DEFAULT_ZOOM are ignored. At 5.9 the difference is 0.7, below 1,
     * so nothing happens. At 7.0 the difference is 1.8, so map labels are hidden and
     * refreshBubbleAfterZoom shows them again 350 ms later.
     */
    public void onZoomChanged() {
        float currentZoom = getCurrentZoom();
        if (Math.abs(currentZoom - DEFAULT_ZOOM) < 1) {
            return;
        }
        setMapLabelsEnabled(false);
        postDelayed(this::refreshBubbleAfterZoom, BUBBLE_DELAY_MS);
    }

    /**
     * Detaches every typhoon bubble from this layout and empties the map, so the next
     * showTyphoonBubbles starts with no bubbles.
     */
    protected void removeTyphoonBubbles() {
        if (typhoonBubbleViews != null) {
            for (View view : typhoonBubbleViews.values()) {
                removeView(view);
            }
            typhoonBubbleViews.clear();
        }
    }

    /**
     * 刷新气泡内容并更新位置
     */
    public void refreshInfoBubble() {
        // infoBubbleView must already be set, since it is used without a null check. After the
        // content changes, the position is recomputed with forceUpdate true.
        infoBubbleView.refreshBubbleInfo();
        updateInfoBubblePosition(true);
    }

    /**
     * The index being shown is reported before the subscription is disposed, so the listener
     * learns where playback stopped.
     */
    public void stopPlayback() {
        if (listener != null) {
            listener.onStop(currentFrameIndex);
        }
        disposeAutoPlay();
    }

    /**
     * Asks the subclass for every typhoon's screen point, passing isRefresh as its ignoreVisible
     * flag, and places each bubble. A null or empty map leaves the bubbles where they are.
     */
    protected void updateAllTyphoonBubbles(boolean isRefresh) {
        Map<Integer, Point> screenPoints = getTyphoonScreenPoints(isRefresh);
        if (screenPoints != null && !screenPoints.isEmpty()) {
            for (Integer typhoonCode : screenPoints.keySet()) {
                placeTyphoonBubble(typhoonCode, screenPoints.get(typhoonCode));
            }
        }
    }

    protected void updateTyphoonBubble(int typhoonCode, boolean isRefresh) {
        placeTyphoonBubble(typhoonCode, getTyphoonScreenPoint(typhoonCode, isRefresh));
    }

    public void resetZoomChangedByUser() {
        zoomChangedByUser = false;
    }

    /**
     * Rebuilds typhoon bubbles from scratch. All old bubbles are removed first, so a null or empty
     * list just clears them. Invalid entries are skipped. A code that appears twice reuses the
     * view made for its first entry, and that view ends up with the later name and click handler.
     */
    protected void showTyphoonBubbles(List<DTOTyphoon> typhoonList) {
        removeTyphoonBubbles();
        if (!CollectionUtil.isNotEmpty(typhoonList)) {
            return;
        }
        if (typhoonBubbleViews == null) {
            typhoonBubbleViews = new ArrayMap<>();
        }
        for (DTOTyphoon typhoon : typhoonList) {
            if (!DTOBaseModel.isValidate(typhoon)) {
                continue;
            }
            TyphoonStartPointBubbleView infoView = typhoonBubbleViews.get(typhoon.getCode());
            if (infoView == null) {
                infoView = new TyphoonStartPointBubbleView(getContext());
                addView(infoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            infoView.setTyphoonName(typhoon.getName());
            // Tapping a bubble opens the typhoon page and reports a click with column "text".
            infoView.setOnClickListener(v -> onTyphoonClick(typhoon, v));
            typhoonBubbleViews.put(typhoon.getCode(), infoView);
            // Positions the bubble right away from a refreshed screen point.
            updateTyphoonBubble(typhoon.getCode(), true);
        }
    }

    private void onTyphoonClick(DTOTyphoon typhoon, View view) {
        trackTyphoonClick(DTOTyphoonMarkerData.create(typhoon), "text");
    }

    /**
     * Emits frame indexes from currentFrameIndex through getFrameCount() inclusive, starting at
     * once and spaced by getSeekBarMax() milliseconds. With currentFrameIndex 3 and 10 frames, the
     * count is 10 + 1 - 3 = 8, giving indexes 3 to 10. Any running playback is disposed first, so
     * only the new subscription drives frames. Ticks are delivered on the main thread to
     * onPlayFrame, and completion goes to restartAutoPlay.
     */
    public void startAutoPlay() {
        Trace.d(TAG, "startAutoPlayOverlays() ... ");
        disposeAutoPlay();
        autoPlayDisposable = Observable.intervalRange(currentFrameIndex, WeatherMapManager.getInstance().getFrameCount() + 1L - currentFrameIndex, 0L, WeatherMapManager.getInstance().getSeekBarMax(), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Long::intValue)
                .doOnNext(this::onPlayFrame)
                .doOnComplete(this::restartAutoPlay)
                .doOnError(e -> Trace.d(TAG, "doOnError() ... "))
                .subscribe();
    }

    /**
     * Sets both the current and the last frame index to index. With hideTimeView true, playback
     * stops and only that frame is shown; otherwise auto-play restarts from that frame.
     */
    public void setPlayIndex(int index, boolean hideTimeView) {
        this.currentFrameIndex = index;
        this.lastFrameIndex = index;

        if (hideTimeView) {
            seekToFrame(index);
        } else {
            startAutoPlay();
        }
    }

    /**
     * Centers the bubble horizontally on the point by subtracting half of bubbleWidth. The
     * vertical offset needs the bubble's height, so it is set in a posted runnable that reads the
     * height later on the main thread. Nothing moves when there is no point or the bubble has no
     * layout params yet.
     */
    protected void updateInfoBubblePosition(boolean refresh) {
        Point screenLocation = getBubblePoint(refresh);
        if (screenLocation == null) {
            return;
        }
        Trace.d(TAG, "updateInfoBubblePosition() ... , screenLocation " + screenLocation.x + ",   " + screenLocation.y + " ");
        FrameLayout.LayoutParams originalLayoutParams = (FrameLayout.LayoutParams) infoBubbleView.getLayoutParams();
        if (originalLayoutParams == null) {
            return;
        }
        originalLayoutParams.leftMargin = screenLocation.x - (bubbleWidth / 2);
        DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getCurrentLocation();
        // When skiing with multiple points selected, the bubble uses a smaller gap above the
        // point: 16 dp instead of 28 dp.
        boolean isSkiMapAndSelectMultiPoint = WeatherMapManager.getInstance().isSkiing() && locationInfo != null && locationInfo.isSelectMultiPoint();
        post(() -> positionInfoBubble(originalLayoutParams, screenLocation, isSkiMapAndSelectMultiPoint));
    }

    /**
     * 播放结束
     */
    private void onPlayComplete() {
        // Runs 300 ms after the auto-play range completes. It tells the listener the last set
        // frame and that playback ended, then redraws that frame without the auto-play check.
        Trace.d(TAG, "doOnComplete() ... ");
        if (listener != null) {
            listener.onStop(lastFrameIndex);
            listener.onPlayCompleted();
        }
        addOverlayToMap(lastFrameIndex, false);
    }

    /**
     * Auto-play is stopped before drawing so no later tick replaces the chosen frame.
     * checkAutoPlay is false because the subscription was just disposed and this frame must still
     * be drawn.
     */
    public void seekToFrame(int index) {
        disposeAutoPlay();
        if (listener != null) {
            listener.onStop(index);
        }
        addOverlayToMap(index, false);
    }

    public void setMapType(WeatherMapTypeEnum mapType) {
        this.mapType = mapType;
    }

    /**
     * Vertical offset for the map center, nonzero only for the rain type. It is 47 dp for each of
     * up to two typhoons, plus 60 dp when bubbleInfo is valid and its minute rain shows rainfall.
     * With three typhoons and rainfall that is 2 × 47 + 60 = 154 dp, with each part converted to
     * pixels separately.
     */
    public int getCenterPointOffsetY() {
        boolean isRain = WeatherMapManager.getInstance().isRain();
        int centerOffset = 0;
        if (isRain) {
            int typhoonCount = WeatherMapManager.getInstance().getTyphoonCount();
            centerOffset = Math.min(typhoonCount, 2) * DensityUtil.dip2px(47);
            boolean hasMinuteRainData = DTOBaseModel.isValidate(bubbleInfo);
            // The short-circuit keeps getMinuteRain from being called when bubbleInfo is null or
            // invalid.
            hasMinuteRainData = hasMinuteRainData && WeatherMapManager.hasRainfall(bubbleInfo.getMinuteRain());
            if (hasMinuteRainData) {
                centerOffset += DensityUtil.dip2px(60);
            }
        }
        return centerOffset;
    }

    private void positionInfoBubble(FrameLayout.LayoutParams originalLayoutParams, Point screenLocation, boolean isSkiMapAndSelectMultiPoint) {
                // Places the bubble's bottom edge one gap above the point. With y at 900 px, a 200
                // px tall bubble and a 28 dp gap at density 3, the margin is 900 - 200 - 84 = 616
                // px.
                originalLayoutParams.topMargin = screenLocation.y - infoBubbleView.getHeight() - DensityUtil.dip2px(isSkiMapAndSelectMultiPoint ? 16 : 28);
        infoBubbleView.setLayoutParams(originalLayoutParams);
        infoBubbleView.setVisibility(VISIBLE);
    }

    /**
     * Per tick, the listener hears the index first. The frame is then drawn with checkAutoPlay
     * true, so a load that ends after playback was disposed is not drawn.
     */
    private void onPlayFrame(Integer index) throws Exception {
        Trace.d(TAG, "doOnNext() ... , index = " + index);
        if (listener != null) {
            listener.onPlay(index);
        }
        addOverlayToMap(index, true);
    }

    /**
     * Schedules onPlayComplete 300 ms after the last tick; playback itself is not started again
     * here.
     */
    private void restartAutoPlay() throws Exception {
        postDelayed(this::onPlayComplete, 300L);
    }

    /**
     * Maps ski suitability levels 1 to 4 to their selected icons, from not suitable to very
     * suitable. Any other level, including 0 or negatives, gets the ended or not-open icon.
     */
    public int getSkiLevelIcon(int level) {
        switch (level) {
            case 1:
                return R.drawable.ic_weather_map_skiing_not_suitable_selected;
            case 2:
                return R.drawable.ic_weather_map_skiing_less_suitable_selected;
            case 3:
                return R.drawable.ic_weather_map_skiing_suitable_selected;
            case 4:
                return R.drawable.ic_weather_map_skiing_very_suitable_selected;
            default:
                return R.drawable.ic_weather_map_skiing_end_not_open_selected;
        }
    }

    private void updateBubbleContent(int index) {
        Trace.d(TAG, "updateBubbleContent() ... , frameIndex = " + index);
        if (infoBubbleView == null) {
            Trace.d(TAG, "updateBubbleContent() ... ,mImgOverlay is NULL.");
            return;
        }
        // Shows the bubble content WeatherMapManager holds for this frame index.
        infoBubbleView.showPointContent(WeatherMapManager.getInstance().getBubbleContent(index));
    }

    /**
     * Puts a typhoon bubble 10 dp right of and 13 dp above its start point and makes it visible;
     * the top margin and visibility are applied in a posted runnable. A missing point, view or
     * layout params leaves the bubble untouched.
     */
    private void placeTyphoonBubble(int typhoonCode, Point screenLocation) {
        if (screenLocation == null) {
            return;
        }
        Trace.d(TAG, "updateTyphoonBubblesPosition: " + typhoonCode + " >> screenLocation " + screenLocation.x + ",   " + screenLocation.y + " ");
        TyphoonStartPointBubbleView tv = typhoonBubbleViews.get(typhoonCode);
        if (tv == null) {
            return;
        }
        FrameLayout.LayoutParams originalLayoutParams = (FrameLayout.LayoutParams) tv.getLayoutParams();
        if (originalLayoutParams == null) {
            return;
        }
        originalLayoutParams.leftMargin = screenLocation.x + DensityUtil.dip2px(10);
        post(() -> {
            originalLayoutParams.topMargin = screenLocation.y - DensityUtil.dip2px(13);
            tv.setLayoutParams(originalLayoutParams);
            tv.setVisibility(VISIBLE);
        });
    }

    /**
     * Binds the new data, using bubbleWidth, then re-anchors the bubble. The other set*BubbleInfo
     * methods follow the same two steps for their layer's data, and each needs infoBubbleView to
     * exist.
     */
    public void setBubbleInfo(DTOBubbleInfo info) {
        infoBubbleView.bindBubbleInfo(info, bubbleWidth);
        updateInfoBubblePosition(true);
    }

    public void setOilseedFlowerBubbleInfo(DTOOilseedFlowerNearbyPois info) {
        infoBubbleView.setOilseedFlowerBubbleInfo(info);
        updateInfoBubblePosition(true);
    }

    public void setRedLeafBubbleInfo(DTORedLeafNearbyPois info) {
        infoBubbleView.setRedLeafBubbleInfo(info);
        updateInfoBubblePosition(true);
    }

    public void setSakuraBubbleInfo(DTOSakuraNearbyPois info) {
        infoBubbleView.setSakuraBubbleInfo(info);
        updateInfoBubblePosition(true);
    }

    public void setSkiingBubbleInfo(DTOSkiingNearbyPois info) {
        infoBubbleView.setSkiingBubbleInfo(info);
        updateInfoBubblePosition(true);
    }

    public void setWarningBubbleInfo(DTONearByWarningModel info) {
        infoBubbleView.setWarningBubbleInfo(info);
        updateInfoBubblePosition(true);
    }

    public void setWeatherMapListener(IWeatherMapListener listener) {
        this.listener = listener;
    }

    /**
     * Forgets the current frame's URL when it is this frame's, so the frame that was not shown
     * can load again.
     */
    private void forgetFrameUrl(String frameUrl) {
        // If another frame has become current meanwhile, the URL is left alone, so a late result
        // cannot clear a newer frame.
        if (TextUtils.equals(currentFrameUrl, frameUrl)) {
            currentFrameUrl = "";
        }
    }

    /**
     * 添加到地图
     */
    protected void addOverlayToMap(int index, boolean checkAutoPlay) {
        // Seasonal types draw no frame overlay, so nothing here runs for them, not even the bubble
        // content update.
        if (WeatherMapManager.getInstance().isSeasonalType()) {
            Trace.d(TAG, "addOverlayToMap() ... , current is RED LEAF   OR   SKIING. ");
            return;
        }
        updateBubbleContent(index);
        Trace.d(TAG, "addOverlayToMap() ... , frameIndex = " + index);
        DTOWeatherMapMaterials.DTOMapImage mapImage = WeatherMapManager.getInstance().getImageAtFrame(index);
        if (!DTOBaseModel.isValidate(mapImage)) {
            Trace.d(TAG, "addOverlayToMap() ... , mapImage is NOT validate.");
            return;
        }

        String frameUrl = mapImage.getImgUrl();
        if (TextUtils.isEmpty(frameUrl)) {
            Trace.d(TAG, "addOverlayToMap() ... , frameUrl is empty.");
            return;
        }
        // 更新当前帧
        currentFrameIndex = index;

        // The index is recorded before this check, so choosing a frame with the same image as the
        // current one still moves currentFrameIndex without reloading. Because the URL is marked
        // current before loading starts, repeat calls for it are skipped while a download is in
        // flight.
        if (TextUtils.equals(currentFrameUrl, frameUrl)) {
            Trace.d(TAG, "addOverlayToMap() ... , currentFrameUrl frameUrl is SAME.");
            return;
        }
        // 更新当前帧URL
        currentFrameUrl = frameUrl;
        Trace.d(TAG, "addOverlayToMap() ... , frameUrl is :  " + frameUrl);

        /*
         * 使用缓存文件 / 下载文件
         */
        boolean isCache = frameFileCache.containsKey(frameUrl);
        // A cached entry is used only if its file still exists; otherwise the frame is downloaded
        // again, and once drawn it replaces the entry.
        File cacheFile = frameFileCache.get(frameUrl);
        // 判断文件是否有效
        if (isCache && cacheFile != null && cacheFile.exists()) {
            File file = frameFileCache.get(frameUrl);
            if (file != null && file.exists() && !WeatherMapManager.getInstance().isSeasonalType()) {
                // If this call came from auto-play and the subscription is already disposed, the
                // frame is not drawn and its URL is cleared so a later seek can load it.
                if (checkAutoPlay && autoPlayDisposable != null && autoPlayDisposable.isDisposed()) {
                    // frame not shown while play is dispose; forget its URL so it can load again
                    forgetFrameUrl(frameUrl);
                } else {
                    showOverlay(file, mapImage);
                }
            } else {
                // Reached when the file is gone or a seasonal type is active; showOverlay then
                // gets null for the file.
                showOverlay(null, mapImage);
            }
        } else if (AppContextHolder.isContextValid(getContext())) {
            // Downloads the image to a file through Glide; this is skipped when the context is no
            // longer valid.
            Glide.with(getContext())
                    .asFile()
                    .load(frameUrl)
                    .into(new CustomTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource,
                                                    @Nullable Transition<? super File> transition) {
                            Trace.d(TAG, "onResourceReady() ... ");
                            if (resource != null && resource.exists() && !WeatherMapManager.getInstance().isSeasonalType()) {
                                if (checkAutoPlay && autoPlayDisposable != null && autoPlayDisposable.isDisposed()) {
                                    // frame not shown while play is dispose; forget its URL so it can load again
                                    forgetFrameUrl(frameUrl);
                                } else {
                                    showOverlay(resource, mapImage);
                                    // Only files that were drawn are cached.
                                    frameFileCache.put(frameUrl, resource);
                                }
                            } else {
                                showOverlay(null, mapImage);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);

                            Trace.d(TAG, "onLoadFailed() ... ");
                            // Clearing the URL lets the next call for this frame try the download
                            // again instead of treating the frame as already shown.
                            forgetFrameUrl(frameUrl);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }
}
