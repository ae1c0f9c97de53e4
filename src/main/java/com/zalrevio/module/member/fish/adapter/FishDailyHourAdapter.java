/*
 * Binds one hourly row with the time, a weather icon looked up from its code, the temperature with
 * a degree sign and the fishing level. An empty time or level shows "--". The item must be
 * non-null, because its getters are called directly.
 */
package com.zalrevio.module.member.fish.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.member.fish.bean.DTOHourlyWeather;
import com.zalrevio.utils.WeatherIconUtil;

/**
 * 逐小时天气与钓鱼等级
 */
public class FishDailyHourAdapter extends BaseQuickAdapter<DTOHourlyWeather, BaseViewHolder> {

    public FishDailyHourAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOHourlyWeather item) {
        helper.setText(R.id.tv_time, StringUtil.isNotEmpty(item.getTimeText()) ? item.getTimeText() : "--");
        helper.setImageResource(R.id.iv_weather, WeatherIconUtil.get15DaysDetailWeatherIcon(item.getWeatherCode(), false, false));
        helper.setText(R.id.tv_temp, item.getTemperature() + "°");
        helper.setText(R.id.tv_level, StringUtil.isNotEmpty(item.getFishLevel()) ? item.getFishLevel() : "--");
    }
}
