/*
 * Renders the home-page header with the current temperature, condition, wind and humidity rows, an
 * air-quality label, the warning layout and a filtered stack of disaster entries, plus the trumpet
 * guide and audio button. initViews copies views out of the binding and wires the click handlers,
 * and initEvents hooks the disaster stack's visibility callback. After that, setWeatherInfo drives
 * each refresh. AQI, warning and disasters are refreshed first, and the temperature, condition and
 * wind/humidity rows are refreshed only when the seven-day list is non-empty. Most clicks forward
 * to the inherited headerClickListener, while wind and humidity clicks open the fifteen-day page
 * themselves and report a click event.
 */
package com.zalrevio.homepage.header;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.SpannableBuilder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.model.weather.DTORealTimeWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.DTODisasterEntrance;
import com.zalrevio.databinding.ViewHomeHeaderForTqplusBinding;
import com.zalrevio.homepage.header.disaster.DisasterKeyCache;
import com.zalrevio.homepage.header.disaster.DisasterStackView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.utils.PageRouter;

import java.util.ArrayList;
import java.util.List;

public class TqPlusHeaderView extends AbstractHeaderView<ViewHomeHeaderForTqplusBinding> {

    private TextView tempText;      // 当前温度
    private TextView conditionText; // 天气状况
    private TextView humidityText;  // 湿度
    private TextView windText;      // 风
    private ImageView weatherIcon;
    private TextView aqiText;
    private WarningInfoLayout warningLayout;
    private DisasterStackView disasterStackView;
    /**
     * Latest value passed to setWeatherInfo and read by every update method. It may be null, so
     * each update checks it before use.
     */
    private AreaWeatherInfo weatherInfo;
    /**
     * Exposed through getHeaderViewsContainer.
     */
    private View headerViewsContainer;

    public TqPlusHeaderView(Context context) {
        super(context);
    }

    public TqPlusHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TqPlusHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_header_for_tqplus;
    }

    /**
     * Installed as the disaster stack's listener in bindDisasterListener, so the stack itself
     * reports when it should be shown or collapsed to GONE.
     */
    private void setDisasterStackVisible(boolean visible) {
        disasterStackView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 筛选可展示的灾害信息
     */
    private List<DTODisasterEntrance> filterDisasters(List<DTODisasterEntrance> entrances) {
        // Starts empty, so a null or empty input, or one where every entry is rejected, yields an
        // empty list rather than null.
        List<DTODisasterEntrance> results = new ArrayList<>();
        if (CollectionUtil.isAllNotEmpty(entrances)) {
            for (int i = 0; i < entrances.size(); i++) {
                DTODisasterEntrance entrance = entrances.get(i);
                // An entry is kept only if it passes model validation and DisasterKeyCache allows
                // its unique key. With three entries where the second key is blocked, results
                // holds the first and third in their original order.
                if (DTOBaseModel.isValidate(entrance)
                        && DisasterKeyCache.canShow(entrance.getUniqueKey())) {
                    results.add(entrance);
                }
            }
        }
        return results;
    }

    @Override
    public void setWeatherInfo(final AreaWeatherInfo weatherInfo) {
        // Stored before the updates run because they read the field, not the parameter.
        this.weatherInfo = weatherInfo;
        // These three updates run before the forecast check, so they happen even when info is null
        // or days7 is empty. updateDisasters itself skips a null info.
        updateAqi();
        updateWarning();
        updateDisasters();
        // Without any forecast day, the temperature, condition and wind/humidity views keep what
        // they last showed.
        if (this.weatherInfo == null || this.weatherInfo.getDays7() == null
                || this.weatherInfo.getDays7().size() <= 0) {
            return;
        }
        updateCurrentWeather();
        setTodayWeather(this.weatherInfo.getRealTimeWeather());
        updateTrumpetVisibility();
    }

    private void bindDisasterListener() {
        if (disasterStackView != null) {
            disasterStackView.setListener(this::setDisasterStackVisible);
        }
    }

    private void openLiveWeather() {
        // In tourist mode the guide page opens with a source label. Otherwise the fifteen-day page
        // opens at today's compact date, with the remaining arguments passed as fixed values.
        if (PrivacyStateManager.isTouristMode()) {
            TouristsGuideActivity.start("首页实况天气");
        } else {
            PageRouter.openFifteenDaysFull(DateUtil.formatDateCompact(System.currentTimeMillis()),
                    null, null,
                    0, false, 2, null);
        }
    }

    private void onAudioClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onAudioButtonClick();
        }
    }

    private void onTrumpetClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onTrumpetGuideClick();
        }
    }

    /**
     * Wind and humidity clicks share openLiveWeather and differ only in the event type reported.
     */
    private void onRealTimeWindClick(View view) {
        openLiveWeather();
        // Reported after openLiveWeather, in tourist mode as well.
        trackClick("realTimeWind");
    }

    private void onRealTimeHumidityClick(View view) {
        openLiveWeather();
        trackClick("realTimeHumidity");
    }

    private void onAqiClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onGotoAqiClick();
        }
    }

    private void onLiveWeatherClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onGotoLiveWeatherClick();
        }
    }

    private void updateCurrentWeather() {
        // Returns early unless sk, today and sk_weather are all present.
        if (weatherInfo == null || weatherInfo.getSk() == null || weatherInfo.getToday() == null
                || weatherInfo.getSk_weather() == null) {
            return;
        }
        final String todayTemp = weatherInfo.getSk().getSk_temp();
        final String todayWeatherText = weatherInfo.getSk_weather().getCondition();

        // Placeholder temperatures leave both the previous temperature and the condition on
        // screen. These are an empty value, the text "null" in any case, or text containing "暂无".
        if (TextUtils.isEmpty(todayTemp) || todayTemp.equalsIgnoreCase("null")
                || todayTemp.contains("暂无")) {
            return;
        }

        if (TextUtils.isEmpty(todayTemp)) {
            tempText.setVisibility(GONE);
            weatherIcon.setVisibility(GONE);
        } else {
            // The temperature and its icon are shown together.
            tempText.setVisibility(VISIBLE);
            weatherIcon.setVisibility(VISIBLE);
            try {
                // The thin font is loaded from assets on every update. Any failure in the
                // typeface, dimension or span building is caught and logged, and the old text
                // stays.
                tempText.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                        "pingfang_thin.otf"));
                int textSize = (int) ResUtils.getDimension(AppContextHolder.getContext(),
                        R.dimen.new_current_header_temp_size);
                // The dimension is read in px and converted to sp, the unit handed to
                // SpannableBuilder here.
                textSize = DensityUtil.pxToSp(AppContextHolder.getContext(), textSize);
                // Example: "23" or "-5" keep the full size, while "-12" (three characters) is 8 sp
                // smaller. If the dimension converts to 60 sp, "-12" is drawn at 52.
                if (todayTemp.length() >= 3) {
                    textSize -= 8;
                }
                SpannableBuilder builder = new SpannableBuilder();
                builder.append(todayTemp, textSize, "");
                tempText.setText(builder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The condition is shown or hidden on its own, independently of the temperature.
        if (TextUtils.isEmpty(todayWeatherText)) {
            conditionText.setVisibility(GONE);
        } else {
            conditionText.setVisibility(VISIBLE);
            conditionText.setText(todayWeatherText);
        }
    }

    private void updateWarning() {
        if (warningLayout != null) {
            // Passes the field as it is, null included, and leaves handling to WarningInfoLayout.
            warningLayout.setWarning(this.weatherInfo);
        }
    }

    private void updateDisasters() {
        // A null info leaves the disaster stack with its previous data.
        if (disasterStackView != null && weatherInfo != null) {
            List<DTODisasterEntrance> results = filterDisasters(
                    weatherInfo.getDisasterEntranceList());
            disasterStackView.setData(results);
        }
    }

    @Override
    protected void initViews() {
        tempText = viewBinding.tvCurrentWeatherTemp;
        conditionText = viewBinding.tvCurrentWeatherText;
        windText = viewBinding.tvTodayWeatherLeft;
        humidityText = viewBinding.tvTodayWeatherRight;
        weatherIcon = viewBinding.ivCurrentWeatherTempLimit;
        headerViewsContainer = viewBinding.rlHeaderViewsContainer;
        aqiText = viewBinding.tvAqi;
        warningLayout = viewBinding.warningInfoLayout;
        disasterStackView = viewBinding.disasterStackView;
        // These fields are not declared here, so they are inherited. Assigning them lets
        // base-class code reach this layout's trumpet, status and feedback views.
        trumpetImage = viewBinding.ivTrumpetAudioBtn;
        trumpetBubble = viewBinding.ivTrumpetGuideHand;
        trumpetBadge = viewBinding.ivTrumpetGuideDot;
        trumpetFrame = viewBinding.flTrumpetGuide;
        guideIcon = viewBinding.ivTrumpetGuide;
        trumpetVideo = viewBinding.cvTrumpetGuide;
        statusLabel = viewBinding.vStatusLabel;
        aiPhotoFeedbackText = viewBinding.tvAiPhotoFeedback;
        bindClickListeners();
    }

    @Override
    protected void initEvents() {
        // Runs separately from initViews, and disasterStackView must already be assigned or no
        // listener is set.
        bindDisasterListener();
    }

    @Override
    public View getHeaderViewsContainer() {
        return headerViewsContainer;
    }

    @Override
    protected ViewHomeHeaderForTqplusBinding inflateBinding() {
        // Inflates the layout directly into this view, which is attached as its parent.
        return ViewHomeHeaderForTqplusBinding.inflate(
                getLayoutInflater(), this, true);
    }

    @Override
    public View getAudioBtn() {
        // For this layout the audio button is the trumpet image.
        return trumpetImage;
    }

    @Override
    public void hideTrumpetGuide(boolean isCompletedGuide) {
        super.hideTrumpetGuide(isCompletedGuide);
        // When hosted by NewMainActivity, the tab trumpet and map guides are hidden together with
        // the header guide. Other hosts get only the base behaviour.
        if (getContext() instanceof NewMainActivity) {
            ((NewMainActivity) getContext()).hideTabTrumpetGuide(true);
            ((NewMainActivity) getContext()).hideTabMapGuide(true);
        }
    }

    private void bindClickListeners() {
        // One listener is shared by the four guide views, so tapping any part of the guide raises
        // the same callback.
        OnClickListener trumpetClickListener =
                _v -> onTrumpetClick(_v);
        viewBinding.ivTrumpetGuideHand.setOnClickListener(trumpetClickListener);
        viewBinding.ivTrumpetGuideDot.setOnClickListener(trumpetClickListener);
        viewBinding.ivTrumpetGuide.setOnClickListener(trumpetClickListener);
        viewBinding.flTrumpetGuide.setOnClickListener(trumpetClickListener);

        viewBinding.ivTrumpetAudioBtn.setOnClickListener(_v -> onAudioClick(_v));
        // Taps on the header root that no clickable child consumes are reported as empty-space
        // clicks.
        viewBinding.rootOneDayFragHeader.setOnClickListener(_v -> onEmptySpaceClick(_v));
        viewBinding.tvTodayWeatherLeft.setOnClickListener(_v -> onRealTimeWindClick(_v));
        viewBinding.tvTodayWeatherRight.setOnClickListener(_v -> onRealTimeHumidityClick(_v));
        viewBinding.tvAqi.setOnClickListener(_v -> onAqiClick(_v));
        OnClickListener toLiveWeatherClickListener =
                _v -> onLiveWeatherClick(_v);
        // Temperature and condition taps both go to the live-weather callback, whereas wind and
        // humidity taps open the page directly.
        viewBinding.tvCurrentWeatherTemp.setOnClickListener(toLiveWeatherClickListener);
        viewBinding.tvCurrentWeatherText.setOnClickListener(toLiveWeatherClickListener);
    }

    private void trackClick(String wlbType) {
        // Reports a "click" event on homePage with the given type.
        EventBuilder builder = new EventBuilder();
        builder.setEventType("click")
                .setWlbType(wlbType)
                .setPage("homePage");
        EventReporter.report(builder);
    }

    private void onEmptySpaceClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onEmptySpaceClick();
        }
    }

    private void updateAqi() {
        int aqi = AqiHelper.getAqi(weatherInfo);
        // Zero or below hides the label. For example, aqi 0 hides it, while aqi 85 shows "空气"
        // followed by AqiHelper's description.
        if (aqi <= 0) {
            if (aqiText != null) {
                aqiText.setVisibility(GONE);
            }
            return;
        }
        if (aqiText != null) {
            aqiText.setVisibility(VISIBLE);
            aqiText.setText("空气" + AqiHelper.getAqiDesc(aqi));
        }
    }

    private void setTodayWeather(DTORealTimeWeather realTimeWeather) {
        if (realTimeWeather == null) {
            return;
        }
        String windDirection = realTimeWeather.getWindDirection();
        String windPower = realTimeWeather.getWindPower();
        String humidity = realTimeWeather.getHumidity();

        // All three values must be non-empty. If any one is missing, both rows are hidden,
        // including the wind row when wind data exists.
        if (StringUtil.isNotEmpty(windDirection, windPower, humidity)) {
            String todayText = String
                    .format(ResUtils.getString(R.string.one_day_today_weather_text_left_v2),
                            windDirection, windPower);
            String humidityDesc = String
                    .format(ResUtils.getString(R.string.one_day_today_weather_text_right_v2),
                            humidity);
            windText.setText(todayText);
            humidityText.setText(humidityDesc);
            // setBounds is required because setCompoundDrawables uses the drawable's set bounds.
            // Here that is a 5x7 dp arrow with 8 dp padding, on the right of the humidity row
            // only.
            Drawable drawable = ResUtils.getDrawable(R.drawable.ic_home_white_arrow_icon);
            drawable.setBounds(0, 0, DensityUtil.dp2px(5), DensityUtil.dp2px(7));
            humidityText.setCompoundDrawablePadding(DensityUtil.dp2px(8));
            humidityText.setCompoundDrawables(null, null, drawable, null);
            windText.setVisibility(VISIBLE);
            humidityText.setVisibility(VISIBLE);
        } else {
            windText.setVisibility(GONE);
            humidityText.setVisibility(GONE);
        }
    }
}
