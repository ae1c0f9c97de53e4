/*
 * Renders the spot's daily forecast as one inflated row per entry. Each row shows the weekday
 * text, the month-day, a day-weather icon and the night-to-day temperature range. Rows are rebuilt
 * from scratch on each setData call, and the view hides itself when the detail or its forecast
 * list is missing.
 */
package com.zalrevio.module.weather.redleaf.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewRedLeafDetailWeatherBinding;
import com.zalrevio.module.weather.redleaf.detail.bean.DTORedLeafDetail;
import com.zalrevio.utils.WeatherIconUtil;

public class RedLeafDetailWeatherView extends BaseFrameLayout<ViewRedLeafDetailWeatherBinding> {
    public RedLeafDetailWeatherView(Context context) {
        super(context);
    }

    public RedLeafDetailWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DTORedLeafDetail detail) {
        if (!DTOBaseModel.isValidate(detail)) {
            setVisibility(GONE);
            return;
        }

        // A forecast list that fails CollectionUtil.isAllNotEmpty hides the whole section.
        if (!CollectionUtil.isAllNotEmpty(detail.getDailyWeather())) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Clears earlier rows, so a second setData call does not append a duplicate forecast.
        ViewUtils.removeAllChildViews(binding.weatherContainer);
        binding.weatherContainer.setPadding(DensityUtil.dpToPx(18), 0, DensityUtil.dpToPx(18), 0);
        for (DTORedLeafDetail.DTODailyWeather dailyWeather : detail.getDailyWeather()) {
            if (!DTOBaseModel.isValidate(dailyWeather)) {
                continue;
            }
            // Inflating against weatherContainer with attachToRoot false gives the row that
            // container's layout params without adding it; the addView at the end of the loop
            // attaches it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_red_leaf_detail_weather_rcv_item, binding.weatherContainer, false);
            if (view == null) {
                continue;
            }
            TextView tvDate = view.findViewById(R.id.tv_week);
            // A missing day label shows "--" rather than an empty cell.
            tvDate.setText(StringUtil.isNotEmpty(dailyWeather.getTimeTxt()) ? dailyWeather.getTimeTxt() : "--");
            TextView tvMonthDay = view.findViewById(R.id.tv_date);
            // The entry's time is held in seconds, so DateUtil gets the millisecond form from
            // getTimeMillions.
            tvMonthDay.setText(DateUtil.formatMonthDay(dailyWeather.getTimeMillions()));
            ImageView ivWeatherIcon = view.findViewById(R.id.iv_icon);
            // Only the day weather code picks the icon, and it is converted to a String for the
            // lookup.
            ivWeatherIcon.setImageResource(WeatherIconUtil.getWeatherIconResId(String.valueOf(dailyWeather.getDayWeatherCode()), false));
            TextView tvWholeTemp = view.findViewById(R.id.tv_whole_temp);
            // The night temperature is written first as the low end, so nightTemp 8 and dayTemp 17
            // show "8~17°".
            tvWholeTemp.setText(dailyWeather.getNightTemp() + "~" + dailyWeather.getDayTemp() + "°");
            binding.weatherContainer.addView(view);
        }
    }

    @Override
    protected void onInflated(View view) {
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_red_leaf_detail_weather;
    }

    @Override
    protected ViewRedLeafDetailWeatherBinding createBinding() {
        return ViewRedLeafDetailWeatherBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }
}
