/*
 * Shows the forty-day trend sentence, a rain/snow date entry and a temperature curve for the forty
 * days. setData keeps the last non-null DTOFortyWeather, and refreshViews rebuilds everything from
 * it: the trend text with highlighted figures, the precipitation flags from checkPrecipitation,
 * the entry label chosen from those flags, and the curve data. qxbStyle is set inside
 * getInflatedLayout and decides both which summary is shown and whether the entry is visible, so
 * setData relies on that call having happened first.
 */
package com.zalrevio.module.weather.fortydays.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyDayItem;
import com.zalrevio.module.weather.fortydays.dto.DTOFortySummary;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;

import java.util.List;

/**
 * 40天天气趋势文案、雨雪日期入口及曲线图
 **/
public class FortyWeatherTrendView extends BaseFrameLayout {

    private TextView trendTextView;
    private FortyTrendCurveView curveView;
    private TextView rainSnowDateView;
    private DTOFortyWeather weather;
    private boolean international;
    /**
     * Derived flags that checkPrecipitation resets and recomputes on every refresh; hasRainOrSnow
     * and getRainOrSnowEntryText read them.
     */
    private boolean hasRain;
    private boolean hasSnow;
    /**
     * Written only in getInflatedLayout.
     */
    private boolean qxbStyle;

    public FortyWeatherTrendView(Context context) {
        super(context);
    }

    public FortyWeatherTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortyWeatherTrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void refreshViews() {
        if (weather == null) return;
        // Qxb style shows the temperature trend summary, and the other styles show the general
        // forty-day summary.
        DTOFortySummary summary = qxbStyle ? weather.getFortyTempTrend() : weather.getFortySummary();
        SpannableStringBuilder trendText = buildSummaryText(summary);
        trendTextView.setText(trendText == null ? "" : trendText);

        // Must run before the next two lines, which read the flags it sets.
        checkPrecipitation();
        // The entry is shown only when some day has rain or snow, and never in qxb style. Its text
        // is still set, and it is empty when there is no precipitation.
        rainSnowDateView.setVisibility(hasRainOrSnow() && !qxbStyle ? VISIBLE : GONE);
        rainSnowDateView.setText(getRainOrSnowEntryText());
        curveView.setData(weather.getDayForty(), weather.getTodayCalendar(), international, "40DayWeatherPage");
    }

    private String getStringSafe(int stringRes) {
        // Falls back to an empty string when resources are unavailable.
        return getResources() != null ? getResources().getString(stringRes) : "";
    }

    /**
     * Fills placeholders the same way as FortyWeatherRainTrendView. Each non-null replacement
     * takes the next "%s" in order and is made bold at 25dp, unused replacements are dropped, and
     * unfilled placeholders remain.
     */
    private SpannableStringBuilder buildSummaryText(DTOFortySummary summary) {
        if (summary == null) return null;
        String sourceSpread = summary.getSource();
        if (TextUtils.isEmpty(sourceSpread)) return null;
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append(sourceSpread);

        // 依次替换%s占位符
        List<String> replaces = summary.getReplaces();
        if (!CollectionUtil.isNotEmpty(replaces)) return content;
        for (String replacement : replaces) {
            if (replacement == null) continue;
            int index = sourceSpread.indexOf("%s");
            if (index == -1) continue;
            content.replace(index, index + 2, replacement);
            // 替换文字加粗、放大
            content.setSpan(new AbsoluteSizeSpan(25, true), index, index + replacement.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new StyleSpan(Typeface.BOLD), index, index + replacement.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Keeping sourceSpread in step with content makes the next indexOf point at the same
            // position in both.
            sourceSpread = sourceSpread.replaceFirst("%s", replacement);
        }

        return content;
    }

    /**
     * 是否有雨或雪
     **/
    private boolean hasRainOrSnow() {
        return hasRain || hasSnow;
    }

    /**
     * Skips null or unavailable days. A sleet value of 3 sets both flags and stops at once, while
     * 1 and 2 set rain or snow. The loop also stops once both flags are true, e.g. values 0, 1, 2
     * stop after the third day.
     */
    private void checkPrecipitation() {
        hasRain = false;
        hasSnow = false;
        if (weather == null) return;
        List<DTOFortyDayItem> itemList = weather.getDayForty();
        if (!CollectionUtil.isNotEmpty(itemList)) return;
        for (DTOFortyDayItem item : itemList) {
            if (item == null || !item.isAvailable()) continue;
            // 3: 雨雪, 1: 雨, 2: 雪
            if (item.getSleet() == 3) {
                hasRain = hasSnow = true;
                break;
            }
            if (item.getSleet() == 1) hasRain = true;
            if (item.getSleet() == 2) hasSnow = true;
            if (hasRain && hasSnow) break;
        }
    }

    /**
     * Checks the combined case first; with one flag set the matching label is used, and with none
     * the text is empty.
     */
    private String getRainOrSnowEntryText() {
        if (hasRain && hasSnow)
            return getStringSafe(R.string.forty_weather_rain_snow_date);
        if (hasSnow)
            return getStringSafe(R.string.forty_weather_snow_date);
        if (hasRain)
            return getStringSafe(R.string.forty_weather_rain_date);
        return "";
    }

    @Override
    protected void initView(View rootView) {
        trendTextView = findViewById(R.id.forty_weather_trend_text_view);
        curveView = findViewById(R.id.forty_weather_trend_curve_view);
        rainSnowDateView = findViewById(R.id.forty_weather_rain_snow_date_view);
    }

    public void setData(DTOFortyWeather fortyWeather, boolean international) {
        if (fortyWeather != null) weather = fortyWeather;
        this.international = international;
        refreshViews();
    }

    @Override
    protected int getInflatedLayout() {
        this.qxbStyle = TQPlatform.isQxb();
        // Main is checked first, and Tqyb and Aitq share the aitq layout. The remaining platforms
        // get the qxb layout or the default one.
        return TQPlatform.isMain() ? R.layout.view_forty_weather_trend_main : !TQPlatform.isTqyb() && !TQPlatform.isAitq() ? this.qxbStyle ? R.layout.view_forty_weather_trend_qxb : R.layout.view_forty_weather_trend : R.layout.view_forty_weather_trend_aitq;
    }
}
