/*
 * Legend panel that is visible only for the RedLeaf or Skiing map type and shows that type's
 * legend block. Any other type, including null, hides the whole view. Both blocks are looked up in
 * initViews, so that must run before setMapType.
 */
package com.zalrevio.module.weather.map.view.toolsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.R;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

public class WeatherMapLegendView extends BaseFrameLayout {

    private LinearLayout redLeafLegend;
    private LinearLayout skiingLegend;

    public WeatherMapLegendView(Context context) {
        super(context);
    }

    public WeatherMapLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherMapLegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.weather_map_legend_view_layout;
    }

    @Override
    protected void initViews(View contentView) {
        redLeafLegend = findViewById(R.id.ll_weather_map_red_leaf_legend);
        skiingLegend = findViewById(R.id.ll_weather_map_skiing_legend);
    }

    /**
     * Each branch also hides the block that does not match, so switching between the two types
     * leaves exactly one legend showing.
     */
    public void setMapType(WeatherMapTypeEnum weatherMapTypeEnum) {

        if (weatherMapTypeEnum == WeatherMapTypeEnum.RedLeaf) {
            redLeafLegend.setVisibility(VISIBLE);
            skiingLegend.setVisibility(GONE);
            setVisibility(VISIBLE);
        } else if (weatherMapTypeEnum == WeatherMapTypeEnum.Skiing) {
            redLeafLegend.setVisibility(GONE);
            skiingLegend.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
