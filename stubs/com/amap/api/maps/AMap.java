// Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap). Nothing is rendered: the map keeps the
// camera, markers, lines and overlays the code sets, answers the code's reads of them, tells the
// camera listeners of each move, reports "loaded" once its view is set up, and turns a tap on its
// view into a marker, point or map click.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private static final float MIN_ZOOM = 3f;
    /**
     * How near (in dp) a tap must be to a marker or point to hit it.
     */
    private static final int TOUCH_RADIUS_DP = 24;

    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private float maxZoom = 20f;
    private boolean loaded;
    private int markerCount;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<GroundOverlay> groundOverlays = new ArrayList<>();
    private final List<MultiPointOverlay> multiPointOverlays = new ArrayList<>();

    private OnCameraChangeListener cameraChangeListener;
    private final List<OnCameraChangeListener> cameraChangeListeners = new ArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private OnMapLoadedListener mapLoadedListener;
    private OnPOIClickListener poiClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMultiPointClickListener multiPointClickListener;

    AMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMaxZoomLevel(float maxZoom) {
        this.maxZoom = maxZoom;
        if (camera.zoom > maxZoom) {
            camera = new CameraPosition(camera.target, maxZoom, camera.tilt, camera.bearing);
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(camera);
        float zoom = Math.max(MIN_ZOOM, Math.min(maxZoom, next.zoom));
        camera = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
        List<OnCameraChangeListener> listeners = new ArrayList<>(cameraChangeListeners);
        if (cameraChangeListener != null) {
            listeners.add(0, cameraChangeListener);
        }
        for (OnCameraChangeListener listener : listeners) {
            listener.onCameraChange(camera);
        }
        for (OnCameraChangeListener listener : listeners) {
            listener.onCameraChangeFinish(camera);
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

    /**
     * No labels are drawn, so this changes nothing.
     */
    public void showMapText(boolean show) {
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
        // The options are not kept in this stub, so the overlay has no image or bounds; AMap draws
        // the overlay from them.
        GroundOverlay overlay = new GroundOverlay(this);
        groundOverlays.add(overlay);
        return overlay;
    }

    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        // The options are not read here, so the icon and anchor are lost; AMap draws the points
        // with them.
        MultiPointOverlay overlay = new MultiPointOverlay(this);
        multiPointOverlays.add(overlay);
        return overlay;
    }

    /**
     * The markers, lines and overlays on the map now.
     */
    public List<Marker> getMapScreenMarkers() {
        // This gives every added marker, also those outside the view; AMap gives only the markers
        // in the visible screen area.
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public List<GroundOverlay> getGroundOverlays() {
        return new ArrayList<>(groundOverlays);
    }

    public List<MultiPointOverlay> getMultiPointOverlays() {
        return new ArrayList<>(multiPointOverlays);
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

    public void removeMultiPointOverlay(MultiPointOverlay overlay) {
        multiPointOverlays.remove(overlay);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void addOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        // The listener is kept but never called in this stub, because nothing is drawn to tap;
        // AMap calls it when a labelled point of interest is tapped.
        this.poiClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setOnMultiPointClickListener(OnMultiPointClickListener listener) {
        this.multiPointClickListener = listener;
    }

    void onLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    /**
     * A tap at this view point: the nearest clickable marker, else a point of an enabled point
     * overlay, else the map itself.
     */
    void onTap(float x, float y) {
        Projection projection = getProjection();
        float radius = TOUCH_RADIUS_DP * view.getResources().getDisplayMetrics().density;
        if (markerClickListener != null) {
            for (Marker marker : new ArrayList<>(markers)) {
                if (marker.isVisible() && marker.isClickable() && marker.getPosition() != null
                        && isNear(projection.toScreenLocation(marker.getPosition()), x, y, radius)
                        && markerClickListener.onMarkerClick(marker)) {
                    return;
                }
            }
        }
        if (multiPointClickListener != null) {
            for (MultiPointOverlay overlay : new ArrayList<>(multiPointOverlays)) {
                if (!overlay.isEnabled()) {
                    continue;
                }
                for (MultiPointItem item : new ArrayList<>(overlay.getItems())) {
                    if (item.getLatLng() != null && isNear(projection.toScreenLocation(item.getLatLng()), x, y, radius)
                            && multiPointClickListener.onPointClick(item)) {
                        return;
                    }
                }
            }
        }
        LatLng position = projection.fromScreenLocation(new Point((int) x, (int) y));
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            listener.onMapClick(position);
        }
    }

    private static boolean isNear(Point point, float x, float y, float radius) {
        return Math.hypot(point.x - x, point.y - y) <= radius;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng position);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMultiPointClickListener {
        boolean onPointClick(MultiPointItem item);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
