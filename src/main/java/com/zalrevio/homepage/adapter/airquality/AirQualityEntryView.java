/*
 * Shows the home page's realtime air quality entry in one of four layouts, chosen by the home
 * realtime AQI style in the app config. getInflatedLayout reads that style, keeps it in
 * inflatedStyle and returns the matching layout. setAqi later branches on that same stored value
 * rather than reading the config again, so the fields it fills match the layout that was inflated.
 * Null data hides the entry, and an AQI equal to the last one bound is skipped.
 */
package com.zalrevio.homepage.adapter.airquality;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.Aqi;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.aqi.AqiHelper;

import java.util.Objects;

public class AirQualityEntryView extends BaseFrameLayout {

    private ImageView iconView;
    private TextView titleDescView;
    private TextView contentView;
    private RainbowAirQualityView rainbowView;
    private AirQualityDashboardView dashboardView;
    /**
     * Last AQI bound. setAqi compares against it with Objects.equals so a repeated call with equal
     * data does no work.
     */
    private Aqi aqi;
    /**
     * Style string captured when the layout was chosen, or null if the config had none. setAqi
     * switches on this so its branch matches the inflated layout.
     */
    private String inflatedStyle;

    public AirQualityEntryView(Context context) {
        super(context);
    }

    @Override
    protected void bindViews(View rootView) {
        iconView = findViewById(R.id.iv_air_quality_icon);
        titleDescView = findViewById(R.id.tv_air_quality_title_desc);
        contentView = findViewById(R.id.tv_air_quality_content);
        rainbowView = findViewById(R.id.rainbow_aqi_quality_view);
        dashboardView = findViewById(R.id.air_quality_dashboard);
    }

    public void setAqi(Aqi aqi) {
        // Null hides the whole entry but leaves the stored aqi as it was.
        if (aqi == null) {
            setVisibility(GONE);
            return;
        }
        if (Objects.equals(this.aqi, aqi)) {
            return;
        }
        // Visibility is restored here because an earlier null call may have hidden the entry.
        setVisibility(VISIBLE);
        this.aqi = aqi;
        int aqiValue = aqi.getAqiValue();
        String aqiTitle;
        // A non-empty title from the data wins; otherwise AqiHelper supplies the level title for
        // the numeric value.
        if (StringUtil.isNotEmpty(aqi.getAqiTitle())) {
            aqiTitle = aqi.getAqiTitle();
        } else {
            aqiTitle = AqiHelper.getAqiLevelTitle(aqiValue);
        }

        // An empty detail leaves whatever text contentView already held.
        if (StringUtil.isNotEmpty(aqi.getAqiDetail())) {
            contentView.setText(aqi.getAqiDetail());
        }

        String style = inflatedStyle;
        // A config without the style (none fetched yet) takes the default layout's branch.
        switch (style == null ? "" : style) {
            // This style always uses the helper's level title, not the data's own title, in the
            // form value-title. For example, 120 gives "120-" followed by the level title. The raw
            // value goes to the rainbow bar.
            case "progressBar":
                titleDescView.setText(String.format("%s-%s", aqiValue, AqiHelper.getAqiLevelTitle(aqiValue)));
                rainbowView.setData(aqiValue);
                break;
            case "dashboard":
                dashboardView.setValue(aqiValue);
                // When TQPlatform.isBf is true the label is title + " AQI " + value, for example
                // "<title> AQI 42"; otherwise it is title + " " + value.
                if (TQPlatform.isBf()) {
                    titleDescView.setText(aqiTitle + " AQI " + aqiValue);
                } else {
                    titleDescView.setText(aqiTitle + " " + aqiValue);
                }
                break;
            case "smallIconStyle2":
                if (TQPlatform.isBf()) {
                    titleDescView.setText(aqiTitle + " AQI " + aqiValue);
                } else {
                    titleDescView.setText(aqiTitle + " " + aqiValue);
                }
                // This style takes the new icon set, while the default branch takes the older set,
                // both in the same value bands.
                iconView.setImageResource(getIconRes(aqiValue, true));
                break;
            default:
                if (TQPlatform.isBf()) {
                    titleDescView.setText(aqiTitle + " AQI " + aqiValue);
                } else {
                    titleDescView.setText(aqiTitle + " " + aqiValue);
                }
                iconView.setImageResource(getIconRes(aqiValue, false));
                break;
        }
    }

    @Override
    protected int getInflatedLayout() {
        // The assignment is a side effect that setAqi depends on. Null or unknown styles fall
        // through to the default layout.
        String style = inflatedStyle = AppConfigManager.getInstance().getAppConfig().getHomeRealtimeAqiStyle();
        switch (style == null ? "" : style) {
            case "progressBar":
                return R.layout.air_quality_entry_layout_v2;
            case "dashboard":
                return R.layout.air_quality_entry_layout_v3;
            case "smallIconStyle2":
                return R.layout.air_quality_entry_layout_v4;
            default:
                return R.layout.air_quality_entry_layout;
        }
    }

    public AirQualityEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AirQualityEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Picks one of seven icons by AQI band: up to 50, 100, 150, 200, 300, 500, then anything above
     * 500. For example, 120 falls in the third band. Values at or below 50, negatives included,
     * take the first icon.
     */
    private int getIconRes(int value, boolean isNewStyle) {
        if (value <= 50) {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_1 : R.drawable.ic_air_quality_icon_1;
        } else if (value <= 100) {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_2 : R.drawable.ic_air_quality_icon_2;
        } else if (value <= 150) {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_3 : R.drawable.ic_air_quality_icon_3;
        } else if (value <= 200) {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_4 : R.drawable.ic_air_quality_icon_4;
        } else if (value <= 300) {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_5 : R.drawable.ic_air_quality_icon_5;
        } else if (value <= 500) {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_6 : R.drawable.ic_air_quality_icon_6;
        } else {
            return isNewStyle ? R.drawable.ic_air_quality_icon_new_7 : R.drawable.ic_air_quality_icon_7;
        }
    }
}
