/*
 * Fills the top block of a daily weather detail page: icon, weather text with wind, temperature,
 * AQI badge, a voice-play button and a precipitation summary. getInflatedLayout reads the platform
 * flags into fields and picks one of seven layouts, initViews looks up the child views, and bind
 * fills them from a DTODailyDetail for one yyyyMMdd date. The same flags steer bind's choice of
 * icon set and text sizes and which parts are shown. The date entry used for the icon is looked up
 * in the shared DailyDataHolder.dateList. Padding for wrapped weather text is set in callbacks
 * posted to the text view that read its line count later.
 */
package com.zalrevio.module.weather.fifteendays.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.homepage.data.weather.WeatherRepository;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailDate;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailHourly;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailWeatherDetail;
import com.zalrevio.module.weather.fifteendays.utils.DailyDataHolder;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.view.SafeShadowLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DailyWeatherItemView extends BaseFrameLayout {

    private ImageView weatherIcon;
    private TextView weatherText;
    private TextView tempText;
    private ImageView limitIcon;
    private TextView aqiText;
    private SafeShadowLayout detailTopLayout;
    private TextView precipitationDetailText;
    private LinearLayout precipitationDetailLayout;
    private ImageView voicePlayButton;
    private View topWeatherRoot;

    // 仅 bf 样式使用
    private View containerView;

    /**
     * Platform flags set in getInflatedLayout; more than one may be true, and each branch in bind
     * tests them in its own order.
     */
    private boolean is15Days;
    private boolean isQxb;
    private boolean isMain;
    private boolean isBf;
    private boolean isYbw;
    private boolean isYbx;

    public DailyWeatherItemView(Context context) {
        super(context);
    }

    public DailyWeatherItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyWeatherItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View root) {
        topWeatherRoot = findViewById(R.id.daily_top_weather_root);
        weatherIcon = findViewById(R.id.iv_weather);
        weatherText = findViewById(R.id.tv_weather);
        tempText = findViewById(R.id.tv_weather_temp);
        limitIcon = findViewById(R.id.iv_limit);
        aqiText = findViewById(R.id.tv_aqi_text);
        detailTopLayout = findViewById(R.id.sl_daily_detail_top_item);
        precipitationDetailLayout = findViewById(R.id.ll_daily_precipitation_detail);
        precipitationDetailText = findViewById(R.id.tv_daily_precipitation_detail);
        voicePlayButton = findViewById(R.id.iv_voice_play_btn);
        // isBf is assigned only in getInflatedLayout, so containerView is found only if that ran
        // before this lookup; otherwise it stays null and adjustContainerPadding does nothing.
        if (isBf){
            containerView = findViewById(R.id.ll_container);
        }
    }

    public void bind(DTODailyDetail dtoDailyInfo, String compactDate, DBMenuArea areaInfo,
                     View.OnClickListener voicePlayButtonClick) {
        // Nothing is reset on these early returns, so the views keep whatever an earlier bind
        // showed.
        if (dtoDailyInfo == null || !StringUtil.isNotEmpty(compactDate)) {
            return;
        }
        DTODailyDetailWeatherDetail weatherDetail = dtoDailyInfo.getWeatherDetail();
        if (weatherDetail == null) {
            return;
        }
        Date date = DateUtil.parseDate(compactDate, "yyyyMMdd");
        // The voice button appears only for today or tomorrow, with an area given and weather data
        // already held by WeatherRepository for it. Every other case hides it without replacing
        // its listener.
        if (date != null && areaInfo != null && (DateUtil.isToday(date.getTime()) || DateUtil.isTomorrow(date.getTime()))
                && WeatherRepository.getInstance().getWeatherData(areaInfo) != null) {
            voicePlayButton.setVisibility(VISIBLE);
            voicePlayButton.setOnClickListener(voicePlayButtonClick);
        } else {
            voicePlayButton.setVisibility(GONE);
        }

        ArrayList<DTODailyDetailHourly> hourlyInfoList = dtoDailyInfo.getHourly();
        // With no hourly entries or fewer than six, the block gets 18dp corners and its bottom
        // shadow shown; this branch changes nothing in the other case.
        if (!CollectionUtil.isAllNotEmpty(hourlyInfoList) || hourlyInfoList.size() < 6) {
            detailTopLayout.setCornerRadius(DensityUtil.dp2px(18));
            detailTopLayout.setShadowHiddenBottom(false);
        }
        topWeatherRoot.setVisibility(VISIBLE);

        // 设置天气ICON
        DTODailyDetailDate dtoDailyDetailDate = findDateDetail(DailyDataHolder.dateList, compactDate);
        if (DTOBaseModel.isValidate(dtoDailyDetailDate)) {
            String iconNum;
            boolean isToday = DateUtil.isToday(dtoDailyDetailDate.getTime() * 1000L);
            boolean isNightIcon = weatherDetail.isNight();
            // Only today can show a night icon, chosen by isNight; any other day uses the day
            // weather code with isNightIcon forced to false.
            if (isToday) {
                iconNum = String.valueOf(isNightIcon
                        ? weatherDetail.getNightWeatherCode() : weatherDetail.getDayWeatherCode());
            } else {
                isNightIcon = false;
                iconNum = String.valueOf(weatherDetail.getDayWeatherCode());
            }
            // These five platforms use the 15-day icon set with false as the second argument, and
            // all others use the 40-day set with true.
            if (TQPlatform.isBf() || TQPlatform.isTqyb() || TQPlatform.isAitq() || TQPlatform.isYbx() || TQPlatform.isYbw()) {
                weatherIcon.setImageResource(WeatherIconUtil
                        .get15DaysDetailWeatherIcon(iconNum, false, isNightIcon));
            } else {
                weatherIcon.setImageResource(WeatherIconUtil
                        .get40DaysWeatherIcon(iconNum, true, isNightIcon));
            }
        }
        // This is true whenever any of the six flags is set, so only the default layout shows the
        // AQI badge, and only it leaves wind out of the weather text.
        boolean isYbStyle = is15Days || isMain || isQxb || isBf || isYbw ||isYbx;
        // 设置天气文字
        if (StringUtil.isNotEmpty(weatherDetail.getWholeWea())) {
            String wea = weatherDetail.getWholeWea();
            // Wind is appended only when a day wind direction exists: level 0 adds the direction
            // plus "微风", otherwise the direction, level and "级", so level 4 adds " " + direction +
            // "4级".
            if (isYbStyle && StringUtil.isNotEmpty(weatherDetail.getDayWindDirection())) {
                if (weatherDetail.getDayWindLevel() == 0) {
                    wea += " " + weatherDetail.getDayWindDirection() + "微风";
                } else {
                    wea += " " + weatherDetail.getDayWindDirection() + weatherDetail.getDayWindLevel() + "级";
                }
            }
            weatherText.setText(wea);
            // The branches are tried in this order. The ybw branch shrinks text longer than 5
            // characters, while the others wait for more than 10, and the posted callbacks run
            // later to set padding from the wrapped line count.
            if (isYbw && wea.length() > 5){
                weatherText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f);
            } else if (isMain && wea.length() > 10) {
                weatherText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                weatherText.post(() -> adjustRootPaddingForTextLines());
            } else if (isQxb && wea.length() > 10) {
                weatherText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                weatherText.post(() -> adjustRootPaddingForTextLinesAlt());
            } else if (isBf && wea.length() > 10) {
                weatherText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                weatherText.post(() -> adjustContainerPadding());
            }
        }
        // 温度数字使用 pingfang 字体
        try {
            // A new Typeface is created from the asset on every bind; any exception is printed and
            // the text keeps its current typeface.
            if (getContext() != null) {
                AssetManager assetManager = getContext().getAssets();
                Typeface typeface = Typeface.createFromAsset(assetManager, "pingfang_regular.otf");
                tempText.setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String temp = weatherDetail.getWholeTemp();
        if (StringUtil.isNotEmpty(temp)) {
            tempText.setText(temp);
            // Qxb always uses 41dp, 15-day style drops to 40dp only when the text holds a dash,
            // and all others use 50dp. The limit icon is shown exactly when a temperature exists.
            if (isQxb) {
                tempText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 41f);
            } else if (is15Days && temp.contains("-")) {
                tempText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f);// 兼容30°-00°
            } else {
                tempText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50f);
            }
            limitIcon.setVisibility(VISIBLE);
        } else {
            limitIcon.setVisibility(GONE);
        }
        // 设置AQI
        String aqi = weatherDetail.getAqi();
        if (!isYbStyle && StringUtil.isNotEmpty(aqi)) {
            // The badge drawable comes from AqiHelper for the numeric AQI value and is cast to
            // GradientDrawable, so that resource has to be one; its corners are set to 12dp before
            // it is applied.
            GradientDrawable aqiBackgroundDrawable = (GradientDrawable) ResUtils
                    .getDrawable(AqiHelper.getAqiBackgroundRes(weatherDetail.getAqiValue()));
            if (aqiBackgroundDrawable != null) {
                aqiBackgroundDrawable.setCornerRadius(DensityUtil.dp2px(12));
                aqiText.setBackground(aqiBackgroundDrawable);
            }
            aqiText.setTextColor(Color.WHITE);
            aqiText.setText(aqi);
            aqiText.setVisibility(VISIBLE);
        } else {
            aqiText.setVisibility(GONE);
        }
        // 设置降水详情
        if (isYbw && DTOBaseModel.isValidate(dtoDailyInfo.getWeatherDetail()) && StringUtil.isNotEmpty(dtoDailyInfo.getWeatherDetail().getSummarizeTips())){
            precipitationDetailText.setText(dtoDailyInfo.getWeatherDetail().getSummarizeTips());
            precipitationDetailLayout.setVisibility(VISIBLE);
        } else {
            precipitationDetailLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns the entry whose seconds timestamp formats to exactly compactDate. Invalid entries
     * are skipped, and null means no entry matched.
     */
    private DTODailyDetailDate findDateDetail(ArrayList<DTODailyDetailDate> dateList, String compactDate) {
        if (!CollectionUtil.isAllNotEmpty(dateList)) {
            return null;
        }
        for (int i = 0; i < dateList.size(); i++) {
            DTODailyDetailDate item = dateList.get(i);
            if (DTOBaseModel.isValidate(item)) {
                // Seconds are converted to milliseconds before formatting, for example 86400 s
                // becomes 86,400,000 ms. The first match wins, so a later entry for the same day
                // is never returned.
                String dateText = DateUtil.formatDateCompact(
                        TimeUnit.MILLISECONDS.convert(item.getTime(), TimeUnit.SECONDS));
                if (StringUtil.isNotEmpty(dateText) && dateText.equals(compactDate)) {
                    return item;
                }
            }
        }
        return null;
    }

    private void adjustRootPaddingForTextLines() {
        // Sets 10dp of bottom padding when the weather text wrapped to more than one line and 0
        // otherwise, keeping the other three sides.
        topWeatherRoot.setPadding(topWeatherRoot.getPaddingLeft(), topWeatherRoot.getPaddingTop(),
                topWeatherRoot.getPaddingRight(), weatherText.getLineCount() > 1 ? DensityUtil.dp2px(10) : 0);
    }

    private void adjustRootPaddingForTextLinesAlt() {
        // Same computation as adjustRootPaddingForTextLines, reached from the qxb branch of bind.
        topWeatherRoot.setPadding(topWeatherRoot.getPaddingLeft(), topWeatherRoot.getPaddingTop(),
                topWeatherRoot.getPaddingRight(), weatherText.getLineCount() > 1 ? DensityUtil.dp2px(10) : 0);
    }

    private void adjustContainerPadding() {
        // Targets containerView instead, which is null unless isBf was set before initViews ran.
        if (containerView != null) {
            containerView.setPadding(containerView.getPaddingLeft(), containerView.getPaddingTop()
                    , containerView.getPaddingRight(), weatherText.getLineCount() > 1 ? DensityUtil.dp2px(10) : 0);
        }
    }

    @Override
    protected int getInflatedLayout() {
        // All six flags are set before a layout is picked, and bind relies on them. The first true
        // flag in the order ybx, ybw, qxb, main, bf, 15-day picks the layout, and with none the
        // default layout is used; is15Days covers three platforms.
        this.isYbx = TQPlatform.isYbx();
        this.isYbw = TQPlatform.isYbw();
        this.is15Days = TQPlatform.isFifteen() || TQPlatform.isTqPlus() || TQPlatform.isZwtq();
        this.isQxb = TQPlatform.isQxb();
        this.isMain = TQPlatform.isMain();
        this.isBf = TQPlatform.isBf();
        if (this.isYbx){
            return R.layout.daily_top_weather_ybx;
        } else if (this.isYbw){
            return R.layout.daily_top_weather_ybw;
        }
        else if (this.isQxb) {
            return R.layout.daily_top_weather_qxb;
        } else if (this.isMain) {
            return R.layout.daily_top_weather_main;
        } else if (this.isBf) {
            return R.layout.daily_top_weather_bf;
        } else if (this.is15Days) {
            return R.layout.daily_top_weather_15;
        } else {
            return R.layout.daily_top_weather;
        }
    }
}
