/*
 * Fills one home-page header layout with an area's current conditions: an AQI badge, an alert
 * strip, the temperature, the condition text and icon, and a wind and humidity line. The view
 * fields are assigned only in initViews, so it has to run before setWeatherInfo. initViews also
 * wires taps that forward to headerClickListener whenever one is set. setWeatherInfo is the entry
 * point: it refreshes the AQI and warning views and the inherited trumpet state, fills the current
 * conditions only when a 7-day forecast exists, and then always shows the audio button.
 */
package com.zalrevio.homepage.header;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.RealTimeWeather;
import com.zalrevio.databinding.ViewHomeHeaderForYbxBinding;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.view.FocusedTextView;

public class YbxHeaderView extends AbstractHeaderView<ViewHomeHeaderForYbxBinding> {
    private FocusedTextView todayWeather;
    private TextView currentTemp;
    private TextView currentText;
    private ImageView currentIcon;
    private ImageView currentTempLimit;
    private ImageView aqiItemIcon;
    private TextView aqiItemValue;
    private TextView aqiItemLevel;
    private WarningInfoLayout warningInfo;
    private ImageView trumpetAudioButton;
    private View headerViewsContainer;
    private View aqiItemContainer;

    public YbxHeaderView(Context context) {
        super(context);
    }

    public YbxHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YbxHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Each cached field is filled from the inflated binding here and nowhere else, so every
        // update method depends on this having run first.
        currentTemp = binding.currentWeatherTemp;
        currentText = binding.currentWeatherText;
        currentIcon = binding.currentWeatherIcon;
        currentTempLimit = binding.currentWeatherTempLimit;

        headerViewsContainer = binding.headerViewsContainer;
        aqiItemContainer = binding.aqiItemContainer;
        aqiItemIcon = binding.aqiItemIcon;
        aqiItemValue = binding.aqiItemValue;
        aqiItemLevel = binding.aqiItemLevel;

        warningInfo = binding.warningInfo;

        trumpetAudioButton = binding.trumpetAudioButton;
        todayWeather = binding.todayWeather;
        // These three fields are not declared in this class; they are inherited fields filled from
        // this layout's views.
        titleAdView = binding.selfRenderAd;
        statusLabel = binding.statusLabel;
        aiPhotoFeedbackText = binding.aiPhotoFeedback;

        // Listeners are attached through the binding, so this must come after the binding has been
        // inflated.
        bindClickListeners();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected ViewHomeHeaderForYbxBinding createBinding() {
        // Passing true attaches the inflated layout directly to this view instead of returning a
        // detached tree.
        return ViewHomeHeaderForYbxBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_header_for_ybx;
    }

    @Override
    protected boolean isTrumpetEnabled() {
        return false;
    }

    @Override
    public View getAudioBtn() {
        return trumpetAudioButton;
    }

    @Override
    public View getHeaderViewsContainer() {
        return headerViewsContainer;
    }

    @Override
    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        // setWarningInfo hides the alert strip itself when the data is null, so these run before
        // the forecast check below.
        updateAqi(weatherInfo);
        setWarningInfo(weatherInfo);

        updateMiddleAbnormal(weatherInfo);
        // menuArea is an inherited field, not a parameter of this call.
        updateTrumpetForArea(menuArea);

        // With no 7-day entries, the temperature, condition, icon and wind line are not touched,
        // so whatever was shown before stays on screen.
        if (weatherInfo != null && weatherInfo.getDays7() != null && weatherInfo.getDays7().size() > 0) {
            setCurrentTempAndWeather(weatherInfo);
            setTodayWeather(weatherInfo);
            updateTrumpetVisibility();
        }

        // This runs after the forecast block whatever the data holds, so the button ends up
        // visible even when nothing else was filled.
        trumpetAudioButton.setVisibility(VISIBLE);
    }

    private void bindClickListeners() {
        // Each handler checks headerClickListener for null, so taps made before a listener is set
        // are silently dropped.
        binding.oneDayFragHeader.setOnClickListener(this::handleEmptySpaceClick);

        binding.trumpetAudioButton.setOnClickListener(this::handleAudioButtonClick);

        binding.aqiItemContainer.setOnClickListener(this::handleAqiClick);

        // The temperature, condition text and icon share one listener, so a tap on any of them
        // opens live weather.
        View.OnClickListener onLiveWeatherClickListener = this::handleLiveWeatherClick;
        binding.currentWeatherTemp.setOnClickListener(onLiveWeatherClickListener);
        binding.currentWeatherText.setOnClickListener(onLiveWeatherClickListener);
        binding.currentWeatherIcon.setOnClickListener(onLiveWeatherClickListener);
    }

    private void handleEmptySpaceClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onEmptySpaceClick();
        }
    }

    private void handleLiveWeatherClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onGotoLiveWeatherClick();
        }
    }

    private void handleAqiClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onGotoAqiClick();
        }
    }

    private void handleAudioButtonClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onAudioButtonClick();
        }
    }

    /**
     * An AQI of zero or below is treated as no data and hides the whole badge. For example, 0
     * hides it, while 75 shows it with the value text "75".
     */
    private void updateAqi(AreaWeatherInfo weatherInfo) {
        int aqi = AqiHelper.getAqiValue(weatherInfo);
        if (aqi <= 0) {
            aqiItemContainer.setVisibility(GONE);
        } else {
            aqiItemContainer.setVisibility(VISIBLE);

            CharSequence qualityLevel = AqiHelper.getAqiLevel(aqi);
            aqiItemLevel.setText(qualityLevel);
            // Short level names get a slightly larger font
            if (qualityLevel != null && qualityLevel.length() <= 1) {
                // A level name of one character sets both the level and the value to 15dp; a
                // longer or null name sets both to 14dp. Both are always reset, so a size from an
                // earlier call never carries over.
                aqiItemLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.f);
                aqiItemValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.f);
            } else {
                aqiItemLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.f);
                aqiItemValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.f);
            }

            aqiItemValue.setText(String.valueOf(aqi));
            // The badge background comes from the AQI number through the application-wide context
            // rather than this view's context.
            aqiItemIcon.setBackground(AqiHelper.getAqiBackground(AppContextHolder.getContext(), aqi));
        }
    }

    private void setCurrentTempAndWeather(AreaWeatherInfo weatherInfo) {
        // today is required here even though its value is not read below.
        if (weatherInfo == null || weatherInfo.getSk() == null || weatherInfo.getToday() == null
                || weatherInfo.getSk_weather() == null) {
            return;
        }

        String currentTemp = weatherInfo.getSk().getSk_temp();
        String currentWeather = weatherInfo.getSk_weather().getCondition();

        // An empty temperature, the word "null" in any letter case, or text containing 暂无 ends the
        // method early. The condition text and icon then also keep their previous values.
        if (TextUtils.isEmpty(currentTemp) || currentTemp.equalsIgnoreCase("null")
                || currentTemp.contains("暂无")) {
            return;
        }

        if (TextUtils.isEmpty(currentTemp)) {
            this.currentTemp.setVisibility(GONE);
            currentTempLimit.setVisibility(GONE);
        } else {
            this.currentTemp.setVisibility(VISIBLE);
            currentTempLimit.setVisibility(VISIBLE);

            // setText sits inside the same try block as the font load. If loading the asset font
            // throws, the error is printed and the new temperature is not written.
            try {
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "pingfang_light.ttf");
                this.currentTemp.setTypeface(tf);
                this.currentTemp.setText(currentTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(currentWeather)) {
            currentText.setVisibility(GONE);
        } else {
            currentText.setVisibility(VISIBLE);
            currentText.setText(currentWeather);
        }

        // The icon is looked up from the condition type, passed as a string, together with
        // isNight. This lets the same type resolve to a day or a night icon.
        int weatherIcon = WeatherIconUtil.getWeatherIconResId(
                String.valueOf(weatherInfo.getSk_weather().getType()), weatherInfo.isNight);
        ImageService.loadImageResource(currentIcon, weatherIcon);
    }

    /**
     * The wind and humidity line is shown only when direction, power and humidity are all
     * non-empty. They fill the format resource in that order; otherwise the line is hidden.
     */
    private void setTodayWeather(AreaWeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return;
        }

        String windDirection = "";
        String windPower = "";
        String humidity = "";

        RealTimeWeather realTimeWeather = weatherInfo.getSk();
        if (realTimeWeather != null) {
            windDirection = weatherInfo.getSk().getWindDirection();
            windPower = weatherInfo.getSk().getWindPower();
            humidity = weatherInfo.getSk().getHumidity();
        }

        // If sk is null, all three values stay as empty strings, so the line is hidden.
        if (StringUtil.isAllNotEmpty(windDirection, windPower, humidity)) {
            String text = String.format(ResUtils.getString(R.string.one_day_today_weather_text_v2), windDirection, windPower, humidity);
            todayWeather.setText(text);
            todayWeather.setVisibility(VISIBLE);
        } else {
            todayWeather.setVisibility(GONE);
        }
    }

    private void setWarningInfo(AreaWeatherInfo weatherInfo) {
        // Without the warning view there is nothing to update.
        if (warningInfo == null) {
            return;
        }

        // The strip is shown and bound only when getAlertMultiterm passes
        // CollectionUtil.isAllNotEmpty; null data or an empty alert list hides it.
        if (weatherInfo != null && CollectionUtil.isAllNotEmpty(weatherInfo.getAlertMultiterm())) {
            warningInfo.setVisibility(VISIBLE);
            warningInfo.setWarning(weatherInfo);
        } else {
            warningInfo.setVisibility(GONE);
        }
    }
}
