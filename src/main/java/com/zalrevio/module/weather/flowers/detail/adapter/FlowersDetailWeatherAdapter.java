/*
 * Binds one day of destination weather per row: a label text, a month-day date from the item's
 * timestamp, a day-weather icon and a temperature range.
 */
package com.zalrevio.module.weather.flowers.detail.adapter;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;
import com.zalrevio.utils.WeatherIconUtil;

/**
 * @Desc 赏花目的地天气
 */
public class FlowersDetailWeatherAdapter extends BaseQuickAdapter<DTOFlowersDetail.DTODailyWeather, BaseViewHolder> {
    public FlowersDetailWeatherAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOFlowersDetail.DTODailyWeather item) {
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }

        helper.setText(R.id.tv_week, StringUtil.isNotEmpty(item.getTimeTxt()) ? item.getTimeTxt() : "--");
        helper.setText(R.id.tv_date, DateUtil.formatMonthDay(item.getTimeMillions()));
        // The numeric day weather code is turned into a string before the icon lookup.
        helper.setImageResource(R.id.iv_icon, WeatherIconUtil.getWeatherIconResId(String.valueOf(item.getDayWeatherCode()), false));
        // Night temperature comes first as the low end, so night 3 and day 12 show "3~12°".
        helper.setText(R.id.tv_whole_temp, item.getNightTemp() + "~" + item.getDayTemp() + "°");
    }
}
