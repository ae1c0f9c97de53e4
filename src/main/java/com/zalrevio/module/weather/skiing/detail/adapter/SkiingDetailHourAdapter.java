/*
 * Binds each hourly item to an hour column: the start time formatted as HH:00, the daytime weather
 * icon for its code, and the temperature with a degree sign.
 */
package com.zalrevio.module.weather.skiing.detail.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;
import com.zalrevio.utils.WeatherIconUtil;

/**
 * The hour columns of the ski resort page: the hour (HH:00), its weather icon and temperature.
 */
public class SkiingDetailHourAdapter extends BaseQuickAdapter<DTOSkiingDetail.DTOHourlyWeather, BaseViewHolder> {

    public SkiingDetailHourAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOSkiingDetail.DTOHourlyWeather item) {
        // An invalid item returns early and leaves the column as it was.
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }
        // Times are in epoch seconds and are scaled to milliseconds here. The pattern prints a
        // literal 00 for the minutes, so 09:40 shows as 09:00.
        helper.setText(R.id.tv_time, DateUtil.formatMillis(item.getTime() * 1000L, "HH:00"));
        // Always uses the daytime icon set (false), night hours included.
        helper.setImageResource(R.id.iv_icon, WeatherIconUtil.getWeatherIconResId(String.valueOf(item.getWeatherCode()), false));
        helper.setText(R.id.tv_temp, item.getTemp() + "°");
    }
}
