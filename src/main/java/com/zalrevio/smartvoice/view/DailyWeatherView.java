/*
 * Shows the daily scene as a card with a title, a text block of one line per day and a temperature
 * curve below it. bindDailyWeather fills both the text and the curve from the same
 * DTODailyWeather, using the line helpers of SmartVoiceSceneCardView.
 */
package com.zalrevio.smartvoice.view;

import android.content.Context;
import android.widget.TextView;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.smartvoice.bean.DTODailyWeather;

/**
 * The "daily" scene: the next three days with their temperature curves.
 */
public class DailyWeatherView extends SmartVoiceSceneCardView {

    private final TextView daysView;
    private final VoiceDailyWeatherCurveView curveView;

    public DailyWeatherView(Context context) {
        super(context);
        daysView = addLine(15, false);
        curveView = new VoiceDailyWeatherCurveView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Puts a 12dp gap between the day lines and the curve.
        params.topMargin = DensityUtil.dp2px(12);
        addView(curveView, params);
    }

    public void bindDailyWeather(DTODailyWeather dailyWeather, String date) {
        // When DTOBaseModel.isValidate rejects the model, the card keeps whatever it showed
        // before.
        if (!DTOBaseModel.isValidate(dailyWeather)) {
            return;
        }
        // Uses a fixed default title when the model has none.
        setLine(titleView, dailyWeather.getTitle() == null ? "未来三天" : dailyWeather.getTitle());
        StringBuilder days = new StringBuilder();
        for (DTODailyWeather.DailyWeather day : dailyWeather.getDailyWeather()) {
            if (day == null) {
                continue;
            }
            // A newline goes only between entries, so the text has no trailing break.
            if (days.length() > 0) {
                days.append('\n');
            }
            // Each line reads name, weather, then night~day, e.g. "明天 晴 18~26℃".
            days.append(day.getDayName()).append(' ').append(day.getWeather()).append(' ')
                    .append(day.getNightTemp()).append('~').append(day.getDayTemp()).append('℃');
        }
        setLine(daysView, days);
        // The curve gets the whole model, null days included, and does not get the joined text.
        curveView.setData(dailyWeather);
    }
}
