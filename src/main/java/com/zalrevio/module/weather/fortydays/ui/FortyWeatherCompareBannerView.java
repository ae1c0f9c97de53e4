package com.zalrevio.module.weather.fortydays.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;

/**
 * The banner under the 40-day calendar that leads to the weather comparison of two areas (a
 * member feature; the comparison page checks membership). Shown once there is a forecast.
 */
public class FortyWeatherCompareBannerView extends LinearLayout {

    static final String WEATHER_COMPARE_PATH = "/ar/activity/weatherCompare";

    public FortyWeatherCompareBannerView(Context context) {
        this(context, null);
    }

    public FortyWeatherCompareBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        int padding = DensityUtil.dp2px(15);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorUtil.parseColor("#33FFFFFF"));
        background.setCornerRadius(DensityUtil.dp2px(12));
        setBackground(background);

        TextView title = new TextView(context);
        title.setText("天气对比");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(0xFFFFFFFF);
        addView(title);
        TextView desc = new TextView(context);
        desc.setText("对比两地未来天气，出行早安排");
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        desc.setTextColor(ColorUtil.parseColor("#CCFFFFFF"));
        desc.setGravity(Gravity.START);
        addView(desc);
        setOnClickListener(v -> openCompare());
    }

    public void setData(DTOFortyWeather fortyWeather) {
        setVisibility(DTOBaseModel.isValidate(fortyWeather) ? VISIBLE : GONE);
    }

    private void openCompare() {
        EventReporter.report(new EventBuilder().setAction("click").setElement("weatherCompare").setPage("40DayWeatherPage"));
        ARouter.getInstance().build(WEATHER_COMPARE_PATH).navigation(getContext());
    }
}
