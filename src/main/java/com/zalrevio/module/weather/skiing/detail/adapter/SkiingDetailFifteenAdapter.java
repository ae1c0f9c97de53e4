package com.zalrevio.module.weather.skiing.detail.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;
import com.zalrevio.module.weather.skiing.detail.view.SkiingFifteenCurveView;
import com.zalrevio.utils.WeatherIconUtil;

/**
 * The day columns of the ski resort's 15-day block: week label, date, day and night weather icons
 * and, with both rows shown, the day's skiing level. Each column is as wide as a column of the
 * temperature curve drawn over the block.
 */
public class SkiingDetailFifteenAdapter extends BaseQuickAdapter<DTOSkiingDetail.DTODailyItem, BaseViewHolder> {

    /**
     * Which rows the columns show: the weather and the skiing level, or the weather only.
     */
    public enum LayoutType {
        BOTH,
        WEATHER_ONLY
    }

    private LayoutType layoutType = LayoutType.WEATHER_ONLY;

    public SkiingDetailFifteenAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setLayoutType(LayoutType layoutType) {
        this.layoutType = layoutType == null ? LayoutType.WEATHER_ONLY : layoutType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOSkiingDetail.DTODailyItem item) {
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        if (params != null) {
            params.width = DensityUtil.dp2px(SkiingFifteenCurveView.COLUMN_WIDTH_DP);
            helper.itemView.setLayoutParams(params);
        }
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }
        helper.setText(R.id.tv_week, StringUtil.isNotEmpty(item.getTimeTxt()) ? item.getTimeTxt() : "--");
        helper.setText(R.id.tv_date, DateUtil.formatMonthDay(item.getTimeMillions()));
        helper.setImageResource(R.id.iv_day_icon, WeatherIconUtil.getWeatherIconResId(String.valueOf(item.getDayWeatherCode()), false));
        helper.setImageResource(R.id.iv_night_icon, WeatherIconUtil.getWeatherIconResId(String.valueOf(item.getNightWeatherCode()), true));
        boolean showSkiLevel = layoutType == LayoutType.BOTH;
        helper.setGone(R.id.tv_ski_level, showSkiLevel);
        if (showSkiLevel) {
            helper.setText(R.id.tv_ski_level, StringUtil.isNotEmpty(item.getSkiLevelDesc()) ? item.getSkiLevelDesc() : "--");
        }
    }
}
