/*
 * Shows a card with one day's details from the forty-day forecast: the weather and temperature, an
 * optional wind and air-quality row, and, when the calendar module is enabled, the solar term,
 * festival, solar and lunar dates and the suitable and avoid lists. initView looks up the child
 * views and wires two click handlers, and setData then fills or hides each section from a
 * DTOFortyDayItem, so setData needs initView to have run first. The close button hides the card
 * and notifies the optional OnViewCloseListener. Tapping the suitable/avoid block opens the
 * calendar web page, and getInflatedLayout picks the layout for each platform.
 */
package com.zalrevio.module.weather.fortydays.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.platform.TQPlatform;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyDayItem;
import com.zalrevio.utils.PageRouter;

/**
 * 详细天气数据卡片显示
 **/
public class FortyWeatherDetailView extends BaseFrameLayout {

    private View closeView;
    private TextView weatherView;
    private TextView temperatureView;
    private View windAqiLayout;
    private TextView windView;
    private TextView aqiView;
    private View solarTermFestivalLayout;
    private TextView solarTermView;
    private TextView festivalView;
    private TextView solarDateView;
    private TextView lunarDateView;
    private TextView suitView;
    private TextView avoidView;
    private View suitAvoidLayout;
    /**
     * Optional; onCloseClicked checks it for null, so the card can close with no listener set.
     */
    private FortyWeatherDetailView.OnViewCloseListener closeListener;

    public FortyWeatherDetailView(Context context) {
        super(context);
    }

    public FortyWeatherDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortyWeatherDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void onSuitAvoidClicked(View view) {
        openCalendarPage();
    }

    /**
     * Converts density-independent pixels to pixels using the display density and truncates the
     * result, e.g. 2dp at a density of 2.75 gives 5.5, returned as 5.
     */
    private int dpToPx(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Hides the card first and only then calls the listener, so the listener runs with the card
     * already gone.
     */
    private void onCloseClicked(View view) {
        setVisibility(GONE);
        if (closeListener != null) closeListener.onViewClose();
    }

    /**
     * Opens the calendar H5 page in the app's web view, passing its URL and the title through a
     * bundle.
     */
    private void openCalendarPage() {
        PageRouter.openWebView(getContext(), BundleBuilder.create()
                .put("url", UrlConfig.H5Urls.CALENDAR_PAGE_URL)
                .put("title", "黄历"));
    }

    @Override
    protected void initView(View rootView) {
        closeView = findViewById(R.id.forty_detail_card_close_view);
        weatherView = findViewById(R.id.forty_detail_card_weather_text_view);
        temperatureView = findViewById(R.id.forty_detail_card_temperature_text_view);
        windAqiLayout = findViewById(R.id.forty_detail_card_wind_aqi_layout);
        windView = findViewById(R.id.forty_detail_card_wind_text_view);
        aqiView = findViewById(R.id.forty_detail_card_aqi_text_view);
        solarTermFestivalLayout = findViewById(R.id.forty_detail_card_solar_term_festival_layout);
        solarTermView = findViewById(R.id.forty_detail_card_solar_term_text_view);
        festivalView = findViewById(R.id.forty_detail_card_festival_text_view);
        solarDateView = findViewById(R.id.forty_detail_card_solar_date_text_view);
        lunarDateView = findViewById(R.id.forty_detail_card_lunar_date_text_view);
        suitView = findViewById(R.id.forty_detail_card_suit_text_view);
        avoidView = findViewById(R.id.forty_detail_card_avoid_text_view);
        suitAvoidLayout = findViewById(R.id.root_forty_detail_card_suit_avoid);

        suitAvoidLayout.setOnClickListener(view -> onSuitAvoidClicked(view));
        closeView.setOnClickListener(view -> onCloseClicked(view));
    }

    public void setData(DTOFortyDayItem dayData) {
        // Invalid or empty data hides the whole card and leaves every child view as the previous
        // call set it.
        if (!DTOBaseModel.isValidate(dayData) || dayData.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // Visibility is set explicitly because an earlier call may have hidden the card.
        setVisibility(VISIBLE);
        // 天气
        weatherView.setText(dayData.getWeather());
        // 温度
        String temperatureStr = dayData.getWholeTemperature() + "\u00B0";
        // The degree sign is appended to the whole temperature, e.g. a value of 12 shows "12°".
        temperatureView.setText(temperatureStr);
        // 风向及等级
        String windDir = dayData.getWindDirection();
        // The AQI label sits inside the wind row, so with no wind direction the AQI is hidden too,
        // even when a reading exists.
        if (!TextUtils.isEmpty(windDir)) {
            // 风向不为空设置小板块可见
            windAqiLayout.setVisibility(VISIBLE);
            // 风力及风向等级
            String windStr = windDir + " " + dayData.getWindLevel();
            windView.setText(windStr);
            // AQI
            int aqi = dayData.getAqi();
            // A zero or negative AQI counts as no reading, and the label is hidden instead of
            // showing a level.
            if (aqi > 0) {
                aqiView.setVisibility(VISIBLE);
                // aqi文字信息
                String aqiInfo = AqiHelper.getAqiText(aqi);
                aqiView.setText(aqiInfo);
                // The text colour follows the AQI level only on these two platforms; on the others
                // the layout's colour stays.
                if (TQPlatform.isTqyb() || TQPlatform.isAitq()) {
                    // 空气质量色值
                    int aqiTextColor = AqiHelper.getAqiTextColor(aqi);
                    aqiView.setTextColor(aqiTextColor);
                }
                // 空气质量背景
                int background = (!TQPlatform.isTqyb() && !TQPlatform.isAitq()) ?
                        AqiHelper.getAqiBackground(aqi) : AqiHelper.getAqiAitqBackground(aqi);
                // The same two platforms take their own background set, and the others take the
                // default one.
                aqiView.setBackgroundResource(background);
            } else {
                aqiView.setVisibility(GONE);
            }
        } else {
            windAqiLayout.setVisibility(GONE);
        }

        // 黄历信息
        boolean hasCalendar = AppConfigManager.getInstance().
                isModuleEnabled("sdkCalendar");
        // The whole almanac block, dates included, depends on the remote module switch and not on
        // the day's data.
        if (hasCalendar) {
            suitAvoidLayout.setVisibility(VISIBLE);
            // 节气、节日
            String solarTerm = dayData.getSolarTerm();
            String festival = dayData.getFestival();
            // With neither a solar term nor a festival, the row is hidden and the lunar date gets
            // a 2dp bottom margin. Otherwise the margin is reset to 0, so each call leaves the
            // margin matching the row's current state.
            if (TextUtils.isEmpty(solarTerm) && TextUtils.isEmpty(festival)) {
                solarTermFestivalLayout.setVisibility(GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lunarDateView.getLayoutParams();
                layoutParams.bottomMargin = dpToPx(2, getContext());
            } else {
                solarTermFestivalLayout.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(solarTerm)) {
                    solarTermView.setVisibility(VISIBLE);
                    // A name longer than three characters is cut to its first three characters
                    // plus "...", e.g. a five-character name keeps only its first three.
                    if (solarTerm.length() > 3) solarTerm = solarTerm.substring(0, 3) + "...";
                    solarTermView.setText(solarTerm);
                } else {
                    solarTermView.setVisibility(GONE);
                }
                if (!TextUtils.isEmpty(festival)) {
                    festivalView.setVisibility(VISIBLE);
                    if (festival.length() > 3) festival = festival.substring(0, 3) + "...";
                    festivalView.setText(festival);
                } else {
                    festivalView.setVisibility(GONE);
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lunarDateView.getLayoutParams();
                layoutParams.bottomMargin = 0;
            }
            solarDateView.setText(dayData.getSolarCalendar());
            lunarDateView.setText(dayData.getLunarCalendar());
            // 宜、不宜
            String suit = dayData.getSuitable();
            String avoid = dayData.getAvoid();
            // An empty list shows "无" instead of a blank cell.
            if (TextUtils.isEmpty(suit)) suit = "无";
            if (TextUtils.isEmpty(avoid)) avoid = "无";
            suitView.setText(suit);
            avoidView.setText(avoid);
        } else {
            suitAvoidLayout.setVisibility(GONE);
        }
    }

    @Override
    protected int getInflatedLayout() {
        // isMain is checked first, then isQxb. Tqyb and Aitq share one layout, and every other
        // platform gets the default.
        return TQPlatform.isMain() ? R.layout.view_forty_weather_detail_main : TQPlatform.isQxb() ? R.layout.view_forty_weather_detail_qxb : (TQPlatform.isTqyb() || TQPlatform.isAitq()) ? R.layout.view_forty_weather_detail_aitq : R.layout.view_forty_weather_detail;
    }

    public void setOnViewCloseListener(FortyWeatherDetailView.OnViewCloseListener listener) {
        closeListener = listener;
    }

    public interface OnViewCloseListener {
        void onViewClose();
    }
}
