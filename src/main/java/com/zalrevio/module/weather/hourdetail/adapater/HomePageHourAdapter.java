/*
 * Builds each hour column in code as a vertical LinearLayout of time, weather icon and
 * temperature, and fills it in bindHour. HourBaseAdapter calls bindHour with the position counted
 * among the hours. Columns have a fixed width and, unlike the daily page strip, past hours are not
 * dimmed. The night bounds are package-private so DailyPageHourAdapter picks icons with the same
 * hours.
 */
package com.zalrevio.module.weather.hourdetail.adapater;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.utils.WeatherIconUtil;

/**
 * The hours of the home 24-hour card: each column its time ("现在" for the current hour), weather
 * icon (the night icon from 18:00 to 6:00) and temperature.
 */
public class HomePageHourAdapter extends HourBaseAdapter {

    /**
     * The first night hour, inclusive.
     */
    static final int NIGHT_START_HOUR = 18;
    /**
     * The end of night, exclusive: hour 6 already counts as day.
     */
    static final int NIGHT_END_HOUR = 6;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HourViewHolder(parent);
    }

    @Override
    protected void bindHour(@NonNull RecyclerView.ViewHolder holder, int position, DTOHourData data) {
        // Skips holders of other types and positions outside the hours, for which getItem returns
        // null.
        if (!(holder instanceof HourViewHolder) || data == null) {
            return;
        }
        HourViewHolder hourHolder = (HourViewHolder) holder;
        // The current hour shows the label in bold. Every other hour is reset to the default
        // typeface because columns are reused.
        hourHolder.timeView.setText(data.isNowTime() ? "现在" : DateUtil.formatHourLabel(data.getTimeMill()));
        hourHolder.timeView.setTypeface(data.isNowTime() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        int hour = DateUtil.getHourOfDay(data.getTimeMill());
        // The OR covers the wrap past midnight: 23 and 2 are night, while 6 and 12 are day.
        boolean isNight = hour >= NIGHT_START_HOUR || hour < NIGHT_END_HOUR;
        int iconRes = WeatherIconUtil.getWeatherIconResId(data.getWeatherIcon(), isNight);
        // A resource id of 0 means no matching icon. The old drawable is then cleared so a reused
        // column does not keep it.
        if (iconRes != 0) {
            hourHolder.iconView.setImageResource(iconRes);
        } else {
            hourHolder.iconView.setImageDrawable(null);
        }
        // The temperature is shown with a degree sign, so 23 appears as 23°.
        hourHolder.tempView.setText(data.getTemp() + "°");
    }

    static class HourViewHolder extends RecyclerView.ViewHolder {
        final TextView timeView;
        final ImageView iconView;
        final TextView tempView;

        HourViewHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout column = (LinearLayout) itemView;
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            int vertical = DensityUtil.dp2px(10);
            column.setPadding(0, vertical, 0, vertical);
            // A fixed 56 dp per column, independent of screen width.
            column.setLayoutParams(new RecyclerView.LayoutParams(DensityUtil.dp2px(56),
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            timeView = new TextView(parent.getContext());
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            timeView.setTextColor(ColorUtil.parseColor("#666666"));
            column.addView(timeView);

            iconView = new ImageView(parent.getContext());
            LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(DensityUtil.dp2px(28), DensityUtil.dp2px(28));
            iconLP.topMargin = DensityUtil.dp2px(8);
            iconLP.bottomMargin = DensityUtil.dp2px(8);
            column.addView(iconView, iconLP);

            tempView = new TextView(parent.getContext());
            tempView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tempView.setTextColor(ColorUtil.parseColor("#222222"));
            column.addView(tempView);
        }
    }
}
