/*
 * Home-page weather header that picks a layout by platform flavor, looks up its subviews and fills
 * them from an AreaWeatherInfo. setWeatherInfo is the entry point: it first updates the AQI badge,
 * warning strip, abnormal entrance, trumpet and header height, and only with a non-empty seven-day
 * list goes on to the current temperature, condition and wind/humidity line. Each click on a
 * subview is forwarded to headerClickListener when that listener is set. On the Tqyb flavor a user
 * state listener is registered with UserManager to pick the feedback label, and it is removed
 * again on detach.
 */
package com.zalrevio.homepage.header;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.SpannableBuilder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.enums.VipState;
import com.zalrevio.module.user.listener.IUserStateListener;
import com.zalrevio.module.user.listener.LoginStateListener;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.view.FocusedTextView;

/**
 * Fields such as the trumpet views, headerClickListener, compactMode and menuArea are assigned or
 * read here but declared in AbstractHeaderView.
 */
public class CommonHeaderView extends AbstractHeaderView {

    private RelativeLayout rootLayout;
    private TextView currentTempText;
    private TextView currentWeatherText;
    private FocusedTextView todayWeatherView;
    private View headerViewsContainer;
    private WarningInfoLayout warningInfoLayout;
    private ImageView tempLimitIcon;

    private View aqiItem;
    private ImageView aqiIcon;
    private TextView aqiValueText;
    private TextView aqiLevelText;
    private TextView minusSymbolText;
    /**
     * Used only after a null check, since findViewById returns null when the inflated layout has
     * no view with that id.
     */
    private View minusSymbolContainer;

    /**
     * Set only on the Tqyb branch of initEvents and null otherwise, which updateFeedbackText and
     * onDetachedFromWindow both test for.
     */
    private UserManager memberManager;
    private IUserStateListener userStateListener;

    public CommonHeaderView(Context context) {
        super(context);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        // Bf is tested first, so it wins over any other flavor check; Aitq and Tqyb share one
        // layout, and every other flavor falls back to the qxb layout.
        if (TQPlatform.isBf()) {
            return R.layout.view_home_header_for_bf;
        }

        if (TQPlatform.isAitq() || TQPlatform.isTqyb()) {
            return R.layout.view_home_header_for_aitq_tqyb;
        } else {
            return R.layout.view_home_header_for_qxb;
        }
    }

    @Override
    protected void initViews() {
        // The views bound in bindClickListeners are dereferenced without null checks, so every one
        // of the three layouts must contain those ids or a NullPointerException follows.
        rootLayout = findViewById(R.id.root_one_day_frag_header);
        currentTempText = findViewById(R.id.tv_current_weather_temp);
        currentWeatherText = findViewById(R.id.tv_current_weather_text);
        todayWeatherView = findViewById(R.id.ftv_today_weather);
        tempLimitIcon = findViewById(R.id.iv_current_weather_temp_limit);
        headerViewsContainer = findViewById(R.id.rl_header_views_container);

        aqiItem = findViewById(R.id.ll_aqi_item);
        aqiIcon = findViewById(R.id.iv_aqi_item_icon);
        aqiValueText = findViewById(R.id.tv_aqi_item_value);
        aqiLevelText = findViewById(R.id.tv_aqi_item_level);

        warningInfoLayout = findViewById(R.id.warning_info_layout);

        trumpetImage = findViewById(R.id.iv_trumpet);
        trumpetBubble = findViewById(R.id.iv_trumpet_guide_hand);
        trumpetBadge = findViewById(R.id.iv_trumpet_guide_dot);
        trumpetFrame = findViewById(R.id.fl_trumpet_guide);
        trumpetVideo = findViewById(R.id.cv_trumpet_guide);
        guideIcon = findViewById(R.id.iv_trumpet_guide);
        titleAdView = findViewById(R.id.cv_home_self_render_ad);
        cornerImage = findViewById(R.id.iv_trumpet_flag);
        middleAbnormalEntrance = findViewById(R.id.header_abnormal_entrance);
        statusLabel = findViewById(R.id.v_status_label);
        aiPhotoFeedbackText = findViewById(R.id.tv_ai_photo_feedback);
        minusSymbolContainer = findViewById(R.id.fl_minus_symbol);
        minusSymbolText = findViewById(R.id.tv_minus_symbol);

        // Listeners are bound only after all lookups, because bindClickListeners dereferences the
        // fields found above.
        bindClickListeners();
    }

    private void bindClickListeners() {
        // A tap on the root counts as an empty-space click, and the four trumpet guide views share
        // one handler.
        rootLayout.setOnClickListener(this::handleEmptySpaceClick);
        trumpetImage.setOnClickListener(this::handleAudioButtonClick);
        trumpetBubble.setOnClickListener(this::handleTrumpetGuideClick);
        trumpetBadge.setOnClickListener(this::handleTrumpetGuideClick);
        guideIcon.setOnClickListener(this::handleTrumpetGuideClick);
        trumpetFrame.setOnClickListener(this::handleTrumpetGuideClick);
        todayWeatherView.setOnClickListener(this::handleDailyWeatherClick);
        aqiItem.setOnClickListener(this::handleAqiClick);
        currentTempText.setOnClickListener(this::handleLiveWeatherClick);
        currentWeatherText.setOnClickListener(this::handleLiveWeatherClick);
    }

    @Override
    protected void initEvents() {
        // The feedback text is optional in the layouts, and flavors other than Tqyb and Aitq leave
        // it untouched.
        if (aiPhotoFeedbackText != null) {
            if (TQPlatform.isTqyb()) {
                aiPhotoFeedbackText.setBackgroundResource(R.drawable.bg_home_feedback_aitqyb);
                userStateListener = new LoginStateListener() {
                    @Override
                    public void onMemberStateChange(VipState state) {
                        super.onMemberStateChange(state);
                    }
                };
                memberManager = UserManager.getInstance();
                memberManager.addUserStateListener(userStateListener);
                // Sets the label right away so it is correct before any member state change
                // arrives.
                updateFeedbackText();
            } else if (TQPlatform.isAitq()) {
                aiPhotoFeedbackText.setBackgroundResource(R.drawable.shape_home_feedback_bg);
                aiPhotoFeedbackText.setText("反馈天气");
            }
        }
    }

    private void setAqiInfo(AreaWeatherInfo weather) {
        final int aqi = AqiHelper.getAqiValue(weather);
        // A value of zero or below hides the whole AQI item and leaves its texts and icon as they
        // were.
        if (aqi <= 0) {
            aqiItem.setVisibility(View.GONE);
        } else {
            aqiItem.setVisibility(View.VISIBLE);
            final CharSequence aqiLevel = AqiHelper.getAqiLevelName(aqi);

            aqiLevelText.setText(aqiLevel);
            // A level name of length 1 uses 15dip on both the level and the value text, while a
            // length of 2 or more uses 14dip. A null name also takes the 14dip branch.
            if (aqiLevel != null && aqiLevel.length() <= 1) {
                aqiLevelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                aqiValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            } else {
                aqiLevelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                aqiValueText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            aqiValueText.setText(String.valueOf(aqi));
            // The icon background is chosen from the numeric AQI value, not from the level name.
            aqiIcon.setBackground(AqiHelper.getAqiLevelDrawable(AppContextHolder.getContext(), aqi));
        }
    }

    /**
     * Subscription is checked before senior or trial VIP status, and any other user gets the third
     * label. With no memberManager, the default label is kept, which is the same text the Aitq
     * branch sets.
     */
    private void updateFeedbackText() {
        String text = "反馈天气";
        if (memberManager != null) {
            if (memberManager.isSubscribed()) {
                text = "拍照反馈天气";
            } else if (memberManager.isSeniorVip() || memberManager.isTrialVip()) {
                text = "反馈天气领会员";
            } else {
                text = "反馈天气免广告";
            }
        }
        aiPhotoFeedbackText.setText(text);
    }

    @Override
    public View getHeaderViewsContainer() {
        return headerViewsContainer;
    }

    /**
     * Each handler below forwards to headerClickListener; when it is null, the click is dropped.
     */
    private void handleTrumpetGuideClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onTrumpetGuideClick();
        }
    }

    private void handleEmptySpaceClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onEmptySpaceClick();
        }
    }

    private void handleAudioButtonClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onAudioButtonClick();
        }
    }

    private void handleAqiClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onGotoAqiClick();
        }
    }

    private void handleDailyWeatherClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onGotoDailyWeatherClick();
        }
    }

    private void handleLiveWeatherClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onGotoLiveWeatherClick();
        }
    }

    private void setCurrentTempAndWeather(AreaWeatherInfo weather) {
        // Returns without touching any view when sk, today or sk_weather is missing, so values
        // from the previous call stay on screen.
        if (weather == null || weather.getSk() == null || weather.getToday() == null || weather.getSk_weather() == null) {
            return;
        }
        String currentTemperature = weather.getSk().getSk_temp();
        String currentWeather = weather.getSk_weather().getCondition();

        // 空数据不进行展示
        if (TextUtils.isEmpty(currentTemperature)
                || currentTemperature.equalsIgnoreCase("null")
                || currentTemperature.contains("暂无")) {
            return;
        }

        // The sign is stripped because a negative value is shown by a separate minus view; for
        // "-5" the temperature is -5, the text becomes "5" and the minus container is shown.
        int temperature = NumberUtil.parseInt(currentTemperature);
        String absTemperature = String.valueOf(Math.abs(temperature));

        String appendStr = "";

        if (TextUtils.isEmpty(currentTemperature)) {
            currentTempText.setVisibility(View.GONE);

            tempLimitIcon.setVisibility(View.GONE);
            if (minusSymbolContainer != null) {
                minusSymbolContainer.setVisibility(View.GONE);
            }
        } else {
            currentTempText.setVisibility(View.VISIBLE);
            tempLimitIcon.setVisibility(View.VISIBLE);

            if (minusSymbolContainer != null) {
                if (temperature < 0) {
                    minusSymbolContainer.setVisibility(View.VISIBLE);
                } else {
                    minusSymbolContainer.setVisibility(View.GONE);
                }
            }

            try {
                // The typeface is loaded from assets on every call. Any exception here stops the
                // text update, but the visibility changes made above have already been applied.
                Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "pingfang_light.ttf");
                currentTempText.setTypeface(typeface);
                int currentHeaderTempSize = (int) ResUtils.getDimension(AppContextHolder.getContext(), R.dimen.new_current_header_temp_size);
                // 实况温度的字号
                int fullTemperatureSize = DensityUtil.pxToSp(AppContextHolder.getContext(), currentHeaderTempSize);
                // Length is measured on the raw string including any minus sign, so "-12" (length
                // 3) is drawn 8 smaller than the full size, while "-5" or "12" keeps it. The full
                // size is a dimension resource in px converted to sp.
                int currentTemperatureSize = (currentTemperature.length() >= 3) ? fullTemperatureSize - 8 : fullTemperatureSize;
                SpannableBuilder builder = new SpannableBuilder();
                builder.append(absTemperature, currentTemperatureSize, appendStr);
                currentTempText.setText(builder.build());

                if (minusSymbolText != null) {
                    // 设置字体（如需要）
                    minusSymbolText.setTypeface(typeface);
                    // The minus sign gets the same typeface and size number as the digits so the
                    // two views line up visually.
                    minusSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,currentTemperatureSize);
                }

            } catch (Exception e) {
                // The failure is only printed; the temperature view keeps whatever text it had
                // before.
                e.printStackTrace();
            }
        }

        // 当前天气文字状况
        if (TextUtils.isEmpty(currentWeather)) {
            // The condition text is handled apart from the temperature, so it can hide while the
            // temperature stays visible.
            currentWeatherText.setVisibility(View.GONE);
        } else {
            currentWeatherText.setVisibility(View.VISIBLE);
            currentWeatherText.setText(currentWeather);
        }
    }

    /**
     * Wind direction, wind power and humidity all come from the live sk data. All three must be
     * non-empty for the line to show; otherwise it is hidden. They fill the format string's
     * placeholders in that order.
     */
    private void setTodayWeather(AreaWeatherInfo weather) {
        if (weather == null) {
            return;
        }

        String wind = "";
        String level = "";
        String humidity = "";
        // 风向和湿度信息来自实况数据
        if (weather.getSk() != null) {
            wind = weather.getSk().getWindDirection();
            level = weather.getSk().getWindPower();
            humidity = weather.getSk().getHumidity();
        }

        if (StringUtil.areAllNotEmpty(wind, level, humidity)) {
            String weatherLifeIndex = String.format(ResUtils.getString(R.string.one_day_today_weather_text_v2), wind, level, humidity);
            todayWeatherView.setText(weatherLifeIndex);
            todayWeatherView.setVisibility(View.VISIBLE);
        } else {
            todayWeatherView.setVisibility(View.GONE);
        }
    }

    /**
     * The warning strip may be absent from the layout; when present, WarningInfoLayout takes the
     * possibly null weather as is.
     */
    private void setWarningInfo(AreaWeatherInfo weather) {
        if (warningInfoLayout == null) {
            return;
        }

        warningInfoLayout.setWarning(weather);
    }

    /**
     * compactMode true gives 320dp and false gives 280dp, converted to px. The call must follow
     * the compactMode assignment in setWeatherInfo to reflect the current weather.
     */
    public void adjustHeaderHeight() {
        if (rootLayout == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        if (layoutParams != null) {
            int height;
            if (compactMode) {
                height = 320;
            } else {
                height = 280;
            }
            layoutParams.height = DensityUtil.dpToPx(height);
            rootLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This pairs with addUserStateListener in initEvents and runs only if the Tqyb branch
        // registered a listener.
        if (memberManager != null && userStateListener != null) {
            memberManager.removeUserStateListener(userStateListener);
        }
    }

    @Override
    public void setWeatherInfo(AreaWeatherInfo weather) {
        // Computed before adjustHeaderHeight below, which reads it.
        compactMode = isCombinedAbnormalStyle();

        setAqiInfo(weather);
        setWarningInfo(weather);
        updateMiddleAbnormal(weather);
        updateTrumpetForArea(menuArea);
        adjustHeaderHeight();

        // With no seven-day data, only the parts above are refreshed, and the temperature, wind
        // line and trumpet visibility keep their previous state.
        if (weather == null || weather.getDays7() == null || weather.getDays7().size() <= 0) {
            return;
        }

        setCurrentTempAndWeather(weather);
        setTodayWeather(weather);
        // Trumpet visibility is updated only once full weather data has been applied.
        updateTrumpetVisibility();
    }

    /**
     * Exposes the trumpet image view as the audio button for callers outside the header.
     */
    @Override
    public View getAudioBtn() {
        return trumpetImage;
    }
}
