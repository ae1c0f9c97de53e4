// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.TencentMap). Nothing is
// rendered: the map keeps the camera, markers, lines and overlays the code sets, answers the code's
// reads of them, tells the camera listener of each move, reports "loaded" once its view is set up,
// and turns a tap on its view into a marker click or a map click.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.GroundOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.GroundOverlayOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {

    private static final float MIN_ZOOM = 3f;
    /**
     * How near (in dp) a tap must be to a marker to hit it.
     */
    private static final int TOUCH_RADIUS_DP = 24;

    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final TencentMapContext mapContext = new TencentMapContext();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private float maxZoom = 20f;
    private boolean loaded;
    private int markerCount;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();

    private OnCameraChangeListener cameraChangeListener;
    private final List<OnMapLoadedCallback> mapLoadedCallbacks = new ArrayList<>();
    private OnMapClickListener mapClickListener;
    private OnMapPoiClickListener mapPoiClickListener;
    private OnMarkerClickListener markerClickListener;

    TencentMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public TencentMapContext getMapContext() {
        return mapContext;
    }

    public void setMaxZoomLevel(int maxZoom) {
        this.maxZoom = maxZoom;
        if (camera.zoom > maxZoom) {
            camera = new CameraPosition(camera.target, maxZoom, camera.tilt, camera.bearing);
        }
    }

    /**
     * There are no buildings or base-map places to show, so these change nothing.
     */
    public void setBuilding3dEffectEnable(boolean enabled) {
    }

    public void setPoisEnabled(boolean enabled) {
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(camera);
        float zoom = Math.max(MIN_ZOOM, Math.min(maxZoom, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinished(camera);
        }
    }

    /**
     * Moves the camera at once; the move counts as finished.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, "Marker" + (++markerCount), options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        GroundOverlay overlay = new GroundOverlay(this, options);
        groundOverlays.add(overlay);
        return overlay;
    }

    /**
     * The markers, lines and overlays on the map now.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<GroundOverlay> getGroundOverlays() {
        return new ArrayList<>(groundOverlays);
    }

    // Called by the model objects when they are removed.

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    public void removeGroundOverlay(GroundOverlay overlay) {
        groundOverlays.remove(overlay);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void addOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallbacks.add(callback);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapPoiClickListener(OnMapPoiClickListener listener) {
        this.mapPoiClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    void onLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        for (OnMapLoadedCallback callback : new ArrayList<>(mapLoadedCallbacks)) {
            callback.onMapLoaded();
        }
    }

    /**
     * A tap at this view point: the nearest clickable marker, else the map itself.
     */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        float radius = TOUCH_RADIUS_DP * view.getResources().getDisplayMetrics().density;
        if (markerClickListener != null) {
            for (Marker marker : new ArrayList<>(markers)) {
                if (marker.isVisible() && marker.isClickable() && marker.getPosition() != null) {
                    Point point = projection.toScreenLocation(marker.getPosition());
                    if (Math.hypot(point.x - x, point.y - y) <= radius && markerClickListener.onMarkerClick(marker)) {
                        return;
                    }
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng position);
    }

    public interface OnMapPoiClickListener {
        void onClicked(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
