/*
 * Shows one day's headline weather as an icon, a weather text, a temperature with a degree symbol,
 * an AQI badge and a six-element block. The base class inflates the layout through inflateBinding,
 * and initViews caches the child views that the binding code uses. setDailyDetail fills the
 * headline part through bindDailyDetail and then hands the whole item to the six-element layout.
 * The date entry for the icon is looked up in the shared static DailyDataHolder.dateList by
 * comparing formatted date strings, so that list must be filled before binding or no icon is set.
 */
package com.zalrevio.module.weather.fifteendays.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DailyTopWeatherTqybBinding;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailDate;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailWeatherDetail;
import com.zalrevio.module.weather.fifteendays.utils.DailyDataHolder;
import com.zalrevio.utils.WeatherIconUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DailyWeatherItemViewTqyb extends BaseFrameLayout<DailyTopWeatherTqybBinding> {

    private View container;
    private ImageView weatherIcon;
    private TextView weatherText;
    private TextView tempText;
    private ImageView degreeSymbol;
    private TextView aqiText;
    private DailySixElementLayout sixElementLayout;

    public DailyWeatherItemViewTqyb(Context context) {
        super(context);
    }

    public DailyWeatherItemViewTqyb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyWeatherItemViewTqyb(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.daily_top_weather_tqyb;
    }

    @Override
    protected void initViews(View root) {
        container = binding.weatherContainer;
        weatherIcon = binding.ivWeather;
        weatherText = binding.tvWeather;
        tempText = binding.tvTemp;
        degreeSymbol = binding.ivDegree;
        aqiText = binding.tvAqi;
        sixElementLayout = binding.sixElementLayout;
    }

    @Override
    protected DailyTopWeatherTqybBinding inflateBinding() {
        return DailyTopWeatherTqybBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * 设置列表数据
     */
    public void setDailyDetail(DTODailyDetail item, String formatDate) {
        // bindDailyDetail returns early when the item or its weather detail is null, but
        // setElements still receives the same item afterwards.
        bindDailyDetail(item, formatDate);
        sixElementLayout.setElements(item);
    }

    /**
     * Entries store their time in seconds, so each one is converted to milliseconds before
     * formatting (time 1000 becomes 1,000,000 ms). The first entry whose formatted string equals
     * formatDate wins, so the caller's formatDate must use the format that DateUtil.formatDate
     * produces. A null or empty list, or no match, gives null.
     */
    private DTODailyDetailDate findDateItem(ArrayList<DTODailyDetailDate> dateList, String formatDate) {
        if (CollectionUtil.isNotEmpty(dateList)) {
            for (int i = 0; i < dateList.size(); i++) {
                DTODailyDetailDate dateItem = dateList.get(i);
                if (DTOBaseModel.isValidate(dateItem)) {
                    int time = dateItem.getTime();
                    String curItemDate = DateUtil.formatDate(TimeUnit.MILLISECONDS.convert(time, TimeUnit.SECONDS));
                    if (StringUtil.isNotEmpty(curItemDate) && curItemDate.equals(formatDate)) {
                        return dateItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 绑定15天数据
     */
    private void bindDailyDetail(DTODailyDetail dailyDetail, String formatDate) {
        if (dailyDetail == null) {
            return;
        }
        DTODailyDetailWeatherDetail weatherDetail = dailyDetail.getWeatherDetail();
        if (weatherDetail == null) {
            return;
        }
        // The container is made visible only after both null checks pass; otherwise it keeps its
        // earlier visibility.
        container.setVisibility(View.VISIBLE);

        DTODailyDetailDate dateItem = findDateItem(DailyDataHolder.dateList, formatDate);
        if (DTOBaseModel.isValidate(dateItem)) {
            // The 1000L literal makes the product a long. An int seconds value such as
            // 1,700,000,000 times 1000 would overflow Integer.MAX_VALUE (2,147,483,647).
            boolean isToday = DateUtil.isToday(dateItem.getTime() * 1000L);
            boolean isNightTime = weatherDetail.isNight();
            String weather;
            if (isToday) {
                // 今天按当前时段显示白天或夜间天气
                weather = String.valueOf(isNightTime ? weatherDetail.getNightWeatherCode() : weatherDetail.getDayWeatherCode());
            } else {
                // Days other than today always show the day code, and isNightTime is forced to
                // false so the icon lookup asks for the day variant.
                weather = String.valueOf(weatherDetail.getDayWeatherCode());
                isNightTime = false;
            }
            // When no date entry matched, this line is skipped and the icon keeps whatever image
            // it showed before.
            weatherIcon.setImageResource(WeatherIconUtil.get15DaysDetailWeatherIcon(weather, true, isNightTime));
        }
        weatherText.setText(weatherDetail.getWholeWea());
        String realTemp = weatherDetail.getWholeTemp();
        try {
            if (getContext() != null) {
                // The font is loaded from assets on every bind. If loading fails, the exception is
                // printed and the current typeface stays.
                tempText.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                        "pingfang_regular.otf"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isNotEmpty(realTemp)) {
            tempText.setText(realTemp);
            // 负温度使用较小的字号
            int tempSize = 50;
            // Any "-" in the string selects the smaller size: "-5" gives 46dp and "12" gives 50dp.
            if (realTemp.contains("-")) {
                tempSize = 46;
            }
            tempText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tempSize);
            degreeSymbol.setVisibility(View.VISIBLE);
        } else {
            // With an empty temperature only the degree symbol is hidden, and tempText keeps its
            // previous text.
            degreeSymbol.setVisibility(View.GONE);
        }

        //aqi
        String aqi = weatherDetail.getAqi();
        // The badge text is built from the label and the value. Label "L" with 75 gives "L 75". An
        // empty or null label with 75 gives "75", and with 0 gives "". A non-empty label with a
        // value of 0 or less stays unchanged.
        int aqiValue = weatherDetail.getAqiValue();
        if (!TextUtils.isEmpty(aqi) && aqiValue > 0) {
            aqi = aqi + " " + aqiValue;
        } else if (TextUtils.isEmpty(aqi)) {
            if (aqiValue > 0) {
                aqi = aqiValue + "";
            } else {
                aqi = "";
            }
        }
        // The background level is chosen by aqiValue even when it is 0. The drawable is cast to
        // GradientDrawable so its corners can be rounded to 12dp.
        GradientDrawable background = (GradientDrawable) ResUtils.getDrawable(
                AqiHelper.getAqiLevelBgRes(aqiValue));
        if (background != null) {
            background.setCornerRadius(DensityUtil.dp2px(12f));
            aqiText.setBackground(background);
        }
        aqiText.setTextColor(0xFFFFFFFF);
        aqiText.setText(aqi);
        // The badge is hidden whenever the built text is empty.
        aqiText.setVisibility(StringUtil.isNotEmpty(aqi) ? VISIBLE : GONE);
    }

}
