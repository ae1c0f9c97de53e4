/*
 * Shows weather-map content on a Tencent TextureMapView. It passes lifecycle calls to the map,
 * reacts to map load, clicks and camera moves, and draws one themed layer at a time: skiing, red
 * leaf, oilseed, sakura, warning or typhoon. The themed point layers all go through updateMarkers,
 * which reuses markers cached per item in markerCache and shows or hides them by the scale band
 * from getCurrentLayerScale. The typhoon layer is rebuilt from scratch each time and tracked in
 * polylines, animatedMarkers and typhoonMarkerMap. Picking a point by map, POI or marker click
 * moves locateMarker, stores the point in WeatherMapManager, animates the camera and fetches
 * bubble info after the 350 ms animation. The ground overlay exists only once handleMapLoaded has
 * run, so frame display depends on the map having loaded first.
 */
package com.zalrevio.module.weather.map.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.Animation;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.GroundOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.GroundOverlayOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.map.WeatherMapActivity;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.redleaf.detail.bean.DTORedLeafDetail.DTOLeafInfo;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTOMapWarning;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOTyphoonMarkerData;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.icon.TyphoonLevelHelper;
import com.zalrevio.module.weather.map.view.bubble.TyphoonStartPointBubbleView;
import com.zalrevio.utils.AlertIconMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentWeatherMapView extends BaseWeatherMapView {

    public static final String TAG = TencentWeatherMapView.class.getSimpleName();
    /**
     * Default selection icon. addSelectMarker anchors this icon at its bottom centre so its tip
     * sits on the coordinate, while every other icon is centred on it.
     */
    private static final int areaPointIconRes = R.drawable.ic_weather_map_area_point;

    private TextureMapView mapView;
    private TencentMap tencentMap;
    /**
     * Markers keyed by AddMarkerCallback.getKey. A non-forced clearOverlays only hides them, so
     * updateMarkers can show the same instances again; only clearOverlays(true) removes them and
     * empties the map.
     */
    private final HashMap<String, Marker> markerCache = new HashMap<>();
    /**
     * MarkerOptions shared by every item with the same icon key, such as one red-leaf state or one
     * alert code. Each getMarkOptions call overwrites the position before the options reach
     * addMarker. Nothing in this class clears this cache.
     */
    private final HashMap<String, MarkerOptions> markerOptionsCache = new HashMap<>();
    /**
     * The single selection marker. addSelectMarker replaces it on every selection, and a non-null
     * value is what lets onCameraChange reposition the bubbles.
     */
    private Marker locateMarker;
    private GroundOverlayOptions overlayOptions;
    private GroundOverlay groundOverlay;
    /**
     * Set in handleMapLoaded. Until then onCameraChangeFinished ignores camera events, so no layer
     * is redrawn before the map is ready.
     */
    private boolean mapLoaded = false;
    /**
     * Track lines, path-point and latest-position markers, and start markers keyed by typhoon
     * code. removeTyphoons empties all three together, and the code map also feeds the bubble
     * screen-point lookups.
     */
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> animatedMarkers = new ArrayList<>();
    private final Map<Integer, Marker> typhoonMarkerMap = new ArrayMap<>();
    /**
     * Main-looper handler that carries the delayed rotation restarts. removeTyphoons and onDestroy
     * drop everything queued on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TencentWeatherMapView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View rootView) {
        // infoBubbleView and bubbleWidth belong to the base class. Both early returns below leave
        // the map without listeners, and every later method guards tencentMap for null.
        mapView = findViewById(R.id.view_texture_map_view);
        infoBubbleView = findViewById(R.id.view_weather_map_info_bubble);
        if (mapView == null) {
            return;
        }
        tencentMap = mapView.getMap();
        if (tencentMap == null) {
            return;
        }
        // Turns off the 3D building effect on the base map.
        tencentMap.setBuilding3dEffectEnable(false);
        setupUiSettings();
        // The load callback sets the first camera position and creates the ground overlay, so both
        // happen only after the map reports it has loaded.
        tencentMap.addOnMapLoadedCallback(this::handleMapLoaded);
        tencentMap.setOnMapPoiClickListener(this::handlePoiClick);
        tencentMap.setOnMapClickListener(this::handleMapClick);
        tencentMap.setOnMarkerClickListener(this::handleMarkerClick);
        tencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Called repeatedly while the camera moves. Passing false means a bubble that is
                // not visible gets no screen point and is not forced into place.
                if (locateMarker != null && cameraPosition != null) {
                    Trace.d(TAG, "onCameraChange() ... zoom: " + cameraPosition.zoom);
                    updateInfoBubblePosition(false);
                    updateAllTyphoonBubbles(false);
                }
            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                if (cameraPosition != null && mapLoaded) {
                    Trace.d(TAG, "onCameraChangeFinish() ... zoom: " + cameraPosition.zoom);
                    // Turns the base-map POI labels back on each time the camera settles.
                    setMapLabelsEnabled(true);
                    // Any settled camera whose zoom is not the initial 5.2 sets zoomChangedByUser, and
                    // nothing here clears it. After that, moveToLatLng keeps the user's zoom and
                    // adjustForCenterOffset stops scaling the offset.
                    if (!zoomChangedByUser && cameraPosition.zoom != 5.2f) {
                        zoomChangedByUser = true;
                    }
                    if (listener != null) {
                        listener.onMapMove();
                    }
                    // Each branch passes false, so markers are rebuilt only when the zoom crosses
                    // into a new scale band.
                    if (WeatherMapManager.getInstance().isRedLeaf()) {
                        showRedLeafLayer(false);
                    } else if (WeatherMapManager.getInstance().isSkiing()) {
                        showSkiingLayer(false);
                    } else if (WeatherMapManager.getInstance().isSakura()) {
                        showSakuraLayer(false);
                    } else if (WeatherMapManager.getInstance().isOilseedRape()) {
                        showOilseedFlowerLayer(false);
                    } else if (WeatherMapManager.getInstance().isRain()) {
                        showTyphoonsLayer(false);
                    } else if (WeatherMapManager.getInstance().isWarning()) {
                        showWarningLayer(false);
                    }
                }
            }
        });
        // The cast requires the bubble to sit directly in a FrameLayout. The width is the screen
        // width minus two icon sizes: for example, a 1080 px screen with a 60 px icon size gives
        // 960 px.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) infoBubbleView.getLayoutParams();
        if (params == null) {
            return;
        }
        bubbleWidth = ScreenUtil.getScreenWidth(AppContextHolder.getContext()) - ICON_SIZE_PX * 2;
        params.width = bubbleWidth;
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_tencent_weather_map_view;
    }

    /**
     * Each lifecycle method below passes the host's lifecycle call on to the map view, and does
     * nothing when initViews found no map view.
     */
    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onStart() {
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Pending rotation restarts are removed first, so none run after the map view is
        // destroyed. The overlay and autoplay are released before mapView.onDestroy.
        handler.removeCallbacksAndMessages(null);
        if(groundOverlay !=null){
            groundOverlay.remove();
        }
        disposeAutoPlay();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void setMapLabelsEnabled(boolean enable) {
        // Toggles the labels of the base map's own POIs. Markers added by this class are not
        // affected.
        if (tencentMap != null) {
            tencentMap.setPoisEnabled(enable);
        }
    }

    @Override
    public float getCurrentZoom() {
        // The 5.2 fallback equals the zoom of the first camera move in moveToLocatedArea, so with
        // no map or camera the zoom reads as the initial one.
        if (tencentMap == null) {
            return 5.2f;
        }
        CameraPosition cameraPosition = tencentMap.getCameraPosition();
        return cameraPosition != null ? cameraPosition.zoom : 5.2f;
    }

    @Override
    public void moveToCurrentLocation() {
        // The camera re-centres on the stored current location and the locate marker is redrawn.
        // The skiing layer keeps the location's own icon.
        DTOLocationInfo currentLocation = WeatherMapManager.getInstance().getCurrentLocation();
        if (currentLocation == null || tencentMap == null) {
            return;
        }
        if (WeatherMapManager.getInstance().isSkiing()) {
            showLocation(new LatLng(currentLocation.getLat(), currentLocation.getLon()), currentLocation.getZoomLevel(), currentLocation.getMarkIconRes(), true);
        } else {
            showLocation(new LatLng(currentLocation.getLat(), currentLocation.getLon()), currentLocation.getZoomLevel(), areaPointIconRes, true);
        }
    }

    @Override
    public void removeTyphoons(boolean clear) {
        // Pending restart callbacks are dropped before any marker is removed, so a queued runnable
        // cannot restart a marker that is being removed. Start markers are removed through
        // typhoonMarkerMap, because they are not in animatedMarkers.
        handler.removeCallbacksAndMessages(null);
        removeTyphoonBubbles();
        if (CollectionUtil.isAllNotEmpty(polylines)) {
            for (Polyline polyline : polylines) {
                polyline.remove();
            }
            polylines.clear();
        }
        if (CollectionUtil.isAllNotEmpty(animatedMarkers)) {
            for (Marker marker : animatedMarkers) {
                marker.remove();
            }
            animatedMarkers.clear();
        }
        if (typhoonMarkerMap != null) {
            for (Marker marker : typhoonMarkerMap.values()) {
                marker.remove();
            }
            typhoonMarkerMap.clear();
        }
    }

    /**
     * 移动地图到指定经纬度
     * @param latitude String
     * @param longitude String
     * @param withAnimation boolean
     */
    @Override
    public void showLocationMarker(String latitude, String longitude, boolean withAnimation) {
        // Only moves the camera and places no marker. The zoom comes from the home location, not
        // from the arguments. A null or non-numeric coordinate string throws in parseDouble, and
        // the catch below swallows it, leaving the camera where it was.
        try {
            DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getHomeLocation();
            if (locationInfo == null || tencentMap == null) {
                return;
            }
            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);
            LatLng location = new LatLng(lat, lng);
            float zoomLevel = locationInfo.getZoomLevel();
            moveToLatLng(location, zoomLevel, withAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止自动播放，并隐藏或移除标注
     *
     * @param isForce boolean
     */
    @Override
    public void clearOverlays(boolean isForce) {
        // Autoplay stops first, so no frame is drawn after the overlay is blanked. The frame index
        // is reset to -1 and the URL cleared, together with the bitmap and visibility.
        disposeAutoPlay();
        if (groundOverlay != null) {
            currentFrameIndex = -1;
            currentFrameUrl = "";
            groundOverlay.setBitmap(null);
            groundOverlay.setVisibility(false);
        }
        // Forced: markers are removed from the map and the cache is emptied, so the next
        // updateMarkers creates new ones. Not forced: markers are only hidden and stay cached for
        // reuse. markerOptionsCache is left as it is either way.
        if (markerCache != null && !markerCache.isEmpty()) {
            for (String key : markerCache.keySet()) {
                Marker marker = markerCache.get(key);
                if (marker != null) {
                    if (isForce) {
                        marker.remove();
                    } else {
                        marker.setVisible(false);
                    }
                }
            }
            if (isForce) {
                markerCache.clear();
            }
        }
    }

    @Override
    protected void showOverlay(File imageFile, DTOWeatherMapMaterials.DTOMapImage currentImage) {
        // Does nothing before the map has loaded, because groundOverlay is created in
        // handleMapLoaded. A null file, or any exception while loading the bitmap or applying
        // bounds and alpha, leaves the overlay empty and hidden.
        if (groundOverlay == null) {
            return;
        }
        if (imageFile != null) {
            try {
                groundOverlay.setBitmap(BitmapDescriptorFactory.fromPath(imageFile.getAbsolutePath()));
                // toLatLngBounds returns null when either corner of the image fails validation.
                groundOverlay.setLatLongBounds(toLatLngBounds(currentImage));
                groundOverlay.setAlpha(getImgOverlayAlpha());
                groundOverlay.setVisibility(true);
            } catch (Exception e) {
                e.printStackTrace();
                groundOverlay.setBitmap(null);
                groundOverlay.setVisibility(false);
            }
        } else {
            groundOverlay.setBitmap(null);
            groundOverlay.setVisibility(false);
        }
    }

    @Override
    public void showSkiingLayer(boolean forceUpdate) {
        //滑雪图层
        if (!WeatherMapManager.getInstance().isSkiing()) {
            return;
        }
        int layerScale = getCurrentLayerScale();
        Trace.d(TAG, "showSkiingLayer() ... layerScale : " + layerScale
                + " ,currentLayerScale : " + currentLayerScale);
        // currentLayerScale holds the scale band last drawn. An unchanged band returns early unless
        // forced. A forced call also makes clearOverlays remove every cached marker instead of
        // hiding it.
        if (layerScale == currentLayerScale && !forceUpdate) {
            return;
        }
        currentLayerScale = layerScale;
        clearOverlays(forceUpdate);

        DTOSkiingAllPois allPois = WeatherMapManager.getInstance().getSkiingPois();
        if (!DTOBaseModel.isValidate(allPois)) {
            return;
        }
        // One MarkerOptions instance is reused for every POI. getMarkOptions overwrites its
        // position and icon just before updateMarkers hands it to addMarker, so the icon set here
        // is always replaced.
        MarkerOptions oneMarker = new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_skiing_not_suitable)));
        updateMarkers(allPois.getList(), new AddMarkerCallback<DTOSkiingAllPois.DTOSkiingAllPoi>() {
            @Override
            public String getKey(DTOSkiingAllPois.DTOSkiingAllPoi poi) {
                // The key is the same string as the tag. The tag joins name, id, lat, lng and ski
                // level with underscores, and handleMarkerClick splits on that:
                // "Peak_12_40.1_116.2_3" gives id "12" and ski level 3.
                return getTag(poi);
            }

            @Override
            public MarkerOptions getMarkOptions(DTOSkiingAllPois.DTOSkiingAllPoi poi) {
                oneMarker.position(new LatLng(poi.getLat(), poi.getLng()));
                oneMarker.icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), poi.getIconRes())));
                return oneMarker;
            }

            @Override
            public String getTag(DTOSkiingAllPois.DTOSkiingAllPoi poi) {
                return poi.getName() + "_" + poi.getId() + "_" + poi.getLat() + "_" + poi.getLng() + "_" + poi.getSkiLevel();
            }

            @Override
            public boolean isNeedShow(DTOSkiingAllPois.DTOSkiingAllPoi poi) {
                // A POI shows when its mapShowLevel is at or below the current band. A level-2 POI
                // is hidden at zoom 6 (band 1) and shown at zoom 8 (band 2) and above.
                return poi.getMapShowLevel() <= layerScale;
            }
        });
    }

    @Override
    public void showRedLeafLayer(boolean forceUpdate) {
        //红叶图层
        if (!WeatherMapManager.getInstance().isRedLeaf()) {
            return;
        }
        int layerScale = getCurrentLayerScale();
        Trace.d(TAG, "showRedLeafLayer() ... layerScale : " + layerScale
                + " ,currentLayerScale : " + currentLayerScale);
        if (layerScale == currentLayerScale && !forceUpdate) {
            return;
        }
        currentLayerScale = layerScale;
        clearOverlays(forceUpdate);

        DTOCommonAllPois allPois = WeatherMapManager.getInstance().getRedLeafPois();
        if (!DTOBaseModel.isValidate(allPois)) {
            return;
        }
        updateMarkers(allPois.getList(), new AddMarkerCallback<DTOCommonAllPois.DTOPoiInfo>() {
            @Override
            public String getKey(DTOCommonAllPois.DTOPoiInfo poi) {
                return getTag(poi);
            }

            @Override
            public MarkerOptions getMarkOptions(DTOCommonAllPois.DTOPoiInfo poi) {
                // Options are cached per leaf state, so POIs in the same state share one decoded
                // icon. Only the position changes on each call.
                String srcKey = "mapRedLeaf_" + poi.getState();
                MarkerOptions oneMarkerOptions = null;
                String tag;
                if (markerCache.containsKey(tag = srcKey)) {
                    oneMarkerOptions = markerOptionsCache.get(tag);
                }
                if (oneMarkerOptions == null) {
                    oneMarkerOptions = new MarkerOptions()
                            .icon(createIconDescriptor(DTOLeafInfo.getRedLeafRes(poi.getState())))
                            .anchor(0.5f, 0.5f);
                    markerOptionsCache.put(tag, oneMarkerOptions);
                }
                oneMarkerOptions.position(new LatLng(poi.getLat(), poi.getLng()));
                return oneMarkerOptions;
            }

            @Override
            public String getTag(DTOCommonAllPois.DTOPoiInfo poi) {
                // Same underscore format as the skiing tag but without a ski level.
                // handleMarkerClick reads only the first four fields.
                return poi.getName() + "_" + poi.getId() + "_" + poi.getLat() + "_" + poi.getLng();
            }

            @Override
            public boolean isNeedShow(DTOCommonAllPois.DTOPoiInfo poi) {
                return poi.getMapShowLevel() <= layerScale;
            }
        });
    }

    @Override
    public void showOilseedFlowerLayer(boolean forceUpdate) {
        //油菜花海图层
        if (!WeatherMapManager.getInstance().isOilseedRape()) {
            return;
        }
        int layerScale = getCurrentLayerScale();
        Trace.d(TAG, "showOilseedFlowerLayer() ... layerScale : " + layerScale
                + " ,currentLayerScale : " + currentLayerScale);
        if (layerScale == currentLayerScale && !forceUpdate) {
            return;
        }
        currentLayerScale = layerScale;
        clearOverlays(forceUpdate);

        DTOCommonAllPois allPois = WeatherMapManager.getInstance().getOilseedPois();
        if (!DTOBaseModel.isValidate(allPois)) {
            return;
        }
        // Every oilseed POI uses this one fixed icon. getMarkOptions changes only the position of
        // the shared instance.
        MarkerOptions oneMarker = new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_oilseed_flower)));
        updateMarkers(allPois.getList(), new AddMarkerCallback<DTOCommonAllPois.DTOPoiInfo>() {
            @Override
            public String getKey(DTOCommonAllPois.DTOPoiInfo poi) {
                return getTag(poi);
            }

            @Override
            public MarkerOptions getMarkOptions(DTOCommonAllPois.DTOPoiInfo poi) {
                oneMarker.position(new LatLng(poi.getLat(), poi.getLng()));
                return oneMarker;
            }

            @Override
            public String getTag(DTOCommonAllPois.DTOPoiInfo poi) {
                return poi.getName() + "_" + poi.getId() + "_" + poi.getLat() + "_" + poi.getLng();
            }

            @Override
            public boolean isNeedShow(DTOCommonAllPois.DTOPoiInfo poi) {
                return poi.getMapShowLevel() <= layerScale;
            }
        });
    }

    @Override
    public void showSakuraLayer(boolean forceUpdate) {
        //樱花图层
        if (!WeatherMapManager.getInstance().isSakura()) {
            return;
        }
        int layerScale = getCurrentLayerScale();
        Trace.d(TAG, "showSakuraLayer() ... layerScale : " + layerScale
                + " ,currentLayerScale : " + currentLayerScale);
        if (layerScale == currentLayerScale && !forceUpdate) {
            return;
        }
        currentLayerScale = layerScale;
        clearOverlays(forceUpdate);

        DTOCommonAllPois allPois = WeatherMapManager.getInstance().getSakuraPois();
        if (!DTOBaseModel.isValidate(allPois)) {
            return;
        }
        // Sakura POIs share a single fixed-icon MarkerOptions in the same way, with only the
        // position rewritten per POI.
        MarkerOptions oneMarker = new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_sakura)));
        updateMarkers(allPois.getList(), new AddMarkerCallback<DTOCommonAllPois.DTOPoiInfo>() {
            @Override
            public String getKey(DTOCommonAllPois.DTOPoiInfo poi) {
                return getTag(poi);
            }

            @Override
            public MarkerOptions getMarkOptions(DTOCommonAllPois.DTOPoiInfo poi) {
                oneMarker.position(new LatLng(poi.getLat(), poi.getLng()));
                return oneMarker;
            }

            @Override
            public String getTag(DTOCommonAllPois.DTOPoiInfo poi) {
                return poi.getName() + "_" + poi.getId() + "_" + poi.getLat() + "_" + poi.getLng();
            }

            @Override
            public boolean isNeedShow(DTOCommonAllPois.DTOPoiInfo poi) {
                return poi.getMapShowLevel() <= layerScale;
            }
        });
    }

    @Override
    public void showWarningLayer(boolean forceUpdate) {
        //预警图层
        if (!WeatherMapManager.getInstance().isWarning()) {
            return;
        }
        int layerScale = getCurrentLayerScale();
        Trace.d(TAG, "showWarningLayer ... layerScale : " + layerScale
                + " ,currentLayerScale : " + currentLayerScale);
        if (layerScale == currentLayerScale && !forceUpdate) {
            return;
        }
        currentLayerScale = layerScale;
        clearOverlays(forceUpdate);

        DTOMapWarningModel model = WeatherMapManager.getInstance().getWarningModel();
        if (!DTOBaseModel.isValidate(model)) {
            return;
        }
        updateMarkers(model.getList(), new AddMarkerCallback<DTOMapWarning>() {
            @Override
            public String getKey(DTOMapWarning warning) {
                // The key is the warning's hashCode as a string, so reuse from markerCache follows
                // however DTOMapWarning defines hashCode. Two warnings with equal hashes map to
                // one marker.
                return String.valueOf(warning.hashCode());
            }

            @Override
            public MarkerOptions getMarkOptions(DTOMapWarning warning) {
                String srcKey = "mapWarning_" + warning.getAlertCode();
                MarkerOptions oneOption = null;
                String tag;
                if (markerCache.containsKey(tag = srcKey)) {
                    oneOption = markerOptionsCache.get(tag);
                }
                if (oneOption == null) {
                    // An anchor of (0.5, 0.2) pins the coordinate 20% down from the icon's top, so
                    // most of the alert icon hangs below the point.
                    oneOption = new MarkerOptions()
                            .icon(createIconDescriptor(AlertIconMapper.getIconRes(warning.getAlertCode())))
                            .anchor(0.5f, 0.2f);
                    markerOptionsCache.put(tag, oneOption);
                }
                oneOption.position(new LatLng(warning.getLat(), warning.getLon()));
                return oneOption;
            }

            @Override
            public boolean isNeedShow(DTOMapWarning warning) {
                return warning.getMapShowLevel() <= layerScale;
            }

            @Override
            public Object getTag(DTOMapWarning warning) {
                // The tag is the warning object itself. That sends clicks on these markers to the
                // DTOMapWarning branch of handleMarkerClick rather than the string-splitting
                // branch.
                return warning;
            }
        });
    }

    @Override
    public void showTyphoonsLayer(boolean forceUpdate) {
        //台风图层
        if (!WeatherMapManager.getInstance().isRain()) {
            return;
        }
        int layerScale = getCurrentLayerScale();
        Trace.d(TAG, "showTyphoonsLayer() ... layerScale : " + layerScale
                + " ,currentLayerScale : " + currentLayerScale);
        if (layerScale == currentLayerScale && !forceUpdate) {
            return;
        }
        // The typhoon layer does not call clearOverlays. removeTyphoons removes its tracks, path
        // markers and start markers, and every typhoon is redrawn from scratch for the new band.
        currentLayerScale = layerScale;

        // The clear flag is passed on to removeTyphoons. Each typhoon's markers and track are then
        // added before showTyphoonBubbles, which needs the start markers registered in
        // typhoonMarkerMap.
        removeTyphoons(forceUpdate);
        List<DTOTyphoon> dtoTyphoonList = WeatherMapManager.getInstance().getTyphoons();
        // An empty or missing list leaves the map with no typhoon drawing and no bubbles.
        if (!CollectionUtil.isAllNotEmpty(dtoTyphoonList)) {
            return;
        }
        for (DTOTyphoon bean : dtoTyphoonList) {
            addTyphoonMarkers(bean);
        }
        showTyphoonBubbles(dtoTyphoonList);
    }

    @Override
    public Point getTyphoonScreenPoint(int typhoonCode, boolean forceUpdate) {
        // Returns a point only when the typhoon has both a start marker and a bubble view, and the
        // bubble is visible unless forced. typhoonBubbleViews comes from the base class.
        if (typhoonMarkerMap == null || tencentMap == null || typhoonBubbleViews == null) {
            return null;
        }
        Marker marker = typhoonMarkerMap.get(typhoonCode);
        if (marker == null) {
            return null;
        }
        TyphoonStartPointBubbleView bubbleView = typhoonBubbleViews.get(typhoonCode);
        if (bubbleView == null) {
            return null;
        }
        if (!forceUpdate && bubbleView.getVisibility() != VISIBLE) {
            return null;
        }
        // Projects the start marker's coordinate to screen pixels using the current camera, so the
        // value is stale after the camera moves.
        return tencentMap.getProjection().toScreenLocation(marker.getPosition());
    }

    @Override
    protected Point getBubblePoint(boolean forceUpdate) {
        if (locateMarker == null || infoBubbleView == null) {
            return null;
        }
        if (!forceUpdate && infoBubbleView.getVisibility() != VISIBLE) {
            return null;
        }
        // tencentMap is not checked here. locateMarker can only be non-null after addSelectMarker
        // has run against a non-null map.
        return tencentMap.getProjection().toScreenLocation(locateMarker.getPosition());
    }

    @Override
    public Map<Integer, Point> getTyphoonScreenPoints(boolean forceUpdate) {
        if (typhoonMarkerMap == null) {
            return null;
        }
        // Typhoon codes whose point is null are left out of the result instead of being stored as
        // null.
        Map<Integer, Point> result = new ArrayMap<>();
        Point screenPoint;
        for (Integer typhoonCode : typhoonMarkerMap.keySet()) {
            screenPoint = getTyphoonScreenPoint(typhoonCode, forceUpdate);
            if (screenPoint != null) {
                result.put(typhoonCode, screenPoint);
            }
        }
        return result;
    }

    /**
     * 计算当前图层放大比例
     *
     * @return int
     */
    private int getCurrentLayerScale() {
        // Maps the zoom to three bands: below 7 is 1, 7 up to but not including 10 is 2, and 10
        // and above is 3. The initial 5.2 falls in band 1, the selection zoom 9 in band 2, and the
        // maximum 16 in band 3. With no camera the result is band 3.
        if (mapView == null || mapView.getMap() == null || mapView.getMap().getCameraPosition() == null) {
            return 3;
        }
        float zoom = mapView.getMap().getCameraPosition().zoom;
        if (zoom < 7f) {
            return 1;
        } else if (zoom < 10f) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 地图加载完成时的回调函数
     */
    private void handleMapLoaded() {
        Trace.d(TAG, "onMapLoaded() ... ");
        // Set before the first camera move, so the camera-finished callback from that move is
        // handled rather than ignored.
        mapLoaded = true;
        moveToLocatedArea();
        // Both corners are the same point, so the overlay starts with zero area. showOverlay later
        // replaces the bitmap and bounds for each frame.
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(40.0, 116.0),
                new LatLng(40.0, 116.0));

        overlayOptions = new GroundOverlayOptions()
                .bitmap(BitmapDescriptorFactory.fromResource(areaPointIconRes))
                .latLngBounds(bounds)
                .alpha(1.0f);
        groundOverlay = tencentMap.addGroundOverlay(overlayOptions);
        groundOverlay.setVisibility(true);
        // The listener is told only after groundOverlay is assigned, so showOverlay calls made
        // from then on have an overlay to draw into.
        if (listener != null) {
            listener.onMapLoaded();
        }
    }

    /**
     * 切换到当前已定位的区域
     */
    private void moveToLocatedArea() {
        // The first area flagged as a location with valid location info wins. Otherwise the
        // activity's default coordinates are used.
        List<DBMenuArea> areaList = AreaModel.getInstance().getAreaList();
        double latitude = WeatherMapActivity.DEFAULT_LATITUDE;
        double longitude = WeatherMapActivity.DEFAULT_LONGITUDE;
        if (CollectionUtil.isAllNotEmpty(areaList)) {
            for (DBMenuArea item : areaList) {
                if (item != null && item.isLocation() && DTOBaseModel.isValidate(item.getLocationInfo())) {
                    longitude = item.getLocationInfo().getLongitude();
                    latitude = item.getLocationInfo().getLatitude();
                    break;
                }
            }
        }
        // Zoom 5.2 without animation. zoomChangedByUser starts false, so moveToLatLng applies this
        // zoom, and adjustForCenterOffset does not scale the offset at 5.2.
        showLocation(new LatLng(latitude, longitude), 5.2f, areaPointIconRes, false);
    }

    /**
     * 配置地图UI设置
     */
    private void setupUiSettings() {
        UiSettings uiSettings = tencentMap.getUiSettings();
        if (uiSettings != null) {
            // Rotation and tilt gestures are off, so the camera keeps the zero tilt and bearing
            // that moveToLatLng sets.
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoPosition(2, new int[]{DensityUtil.dp2px(35), DensityUtil.dp2px(15)});
        }
        // With the maximum at 16, band 3 of getCurrentLayerScale covers zoom 10 to 16.
        tencentMap.setMaxZoomLevel(16);
    }

    /**
     * 处理地图POI点击事件
     *
     * @param poi 地图POI对象
     */
    private void handlePoiClick(MapPoi poi) {
        // A POI click selects the POI's position and name with an empty id.
        if (poi == null || poi.getPosition() == null) {
            return;
        }
        Trace.d(TAG, "onPOIClick " + poi.getPosition().latitude + ",   "
                + poi.getPosition().longitude + " ");

        showSelectedLocation(poi.getPosition(), poi.getName(), "", areaPointIconRes);
        if (listener != null) {
            listener.onPoiClick();
        }
    }

    /**
     * 处理地图点击事件
     *
     * @param latLng 地图坐标点
     */
    private void handleMapClick(LatLng latLng) {
        // A plain map click selects the tapped coordinate with no name and no id.
        if (latLng == null) {
            return;
        }
        Trace.d(TAG, "onMapClick " + latLng.latitude + ",   " + latLng.longitude + " ");
        showSelectedLocation(latLng, "", "", areaPointIconRes);
        if (listener != null) {
            listener.onMapClick();
        }
    }

    /**
     * 处理地图标记点击事件
     *
     * @param marker 被点击的标记点
     * @return 是否消耗该事件
     */
    private boolean handleMarkerClick(Marker marker) {
        // Returns true only for typhoon markers. Every other marker, including selected ones,
        // returns false, so the click is not reported as consumed.
        if (marker == null || marker.getOptions() == null) {
            return false;
        }
        Object tag = marker.getTag();
        Trace.d(TAG, "onMarkerClick: " + marker.getId() + ", " + marker.getTitle()
                + ", " + tag);
        // Start, path and latest-position typhoon markers all carry DTOTyphoonMarkerData, so a
        // click on any of them reports the same typhoon.
        if (tag instanceof DTOTyphoonMarkerData) {
            trackTyphoonClick((DTOTyphoonMarkerData) tag, "track");
            return true;
        } else if (tag instanceof DTOMapWarning) {
            showSelectedLocation(marker.getPosition(), "", "", R.drawable.ic_weather_map_area_point);
            if (listener != null) {
                listener.onMultiPointClick();
            }
        } else if (tag instanceof String) {
            // The selection marker's tag "locate" has no underscore, so clicking it does nothing
            // here.
            String strTag = (String) tag;
            Trace.d(TAG, "onMarkerClick() ...  tag: " + strTag);
            if (StringUtil.isNotEmpty(strTag) && strTag.contains("_")) {
                // 标记格式: 名称_ID_纬度_经度[_滑雪等级]
                String[] split = strTag.split("_");
                // At least name, id, lat and lng are needed. An empty coordinate field keeps 0 for
                // that axis.
                if (split.length > 3) {
                    String name = split[0];
                    String id = split[1];
                    String latStr = split[2];
                    String lngStr = split[3];
                    double lat = 0D;
                    double lng = 0D;
                    if (StringUtil.isNotEmpty(latStr)) {
                        lat = NumberUtil.toDouble(latStr);
                    }
                    if (StringUtil.isNotEmpty(lngStr)) {
                        lng = NumberUtil.toDouble(lngStr);
                    }
                    int markIconRes = R.drawable.ic_weather_map_area_point;
                    // The fifth field is read as a ski level only while the skiing layer is
                    // active. getSkiLevelIcon comes from the base class.
                    if (WeatherMapManager.getInstance().isSkiing() && split.length > 4) {
                        markIconRes = getSkiLevelIcon(NumberUtil.toInt(split[4]));
                    }
                    showSelectedLocation(new LatLng(lat, lng), name, id, markIconRes);
                    if (listener != null) {
                        listener.onMultiPointClick();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 通用的多点标记添加方法
     */
    private <T extends DTOBaseModel> void updateMarkers(Collection<T> list, AddMarkerCallback<T> callback) {
        // For each valid item: look up the cached marker by key. If isNeedShow is true, show the
        // cached marker, or create one, tag it and cache it. If false, hide only an already-cached
        // marker. Items never shown get no marker, and cached markers for keys missing from the
        // list are left untouched.
        if (tencentMap == null) {
            return;
        }
        for (T poi : list) {
            if (!DTOBaseModel.isValidate(poi)) {
                continue;
            }
            Marker marker = null;
            String key = callback.getKey(poi);
            if (markerCache.containsKey(key)) {
                marker = markerCache.get(key);
            }
            if (callback.isNeedShow(poi)) {
                if (marker != null) {
                    marker.setVisible(true);
                } else {
                    // getMarkOptions is called only when creating a marker. A null result from
                    // addMarker is not cached, so the next update tries again.
                    marker = tencentMap.addMarker(callback.getMarkOptions(poi));
                    if (marker != null) {
                        marker.setTag(callback.getTag(poi));
                        markerCache.put(key, marker);
                    }
                }
            } else {
                if (marker != null) {
                    marker.setVisible(false);
                }
            }
        }
    }

    /**
     * 根据图片资源创建标注图标
     */
    private BitmapDescriptor createIconDescriptor(int iconRes) {
        // Decodes the resource on every call. Callers that want to share the icon keep the
        // descriptor in markerOptionsCache.
        return BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), iconRes));
    }

    /**
     * @param image 栅格图片信息
     * @return 地图覆盖物边界
     */
    private static LatLngBounds toLatLngBounds(DTOWeatherMapMaterials.DTOMapImage image) {
        // Returns null when either corner fails validation. Otherwise it builds the bounds from
        // the right-top corner and then the left-bottom corner.
        if (!DTOBaseModel.isValidate(image.getLeftBottomPoint())
                || !DTOBaseModel.isValidate(image.getRightTopPoint())) {
            return null;
        }
        return new LatLngBounds(
                new LatLng(image.getRightTopPoint().getLat(), image.getRightTopPoint().getLng())
                , new LatLng(image.getLeftBottomPoint().getLat(), image.getLeftBottomPoint().getLng()));
    }

    /**
     * 在指定位置显示选择标记
     *
     * @param latLng  地图坐标点
     * @param iconRes 标记图标资源
     */
    private void addSelectMarker(LatLng latLng, int iconRes) {
        // The previous marker is removed first, so at most one selection marker exists at a time.
        if (locateMarker != null) {
            locateMarker.remove();
        }
        MarkerOptions options = new MarkerOptions()
                .anchor(0.5f, iconRes == areaPointIconRes ? 1f : 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), iconRes)))
                .position(latLng);
        locateMarker = tencentMap.addMarker(options);
        locateMarker.setTag("locate");
        locateMarker.setClickable(true);
    }

    /**
     * 移动地图到指定的地理位置，并设置缩放级别
     *
     * @param position    目标地理位置
     * @param zoomLevel   目标缩放级别
     * @param needAnim    是否需要动画
     */
    private void moveToLatLng(LatLng position, float zoomLevel, boolean needAnim) {
        if (position == null || tencentMap == null) {
            return;
        }
        position = adjustForCenterOffset(position, zoomLevel);
        CameraUpdate cameraUpdate;
        // Once zoomChangedByUser is set, only the centre changes and the current zoom is kept. Before
        // that, the camera jumps to zoomLevel with no tilt and no rotation.
        if (zoomChangedByUser) {
            cameraUpdate = CameraUpdateFactory.newLatLng(position);
        } else {
            cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(position, zoomLevel, 0f, 0f));
        }
        if (needAnim) {
            // The 350 ms animation equals the delay before showBubbleInfo in showSelectedLocation,
            // so the bubble is fetched once the camera has settled.
            tencentMap.animateCamera(cameraUpdate, 350L, null);
        } else {
            tencentMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * 移动地图到指定的地理位置，并显示定位标注
     *
     * @param position      目标地理位置
     * @param zoomLevel     目标缩放级别
     * @param selectIconRes 目标选择图标Res
     * @param needAnim      是否需要动画
     */
    public void showLocation(LatLng position, float zoomLevel, int selectIconRes, boolean needAnim) {
        // The camera target may be shifted by adjustForCenterOffset, but the marker is always
        // placed at the unshifted position.
        if (position == null) {
            return;
        }
        if (tencentMap == null) {
            return;
        }
        moveToLatLng(position, zoomLevel, needAnim);
        addSelectMarker(position, selectIconRes);
    }

    @NonNull
    private LatLng adjustForCenterOffset(@NonNull LatLng position, float zoomLevel) {
        if (tencentMap == null) {
            return position;
        }
        // Projects the target to screen pixels, moves it up by offsetY and projects it back.
        // Centring the camera there puts the original point offsetY pixels below the centre.
        // Before the user changes the zoom, the offset is divided by any zoomLevel other than 0 or
        // 5.2, truncated: 300 px at zoom 9 becomes 33 px. The projection uses the current camera,
        // not the target zoom.
        int offsetY = getCenterPointOffsetY();
        if (offsetY != 0) {
            if (!zoomChangedByUser && zoomLevel != 0f && zoomLevel != 5.2f) {
                offsetY = (int) (offsetY / zoomLevel);
            }
            Point screenPoint = tencentMap.getProjection().toScreenLocation(position);
            Point point = new Point(screenPoint.x, screenPoint.y - offsetY);
            position = tencentMap.getProjection().fromScreenLocation(point);
        }
        return position;
    }

    /**
     * 展示选择的位置信息
     *
     * @param latLng      位置的经纬度
     * @param addressName 地址名称
     * @param nameKey     名称标识符
     * @param iconRes     标记图标资源
     */
    private void showSelectedLocation(LatLng latLng, String addressName, String nameKey, int iconRes) {
        //隐藏气泡框
        if (infoBubbleView != null) {
            // The bubble is hidden first and filled again by the delayed fetch below.
            infoBubbleView.setVisibility(INVISIBLE);
        }
        addSelectMarker(latLng, iconRes);
        // Every selection uses zoom 9. Storing it as the current location makes
        // moveToCurrentLocation return to this point and icon.
        DTOLocationInfo locationInfo = new DTOLocationInfo(latLng.latitude,
                latLng.longitude, addressName, 9f, nameKey, iconRes);
        WeatherMapManager.getInstance().setCurrentLocation(locationInfo);
        showLocation(new LatLng(locationInfo.getLat(), locationInfo.getLon()),
                locationInfo.getZoomLevel(), iconRes, true);
        // The delay equals the camera animation's 350 ms. seekToFrame(0) belongs to the base
        // class.
        postDelayed(this::showBubbleInfo, 350L);
        seekToFrame(0);
    }

    /**
     * 展示信息气泡
     */
    private void showBubbleInfo() {
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        WeatherMapManager.getInstance().fetchBubbleInfo((Activity) getContext());
    }

    /**
     * 绘制台风标记点集合
     * @param typhoon 台风数据对象
     */
    private void addTyphoonMarkers(DTOTyphoon typhoon) {
        // Walks the path points. Null and type-2 points are skipped, and the rest join the track.
        // Only index 0 gets a start marker, which also anchors the bubble; the others get path
        // markers. The last type-1 point becomes the latest position. For types [1, 0, 1, 2] the
        // start is index 0, path markers are 1 and 2, and the latest is index 2. A skipped index 0
        // leaves the typhoon with no start marker.
        if (!DTOBaseModel.isValidate(typhoon)) {
            return;
        }
        DTOTyphoonMarkerData markerData = DTOTyphoonMarkerData.create(typhoon);
        List<LatLng> latLngList = new ArrayList<>();
        List<DTOTyphoonPathPoint> pathPointList = typhoon.getPathInfo().getPoints();
        DTOTyphoonPathPoint latestPathPoint = null;
        DTOTyphoonPathPoint oneItem;
        LatLng oneLatLng;
        for (int i = 0; i < pathPointList.size(); i++) {
            oneItem = pathPointList.get(i);
            if (oneItem == null || oneItem.getPointType() == 2) {
                continue;
            }
            oneLatLng = oneItem.getTencentLatLng();
            if (oneLatLng != null) {
                latLngList.add(oneLatLng);
                if (i == 0) {
                    addStartPointMarker(oneItem, markerData);
                } else {
                    addPathPointMarker(oneItem, markerData);
                }
                if (oneItem.getPointType() == 1) {
                    latestPathPoint = oneItem;
                }
            }
        }
        // The track is drawn from whatever coordinates were collected, before the latest-position
        // marker, which is added last on top.
        addTrackPolyline(latLngList, markerData);
        addLatestTyphoonMarker(latestPathPoint, markerData);
    }

    /**
     * 绘制台风轨迹点
     *
     * @param pathPoint  台风轨迹点对象
     * @param markerData 台风轨迹点信息
     */
    private void addPathPointMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData markerData) {
        if (tencentMap == null || !DTOBaseModel.isValidate(pathPoint)) {
            return;
        }
        LatLng latLng = pathPoint.getTencentLatLng();
        if (latLng == null) {
            return;
        }
        // The path-point icon is chosen by the point's strength through TyphoonLevelHelper.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), TyphoonLevelHelper.getLevelPointIcon(pathPoint.getStrong()));
        Marker marker = tencentMap.addMarker(new MarkerOptions(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 0.5f));
        if (markerData != null) {
            marker.setClickable(true);
            marker.setTag(markerData);
        }
        // animatedMarkers also holds static path markers, so removeTyphoons removes them along
        // with the spinning ones.
        animatedMarkers.add(marker);
    }

    /**
     * 绘制起点
     * @param pathPoint  台风轨迹点启点对象
     * @param markerData 台风轨迹点图标数据
     */
    private void addStartPointMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData markerData) {
        if (tencentMap == null || !DTOBaseModel.isValidate(pathPoint)) {
            return;
        }
        LatLng latLng = pathPoint.getTencentLatLng();
        if (latLng == null) {
            return;
        }
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), TyphoonLevelHelper.getLevelPointIcon(pathPoint.getStrong())));
        Marker marker = tencentMap.addMarker(new MarkerOptions(latLng)
                .icon(bitmapDescriptor)
                .anchor(0.5f, 0.5f));
        // Start markers are registered by typhoon code for the bubble lookups. A second typhoon
        // with the same code replaces the earlier entry in the map.
        if (markerData != null) {
            marker.setTitle(markerData.getTyphoonName());
            marker.setClickable(true);
            marker.setTag(markerData);
            typhoonMarkerMap.put(markerData.getTyphoonCode(), marker);
        }
    }

    /**
     * 绘制轨迹
     * @param points 台风细点集合
     * @param markerData 台风轨迹图标数据
     */
    private void addTrackPolyline(List<LatLng> points, DTOTyphoonMarkerData markerData) {
        if (tencentMap == null) {
            return;
        }
        // Width and colour come from base-class constants. The track carries the same marker data
        // as its markers.
        Polyline polyline = tencentMap.addPolyline(new PolylineOptions()
                .addAll(points)
                .lineCap(true)
                .width(LINE_WIDTH_PX)
                .color(THEME_COLOR));
        if (markerData != null) {
            polyline.setClickable(true);
            polyline.setTag(markerData);
        }
        polylines.add(polyline);
    }

    /**
     * 绘制台风最新位置
     * @param pathPoint 台风最近路径点
     * @param markerData 台风细点图标数据
     */
    private void addLatestTyphoonMarker(DTOTyphoonPathPoint pathPoint, DTOTyphoonMarkerData markerData) {
        if (tencentMap == null || !DTOBaseModel.isValidate(pathPoint)) {
            return;
        }
        LatLng latLng = pathPoint.getTencentLatLng();
        if (latLng == null) {
            return;
        }
        // The latest position uses getLevelIcon rather than the point icon used for path markers,
        // and it loops its icon with a 1000 ms interval.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                TyphoonLevelHelper.getLevelIcon(pathPoint.getStrong()));
        Marker marker = tencentMap.addMarker(new MarkerOptions(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .iconLooper(true, 1000)
                .anchor(0.5f, 0.5f));
        if (markerData != null) {
            marker.setClickable(true);
            marker.setTag(markerData);
        }
        Animation rotateAnimation = createRotateAnimation(marker);
        if (rotateAnimation != null) {
            rotateAnimation.setAnimationListener(new AnimationListener() {
                // Restarts the rotation only while the marker is still listed in animatedMarkers
                // and not removed. removeTyphoons clears that list and the handler queue, which
                // ends the loop for markers it removed.
                private void restartMarkerAnimation(Marker oneMarker) {
                    if (animatedMarkers != null && animatedMarkers.contains(oneMarker)) {
                        if (!oneMarker.isRemoved()) {
                            oneMarker.startAnimation();
                        }
                    }
                }

                @Override
                public void onAnimationStart() {
                    // Each start schedules one restart 1000 ms later, which equals the rotation's
                    // duration.
                    handler.postDelayed(() -> restartMarkerAnimation(marker), 1000L);
                }

                @Override
                public void onAnimationEnd() {
                }
            });
            marker.setAnimation(rotateAnimation);
            marker.startAnimation();
        }
        // Added to the list in the same call that starts the animation, so the first restart
        // check, 1000 ms later, finds the marker listed.
        animatedMarkers.add(marker);
    }

    private Animation createRotateAnimation(@NonNull Marker marker) {
        if (tencentMap == null) {
            return null;
        }
        // A full turn from 0 to 360 degrees over 1000 ms. The linear interpolator keeps the spin
        // at a constant speed.
        Animation rotate = tencentMap.getMapContext().createRotateAnimation(0, 360, 0F, 0F, 0F);
        rotate.setDuration(1000L);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    /**
     * Callbacks for updateMarkers. getKey picks the markerCache entry; getMarkOptions builds a new
     * marker; getTag gives the object attached to it for handleMarkerClick; isNeedShow decides
     * visibility for the current band.
     */
    private interface AddMarkerCallback<T> {

        String getKey(T item);

        MarkerOptions getMarkOptions(T item);

        Object getTag(T item);

        boolean isNeedShow(T item);
    }
}
