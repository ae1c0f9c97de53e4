/*
 * Renders a home-screen weather header from an AreaWeatherInfo: current temperature and condition,
 * a wind and humidity row, an air-quality label, warnings and a stack of disaster entries.
 * setWeatherInfo is the single data entry point; it stores the info, refreshes air quality,
 * warnings and disasters, then binds the current weather and wind/humidity row only when the
 * seven-day list is non-empty. bindViews caches views from the generated binding and wires click
 * handlers. Taps either forward to the inherited headerClickListener or open a detail page and
 * report a click event.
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

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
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
import com.zalrevio.databinding.ViewHomeHeaderForDoovBinding;
import com.zalrevio.homepage.header.disaster.DisasterKeyCache;
import com.zalrevio.homepage.header.disaster.DisasterStackView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.utils.PageRouter;

import java.util.ArrayList;
import java.util.List;

public class DoovHeaderView extends AbstractHeaderView<ViewHomeHeaderForDoovBinding> {

    private TextView currentWeatherTemp;
    private TextView currentWeatherText;
    private TextView todayWeatherLeft;
    private TextView todayWeatherRight;
    private ImageView currentWeatherTempLimit;
    private View headerViewsContainer;

    /**
     * Last value given to setWeatherInfo, and null until the first call; updateAqi, bindWarnings,
     * bindDisasters and bindCurrentWeather all read it rather than taking a parameter.
     */
    private AreaWeatherInfo areaWeatherInfo;

    private TextView aqi;
    private WarningInfoLayout warningInfoLayout;
    private DisasterStackView disasterStackView;
    private ImageView trumpetAudioButton;

    public DoovHeaderView(Context context) {
        super(context);
    }

    public DoovHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoovHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_header_for_doov;
    }

    @Override
    protected void bindViews(View view) {
        // Fields are copied from the binding after the base bind, so bindClickListeners runs only
        // once every view it touches exists.
        super.bindViews(view);
        currentWeatherTemp = binding.currentWeatherTemp;
        currentWeatherText = binding.currentWeatherText;
        todayWeatherLeft = binding.todayWeatherLeft;
        todayWeatherRight = binding.todayWeatherRight;
        currentWeatherTempLimit = binding.currentWeatherTempLimit;
        headerViewsContainer = binding.headerViewsContainer;
        aqi = binding.aqi;
        warningInfoLayout = binding.warningInfoLayout;
        disasterStackView = binding.disasterStackView;
        trumpetAudioButton = binding.trumpetAudioButton;
        bindClickListeners();
    }

    @Override
    public void hideTrumpetGuide(boolean isCompletedGuide) {
        super.hideTrumpetGuide(isCompletedGuide);
        // The tab guides are hidden only when the hosting context is the main activity itself; in
        // any other context just the base behaviour runs.
        if (getContext() instanceof NewMainActivity) {
            ((NewMainActivity) getContext()).hideTabTrumpetGuide(true);
            ((NewMainActivity) getContext()).hideTabMapGuide(true);
        }

    }

    @Override
    protected void initViews() {
        statusLabel = findViewById(R.id.v_status_label);
        aiPhotoFeedbackText = binding.aiPhotoFeedback;
    }

    @Override
    protected void initEvents() {
        bindDisasterListener();
    }

    @Override
    public void updateTrumpetVisibility() {
        super.updateTrumpetVisibility();
        // After the base update, this layout always shows its trumpet button.
        trumpetAudioButton.setVisibility(VISIBLE);
    }

    private void setDisasterVisible(boolean visible) {
        disasterStackView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Returns a new list, never null; it is empty for null or empty input. Entries keep their
     * order and survive only if they pass validation and their unique key is not suppressed by
     * DisasterKeyCache. For example, three entries with one invalid and one suppressed key yield a
     * list of one.
     */
    private List<DTODisasterEntrance> filterDisasterEntrances(List<DTODisasterEntrance> entrances) {
        List<DTODisasterEntrance> dtoDisasterEntrances = new ArrayList<>();
        if (CollectionUtil.isAllNotEmpty(entrances)) {
            for (int i = 0; i < entrances.size(); i++) {
                DTODisasterEntrance entrance = entrances.get(i);
                if (DTOBaseModel.isValidate(entrance) && DisasterKeyCache.canShow(entrance.getUniqueKey())) {
                    dtoDisasterEntrances.add(entrance);
                }
            }
        }
        return dtoDisasterEntrances;
    }

    private void bindDisasterListener() {
        if (disasterStackView != null) {
            // The stack reports whether it has something to show; otherwise it is set to GONE so
            // it takes no layout space.
            disasterStackView.setListener(visible -> setDisasterVisible(visible));
        }
    }

    @Override
    protected ViewHomeHeaderForDoovBinding inflateBinding() {
        return ViewHomeHeaderForDoovBinding.inflate(getLayoutInflater(), this, true);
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
        // Air quality, warnings and disasters are refreshed on every call, even when the forecast
        // list is missing. The temperature and wind/humidity views keep their previous content in
        // that case.
        areaWeatherInfo = weatherInfo;
        updateAqi();
        bindWarnings();
        bindDisasters();
        if (areaWeatherInfo != null && areaWeatherInfo.getDays7() != null && areaWeatherInfo.getDays7().size() > 0) {
            bindCurrentWeather();
            DTORealTimeWeather realTimeWeather = areaWeatherInfo.getRealTimeWeather();
            setTodayWeather(realTimeWeather);
        }
    }

    private void bindCurrentWeather() {
        // All three parts must be present even though the today part is not read here; if any is
        // missing, both the temperature and the condition text stay as they were.
        if (areaWeatherInfo == null
                || areaWeatherInfo.getSk() == null
                || areaWeatherInfo.getToday() == null
                || areaWeatherInfo.getSk_weather() == null) {
            return;
        }
        String temp = areaWeatherInfo.getSk().getSk_temp();
        String weatherText = areaWeatherInfo.getSk_weather().getCondition();

        // An empty temperature, the literal text null, or one containing the placeholder marker
        // returns early, so the condition text is not updated either.
        if (TextUtils.isEmpty(temp) || temp.equalsIgnoreCase("null") || temp.contains("暂无")) {
            return;
        }

        if (TextUtils.isEmpty(temp)) {
            currentWeatherTemp.setVisibility(GONE);
            currentWeatherTempLimit.setVisibility(GONE);
        } else {
            currentWeatherTemp.setVisibility(VISIBLE);
            currentWeatherTempLimit.setVisibility(VISIBLE);
            // Everything from loading the font to setting the text shares one try block. A missing
            // font asset therefore leaves the temperature views visible but with their old text.
            try {
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "pingfang_thin.otf");
                currentWeatherTemp.setTypeface(typeface);
                // The dimension comes back in pixels and is converted to sp because the span
                // builder takes the size in sp.
                int tempSize = (int) ResUtils.getDimension(AppContextHolder.getContext(), R.dimen.new_current_header_temp_size);
                int fixedTempSize = DensityUtil.pxToSp(AppContextHolder.getContext(), tempSize);
                // Three or more characters get a smaller font so they fit
                if (temp.length() >= 3) {
                    // With a base of 60 sp, "-10" (three characters) is drawn at 52 sp while "25"
                    // stays at 60 sp.
                    fixedTempSize = fixedTempSize - 8;
                }
                SpannableBuilder tempSpannableBuilder = new SpannableBuilder();
                tempSpannableBuilder.append(temp, fixedTempSize, "");
                currentWeatherTemp.setText(tempSpannableBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The condition line collapses when the condition is empty instead of showing a blank row.
        if (TextUtils.isEmpty(weatherText)) {
            currentWeatherText.setVisibility(GONE);
        } else {
            currentWeatherText.setVisibility(VISIBLE);
            currentWeatherText.setText(weatherText);
        }
    }

    private void bindDisasters() {
        if (disasterStackView != null) {
            // The filtered list replaces the stack's data on every update; when nothing passes the
            // filter, an empty list is passed in.
            List<DTODisasterEntrance> dtoDisasterEntrances = areaWeatherInfo.getDisasterEntranceList();
            dtoDisasterEntrances = filterDisasterEntrances(dtoDisasterEntrances);
            disasterStackView.setData(dtoDisasterEntrances);
        }
    }

    private void bindWarnings() {
        if (warningInfoLayout != null) {
            // The whole info object is handed over, so the warning layout decides for itself what
            // to show.
            warningInfoLayout.setWarning(areaWeatherInfo);
        }
    }

    private void trackClick(String wlbType) {
        // Every header click event uses the same type and page name; only the wlb type tells the
        // taps apart.
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.setType("click").setWlbType(wlbType).setPageName("homePage");
        EventReporter.report(eventBuilder);
    }

    private void bindClickListeners() {
        binding.trumpetAudioButton.setOnClickListener(v -> onAudioButtonClicked(v));
        binding.oneDayFragHeader.setOnClickListener(v -> onEmptySpaceClicked(v));
        binding.todayWeatherLeft.setOnClickListener(v -> onWindClicked(v));
        binding.todayWeatherRight.setOnClickListener(v -> onHumidityClicked(v));
        binding.aqi.setOnClickListener(v -> onAqiClicked(v));
        // Temperature and condition text share one listener, so both taps lead to the same
        // live-weather action.
        OnClickListener listener = v -> onLiveWeatherClicked(v);
        binding.currentWeatherTemp.setOnClickListener(listener);
        binding.currentWeatherText.setOnClickListener(listener);
    }

    private void setTodayWeather(DTORealTimeWeather todayWeather) {
        // A null real-time block leaves the row untouched. The row appears only when all three
        // strings are non-empty; otherwise both halves are hidden together.
        if (todayWeather != null) {
            String windDirection = todayWeather.getWindDirection();
            String windPower = todayWeather.getWindPower();
            String humidity = todayWeather.getHumidity();
            if (StringUtil.isAllNotEmpty(windDirection, windPower, humidity)) {
                String windTextLeft = String.format(ResUtils.getString(R.string.one_day_today_weather_text_left_v2), windDirection, windPower);
                String windTextRight = String.format(ResUtils.getString(R.string.one_day_today_weather_text_right_v2), humidity);
                todayWeatherLeft.setText(windTextLeft);
                todayWeatherRight.setText(windTextRight);
                Drawable rightArrowDrawable = ResUtils.getDrawable(R.drawable.ic_home_white_arrow_icon);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so a 5 by 7
                // dp size is set explicitly before attaching the arrow.
                rightArrowDrawable.setBounds(0, 0, DensityUtil.dpToPx(5.0f), DensityUtil.dpToPx(7.0f));
                todayWeatherRight.setCompoundDrawablePadding(DensityUtil.dpToPx(8.0f));
                todayWeatherRight.setCompoundDrawables(null, null, rightArrowDrawable, null);
                todayWeatherLeft.setVisibility(VISIBLE);
                todayWeatherRight.setVisibility(VISIBLE);
            } else {
                todayWeatherLeft.setVisibility(GONE);
                todayWeatherRight.setVisibility(GONE);
            }
        }
    }

    private void updateAqi() {
        int aqiCur = AqiHelper.getAqiValue(areaWeatherInfo);
        // Zero or a negative value is treated as no air-quality data and hides the label.
        if (aqiCur <= 0) {
            if (aqi != null) {
                aqi.setVisibility(GONE);
            }
        } else if (aqi != null) {
            aqi.setVisibility(VISIBLE);
            // The label is a fixed prefix followed by the level text that AqiHelper derives from
            // the numeric value.
            aqi.setText("空气" + AqiHelper.getAqiLevelText(aqiCur));
        }
    }

    /**
     * Wind and humidity taps open the same page and differ only in the reported click type.
     */
    private void onWindClicked(View v) {
        openDetailPage();
        trackClick("realTimeWind");
    }

    private void onHumidityClicked(View v) {
        openDetailPage();
        trackClick("realTimeHumidity");
    }

    private void onAqiClicked(View v) {
        // Each forwarding handler does nothing when no header click listener has been set.
        if (headerClickListener != null) {
            headerClickListener.onGotoAqiClick();
        }
    }

    private void onLiveWeatherClicked(View v) {
        if (headerClickListener != null) {
            headerClickListener.onGotoLiveWeatherClick();
        }
    }

    private void onEmptySpaceClicked(View v) {
        if (headerClickListener != null) {
            headerClickListener.onEmptySpaceClick();
        }
    }

    private void onAudioButtonClicked(View v) {
        if (headerClickListener != null) {
            headerClickListener.onAudioButtonClick();
        }
    }

    private void openDetailPage() {
        // In tourist mode the guide screen opens with a source label instead of the detail page.
        // Otherwise the fifteen-day page opens for today's date in compact form, with the other
        // arguments passed exactly as written.
        if (PrivacyStateManager.isTouristMode()) {
            TouristsGuideActivity.start("首页实况天气");
        } else {
            PageRouter.openFifteenDaysFull(DateUtil.formatDateCompact(System.currentTimeMillis()), null, null, 0,
                    false, 2, null);
        }
    }
}
