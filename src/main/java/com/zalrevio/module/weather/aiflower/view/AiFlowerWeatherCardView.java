/*
 * Shows a weather summary card: it inflates its layout, keeps references to its icons and text
 * views, and bindWeatherInfo copies the weather fields and an optional area into them. Each view
 * is null-checked. A field that is skipped keeps whatever an earlier call or the layout put there:
 * humidity is not updated when its value is empty, and the location views are not touched when the
 * area is null.
 */
package com.zalrevio.module.weather.aiflower.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOAiFlowerDiagnosis;
import com.zalrevio.utils.WeatherIconUtil;

/**
 * 天气卡片视图
 */
public class AiFlowerWeatherCardView extends LinearLayout {
    private ImageView weatherIconView;
    private ImageView locationIconView;
    private TextView temperatureView;
    private TextView weatherView;
    private TextView humidityView;
    private TextView detailsView;
    private TextView locationView;

    public AiFlowerWeatherCardView(Context context) {
        this(context, null);
    }

    public AiFlowerWeatherCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiFlowerWeatherCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // Sets horizontal orientation before inflating so the inflated children lay out in a row.
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_ai_flower_weather_card, this, true);
        this.weatherIconView = findViewById(R.id.iv_left_icon);
        this.temperatureView = findViewById(R.id.tv_temperature);
        this.weatherView = findViewById(R.id.tv_weather);
        this.humidityView = findViewById(R.id.tv_humidity);
        this.detailsView = findViewById(R.id.tv_details);
        this.locationView = findViewById(R.id.tv_location);
        this.locationIconView = findViewById(R.id.iv_location);
    }

    /**
     * 绑定天气信息
     */
    public void bindWeatherInfo(@NonNull DTOAiFlowerDiagnosis.DTOAiFlowerWeatherInfo weatherInfo, DBMenuArea menuArea) {
        if (weatherIconView != null) {
            // The numeric weather code is turned into a string and passed, together with the night
            // flag, to WeatherIconUtil to pick the drawable.
            weatherIconView.setImageResource(WeatherIconUtil.getWeatherIconResId(String.valueOf(weatherInfo.getWeatherCode()), weatherInfo.isNight()));
        }

        if (temperatureView != null) {
            // The temperature value is shown as a bare number; no unit is added here.
            temperatureView.setText(String.valueOf(weatherInfo.getTemperature()));
        }

        if (weatherView != null) {
            weatherView.setText(StringUtil.safeString(weatherInfo.getWeatherName()));
        }

        // Humidity is written only when StringUtil.isAllNotEmpty accepts it; the doubled percent
        // sign prints a literal %, so "65" shows as 湿度65%.
        if (StringUtil.isAllNotEmpty(weatherInfo.getHumidity())
                && humidityView != null) {
            humidityView.setText(String.format("湿度%s%%", weatherInfo.getHumidity()));
        }

        if (detailsView != null) {
            detailsView.setText(StringUtil.safeString(weatherInfo.getAdvice()));
        }

        // With a null area, both the location text and its icon keep their previous state.
        if (menuArea != null) {
            if (locationView != null) {
                locationView.setText(StringUtil.safeString(menuArea.getDisplayedFullAreaName()));
            }
            if (locationIconView != null) {
                // The location icon is visible only when isLocation is true; otherwise GONE
                // removes it from the row's layout.
                locationIconView.setVisibility(menuArea.isLocation() ? View.VISIBLE : View.GONE);
            }
        }
    }
}
