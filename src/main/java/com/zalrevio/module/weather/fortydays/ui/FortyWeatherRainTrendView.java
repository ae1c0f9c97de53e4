/*
 * Shows the forty-day precipitation trend as a summary sentence with highlighted figures above a
 * points chart of the forty days. setData keeps the last non-null DTOFortyWeather and builds the
 * summary from its rain-trend summary. It then passes the day list, today's calendar and the
 * international flag to FortyRainPointsView. buildSummaryText fills each "%s" placeholder in the
 * summary's source text, in order, with the next replacement and makes each inserted value bold at
 * 25dp.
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
import com.zalrevio.module.weather.fortydays.dto.DTOFortySummary;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;

import java.util.List;

/**
 * 40天未来降雨趋势、降雪趋势、降雨降雪趋势
 **/
public class FortyWeatherRainTrendView extends BaseFrameLayout {

    private TextView summaryView;
    private FortyRainPointsView rainPointsView;
    private DTOFortyWeather weather;
    private boolean international;

    public FortyWeatherRainTrendView(Context context) {
        super(context);
    }

    public FortyWeatherRainTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortyWeatherRainTrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Walks the replacements and the remaining text in step, rewriting sourceSpread after each
     * insert so the next "%s" index also holds for content. For example, source "%s days, %s mm"
     * with ["12", "30"] spans "12" at 0–2, then finds the next placeholder at 9 and spans 9–11.
     * Null replacements are skipped, extra replacements find no placeholder and are dropped, and
     * any leftover placeholders stay as a literal "%s".
     */
    private SpannableStringBuilder buildSummaryText(DTOFortySummary summary) {
        if (summary == null)
            return null;
        String sourceSpread = summary.getSource();
        if (TextUtils.isEmpty(sourceSpread))
            return null;
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append(sourceSpread);

        // 依次替换%s占位符
        List<String> replaces = summary.getReplaces();
        // With no replacements, the source text is returned without styling.
        if (!CollectionUtil.isNotEmpty(replaces))
            return content;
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
            sourceSpread = sourceSpread.replaceFirst("%s", replacement);
        }

        return content;
    }

    @Override
    protected void initView(View rootView) {
        summaryView = findViewById(R.id.forty_weather_rain_trend_summery);
        rainPointsView = findViewById(R.id.forty_weather_rain_points_view);
    }

    public void setData(DTOFortyWeather fortyWeather, boolean international) {
        // A null argument keeps the previously stored weather, so a call can change only the
        // international flag.
        if (fortyWeather != null) weather = fortyWeather;
        this.international = international;
        // No weather has ever been set, so the views keep their layout defaults.
        if (weather == null) return;

        SpannableStringBuilder summaryText = buildSummaryText(weather.getFortyRainTrend());
        // A missing summary clears the text instead of leaving the previous one on screen.
        summaryView.setText(summaryText == null ? "" : summaryText);
        rainPointsView.setData(weather.getDayForty(), weather.getTodayCalendar(), this.international);
    }

    @Override
    protected int getInflatedLayout() {
        return TQPlatform.isQxb() ? R.layout.view_forty_weather_rain_trend_qxb : R.layout.view_forty_weather_rain_trend;
    }
}
