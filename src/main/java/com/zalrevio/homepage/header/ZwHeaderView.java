/*
 * Fills a second home-page header layout with an AQI pill, warnings, a bulletin board, a trumpet
 * ad slot and the current temperature and condition. setWeatherInfo stores the last non-null
 * AreaWeatherInfo in a field, then runs private update helpers that read that field instead of
 * taking a parameter. setupHost registers the bulletin board as a lifecycle observer.
 * onDetachedFromWindow removes that observer and unregisters the trumpet ad view from
 * MultiAdManager, pairing the registerView call in updateTrumpetAd. Taps forward to
 * headerClickListener when one is set.
 */
package com.zalrevio.homepage.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.SpannableBuilder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.data.remote.model.weather.compat.RealTimeWeather;
import com.zalrevio.data.remote.model.weather.compat.SkWeather;
import com.zalrevio.databinding.ViewHomeHeaderZwtqBinding;
import com.zalrevio.midware.advertise.bulletiboard.DTOBubbleBoardNew;
import com.zalrevio.midware.advertise.multiad.MultiAdManager;
import com.zalrevio.module.weather.aqi.AqiHelper;

public class ZwHeaderView extends AbstractHeaderView<ViewHomeHeaderZwtqBinding> {
    /**
     * updateBulletinBoard and updateCurrentWeather dereference this field without a null check.
     * They rely on setWeatherInfo having stored a non-null value before calling them.
     */
    private AreaWeatherInfo weatherInfo;

    public ZwHeaderView(Context context) {
        super(context);
    }

    public ZwHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZwHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // The asset font is loaded once per initViews call, and the temperature view keeps it for
        // every later update.
        binding.currentTemp.setTypeface(
                Typeface.createFromAsset(getContext().getAssets(), "pingfang_new.ttf"));
        statusLabel = binding.statusLabel;
        // trumpetImage must be assigned before bindTrumpetClicks, which attaches a listener to it
        // directly.
        trumpetImage = binding.trumpetImage;
        aiPhotoFeedbackText = binding.aiPhotoFeedback;
        // This runs during initialisation, so the top margin is fixed once rather than
        // recalculated on each data update.
        adjustTopMargin();
        bindTrumpetClicks();
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected ViewHomeHeaderZwtqBinding createBinding() {
        return ViewHomeHeaderZwtqBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_header_zwtq;
    }

    public void showWeatherContent() {
        binding.weatherContent.setVisibility(VISIBLE);
    }

    @Override
    public View getAudioBtn() {
        return trumpetImage;
    }

    @Override
    public View getHeaderViewsContainer() {
        return binding.headerViewsContainer;
    }

    @Override
    public void setupHost(Activity activity, Lifecycle lifecycle, DBMenuArea menuArea) {
        super.setupHost(activity, lifecycle, menuArea);
        // With a null lifecycle the bulletin board is never registered as an observer.
        if (lifecycle != null) {
            lifecycle.addObserver(binding.bulletinBoard);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This reads the inherited lifecycle field, which can differ from the argument seen in
        // setupHost. Both steps run before super so cleanup happens while the view is still being
        // detached.
        if (lifecycle != null) {
            lifecycle.removeObserver(binding.bulletinBoard);
        }

        unregisterTrumpetAd();
        super.onDetachedFromWindow();
    }

    @Override
    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        // A null argument leaves every view and the stored field unchanged, so the previous data
        // stays on screen.
        if (weatherInfo == null) {
            return;
        }
        this.weatherInfo = weatherInfo;

        // The field is set first because each of the following helpers reads it.
        updateTrumpetAd();
        updateAqiView();
        updateWarning();
        updateTrumpetForArea(menuArea);
        updateBulletinBoard();
        updateCurrentWeather();
    }

    private void unregisterTrumpetAd() {
        MultiAdManager.getInstance().unregisterView(binding.trumpetAd);
    }

    private void updateAqiView() {
        int aqi = AqiHelper.getAqiValue(weatherInfo);
        // The pill is hidden when the AQI is zero or below, and also when AqiHelper returns no
        // level name for the value.
        if (aqi <= 0) {
            binding.aqiContainer.setVisibility(GONE);
        } else {
            String aqiLevel = AqiHelper.getAqiLevel(aqi);
            if (aqiLevel == null) {
                binding.aqiContainer.setVisibility(GONE);
            } else {
                binding.aqiContainer.setVisibility(VISIBLE);
                binding.aqiLevel.setText(aqiLevel);
                GradientDrawable aqiBgDrawable =
                        (GradientDrawable) ResUtils.getDrawable(AqiHelper.getAqiDrawableId(aqi));
                if (aqiBgDrawable != null) {
                    // The pill's corners are rounded to a 9dp radius in pixels before the drawable
                    // is applied as the background.
                    aqiBgDrawable.setCornerRadius(DensityUtil.dpToPx(9.0F));
                    binding.aqiBackground.setBackground(aqiBgDrawable);
                }
            }
        }
    }

    private void bindTrumpetClicks() {
        // The trumpet image always gets the audio handler. The bubble, badge, guide icon and frame
        // are inherited and may be null, so each is checked; those present share the guide-click
        // handler.
        trumpetImage.setOnClickListener(this::handleAudioButtonClick);
        View.OnClickListener trumpetGuideClickListener = this::handleTrumpetGuideClick;
        if (trumpetBubble != null) {
            trumpetBubble.setOnClickListener(trumpetGuideClickListener);
        }

        if (trumpetBadge != null) {
            trumpetBadge.setOnClickListener(trumpetGuideClickListener);
        }

        if (guideIcon != null) {
            guideIcon.setOnClickListener(trumpetGuideClickListener);
        }

        if (trumpetFrame != null) {
            trumpetFrame.setOnClickListener(trumpetGuideClickListener);
        }

        binding.aqiContainer.setOnClickListener(this::handleAqiClick);
        View.OnClickListener onCurrentContainerClickListener = this::handleLiveWeatherClick;
        binding.currentTemp.setOnClickListener(onCurrentContainerClickListener);
        binding.currentCondition.setOnClickListener(onCurrentContainerClickListener);
    }

    private void handleAudioButtonClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onAudioButtonClick();
        }
    }

    private void handleTrumpetGuideClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onTrumpetGuideClick();
        }
    }

    private void handleAqiClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onGotoAqiClick();
        }
    }

    private void handleLiveWeatherClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onGotoLiveWeatherClick();
        }
    }

    // Wider screens get a smaller top margin for the weather content
    private void adjustTopMargin() {
        // The margin is changed only when the parent is a ConstraintLayout; otherwise the layout's
        // own margin stays. An aspect ratio of 0.6 gives 160dp and 0.5 gives 211dp.
        // setLayoutParams is needed so the new margin takes effect.
        if (binding.weatherContent.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.weatherContent
                    .getLayoutParams();
            if (ScreenUtil.getScreenAspectRatio(getContext()) >= 0.56) {
                params.topMargin = DensityUtil.dpToPx(160.0F);
            } else {
                params.topMargin = DensityUtil.dpToPx(211.0F);
            }
            binding.weatherContent.setLayoutParams(params);
        }
    }

    private void updateTrumpetAd() {
        // Without a menu area the ad view is neither configured nor registered. International
        // areas are marked as not supporting the around-weather mode.
        if (menuArea != null) {
            binding.trumpetAd.setSupportAroundWeather(!menuArea.isInternational());
            MultiAdManager.getInstance().registerView(binding.trumpetAd);
        }
    }

    private void updateWarning() {
        // The whole weather object is passed on, and this class does not change the warning view's
        // visibility.
        binding.warningInfo.setWarning(weatherInfo);
    }

    private void updateBulletinBoard() {
        // Precipitation is handed to the board together with the board data. A board that fails
        // DTOBaseModel.isValidate hides the view before anything is bound.
        DTOPrecipitation precipitation = weatherInfo.getPrecipitation();
        DTOBubbleBoardNew bulletinBoard = weatherInfo.getBulletinBoardNew();
        if (!DTOBaseModel.isValidate(bulletinBoard)) {
            binding.bulletinBoard.setVisibility(GONE);
            return;
        }

        binding.bulletinBoard.setVisibility(VISIBLE);
        binding.bulletinBoard.bindData(bulletinBoard, precipitation);
    }

    private void updateCurrentWeather() {
        OneDayWeather todayWeather = weatherInfo.getToday();
        RealTimeWeather realTimeWeather = weatherInfo.getSk();
        SkWeather skWeather = weatherInfo.getSk_weather();
        // All three parts must be present, even though today is not read below.
        if (realTimeWeather == null || todayWeather == null || skWeather == null) {
            return;
        }

        String currentTemp = realTimeWeather.getSk_temp();
        String currentWeather = skWeather.getCondition();

        // The same placeholder temperatures as elsewhere stop the update, and the condition text
        // is left as it was.
        if (TextUtils.isEmpty(currentTemp) || currentTemp.equalsIgnoreCase("null")
                || currentTemp.contains("暂无")) {
            return;
        }

        if (TextUtils.isEmpty(currentTemp)) {
            binding.currentTemp.setVisibility(GONE);
            binding.tempSuffix.setVisibility(GONE);
        } else {
            // The base size is read from a dimension in pixels and converted to sp. For example,
            // if that gives 80, then "-12" (three characters) is drawn at 72 while "25" stays at
            // 80.
            int textSize = DensityUtil.pxToSp(AppContextHolder.getContext(), (int) ResUtils
                    .getDimension(AppContextHolder.getContext(), R.dimen.new_current_header_temp_size));
            // Three or more characters get a smaller size
            if (currentTemp.length() >= 3) {
                textSize = textSize - 8;
            }

            SpannableBuilder builder = new SpannableBuilder();
            builder.append(currentTemp, textSize, "");

            binding.currentTemp.setText(builder.build());
            binding.currentTemp.setVisibility(VISIBLE);
            // The suffix view is shown and hidden together with the temperature so it never
            // appears on its own.
            binding.tempSuffix.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(currentWeather)) {
            binding.currentCondition.setVisibility(GONE);
        } else {
            binding.currentCondition.setVisibility(VISIBLE);
            binding.currentCondition.setText(currentWeather);
        }
    }
}
