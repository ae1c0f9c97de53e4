/*
 * Draws the weather map on the AMap SDK: a ground overlay for frame images, one location pin,
 * theme point layers, warning markers and typhoon tracks. Taps on the map, on POIs, on warning
 * markers and on point items become a selected location. initViews wires the map and its listeners
 * and creates the twelve point overlays. The ground overlay appears only once the map reports it
 * has loaded, which also moves the camera to the initial area. Each camera stop re-enables map
 * labels and asks the active WeatherMapManager theme's layer to redraw, and a layer rebuilds only
 * when the zoom band from getCurrentLayerScale changes or force is set. The host must forward
 * restoreState, saveState, onResume, onPause and onDestroy so the map view follows its lifecycle.
 */
package com.zalrevio.module.weather.map.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.RotateAnimation;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.disaster.DTOTyphoon;
import com.zalrevio.data.remote.model.disaster.DTOTyphoonPathPoint;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.weather.map.WeatherMapActivity;
import com.zalrevio.module.weather.map.bean.DTOCommonAllPois;
import com.zalrevio.module.weather.map.bean.DTOLocationInfo;
import com.zalrevio.module.weather.map.bean.DTOMapWarning;
import com.zalrevio.module.weather.map.bean.DTOMapWarningModel;
import com.zalrevio.module.weather.map.bean.DTOSkiingAllPois;
import com.zalrevio.module.weather.map.bean.DTOTyphoonMarkerData;
import com.zalrevio.module.weather.map.bean.DTOWeatherMapMaterials;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.icon.TyphoonLevelHelper;
import com.zalrevio.module.weather.map.view.bubble.TyphoonStartPointBubbleView;
import com.zalrevio.utils.AlertIconMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AmapWeatherMapView extends BaseWeatherMapView {
    public static final String TAG = AmapWeatherMapView.class.getSimpleName();
    /**
     * Default pin icon for taps, POIs, warnings and the initial area. showLocationMarker also
     * compares against it to choose the pin's anchor.
     */
    private static final int areaPointIconRes = R.drawable.ic_weather_map_area_point;
    // 所有Overlay，统一管理不要重复添加
    private TextureMapView textureMapView;
    /**
     * Stays null if initViews finds no map view or no map; most methods then return early, but the
     * layer methods and getBubblePoint use it directly.
     */
    private AMap aMap;
    /**
     * Created in onMapLoadedHandled and reused for every frame image: showOverlay swaps its image
     * and bounds, and clearOverlays sets the image to null.
     */
    private GroundOverlay groundOverlay;
    /**
     * The single selection pin; showLocationMarker removes the old one before adding a new one, so
     * at most one exists at a time.
     */
    private Marker locationMarker;

    /**
     * One overlay per red-leaf state, filled by showRedLeafLayer; each has its own icon from
     * addLeafAndSkiingOverlays.
     */
    private MultiPointOverlay leafGreenOverlay;
    private MultiPointOverlay leafColorOverlay;
    private MultiPointOverlay leafBestOverlay;
    private MultiPointOverlay leafFallOverlay;
    private MultiPointOverlay leafEndOverlay;

    /**
     * One overlay per ski level, filled by showSkiingLayer; levels other than 1 to 4 go to
     * skiingEndNotOpenOverlay.
     */
    private MultiPointOverlay skiingNotSuitableOverlay;
    private MultiPointOverlay skiingLessSuitableOverlay;
    private MultiPointOverlay skiingSuitableOverlay;
    private MultiPointOverlay skiingEndNotOpenOverlay;
    private MultiPointOverlay skiingVerySuitableOverlay;
    /**
     * sakuraOverlay and oilseedFlowerOverlay each hold their whole theme in one overlay, with no
     * split by state.
     */
    private MultiPointOverlay sakuraOverlay;
    private MultiPointOverlay oilseedFlowerOverlay;

    /**
     * Typhoon lines and path markers. removeTyphoons removes each of them from the map and clears
     * both lists.
     */
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> typhoonMarkers = new ArrayList<>();
    /**
     * Start-point markers by typhoon code, filled by addTyphoonCenterMarker.
     * getTyphoonScreenPoint(s) read them to place the typhoon bubbles on screen.
     */
    private final Map<Integer, Marker> typhoonMarkersByCode = new ArrayMap<>();
    /**
     * Warning markers under the key from AddMarkerCallback.getKey. They are hidden and reused
     * between redraws and removed only by clearOverlays(true).
     */
    private final HashMap<String, Marker> markersByKey = new HashMap<>();
    /**
     * MarkerOptions built for warning markers, stored under "mapWarning_" plus the alert code.
     * Nothing in this class clears it.
     */
    private final HashMap<String, MarkerOptions> markerOptionsByKey = new HashMap<>();


    public AmapWeatherMapView(Context context) {
        super(context);
    }

    /**
     * Maps the camera zoom to a band of 1, 2 or 3, which the layer methods compare with each
     * item's mapShowLevel. With no map or camera position the result is 3.
     */
    private int getCurrentLayerScale() {
        if (null != textureMapView && null != textureMapView.getMap() && null != textureMapView.getMap().getCameraPosition()) {
            float currentZoom = textureMapView.getMap().getCameraPosition().zoom;
            // Examples: zoom 5.2 gives 1, zoom 8 gives 2, zoom 12 gives 3. A higher band lets
            // items with a higher mapShowLevel through, so zooming in shows more points.
            if (currentZoom < 7) {
                return 1;
            } else if (currentZoom < 10) {
                return 2;
            }
        }
        return 3;
    }

    /**
     * @return True:消费事件，False:不消费事件，事件将被继续传递
     */
    private boolean onMarkerClicked(Marker marker) {
        if (marker == null) {
            return false;
        }
        // The marker's attached object decides the branch. Typhoon markers carry
        // DTOTyphoonMarkerData, warning markers get their DTOMapWarning from syncMarkers, and the
        // location pin has no object.
        Object markerData = marker.getObject();
        Trace.d(TAG, "onMarkerClick: " + marker.getId() + ", " + marker.getTitle() + ", " + markerData);
        // Typhoon track and start markers open the typhoon click handling and consume the tap, so
        // no location is selected.
        if (markerData instanceof DTOTyphoonMarkerData) {
            trackTyphoonClick(((DTOTyphoonMarkerData) markerData), "track");
            return true;
        } else if (markerData instanceof DTOMapWarning) {
            // A warning tap selects the marker's position with no title or id and the default pin,
            // the same as a plain map tap.
            selectLocation(marker.getPosition(), "", "", areaPointIconRes);
            if (listener != null) {
                listener.onMultiPointClick();
            }
            return true;
        } else {
            // Returning false lets the SDK handle the tap itself, for example a tap on the
            // location pin.
            return false;
        }
    }

    /**
     * Handles taps on any of the twelve point overlays: the tapped item's position, title and
     * customer id become the selected location.
     */
    private boolean onMultiPointItemClicked(MultiPointItem item) {
        if (item != null) {
            Object pointObject = item.getObject();
            // On the skiing theme a ski POI keeps its level icon as the pin; every other item, and
            // any item on another theme, gets the default pin.
            int markIconRes = WeatherMapManager.getInstance().isSkiing() && pointObject != null && pointObject instanceof DTOSkiingAllPois.DTOSkiingAllPoi ?
                    getSkiLevelIcon(((DTOSkiingAllPois.DTOSkiingAllPoi) pointObject).getSkiLevel()) : areaPointIconRes;
            selectLocation(item.getLatLng(), item.getTitle(), item.getCustomerId(), markIconRes);
            if (listener != null) {
                listener.onMultiPointClick();
            }
        }
        // Returns true even for a null item, so point-item taps are always consumed.
        return true;
    }

    /**
     * @param useAnim 是否使用动画移动
     */
    private void moveCamera(LatLng position, float zoom, boolean useAnim) {
        if (position == null || aMap == null) {
            return;
        }
        // The target is shifted first, so the given position lands off the view's centre by the
        // offset that adjustForCenterOffset derives.
        position = adjustForCenterOffset(position, zoom);
        CameraUpdate cameraUpdate;
        // Once zoomChangedByUser is set, only the centre moves and the zoom argument is ignored, so the
        // zoom the user chose is kept.
        if (zoomChangedByUser) {
            cameraUpdate = CameraUpdateFactory.changeLatLng(position);
        } else {
            cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(position, zoom, 0f, 0f));
        }
        // The animation lasts 350 ms, the same delay selectLocation waits before fetching the
        // bubble details.
        if (useAnim) {
            aMap.animateCamera(cameraUpdate, 350, null);
        } else {
            aMap.moveCamera(cameraUpdate);
        }
    }

    /**
     * Centres the map at zoom 5.2 on the first menu area flagged as the device location whose
     * location info is valid; otherwise it uses WeatherMapActivity's default coordinates.
     */
    private void moveToInitialArea() {
        List<DBMenuArea> areas = AreaModel.getInstance().getMenuAreas();
        double lat = WeatherMapActivity.DEFAULT_LATITUDE;
        double lon = WeatherMapActivity.DEFAULT_LONGITUDE;
        if (CollectionUtil.isAllNotEmpty(areas)) {
            for (DBMenuArea area : areas) {
                if (area == null) {
                    continue;
                }
                // Null areas and areas without valid location info are skipped, and the loop stops
                // at the first match, so later location areas are ignored.
                if (area.isLocation() && DTOBaseModel.isValidate(area.getLocationInfo())) {
                    lat = area.getLocationInfo().getLatitude();
                    lon = area.getLocationInfo().getLongitude();
                    break;
                }
            }
        }
        // Moves without animation and places the default pin. At zoom 5.2 the camera stop does not
        // set zoomChangedByUser as long as the camera reports exactly 5.2.
        moveToLocation(new LatLng(lat, lon), 5.2f, areaPointIconRes, false);
    }

    /**
     * Disables rotate and tilt gestures and the zoom buttons, places the logo from the screen size
     * and caps zoom at 16.
     */
    private void setupMapUi() {
        UiSettings uiSettings = aMap.getUiSettings();
        if (null != uiSettings) {
            // 旋转手势关闭
            uiSettings.setRotateGesturesEnabled(false);
            // 倾斜手势关闭
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            // 调整Logo边距
            int screenHeight = ScreenUtil.getScreenHeight(getContext());
            if (screenHeight != 0) {
                uiSettings.setLogoBottomMargin(screenHeight - DensityUtil.dp2px(35));
            }
            int screenWidth = ScreenUtil.getScreenWidth(getContext());
            if (screenWidth != 0) {
                uiSettings.setLogoLeftMargin(screenWidth - DensityUtil.dp2px(90));
            }
        }
        // 设置地图缩放最大级别
        aMap.setMaxZoomLevel(16f);
    }

    /**
     * Creates one point overlay per icon, once per map. A theme category is shown by filling its
     * overlay's items, never by adding overlays. The layer methods use these fields without null
     * checks, so this must run before any of them. clearOverlays empties them and onDestroy destroys
     * them.
     */
    private void addLeafAndSkiingOverlays() {
        // Each overlay decodes its drawable once here and anchors the icon at its centre, so a
        // point sits in the middle of its icon.
        MultiPointOverlayOptions options;

        // 绿叶
        options = new MultiPointOverlayOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_leaf_green)))
                .anchor(0.5F, 0.5F);
        leafGreenOverlay = aMap.addMultiPointOverlay(options);
        // 变色
        options = new MultiPointOverlayOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_leaf_color)))
                .anchor(0.5F, 0.5F);
        leafColorOverlay = aMap.addMultiPointOverlay(options);
        // 最佳
        options = new MultiPointOverlayOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_leaf_best)))
                .anchor(0.5F, 0.5F);
        leafBestOverlay = aMap.addMultiPointOverlay(options);
        // 落叶
        options = new MultiPointOverlayOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_leaf_fall)))
                .anchor(0.5F, 0.5F);
        leafFallOverlay = aMap.addMultiPointOverlay(options);
        // 终末期
        options = new MultiPointOverlayOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_leaf_end)))
                .anchor(0.5F, 0.5F);
        leafEndOverlay = aMap.addMultiPointOverlay(options);

        // 不适宜滑雪
        options = new MultiPointOverlayOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_skiing_not_suitable)))
                .anchor(0.5F, 0.5F);
        skiingNotSuitableOverlay = aMap.addMultiPointOverlay(options);
        // 较不适宜滑雪
        options = new MultiPointOverlayOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_skiing_less_suitable)))
                .anchor(0.5F, 0.5F);
        skiingLessSuitableOverlay = aMap.addMultiPointOverlay(options);
        // 适宜滑雪
        options = new MultiPointOverlayOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_skiing_suitable)))
                .anchor(0.5F, 0.5F);
        skiingSuitableOverlay = aMap.addMultiPointOverlay(options);
        // 很适宜滑雪
        options = new MultiPointOverlayOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_skiing_very_suitable)))
                .anchor(0.5F, 0.5F);
        skiingVerySuitableOverlay = aMap.addMultiPointOverlay(options);
        // 过季或未开放
        options = new MultiPointOverlayOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_skiing_end_not_open)))
                .anchor(0.5F, 0.5F);
        skiingEndNotOpenOverlay = aMap.addMultiPointOverlay(options);

        // 樱花
        options = new MultiPointOverlayOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_sakura)))
                .anchor(0.5F, 0.5F);
        sakuraOverlay = aMap.addMultiPointOverlay(options);

        // 油菜花
        options = new MultiPointOverlayOptions().
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_weather_map_oilseed_flower)))
                .anchor(0.5F, 0.5F);
        oilseedFlowerOverlay = aMap.addMultiPointOverlay(options);


        // MultiPointOverlay的点击事件
        aMap.setOnMultiPointClickListener(this::onMultiPointItemClicked);
    }

    /**
     * Rotating marker for the last point of type 1 on a track; nothing is added when that point is
     * null or invalid. It is kept in typhoonMarkers so that removeTyphoons removes it.
     */
    private void addTyphoonAnimatedMarker(@Nullable DTOTyphoonPathPoint point, @Nullable DTOTyphoonMarkerData markerData) {
        if (aMap == null || !DTOBaseModel.isValidate(point)) {
            return;
        }
        LatLng latlng = point.getLatLng();
        if (latlng == null) {
            return;
        }
        // Uses the level icon, not the smaller point icon, so this marker stands out above the
        // plain point marker that addTyphoonTrack already placed at the same spot.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), TyphoonLevelHelper.getLevelIcon(point.getStrong()));
        Marker marker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5F, 0.5F).position(latlng)
        );
        if (markerData != null) {
            marker.setClickable(true);
            marker.setObject(markerData);
        }
        // The rotation starts as soon as the marker is added and runs until removeTyphoons removes
        // the marker.
        marker.setAnimation(createRotateAnimation(marker));
        marker.startAnimation();
        typhoonMarkers.add(marker);
    }

    /**
     * Plain marker for one kept track point after the first, with the point icon for its strength.
     * It is clickable with the typhoon's marker data when given, and removeTyphoons removes it
     * through typhoonMarkers.
     */
    private void addTyphoonPointMarker(@Nullable DTOTyphoonPathPoint point, @Nullable DTOTyphoonMarkerData markerData) {
        if (aMap == null || !DTOBaseModel.isValidate(point)) {
            return;
        }
        LatLng latlng = point.getLatLng();
        if (latlng == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), TyphoonLevelHelper.getLevelPointIcon(point.getStrong()));
        Marker marker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5F, 0.5F).position(latlng)
        );
        if (markerData != null) {
            marker.setClickable(true);
            marker.setObject(markerData);
        }
        typhoonMarkers.add(marker);
    }

    /**
     * Draws the kept track points as one line in the theme colour and width, in the order
     * addTyphoonTrack collected them, and keeps it for removeTyphoons.
     */
    private void addTyphoonPolyline(List<LatLng> latLngList) {
        if (aMap == null) {
            return;
        }
        Polyline polyline = aMap.addPolyline(new PolylineOptions().
                addAll(latLngList).
                width(LINE_WIDTH_PX).color(THEME_COLOR));
        polylines.add(polyline);
    }


    /**
     * Start-point marker carrying the typhoon's name and marker data. It is kept out of
     * typhoonMarkers; removeTyphoons removes it through typhoonMarkersByCode.
     */
    private void addTyphoonCenterMarker(DTOTyphoonPathPoint startPoint, DTOTyphoonMarkerData startPointMarker) {
        // Returns without a marker when the map is missing, the point is invalid or it has no
        // coordinate.
        if (aMap == null || !DTOBaseModel.isValidate(startPoint)) {
            return;
        }
        LatLng latlng = startPoint.getLatLng();
        if (latlng == null) {
            return;
        }
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), TyphoonLevelHelper.getLevelPointIcon(startPoint.getStrong())));
        Marker marker = aMap.addMarker(new MarkerOptions().icon(descriptor).anchor(0.5F, 0.5F).position(latlng));
        if (startPointMarker != null) {
            marker.setTitle(startPointMarker.getTyphoonName());
            marker.setClickable(true);
            marker.setObject(startPointMarker);
            // Only markers with data get a code entry; that entry is what getTyphoonScreenPoint
            // uses to anchor the typhoon's bubble.
            typhoonMarkersByCode.put(startPointMarker.getTyphoonCode(), marker);
        }
    }


    /**
     * One full turn backwards from the marker's current angle every 1000 ms with a linear
     * interpolator, so the speed is constant. The repeat count of Integer.MAX_VALUE keeps it
     * turning.
     */
    @NonNull
    private Animation createRotateAnimation(@NonNull Marker animMarker) {
        Animation animation = new RotateAnimation(animMarker.getRotateAngle(), animMarker.getRotateAngle() - 360, 0, 0, 0);
        animation.setDuration(1000);
        animation.setRepeatMode(-1);// 设置动画的循环模式
        animation.setRepeatCount(Integer.MAX_VALUE);// 设置动画的重复次数
        animation.setInterpolator(new LinearInterpolator());// 设置插值器
        return animation;
    }


    /**
     * Uses the left-bottom point as the south-west corner and the right-top point as the
     * north-east corner. Returns null if either point fails validation.
     */
    private static LatLngBounds toLatLngBounds(DTOWeatherMapMaterials.DTOMapImage imageConfig) {
        if (!DTOBaseModel.isValidate(imageConfig.getLeftBottomPoint()) || !DTOBaseModel.isValidate(imageConfig.getRightTopPoint())) {
            return null;
        }
        return new LatLngBounds(new LatLng(imageConfig.getLeftBottomPoint().getLat(), imageConfig.getLeftBottomPoint().getLng()),
                new LatLng(imageConfig.getRightTopPoint().getLat(), imageConfig.getRightTopPoint().getLng()));
    }

    // 地图 中心点向上(y: 负向)偏移Xpx
    @NonNull
    private LatLng adjustForCenterOffset(@NonNull LatLng position, float zoom) {
        if (aMap == null) {
            return position;
        }
        // The offset from getCenterPointOffsetY is used as is at zoom 5.2 or while zoomChangedByUser. At
        // any other zoom it is divided by the zoom and truncated, so 120 px at zoom 9 gives 13 px.
        // Zoom 0 is excluded so the division never divides by zero.
        int offsetYPxAtZoom5_2 = getCenterPointOffsetY();
        if (offsetYPxAtZoom5_2 != 0) {
            int offsetY = offsetYPxAtZoom5_2;
            if (!zoomChangedByUser && zoom != 0 && zoom != 5.2f) {
                offsetY = (int) (offsetYPxAtZoom5_2 / zoom);
            }
            // The conversion uses the projection of the camera as it is now, not at the target
            // zoom. Screen y grows downward, so subtracting offsetY picks a point above the
            // target, and centring on it leaves the target below the view's centre.
            Point point = aMap.getProjection().toScreenLocation(position);
            //地图中心点向上偏移了xpx,仍然居中显示。对应的latlon也应该做相应的偏移
            Point newPoint = new Point(point.x, point.y - offsetY);
            //偏移之后对应的点的latlon
            position = aMap.getProjection().fromScreenLocation(newPoint);
        }
        return position;
    }


    /**
     * A plain map tap selects the tapped point with no title or id and the default pin, then tells
     * the listener.
     */
    private void onMapClicked(LatLng position) {
        if (position == null) {
            return;
        }
        Trace.d(TAG, "onMapClick " + position.latitude + ",   " + position.longitude + " ");
        selectLocation(position, "", "", areaPointIconRes);
        if (listener != null) {
            listener.onMapClick();
        }
    }

    /**
     * A POI tap selects the POI's coordinate with its name as the title. POIs without a coordinate
     * are ignored.
     */
    private void onPoiClicked(Poi poi) {
        if (poi == null || poi.getCoordinate() == null) {
            return;
        }
        Trace.d(TAG, "onPOIClick " + poi.getCoordinate().latitude + ",   " + poi.getCoordinate().longitude + " ");
        selectLocation(poi.getCoordinate(), poi.getName(), "", areaPointIconRes);
        if (listener != null) {
            listener.onPoiClick();
        }
    }

    /**
     * Runs once the map has loaded. groundOverlay exists only from here on, so before this
     * showOverlay and clearOverlays do nothing with frame images. The overlay starts without an
     * image; showOverlay sets it later.
     */
    private void onMapLoadedHandled() {
        Trace.d(TAG, "onMapLoaded() ... ");
        moveToInitialArea();
        groundOverlay = aMap.addGroundOverlay(new GroundOverlayOptions());
        if (listener != null) {
            listener.onMapLoaded();
        }
    }

    /**
     * Shows, creates or hides one marker per valid item under the key from the callback. Invalid
     * items are skipped, and markers whose keys are not in this collection are left as they are,
     * so after clearOverlays(false) they stay hidden.
     */
    private <T extends DTOBaseModel> void syncMarkers(Collection<T> items, AddMarkerCallback<T> addMarkerCallback) {
        for (T item : items) {
            if (!DTOBaseModel.isValidate(item)) {
                continue;
            }
            Marker marker = null;
            String key = addMarkerCallback.getKey(item);
            // An existing marker is reused instead of added again. For example, a warning with
            // mapShowLevel 3 is hidden at band 2, and after zooming into band 3 it only becomes
            // visible.
            if (markersByKey.containsKey(key)) {
                marker = markersByKey.get(key);
            }
            // A new marker gets the item as its object, which onMarkerClicked relies on to
            // recognise warning taps. It is stored only if the SDK returned a marker.
            if (addMarkerCallback.isNeedShow(item)) {
                if (marker == null) {
                    marker = aMap.addMarker(addMarkerCallback.getMarkOptions(item));
                    if (marker != null) {
                        marker.setObject(item);
                        markersByKey.put(key, marker);
                    }
                } else {
                    marker.setVisible(true);
                }
            } else {
                // Items outside the current band are hidden only when a marker already exists;
                // none is created for them.
                if (marker != null) {
                    marker.setVisible(false);
                }
            }
        }
    }

    /**
     * Common path for every tap-driven selection. It hides the bubble, draws the pin, stores the
     * location in WeatherMapManager, moves the camera, fetches details after the camera animation
     * and rewinds the frame sequence to its first frame.
     */
    private void selectLocation(LatLng loc, String title, String id, int iconRes) {
        if (infoBubbleView != null) {
            infoBubbleView.setVisibility(View.INVISIBLE);
        }
        showLocationMarker(loc, iconRes);
        // The location is stored with zoom 9. The first selection at a zoom other than 5.2
        // therefore ends in a camera stop at 9, which sets zoomChangedByUser, so later selections
        // keep the user's zoom.
        final DTOLocationInfo currentLocation = new DTOLocationInfo(loc.latitude, loc.longitude, title, 9.0F, id, iconRes);
        WeatherMapManager.getInstance().setCurrentLocation(currentLocation);
        moveToLocation(currentLocation.getLatLng(), currentLocation.getZoomLevel(), iconRes, true);
        // Waits the 350 ms of the camera animation before asking for bubble details.
        postDelayed(this::showLocationDetail, 350);
        seekToFrame(0);
    }

    /**
     * Casts the view's context to Activity, so it throws a ClassCastException if the view is
     * hosted by any other context.
     */
    private void showLocationDetail() {
        WeatherMapManager.getInstance().fetchBubbleInfo((Activity) getContext());
    }

    /**
     * Decodes the drawable on every call; nothing here caches the bitmap.
     */
    private BitmapDescriptor createBitmapDescriptor(int resId) {
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * Builds one typhoon's track: a start marker, a point marker per later kept point, one
     * polyline through all kept points, and a rotating marker on the last point of type 1.
     */
    private void addTyphoonTrack(DTOTyphoon typhoon) {
        if (!DTOBaseModel.isValidate(typhoon)) {
            return;
        }
        DTOTyphoonMarkerData markerData = DTOTyphoonMarkerData.create(typhoon);
        List<LatLng> latLngList = new ArrayList<>();
        List<DTOTyphoonPathPoint> pathPoints = typhoon.getPathInfo().getPoints();
        DTOTyphoonPathPoint lastPredictPoint = null;
        for (int i = 0; i < pathPoints.size(); ++i) {
            DTOTyphoonPathPoint pathPoint = pathPoints.get(i);
            // Null points and points of type 2 are dropped from the line and from the markers.
            if (pathPoint == null || pathPoint.getPointType() == 2) {
                continue;
            }
            LatLng latLng = pathPoint.getLatLng();
            if (latLng == null) {
                continue;
            }
            latLngList.add(latLng);
            // The start marker is tied to index 0 of the raw list. If that entry is dropped, no
            // start marker or code entry is made and every kept point gets a plain marker.
            if (i == 0) {
                addTyphoonCenterMarker(pathPoint, markerData);
            } else {
                addTyphoonPointMarker(pathPoint, markerData);
            }
            // Example: point types 0, 1, 1, 2 give a three-point line, a start marker at index 0,
            // point markers at 1 and 2, and the rotating marker at index 2; index 3 is dropped.
            if (pathPoint.getPointType() == 1) {
                lastPredictPoint = pathPoint;
            }
        }
        addTyphoonPolyline(latLngList);
        addTyphoonAnimatedMarker(lastPredictPoint, markerData);
    }

    /**
     * Screen position of the location pin for placing the info bubble. It is null when there is no
     * pin or bubble, or when the bubble is not visible and ignoreVisible is false.
     */
    @Override
    public Point getBubblePoint(boolean ignoreVisible) {
        if (locationMarker != null && infoBubbleView != null && (ignoreVisible || infoBubbleView.getVisibility() == View.VISIBLE)) {
            return aMap.getProjection().toScreenLocation(locationMarker.getPosition());
        }
        return null;
    }

    /**
     * Looks up the map and bubble views, sets up the map and its listeners, creates the point
     * overlays and sizes the bubble.
     */
    @Override
    protected void initViews(View root) {
        textureMapView = findViewById(R.id.view_texture_map_view);
        infoBubbleView = findViewById(R.id.view_weather_map_info_bubble);
        // Without a map view or a map, setup stops here. No listeners, overlays or bubble width
        // are set, and aMap may stay null.
        if (textureMapView == null) {
            return;
        }
        aMap = textureMapView.getMap();
        if (aMap == null) {
            return;
        }

        // UI settings go before the listeners, so gestures and zoom limits are in place before any
        // map callback runs.
        setupMapUi();

        // 设置地图加载完成监听器
        aMap.setOnMapLoadedListener(this::onMapLoadedHandled);

        aMap.setOnPOIClickListener(this::onPoiClicked);

        aMap.addOnMapClickListener(this::onMapClicked);

        // 设置相机变化监听器
        aMap.addOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            // Fires during camera movement. Both the info bubble and the typhoon bubbles are
            // repositioned only while a location pin exists.
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (locationMarker != null && cameraPosition != null) {
                    Trace.d(TAG, "onCameraChange() ... zoom: " + cameraPosition.zoom);
                    updateInfoBubblePosition(false);
                    updateAllTyphoonBubbles(false);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (cameraPosition == null) {
                    return;
                }
                // After the log line, each camera stop turns map labels back on, may set
                // zoomChangedByUser, notifies the listener, then asks the first matching theme's
                // layer to redraw without force. For example, zooming from 6.5 to 7.5 moves the
                // band from 1 to 2, so a red-leaf layer is rebuilt with items up to level 2.
                Trace.d(TAG, "onCameraChangeFinish() ... zoom: " + cameraPosition.zoom);
                // onCameraChangeFinish 代表动画结束
                setMapLabelsEnabled(true);
                // The first camera stop at any zoom other than 5.2 sets zoomChangedByUser, and this
                // class never clears it. From then on moveCamera keeps the user's zoom and
                // adjustForCenterOffset uses the full offset.
                if (!zoomChangedByUser && cameraPosition.zoom != 5.2f) {
                    zoomChangedByUser = true;
                }
                if (listener != null) {
                    listener.onMapMove();
                }

                // 动画结束，根据图层分别渲染覆盖物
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
        });

        aMap.setOnMarkerClickListener(this::onMarkerClicked);

        // The overlays are created after the listeners are registered. The layer methods use them
        // without null checks.
        addLeafAndSkiingOverlays();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) infoBubbleView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // The bubble spans the screen width less two icon sizes, and the same value is stored in
        // bubbleWidth. Without layout params the width is not set.
        layoutParams.width = bubbleWidth = ScreenUtil.getScreenWidth(AppContextHolder.getContext()) - BaseWeatherMapView.ICON_SIZE_PX * 2;
    }

    /**
     * Stops auto-play, blanks the frame image, empties and disables all twelve point overlays, and
     * either removes (reset) or hides the warning markers.
     */
    @Override
    public void clearOverlays(boolean reset) {
        disposeAutoPlay();
        if (groundOverlay != null) {
            // Frame tracking goes back to -1 and an empty URL only when the ground overlay exists,
            // that is after the map has loaded.
            currentFrameIndex = -1;
            currentFrameUrl = "";
            groundOverlay.setImage(null);
        }

        // 清除所有Overlay
        final List<MultiPointOverlay> overlays = Arrays.asList(leafGreenOverlay, leafColorOverlay, leafBestOverlay, leafFallOverlay, leafEndOverlay,
                skiingNotSuitableOverlay, skiingLessSuitableOverlay, skiingSuitableOverlay, skiingVerySuitableOverlay, skiingEndNotOpenOverlay,
                sakuraOverlay, oilseedFlowerOverlay);
        // Fields that are still null are skipped, which happens when initViews stopped before
        // creating the overlays.
        for (MultiPointOverlay overlay : overlays) {
            if (overlay != null) {
                overlay.setItems(new ArrayList<>());
                overlay.setEnable(false);
            }
        }

        // With reset false, markersByKey keeps every marker so syncMarkers can show it again. With
        // reset true the markers leave the map and the keys are dropped, so the next sync adds
        // fresh markers.
        if (null != markersByKey && !markersByKey.isEmpty()) {
            for (String key : markersByKey.keySet()) {
                Marker marker = markersByKey.get(key);
                if (null != marker) {
                    // reset时移除Marker，否则只隐藏
                    if (reset) {
                        marker.remove();
                    } else {
                        marker.setVisible(false);
                    }
                }
            }
            if (reset) {
                markersByKey.clear();
            }
        }
    }

    /**
     * Screen position of a typhoon's start marker. It is null when the map, the marker for that
     * code or the matching bubble view is missing, or when the bubble is hidden and ignoreVisible
     * is false.
     */
    @Override
    public Point getTyphoonScreenPoint(int key, boolean ignoreVisible) {
        if (null == typhoonMarkersByCode || null == aMap || null == typhoonBubbleViews) {
            return null;
        }
        Marker marker = typhoonMarkersByCode.get(key);
        if (marker == null) {
            return null;
        }
        TyphoonStartPointBubbleView view = typhoonBubbleViews.get(key);
        if (view == null) {
            return null;
        }
        // Visibility comes from the bubble view, not the marker; the marker itself is never hidden
        // here.
        if (!ignoreVisible && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        return aMap.getProjection().toScreenLocation(marker.getPosition());
    }

    /**
     * Collects the screen points of every start marker. Codes without a point are left out, and
     * with no markers the map is empty.
     */
    @Override
    public Map<Integer, Point> getTyphoonScreenPoints(boolean ignoreVisible) {
        if (typhoonMarkersByCode == null) {
            return null;
        }
        Map<Integer, Point> screenPointMap = new ArrayMap<>();
        for (Integer key : typhoonMarkersByCode.keySet()) {
            Point point = getTyphoonScreenPoint(key, ignoreVisible);
            if (point != null) {
                screenPointMap.put(key, point);
            }
        }
        return screenPointMap;
    }

    /**
     * Removes the typhoon bubbles, all track lines, path and rotating markers, and start markers,
     * then empties each collection. The same removal happens whatever the value of reset.
     */
    @Override
    public void removeTyphoons(boolean reset) {

        // Bubbles go first, so none stays tied to a start marker that is about to be removed.
        removeTyphoonBubbles();

        if (CollectionUtil.isAllNotEmpty(polylines)) {
            for (Polyline polyline : polylines) {
                polyline.remove();
            }
            polylines.clear();
        }

        if (CollectionUtil.isAllNotEmpty(typhoonMarkers)) {
            for (Marker typhoonMarker : typhoonMarkers) {
                typhoonMarker.remove();
            }
            typhoonMarkers.clear();
        }

        if (typhoonMarkersByCode != null) {
            for (Marker marker : typhoonMarkersByCode.values()) {
                marker.remove();
            }
            typhoonMarkersByCode.clear();
        }
    }

    /**
     * Shows or hides the base map's text labels. Every camera stop calls this with true.
     */
    @Override
    public void setMapLabelsEnabled(boolean enabled) {
        if (null != aMap) {
            aMap.showMapText(enabled);
        }
    }

    /**
     * The map view receives its onCreate here with the host's saved bundle. saveState, onResume,
     * onPause and onDestroy forward the other lifecycle calls.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {
        if (null != textureMapView) {
            textureMapView.onCreate(savedInstanceState);
        }
    }

    /**
     * Moves the camera to the given coordinates at the home location's zoom without drawing a pin.
     * It does nothing without a home location or a map.
     */
    @Override
    public void showLocationMarker(String lat, String lon, boolean animate) {
        try {
            DTOLocationInfo locationInfo = WeatherMapManager.getInstance().getHomeLocation();
            if (null == locationInfo || null == aMap) {
                return;
            }
            // Unparseable strings throw NumberFormatException, which the catch below prints
            // without moving the camera.
            double latitude = Double.parseDouble(lat);
            double longitude = Double.parseDouble(lon);
            if (null != aMap) {
                moveCamera(new LatLng(latitude, longitude), locationInfo.getZoomLevel(), animate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void moveToCurrentLocation() {
        // Re-centres on the current location with animation and redraws the pin. The stored icon
        // is kept only on the skiing theme.
        DTOLocationInfo currentLocation = WeatherMapManager.getInstance().getCurrentLocation();
        if (currentLocation == null || aMap == null) {
            return;
        }
        if (WeatherMapManager.getInstance().isSkiing()) {
            moveToLocation(currentLocation.getLatLng(), currentLocation.getZoomLevel(), currentLocation.getMarkIconRes(), true);
        } else {
            moveToLocation(currentLocation.getLatLng(), currentLocation.getZoomLevel(), areaPointIconRes, true);
        }
    }

    /**
     * Hands the outgoing state bundle to the map view so restoreState can pass it back to onCreate
     * later.
     */
    @Override
    public void saveState(Bundle outState) {
        if (null != textureMapView) {
            textureMapView.onSaveInstanceState(outState);
        }
    }


    /**
     * Shows one frame image stretched over the bounds from imageConfig, with the transparency from
     * the base class; a null file blanks the overlay. It does nothing before the map has loaded.
     */
    @Override
    protected void showOverlay(File imageFile, DTOWeatherMapMaterials.DTOMapImage imageConfig) {
        if (groundOverlay == null) {
            return;
        }
        if (imageFile != null) {
            groundOverlay.setImage(BitmapDescriptorFactory.fromPath(imageFile.getAbsolutePath()));
            groundOverlay.setPositionFromBounds(toLatLngBounds(imageConfig));
            groundOverlay.setTransparency(getImgOverlayTransparency());
        } else {
            groundOverlay.setImage(null);
        }
    }

    // 显示滑雪组件
    @Override
    public void showSkiingLayer(boolean force) {
        if (!WeatherMapManager.getInstance().isSkiing()) {
            return;
        }
        int layerScale = getCurrentLayerScale();
        Trace.d(TAG, "showSkiingLayer() ... layerScale : " + layerScale + " ,currentLayerScale : " + currentLayerScale);
        // currentLayerScale holds the layer scale last drawn, and the layer is only rebuilt when that
        // changes or force is set. It is stored before the data is checked, so if the data is
        // missing, a later redraw at the same scale needs force.
        if (layerScale == currentLayerScale && !force) {
            return;
        }
        currentLayerScale = layerScale;

        // A forced redraw removes warning markers; an unforced one only hides them. Both empty
        // every point overlay.
        clearOverlays(force);

        DTOSkiingAllPois datum = WeatherMapManager.getInstance().getSkiingPois();
        if (!DTOBaseModel.isValidate(datum)) {
            return;
        }
        List<MultiPointItem> notSuitable = new ArrayList<>();
        List<MultiPointItem> lessSuitable = new ArrayList<>();
        List<MultiPointItem> suitable = new ArrayList<>();
        List<MultiPointItem> verySuitable = new ArrayList<>();
        List<MultiPointItem> endNotOpen = new ArrayList<>();

        for (DTOSkiingAllPois.DTOSkiingAllPoi item : datum.getList()) {
            // Keeps only items whose mapShowLevel is within the band: at zoom 5.2 (band 1) only
            // level-1 resorts appear, and at zoom 12 (band 3) levels 1 to 3 appear.
            if (item.getMapShowLevel() > layerScale) {
                continue;
            }
            final MultiPointItem pointItem = new MultiPointItem(item.getLatLng());
            pointItem.setTitle(item.getName());
            pointItem.setCustomerId(String.valueOf(item.getId()));
            pointItem.setObject(item);

            // Ski levels 1 to 4 each have their own overlay; any other value, such as 0 or 5, goes
            // to the end/not-open overlay.
            switch (item.getSkiLevel()) {
                case 1:
                    notSuitable.add(pointItem);
                    break;
                case 2:
                    lessSuitable.add(pointItem);
                    break;
                case 3:
                    suitable.add(pointItem);
                    break;
                case 4:
                    verySuitable.add(pointItem);
                    break;
                default:
                    endNotOpen.add(pointItem);
                    break;
            }
        }

        // Only categories that have items are enabled. The others stay empty and disabled after
        // clearOverlays.
        if (!notSuitable.isEmpty()) {
            skiingNotSuitableOverlay.setEnable(true);
            skiingNotSuitableOverlay.setItems(notSuitable);
        }

        if (!lessSuitable.isEmpty()) {
            skiingLessSuitableOverlay.setEnable(true);
            skiingLessSuitableOverlay.setItems(lessSuitable);
        }

        if (!suitable.isEmpty()) {
            skiingSuitableOverlay.setEnable(true);
            skiingSuitableOverlay.setItems(suitable);
        }

        if (!verySuitable.isEmpty()) {
            skiingVerySuitableOverlay.setEnable(true);
            skiingVerySuitableOverlay.setItems(verySuitable);
        }

        if (!endNotOpen.isEmpty()) {
            skiingEndNotOpenOverlay.setEnable(true);
            skiingEndNotOpenOverlay.setItems(endNotOpen);

        }
    }

    // 显示红叶图层
    @Override
    public void showRedLeafLayer(boolean force) {
        // Redraws red-leaf points for the current band into five overlays by state. It skips work
        // when the band is unchanged and force is false, and stores the band before checking the
        // data.
        if (!WeatherMapManager.getInstance().isRedLeaf()) {
            return;
        }
        int layerScale = getCurrentLayerScale();
        Trace.d(TAG, "showRedLeafLayer() ... layerScale : " + layerScale + " ,currentLayerScale : " + currentLayerScale);
        // Same band guard as showSkiingLayer: an unchanged band without force keeps what is drawn.
        if (layerScale == currentLayerScale && !force) {
            return;
        }
        currentLayerScale = layerScale;

        clearOverlays(force);

        DTOCommonAllPois datum = WeatherMapManager.getInstance().getRedLeafPois();
        if (!DTOBaseModel.isValidate(datum)) {
            return;
        }
        List<MultiPointItem> green = new ArrayList<>();
        List<MultiPointItem> colorAble = new ArrayList<>();
        List<MultiPointItem> best = new ArrayList<>();
        List<MultiPointItem> red = new ArrayList<>();
        List<MultiPointItem> overRed = new ArrayList<>();
        for (DTOCommonAllPois.DTOPoiInfo item : datum.getList()) {
            // Items above the current band are left out, as in the other point layers.
            if (item.getMapShowLevel() > layerScale) {
                continue;
            }
            final MultiPointItem pointItem = new MultiPointItem(item.getLatLng());
            pointItem.setTitle(item.getName());
            pointItem.setCustomerId(String.valueOf(item.getId()));
            pointItem.setObject(item);
            // State 1 goes to the colour overlay, 2 to best, 3 to fall and 4 to end; any other
            // state, including 0, goes to the green overlay.
            switch (item.getState()) {
                case 1:
                    colorAble.add(pointItem);
                    break;
                case 2:
                    best.add(pointItem);
                    break;
                case 3:
                    red.add(pointItem);
                    break;
                case 4:
                    overRed.add(pointItem);
                    break;
                default:
                    green.add(pointItem);
                    break;
            }
        }

        if (!green.isEmpty()) {
            leafGreenOverlay.setEnable(true);
            leafGreenOverlay.setItems(green);
        }

        if (!colorAble.isEmpty()) {
            leafColorOverlay.setEnable(true);
            leafColorOverlay.setItems(colorAble);
        }

        if (!best.isEmpty()) {
            leafBestOverlay.setEnable(true);
            leafBestOverlay.setItems(best);
        }

        // An overlay is filled and enabled only when its state has items; the rest stay as
        // clearOverlays left them.
        if (!red.isEmpty()) {
            leafFallOverlay.setEnable(true);
            leafFallOverlay.setItems(red);
        }

        if (!overRed.isEmpty()) {
            leafEndOverlay.setEnable(true);
            leafEndOverlay.setItems(overRed);
        }
    }

    // 油菜花
    @Override
    public void showOilseedFlowerLayer(boolean force) {
        // Redraws all oilseed points within the current band into one overlay, under the same band
        // and force rules as the other layers.
        if (!WeatherMapManager.getInstance().isOilseedRape()) {
            return;
        }
        int layerScale = getCurrentLayerScale();
        Trace.d(TAG, "showOilseedFlowerLayer() ... layerScale : " + layerScale + " ,currentLayerScale : " + currentLayerScale);
        if (layerScale == currentLayerScale && !force) {
            return;
        }
        currentLayerScale = layerScale;

        clearOverlays(force);

        DTOCommonAllPois datum = WeatherMapManager.getInstance().getOilseedPois();
        if (!DTOBaseModel.isValidate(datum)) {
            return;
        }
        List<MultiPointItem> pointItems = new ArrayList<>();
        for (DTOCommonAllPois.DTOPoiInfo item : datum.getList()) {
            if (item.getMapShowLevel() > layerScale) {
                continue;
            }
            final MultiPointItem pointItem = new MultiPointItem(item.getLatLng());
            pointItem.setTitle(item.getName());
            pointItem.setCustomerId(String.valueOf(item.getId()));
            pointItem.setObject(item);
            pointItems.add(pointItem);
        }
        // Unlike the split layers, the overlay is enabled and filled even when no item passed the
        // band filter.
        oilseedFlowerOverlay.setEnable(true);
        oilseedFlowerOverlay.setItems(pointItems);
    }

    // 樱花
    @Override
    public void showSakuraLayer(boolean force) {
        // Redraws all sakura points within the current band into one overlay, under the same band
        // and force rules as the other layers.
        if (!WeatherMapManager.getInstance().isSakura()) {
            return;
        }
        int layerScale = getCurrentLayerScale();
        Trace.d(TAG, "showSakuraLayer() ... layerScale : " + layerScale + " ,currentLayerScale : " + currentLayerScale);
        if (layerScale == currentLayerScale && !force) {
            return;
        }
        currentLayerScale = layerScale;

        clearOverlays(force);

        DTOCommonAllPois datum = WeatherMapManager.getInstance().getSakuraPois();
        if (!DTOBaseModel.isValidate(datum)) {
            return;
        }
        List<MultiPointItem> pointItems = new ArrayList<>();
        for (DTOCommonAllPois.DTOPoiInfo item : datum.getList()) {
            if (item.getMapShowLevel() > layerScale) {
                continue;
            }
            final MultiPointItem pointItem = new MultiPointItem(item.getLatLng());
            pointItem.setTitle(item.getName());
            pointItem.setCustomerId(String.valueOf(item.getId()));
            pointItem.setObject(item);
            pointItems.add(pointItem);
        }
        // Enabled and filled even when the list is empty, as in the oilseed layer.
        sakuraOverlay.setEnable(true);
        sakuraOverlay.setItems(pointItems);
    }

    // 预警
    @Override
    public void showWarningLayer(boolean force) {
        // Redraws warning markers through syncMarkers, under the same band and force rules as the
        // other layers. Without force, existing markers are only hidden by clearOverlays and then
        // shown again by key.
        if (!WeatherMapManager.getInstance().isWarning()) {
            return;
        }
        int layerScale = getCurrentLayerScale();
        Trace.d(TAG, "showWarningLayer() ... layerScale : " + layerScale + " ,currentLayerScale : " + currentLayerScale);
        if (layerScale == currentLayerScale && !force) {
            return;
        }
        currentLayerScale = layerScale;

        clearOverlays(force);

        DTOMapWarningModel datum = WeatherMapManager.getInstance().getWarningModel();
        if (!DTOBaseModel.isValidate(datum)) {
            return;
        }
        // datum.getList() is iterated directly by syncMarkers, so it must not be null when the
        // model passes validation.
        syncMarkers(datum.getList(), new AddMarkerCallback<DTOMapWarning>() {

            @Override
            public String getKey(DTOMapWarning item) {
                // The key is the warning's hashCode as a string, so whether a warning keeps its
                // marker across data refreshes depends on how DTOMapWarning computes its hashCode.
                return String.valueOf(item.hashCode());
            }

            @Override
            public MarkerOptions getMarkOptions(DTOMapWarning item) {
                // Options carry the icon for the alert code, anchored horizontally centred and 20%
                // down from the top. The position is set from the item's latitude and longitude on
                // every call.
                String key = "mapWarning_" + item.getAlertCode();
                MarkerOptions options = markersByKey.containsKey(key) ? markerOptionsByKey.get(key) : null;
                if (options == null) {
                    options = new MarkerOptions().icon(createBitmapDescriptor(AlertIconMapper.getIconRes(item.getAlertCode())))
                            .anchor(0.5F, 0.2F);
                    markerOptionsByKey.put(key, options);
                }
                options.position(new LatLng(item.getLat(), item.getLon()));
                return options;
            }

            @Override
            public boolean isNeedShow(DTOMapWarning item) {
                // A warning is shown when its mapShowLevel is within the current band. For
                // example, level 2 shows from zoom 7 upward.
                return item.getMapShowLevel() <= layerScale;
            }
        });
    }

    /**
     * Current camera zoom, or 5.2, the initial area's zoom, when there is no map or camera
     * position.
     */
    @Override
    public float getCurrentZoom() {
        if (aMap == null) {
            return 5.2F;
        }
        CameraPosition cameraPosition = aMap.getCameraPosition();
        if (cameraPosition != null) {
            return cameraPosition.zoom;
        }
        return 5.2F;
    }

    /**
     * Moves the camera and then redraws the pin at the same coordinate. A null coordinate or a
     * missing map does nothing.
     */
    public void moveToLocation(@Nullable LatLng coordinate, float zoom, int markIconRes, boolean animate) {
        if (coordinate == null) {
            return;
        }
        if (aMap != null) {
            moveCamera(coordinate, zoom, animate);
            showLocationMarker(coordinate, markIconRes);
        }
    }

    /**
     * Replaces the single pin. It calls aMap directly, so it must run only after initViews has
     * obtained the map.
     */
    public void showLocationMarker(@NonNull LatLng coordinate, int markIconRes) {
        if (locationMarker != null) {
            locationMarker.remove();
        }
        // The default pin is anchored at its bottom centre, so its tip sits on the coordinate. Any
        // other icon, such as a ski level icon, is centred on it.
        locationMarker = aMap.addMarker(new MarkerOptions()
                .icon(createBitmapDescriptor(markIconRes))
                .position(coordinate)
                .anchor(0.5F, markIconRes == areaPointIconRes ? 1.0F : 0.5F));
    }

    /**
     * Draws every typhoon only on the rain theme with the tools panel expanded. The band is not
     * used to filter typhoons; it only decides whether to redraw, for example when zooming from 8
     * to 11 moves the band from 2 to 3.
     */
    @Override
    public void showTyphoonsLayer(boolean force) {
        if (!WeatherMapManager.getInstance().isRain() || !WeatherMapManager.getInstance().isToolsExpanded()) {
            return;
        }

        int layerScale = getCurrentLayerScale();
        Trace.d(TAG, "showTyphoonsLayer() ... layerScale : " + layerScale + " ,currentLayerScale : " + currentLayerScale);
        if (layerScale == currentLayerScale && !force) {
            return;
        }
        currentLayerScale = layerScale;

        // Everything from the previous draw is removed first, so tracks never pile up across
        // redraws.
        removeTyphoons(force);
        List<DTOTyphoon> typhoons = WeatherMapManager.getInstance().getTyphoons();
        if (!CollectionUtil.isAllNotEmpty(typhoons)) {
            return;
        }
        for (DTOTyphoon typhoon : typhoons) {
            addTyphoonTrack(typhoon);
        }

        // Bubbles are added after the tracks, because getTyphoonScreenPoint needs the start
        // markers to place them.
        showTyphoonBubbles(typhoons); // 显示台风气泡
    }


    /**
     * Releases the ground overlay, auto-play and the twelve point overlays before destroying the
     * map view itself.
     */
    @Override
    public void onDestroy() {
        if (groundOverlay != null) {
            groundOverlay.destroy();
        }
        disposeAutoPlay();
        final List<MultiPointOverlay> overlays = Arrays.asList(leafGreenOverlay, leafColorOverlay, leafBestOverlay, leafFallOverlay, leafEndOverlay,
                skiingNotSuitableOverlay, skiingLessSuitableOverlay, skiingSuitableOverlay, skiingVerySuitableOverlay, skiingEndNotOpenOverlay,
                sakuraOverlay, oilseedFlowerOverlay);
        for (MultiPointOverlay overlay : overlays) {
            if (overlay != null) {
                overlay.destroy();
            }
        }
        // The map view is destroyed last, after every overlay that belongs to its map has been
        // released.
        if (null != textureMapView) {
            textureMapView.onDestroy();
        }
    }

    /**
     * Forwards pause to the map view; onResume below forwards resume.
     */
    @Override
    public void onPause() {
        if (null != textureMapView) {
            textureMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (null != textureMapView) {
            textureMapView.onResume();
        }
    }


    /**
     * Layout that must contain view_texture_map_view and view_weather_map_info_bubble, which
     * initViews looks up.
     */
    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_weather_map_view;
    }


    /**
     * Hooks that syncMarkers uses for each item: a stable key for reuse, the options for a new
     * marker, and whether it shows in the current band.
     */
    private interface AddMarkerCallback<T> {
        String getKey(T item);

        MarkerOptions getMarkOptions(T item);

        boolean isNeedShow(T item);
    }
}
