/*
 * Shows a minute-rain entrance made of a text line with an icon, taken from the weather map model,
 * and a trend chart, taken from the precipitation model. Both models arrive through
 * setWeatherInfo, which stores them in fields and refreshes each part only when its model differs
 * from the stored one by equals. initView binds the child views and attaches click listeners that
 * read those same fields. A click before any valid model is stored does nothing. Each applied
 * valid model reports a "show" event, and each handled click reports a "click" event.
 */
package com.zalrevio.homepage.header.rain;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.data.remote.model.weather.DTOWeatherMapNew;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.MinuteRainEntranceLayoutBinding;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.view.EllipsizeTextView;

import java.util.Objects;

public class MinuteRainEntranceView extends BaseFrameLayout<MinuteRainEntranceLayoutBinding> {
    private View backgroundView;
    private ImageView iconView;
    private TextView descView;
    private TrendView trendView;
    private LinearLayout entranceLayout;

    /**
     * Last models applied by setWeatherInfo, compared with Objects.equals. Both stay null until
     * the first call and are read by the click listeners.
     */
    private DTOWeatherMapNew weatherMap;
    private DTOPrecipitation precipitation;

    public MinuteRainEntranceView(Context context) {
        super(context);
    }

    public MinuteRainEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinuteRainEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.minute_rain_entrance_layout;
    }

    @Override
    protected MinuteRainEntranceLayoutBinding createBinding() {
        // attachToRoot is true, so the inflated layout becomes a child of this frame.
        return MinuteRainEntranceLayoutBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initView(View view) {
        backgroundView = binding.rainBackground;
        iconView = binding.rainIcon;
        descView = binding.rainDesc;
        trendView = binding.rainTrend;
        entranceLayout = binding.rainTitleLayout;

        // On this platform only, the default background is swapped for a platform-specific
        // drawable.
        if (TQPlatform.isYbx()) {
            backgroundView.setBackgroundResource(R.drawable.shape_bg_minute_rain_view_for_ybx);
        }
        entranceLayout.setOnClickListener(new PrivacyClickListener(getContext(), "分钟级降水趋势图-标题栏") {

            @Override
            protected void onValidClick(View v) {
                // Acts only when a valid model with a non-empty effect description is stored. The
                // same two effect fields go into the click event as into the show event.
                if (DTOBaseModel.isValidate(weatherMap) && StringUtil.isNotEmpty(weatherMap.getEffectDesc())) {
                    WebViewActivity.start(MinuteRainEntranceView.this.getContext(), weatherMap.getUrl());
                    reportMinuteRainEvent("click", weatherMap.getEffectTypeDesc(), weatherMap.getEffectDesc());
                }
            }
        });

        trendView.setOnClickListener(new PrivacyClickListener(getContext(), "分钟级降水趋势图-趋势图") {
            @Override
            protected void onValidClick(View v) {
                // The trend click needs a valid precipitation model with a non-empty H5 URL.
                if (DTOBaseModel.isValidate(precipitation) && StringUtil.isNotEmpty(precipitation.getH5Url())) {
                    WebViewActivity.start(MinuteRainEntranceView.this.getContext(), precipitation.getH5Url());
                    reportTrendClick("click");
                }
            }
        });
    }

    public void setWeatherInfo(AreaWeatherInfo areaWeatherInfo) {
        // A null argument leaves both stored models and all views unchanged.
        if (areaWeatherInfo == null) {
            return;
        }

        // 降水文案的局部刷新
        if (!Objects.equals(weatherMap, areaWeatherInfo.getWeatherMapNew())) {
            // The new model is stored even when it is invalid, so later comparisons use it, while
            // the text and icon from the previous valid model remain on screen.
            weatherMap = areaWeatherInfo.getWeatherMapNew();

            if (DTOBaseModel.isValidate(weatherMap)) {
                if (descView instanceof EllipsizeTextView) {
                    ((EllipsizeTextView) descView).setText(weatherMap.getDesc());
                } else {
                    descView.setText(weatherMap.getDesc());
                }
                iconView.setImageResource(weatherMap.getMinuteRainResId());
                reportMinuteRainEvent("show", weatherMap.getEffectTypeDesc(), weatherMap.getEffectDesc());
            }
        }

        // Compared separately from the weather map, so a change in only one model refreshes only
        // its own part.
        if (!Objects.equals(precipitation, areaWeatherInfo.getPrecipitation())) {
            precipitation = areaWeatherInfo.getPrecipitation();

            // 趋势图的局部刷新
            if (DTOBaseModel.isValidate(precipitation) && precipitation.isRain()) {
                // showTrendView reads the field when the posted task runs. A task whose model has
                // been replaced before then does nothing.
                final DTOPrecipitation posted = precipitation;
                post(() -> {
                    if (posted == precipitation) {
                        showTrendView();
                    }
                });
                // Reported when the model is applied, not when the posted task runs, so it is sent
                // even if that task later finds a newer model and skips.
                reportTrendEvent("show");
            } else {
                // An invalid or non-rain model hides the chart at once, and any pending posted
                // task sees a different field value and does nothing.
                trendView.setVisibility(View.GONE);
            }
        }
    }

    private void showTrendView() {
        // Uses the field as it is when the task runs, which the posted identity check guarantees
        // is the model that scheduled it.
        trendView.setMinuteRainData(precipitation);
        trendView.setVisibility(View.VISIBLE);
    }

    /**
     * For both show and click, column1 carries the effect type description and column2 the effect
     * description.
     */
    private static void reportMinuteRainEvent(String openTp, String column1, String column2) {
        EventReporter.report(new EventBuilder().setAction(openTp)
                .setModule("gg")
                .setApp("tq")
                .setPage("homePage")
                .setColumn1(column1)
                .setColumn2(column2));
    }

    private static void reportTrendEvent(String openTp) {
        EventReporter.report(new EventBuilder().setAction(openTp)
                .setModule("minuteRainTrend")
                .setPage("homePage"));
    }

    /**
     * Package-private wrapper that lets other classes in this package report trend events through
     * the private reporter.
     */
    static void reportTrendClick(String openTp) {
        reportTrendEvent(openTp);
    }
}
