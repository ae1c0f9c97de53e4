/*
 * Shows a map and a traffic description for a ski detail screen. The host must forward its
 * lifecycle calls to the embedded map view in order: create, resume and pause, save state,
 * destroy. setData first fills the traffic section from the ski info and then hands the whole
 * detail to the map view. setMapVisible and setScroller only affect the map.
 */
package com.zalrevio.module.weather.skiing.detail.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewSkiingDetailMapBinding;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;

/**
 * 滑雪天气交通对应view
 */
public class SkiingDetailTrafficView extends BaseFrameLayout<ViewSkiingDetailMapBinding> {
    public SkiingDetailTrafficView(Context context) {
        super(context);
    }

    public SkiingDetailTrafficView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_skiing_detail_map;
    }

    @Override
    protected ViewSkiingDetailMapBinding createBinding() {
        return ViewSkiingDetailMapBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    @Override
    protected void onBindingReady(View root) {

    }

    /**
     * Forwards the saved state to the map view. This should run before the other lifecycle
     * forwards.
     */
    public void onCreateMap(final Bundle savedInstanceState) {
        if (viewBinding.mapView != null) {
            viewBinding.mapView.onMapCreate(savedInstanceState);
        }
    }

    /**
     * Writes the map state into the host's outState so onCreateMap can restore it later.
     */
    public void saveMapState(Bundle outState){
        viewBinding.mapView.saveMapState(outState);
    }

    public void onDestroy(){
        if (viewBinding.mapView != null) {
            viewBinding.mapView.onDestroy();
        }
    }

    public void onPause(){
        if (viewBinding.mapView != null) {
            viewBinding.mapView.onPause();
        }
    }

    public void onResume(){
        if (viewBinding.mapView != null) {
            viewBinding.mapView.onResume();
        }
    }

    //设置天气数据（地图&交通）
    public void setData(DTOSkiingDetail data){
        // An invalid detail hides the whole view, including the map, and leaves the map's previous
        // data unchanged.
        if (!DTOBaseModel.isValidate(data)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // If the ski info is invalid, only the traffic section is hidden, and the map below still
        // receives the data.
        setTrafficView(data.getSkiInfo());

        if (viewBinding.mapView != null) {
            viewBinding.mapView.setData(data);
        }
    }

    private void setTrafficView(DTOSkiingDetail.DTOSkiInfo bean) {
        if (!DTOBaseModel.isValidate(bean)) {
            viewBinding.trafficLayout.setVisibility(GONE);
            return;
        }else {
            viewBinding.trafficLayout.setVisibility(VISIBLE);
        }
        // Clearing first keeps repeated setData calls from duplicating the traffic lines.
        ViewUtils.removeAllChildViews(viewBinding.trafficContainer);
        viewBinding.trafficContainer.setPadding(DensityUtil.dp2px(20), 0,
                DensityUtil.dp2px(20), DensityUtil.dp2px(18));

        // Adds at most two lines, driving first and then public transport, each only when its text
        // is non-empty. If both are empty, the section stays visible with only its padding.
        if (StringUtil.isNotEmpty(bean.getTrafficDrive())) {
            TextView tv = new TextView(getContext());
            tv.setText(bean.getTrafficDrive());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv.setTextColor(ColorUtil.parseColor("#555555"));
            viewBinding.trafficContainer.addView(tv);
        }

        if (StringUtil.isNotEmpty(bean.getTrafficPub())) {
            TextView tv = new TextView(getContext());
            tv.setText(bean.getTrafficPub());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv.setTextColor(ColorUtil.parseColor("#555555"));
            viewBinding.trafficContainer.addView(tv);
        }
    }

    /**
     * Toggles only the map view. The traffic section keeps its own visibility.
     */
    public void setMapVisible(boolean visible) {
        if (viewBinding.mapView != null) {
            viewBinding.mapView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Passes the enclosing scroll container through to the map view.
     */
    public void setScroller(NestedScrollView scroller) {
        if (viewBinding.mapView != null) {
            viewBinding.mapView.setScroller(scroller);
        }
    }
}
