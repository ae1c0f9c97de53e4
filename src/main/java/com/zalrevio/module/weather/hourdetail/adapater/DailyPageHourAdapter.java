/*
 * Builds each hour column in code as a vertical LinearLayout of time, icon and weather text, and
 * fills it in bindHour. HourBaseAdapter calls bindHour from onBindContentViewHolder with the
 * position counted among the hours only. Day and night icons use the hour bounds of
 * HomePageHourAdapter, so both strips switch icons at the same hours. The column width is worked
 * out from the screen width, not a fixed size. Because views are recycled, every field that
 * bindHour sets is set in both branches.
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
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.utils.WeatherIconUtil;

/**
 * The hours of the daily detail page's hourly card: each column its time ("现在" for the current
 * hour), weather icon and weather text. Columns are as wide as the temperature curve's, five to the
 * screen, so each sits under its point; the curve draws the temperatures. Past hours are dimmed.
 */
public class DailyPageHourAdapter extends HourBaseAdapter {

    /**
     * The number of columns that share the screen width, used by the width formula in the holder.
     */
    private static final int COLUMN_COUNT = 5;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HourViewHolder(parent);
    }

    @Override
    protected void bindHour(@NonNull RecyclerView.ViewHolder holder, int position, DTOHourData data) {
        // getItem gives null for a position outside the hours, and any other holder type is left
        // as it is.
        if (!(holder instanceof HourViewHolder) || data == null) {
            return;
        }
        HourViewHolder hourHolder = (HourViewHolder) holder;
        // The current hour gets the text label and bold type instead of its clock time. Every
        // other hour is set back to the default typeface, so a recycled column does not stay bold.
        hourHolder.timeView.setText(data.isNowTime() ? "现在" : DateUtil.formatHourLabel(data.getTimeMill()));
        hourHolder.timeView.setTypeface(data.isNowTime() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        int hour = DateUtil.getHourOfDay(data.getTimeMill());
        // Night wraps midnight, hence the OR: hour 18 and hour 5 are night, while hour 6 and hour
        // 17 are day.
        boolean isNight = hour >= HomePageHourAdapter.NIGHT_START_HOUR || hour < HomePageHourAdapter.NIGHT_END_HOUR;
        int iconRes = WeatherIconUtil.getWeatherIconResId(data.getWeatherIcon(), isNight);
        // A resource id of 0 means no icon was found. The drawable is then cleared so a recycled
        // column does not show the previous hour's icon.
        if (iconRes != 0) {
            hourHolder.iconView.setImageResource(iconRes);
        } else {
            hourHolder.iconView.setImageDrawable(null);
        }
        hourHolder.weatherView.setText(data.getWeather());
        // Alpha is set for every hour, not only past ones, so a reused column returns to full
        // opacity.
        hourHolder.itemView.setAlpha(data.isPassTime() ? 0.6f : 1f);
    }

    static class HourViewHolder extends RecyclerView.ViewHolder {
        final TextView timeView;
        final ImageView iconView;
        final TextView weatherView;

        HourViewHolder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout column = (LinearLayout) itemView;
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            int vertical = DensityUtil.dp2px(8);
            column.setPadding(0, vertical, 0, vertical);
            // The width is the screen width less 20 dp, split five ways. For example, a 1080 px
            // screen where 20 dp comes to 60 px gives (1080 − 60) / 5 = 204 px per column.
            int columnWidth = (ScreenUtil.getScreenWidth(parent.getContext()) - DensityUtil.dpToPx(20)) / COLUMN_COUNT;
            // RecyclerView.LayoutParams is used because the column is the item view placed
            // directly in the RecyclerView.
            column.setLayoutParams(new RecyclerView.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            timeView = new TextView(parent.getContext());
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            timeView.setTextColor(ColorUtil.parseColor("#666666"));
            column.addView(timeView);

            iconView = new ImageView(parent.getContext());
            LinearLayout.LayoutParams iconLP = new LinearLayout.LayoutParams(DensityUtil.dp2px(28), DensityUtil.dp2px(28));
            iconLP.topMargin = DensityUtil.dp2px(6);
            iconLP.bottomMargin = DensityUtil.dp2px(4);
            column.addView(iconView, iconLP);

            weatherView = new TextView(parent.getContext());
            weatherView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            weatherView.setTextColor(ColorUtil.parseColor("#222222"));
            column.addView(weatherView);
        }
    }
}
