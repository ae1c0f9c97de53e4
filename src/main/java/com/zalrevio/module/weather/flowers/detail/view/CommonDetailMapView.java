/*
 * Shows one destination on an AMap map for the flower, red-leaf and skiing detail screens. setData
 * pulls coordinates and a name out of whichever detail model it receives and hides the whole view
 * when they are missing; otherwise setLatLon recenters the camera and places a single marker. A
 * camera listener compares that marker with the visible region to show a locate button while the
 * marker is off-screen; that button recenters, and the other button opens a map chooser with the
 * stored destination. The host forwards its lifecycle and saved-state calls through onMapCreate,
 * onResume, onPause, saveMapState and onDestroy to the embedded MapView.
 */
package com.zalrevio.module.weather.flowers.detail.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFlowersDetailMapBinding;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;
import com.zalrevio.module.weather.redleaf.detail.bean.DTORedLeafDetail;
import com.zalrevio.module.weather.redleaf.detail.view.MapChooseDialog;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;

/**
 * @Desc 目的地地图（赏花、红叶、滑雪）
 */
public class CommonDetailMapView extends BaseFrameLayout<ViewFlowersDetailMapBinding> {

    /**
     * Null when the MapView returns no map; the methods using it check for that, except setupMap,
     * which initView calls only after its own check.
     */
    private AMap map;
    private Marker marker;

    /**
     * Last point given to setLatLon, reused by the locate button and the map chooser; null until
     * valid data arrives.
     */
    private LatLng destination;
    private String destinationName;

    public CommonDetailMapView(Context context) {
        super(context);
    }

    public CommonDetailMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_flowers_detail_map;
    }

    @Override
    protected void initView(View parent) {
        map = mBinding.mapView.getMap();
        // Without a map, the camera listener, the map settings and both button listeners are never
        // set up.
        if (map == null) {
            return;
        }

        mBinding.locateButton.setVisibility(GONE);

        // 目的地标记移出可视区域时显示定位按钮
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Runs as the camera moves, so the button follows the marker while the user pans.
                boolean isVisible = isMarkerVisible();
                if (mBinding.locateButton != null) {
                    mBinding.locateButton.setVisibility(isVisible ? GONE : VISIBLE);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
            }
        });

        setupMap();

        mBinding.mapChooseButton.setOnClickListener(v -> openMapChooser(v));
        mBinding.locateButton.setOnClickListener(v -> locateDestination(v));
    }

    @Override
    protected ViewFlowersDetailMapBinding createBinding() {
        return ViewFlowersDetailMapBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * True only when a marker exists and lies inside the current visible bounds; before the first
     * setLatLon it is false, so any camera move then shows the locate button.
     */
    private boolean isMarkerVisible() {
        if (marker != null && map != null) {
            LatLng markerPosition = marker.getPosition();
            VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
            return visibleRegion.latLngBounds.contains(markerPosition);
        }
        return false;
    }

    private void setupMap() {
        UiSettings uiSettings = map.getUiSettings();
        if (null != uiSettings) {
            // 设置地图控件
            uiSettings.setLogoPosition(0);
            uiSettings.setZoomControlsEnabled(false);
        }

        // The cap of 16 sits above the zoom 15 used for centering, so the destination view is not
        // clamped.
        map.setMaxZoomLevel(16);
    }

    /**
     * Destination and name may still be null if no valid data has been set.
     */
    private void openMapChooser(View view) {
        MapChooseDialog.showMapChooser(getContext(), destination, destinationName);
    }

    private void locateDestination(View view) {
        // Same zoom as setLatLon, so the button restores the view first shown for the destination.
        moveCamera(destination, 15f);
    }

    /**
     * Builds a camera position with no tilt or bearing; a null point is ignored, so locating
     * before any data arrives does nothing.
     */
    public void moveCamera(LatLng latLng, float zoom) {
        if (latLng == null) {
            return;
        }
        if (map != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 0));
            map.moveCamera(cameraUpdate);
        }
    }

    /**
     * Passes the host's saved state to the MapView; the methods below pass on the matching
     * lifecycle callbacks the same way.
     */
    public void onMapCreate(Bundle savedInstanceState) {
        if (mBinding.mapView != null) {
            mBinding.mapView.onCreate(savedInstanceState);
        }
    }

    public void saveMapState(Bundle outState) {
        mBinding.mapView.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        if (mBinding.mapView != null) {
            mBinding.mapView.onDestroy();
        }
    }

    public void onPause() {
        if (mBinding.mapView != null) {
            mBinding.mapView.onPause();
        }
    }

    public void onResume() {
        if (mBinding.mapView != null) {
            mBinding.mapView.onResume();
        }
    }

    /**
     * Java picks this overload when the argument's declared type is DTOFlowersDetail; unlike the
     * flower branch of the general setData, it leaves contentLayout's padding unchanged.
     */
    public void setData(DTOFlowersDetail data) {
        if (DTOBaseModel.isValidate(data) && DTOBaseModel.isValidate(data.getPoiInfo())) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }

        DTOFlowersDetail.DTOPoiInfo poiInfo = data.getPoiInfo();
        setLatLon(new LatLng(poiInfo.getLat(), poiInfo.getLng()));
        setDestinationName(poiInfo.getName());
    }

    /**
     * Dispatches on the runtime type; each supported type hides the view when its location block
     * is invalid, and any other type is hidden outright.
     */
    public void setData(DTOBaseModel data) {
        if (!DTOBaseModel.isValidate(data)) {
            setVisibility(GONE);
            return;
        }

        if (data instanceof DTOSkiingDetail) {
            DTOSkiingDetail detail = (DTOSkiingDetail) data;
            if (!DTOBaseModel.isValidate(detail.getSkiInfo())) {
                setVisibility(GONE);
                return;
            } else {
                setVisibility(VISIBLE);
            }

            DTOSkiingDetail.DTOSkiInfo info = detail.getSkiInfo();
            setLatLon(new LatLng(info.getLat(), info.getLng()));
            setDestinationName(info.getName());

            // Skiing only: a 17dp left margin on infoContainer and 51dp bottom padding; the
            // red-leaf branch changes neither, and the flower branch sets only a 14dp bottom
            // padding.
            if (mBinding.infoContainer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mBinding.infoContainer.getLayoutParams();
                lp.leftMargin = DensityUtil.dp2px(17);
                mBinding.infoContainer.setLayoutParams(lp);
            }
            mBinding.contentLayout.setPadding(0, 0, 0, DensityUtil.dp2px(51));
        } else if (data instanceof DTORedLeafDetail) {
            DTORedLeafDetail detail = (DTORedLeafDetail) data;
            if (!DTOBaseModel.isValidate(detail.getPoiInfo())) {
                setVisibility(GONE);
                return;
            } else {
                setVisibility(VISIBLE);
            }

            DTORedLeafDetail.DTOPoiInfo info = detail.getPoiInfo();
            setLatLon(new LatLng(info.getLat(), info.getLng()));
            setDestinationName(info.getName());
        } else if (data instanceof DTOFlowersDetail) {
            DTOFlowersDetail detail = (DTOFlowersDetail) data;
            if (!DTOBaseModel.isValidate(detail.getPoiInfo())) {
                setVisibility(GONE);
                return;
            } else {
                setVisibility(VISIBLE);
            }

            DTOFlowersDetail.DTOPoiInfo info = detail.getPoiInfo();
            setLatLon(new LatLng(info.getLat(), info.getLng()));
            setDestinationName(info.getName());

            mBinding.contentLayout.setPadding(0, 0, 0, DensityUtil.dp2px(14));
        } else {
            setVisibility(GONE);
        }
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    /**
     * The camera centers on the new point at zoom 15. Each call replaces the previous marker with
     * a new one, kept in marker, which the visibility check uses.
     */
    public void setLatLon(LatLng latLon) {
        // Stored before the map check, so the chooser and locate button still get the point when
        // the map is missing.
        destination = latLon;
        moveCamera(destination, 15f);

        if (map != null) {
            if (marker != null) {
                marker.remove();
            }
            marker = map.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_red_leaf_detail_map_location)))
                    .position(destination));
        }
    }

    public void setScroller(NestedScrollView scrollView) {
        mBinding.mapScroller.setScrollView(scrollView);
    }
}
