/*
 * Binds one comparison row per day: a relative-day label and an MM/dd date on top, then two
 * side-by-side cells, one per area, whose icon and text depend on the current compare type.
 * setCompareType stores the type and the first missing position, and convert reads both on every
 * bind. A row shows data only when its adapter position is below that position and its weather
 * list holds exactly two entries; otherwise both cells show "--". bindArea chooses a drawable and
 * a description for each type, and an icon value of 0 means that cell has no icon.
 */
package com.zalrevio.module.member.compare.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.compare.trend.CompareTrendUtil;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather;
import com.zalrevio.module.member.compare.bean.WeatherCompareType;
import com.zalrevio.utils.WeatherIconUtil;

/**
 * 对比列表：每天一行，两个地区并排展示当前类型的数据。缺失数据起始位置之后的行显示“--”。
 */
public class CompareListAdapter extends BaseQuickAdapter<DTOCompareWeather.DailyWeatherList, BaseViewHolder> {

    /**
     * Placeholder for any missing label, date or value in a row.
     */
    private static final String NO_DATA = "--";

    /**
     * Whole-day weather is used until setCompareType picks another type.
     */
    private WeatherCompareType compareType = WeatherCompareType.WEATHER_ALL;
    /**
     * Rows at or after this position show no values. It stays 0 until setCompareType runs, and
     * because position < 0 never holds, every cell shows "--" until then.
     */
    private int missingIndex;

    public CompareListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * @param compareType  对比类型
     * @param missingIndex 第一个缺失数据的位置，其后的行不展示数据
     */
    public void setCompareType(WeatherCompareType compareType, int missingIndex) {
        this.compareType = compareType;
        this.missingIndex = missingIndex;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOCompareWeather.DailyWeatherList item) {
        // The holder's adapter position, not an index into the item, is what gets compared with
        // missingIndex.
        int position = helper.getAdapterPosition();
        String date = item != null ? item.getDate() : null;
        // The relative day is computed against the shared static CompareTrendUtil.lastRequestTime.
        // An empty date skips both formatters, so both labels fall back to "--".
        String relativeDay = StringUtil.isNotEmpty(date)
                ? CompareTrendUtil.formatRelativeDate(CompareTrendUtil.lastRequestTime, date) : null;
        // A yyyy-MM-dd date is rewritten as MM/dd. A null result from the conversion also falls
        // back to "--".
        String monthDay = StringUtil.isNotEmpty(date) ? CompareTrendUtil.convertDateFormat(date, "yyyy-MM-dd", "MM/dd") : null;
        helper.setText(R.id.tv_week, relativeDay != null ? relativeDay : NO_DATA);
        helper.setText(R.id.tv_date, monthDay != null ? monthDay : NO_DATA);

        DTOCompareWeather.WeatherList[] weatherList = item != null ? item.getWeatherList() : null;
        // For example, with missingIndex 5, rows 0 to 4 that have a two-entry list show data, and
        // row 5 onward shows "--". Entry 0 is the first area and entry 1 the second.
        boolean hasData = position < missingIndex && weatherList != null && weatherList.length == 2;
        // The firstArea flag only matters for the wind drawable, where each area has its own set.
        bindArea(helper, R.id.iv_first_icon, R.id.tv_first_desc, hasData ? weatherList[0] : null, true);
        bindArea(helper, R.id.iv_second_icon, R.id.tv_second_desc, hasData ? weatherList[1] : null, false);
    }

    private void bindArea(BaseViewHolder helper, int iconId, int descId, DTOCompareWeather.WeatherList areaWeather,
                          boolean firstArea) {
        DTOCompareWeather.Weather weather = areaWeather != null ? areaWeather.getWeather() : null;
        // A missing area entry or weather object gets the "--" text and the a_null drawable in its
        // icon view.
        if (weather == null) {
            helper.setText(descId, NO_DATA);
            helper.setGone(iconId, true);
            helper.setImageResource(iconId, R.drawable.a_null);
            return;
        }
        // Stays 0 for SUNRISE and SUNSET, and for WIND_DIRECTION when the direction is null.
        int icon = 0;
        String desc;
        switch (compareType) {
            case DAY_WEATHER:
                icon = WeatherIconUtil.get15DaysDetailWeatherIcon((int) weather.getDayWeatherCode(), false, false);
                desc = weather.getDayWeather() + " " + weather.getDayTemperature() + "°";
                break;
            case NIGHT_WEATHER:
                // Night codes pass true for both icon flags, while day codes pass false.
                icon = WeatherIconUtil.get15DaysDetailWeatherIcon((int) weather.getNightWeatherCode(), true, true);
                desc = weather.getNightWeather() + " " + weather.getNightTemperature() + "°";
                break;
            case TEMPERATURE_FEEL:
                icon = CompareTrendUtil.getFeelingDrawable((int) weather.getDayFeelingTemperature());
                // Shown as a night~day range, with the icon chosen from the daytime value only.
                // For example, night 12 and day 20 give "12~20°".
                desc = weather.getNightFeelingTemperature() + "~" + weather.getDayFeelingTemperature() + "°";
                break;
            case DAY_TEMPERATURE_FEEL:
                icon = CompareTrendUtil.getFeelingDrawable((int) weather.getDayFeelingTemperature());
                desc = weather.getDayFeelingTemperature() + "°";
                break;
            case NIGHT_TEMPERATURE_FEEL:
                icon = CompareTrendUtil.getFeelingDrawable((int) weather.getNightFeelingTemperature());
                desc = weather.getNightFeelingTemperature() + "°";
                break;
            case TEMPERATURE_DIFFERENCE:
                // The absolute value makes the order irrelevant: day 25 and night 17 give 8, shown
                // as "8°", and so do day 17 and night 25.
                long diff = Math.abs(weather.getDayTemperature() - weather.getNightTemperature());
                icon = CompareTrendUtil.getTempDiffDrawable((int) diff);
                desc = diff + "°";
                break;
            case WIND_DIRECTION:
                String direction = weather.getDayWindDirection();
                if (direction != null) {
                    icon = firstArea ? CompareTrendUtil.getWindDrawableArea1(direction)
                            : CompareTrendUtil.getWindDrawableArea2(direction);
                }
                // formatWind receives the direction even when it is null.
                desc = CompareTrendUtil.formatWind(direction, weather.getDayWindLevel());
                break;
            case HUMIDITY:
                icon = CompareTrendUtil.getHumidityDrawable((int) weather.getHumidity());
                desc = weather.getHumidity() + "%";
                break;
            case VISIBILITY:
                icon = CompareTrendUtil.getVisibilityDrawable(weather.getVisibility());
                // Visibility is a string; an empty one shows "--", and any other value gets "km"
                // appended.
                desc = StringUtil.isNotEmpty(weather.getVisibility()) ? weather.getVisibility() + "km" : NO_DATA;
                break;
            case AIR_QUALITY:
                icon = CompareTrendUtil.getAqiDrawable((int) weather.getAqiValue());
                // An AQI value of 0 counts as no data and shows "--", but the drawable is still
                // looked up from 0.
                desc = weather.getAqiValue() != 0 ? weather.getAqi() + " " + weather.getAqiValue() : NO_DATA;
                break;
            case PRESSURE:
                icon = CompareTrendUtil.getPressureDrawable((int) weather.getPressure());
                desc = weather.getPressure() + "hPa";
                break;
            case UV:
                icon = CompareTrendUtil.getUvDrawable(weather.getUltraviolet());
                desc = StringUtil.isNotEmpty(weather.getUltraviolet()) ? weather.getUltraviolet() : NO_DATA;
                break;
            case SUNRISE:
                desc = StringUtil.isNotEmpty(weather.getSunrise()) ? weather.getSunrise() : NO_DATA;
                break;
            case SUNSET:
                desc = StringUtil.isNotEmpty(weather.getSunset()) ? weather.getSunset() : NO_DATA;
                break;
            case WEATHER_ALL:
            // Covers WEATHER_ALL and any constant not listed above.
            default:
                icon = WeatherIconUtil.get15DaysDetailWeatherIcon((int) weather.getDayWeatherCode(), false, false);
                desc = weather.getWholeWea() + " " + weather.getWholeTemp() + "°";
                break;
        }
        helper.setText(descId, desc);
        helper.setGone(iconId, icon != 0);
        // setImageResource is only called with a real drawable id, never with 0.
        if (icon != 0) {
            helper.setImageResource(iconId, icon);
        }
    }
}
