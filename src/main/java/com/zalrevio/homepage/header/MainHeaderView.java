/*
 * Builds the main home header: it inflates its binding, hands selected child views to the base
 * class, and positions the top container by screen aspect ratio. It forwards taps on the
 * temperature, weather, AQI, audio and trumpet views to headerClickListener. setWeatherInfo is the
 * data entry point: it stores the info, then refreshes the around-weather ad, disaster entrances,
 * AQI badge, warnings, trumpet, bulletin board and current conditions in that order, each reading
 * the stored weatherInfo. The bulletin view observes the host lifecycle from setupHost until
 * detachment, when the ad binding is also released.
 */
package com.zalrevio.homepage.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.SpannableBuilder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.DTODisasterEntrance;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.data.remote.model.weather.compat.RealTimeWeather;
import com.zalrevio.data.remote.model.weather.compat.SkWeather;
import com.zalrevio.databinding.ViewHomeHeaderMainBinding;
import com.zalrevio.homepage.header.disaster.DisasterKeyCache;
import com.zalrevio.midware.advertise.bulletiboard.DTOBubbleBoardNew;
import com.zalrevio.midware.advertise.multiad.MultiAdManager;
import com.zalrevio.module.weather.aqi.AqiHelper;

import java.util.ArrayList;
import java.util.List;

public class MainHeaderView extends AbstractHeaderView<ViewHomeHeaderMainBinding> {

    /**
     * Last non-null info passed to setWeatherInfo; every update method reads this field, so it is
     * assigned before any of them run.
     */
    private AreaWeatherInfo weatherInfo;

    public MainHeaderView(Context context) {
        super(context);
    }

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupHost(Activity activity, Lifecycle lifecycle, DBMenuArea menuArea) {
        // The bulletin item is registered as an observer of the host lifecycle, and the matching
        // removal is in onDetachedFromWindow; a null lifecycle skips registration.
        super.setupHost(activity, lifecycle, menuArea);
        if (lifecycle != null) {
            lifecycle.addObserver(binding.broadcastItem);
        }
    }

    @Override
    protected void initViews() {
        // The temperature font is loaded from the app's assets folder each time initViews runs.
        binding.tvTemp.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "pingfang_new.ttf"));
        // Fills the inherited fields with this layout's views; ivGuideIcon serves as trumpetFrame
        // and is also one of the trumpet click targets.
        statusLabel = binding.tvTqTime;
        trumpetImage = binding.ivAudio;
        trumpetBubble = binding.ivTrumpetClick;
        trumpetBadge = binding.ivGuideCorner;
        trumpetFrame = binding.ivGuideIcon;
        trumpetVideo = binding.videoView;
        guideIcon = binding.ivGuideIcon3;
        aiPhotoFeedbackText = binding.tvAiPhotoText;
        adjustTopMargin();
        bindClickListeners();
    }

    @Override
    protected ViewHomeHeaderMainBinding createBinding() {
        // attachToParent is true, so the inflated layout is added as a child of this view at once.
        return ViewHomeHeaderMainBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_header_main;
    }

    /**
     * Only changes visibility; the container's top margin was already set by adjustTopMargin.
     */
    public void showTopMarginContainer() {
        binding.rlTopMarginContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public View getAudioBtn() {
        return trumpetImage;
    }

    @Override
    public View getHeaderViewsContainer() {
        return binding.llHeaderViewsContainer;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Mirrors setupHost by removing the bulletin observer, and releases the ad view before the
        // base class handles detachment.
        if (lifecycle != null) {
            lifecycle.removeObserver(binding.broadcastItem);
        }
        unbindAdView();
        super.onDetachedFromWindow();
    }

    private void adjustTopMargin() {
        // Acts only when the container's params are ConstraintLayout params; any other params
        // leave the margin as inflated.
        if (binding.rlTopMarginContainer.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.rlTopMarginContainer.getLayoutParams();
            // A ratio of 0.56 or more gets a 160dp margin and anything lower gets 200dp; for
            // example, a ratio of 0.5 gives 200dp.
            if (ScreenUtil.getAspectRatio(getContext()) >= 0.56) {
                layoutParams.topMargin = DensityUtil.dpToPx(160);
            } else {
                layoutParams.topMargin = DensityUtil.dpToPx(200);
            }
            // Setting the params again makes the view request a new layout that uses the changed
            // margin.
            binding.rlTopMarginContainer.setLayoutParams(layoutParams);
        }
    }

    private void bindClickListeners() {
        binding.ivAudio.setOnClickListener(this::clickAudioButton);
        // One listener serves the trumpet bubble, badge, frame and guide icon, so a tap on any of
        // the four reports onTrumpetGuideClick.
        View.OnClickListener trumpetGuideListener = this::handleTrumpetClick;
        binding.ivTrumpetClick.setOnClickListener(trumpetGuideListener);
        binding.ivGuideCorner.setOnClickListener(trumpetGuideListener);
        binding.ivGuideIcon3.setOnClickListener(trumpetGuideListener);
        binding.ivGuideIcon.setOnClickListener(trumpetGuideListener);
        binding.llAqiContainer.setOnClickListener(this::handleAqiClick);
        // A tap on either the temperature or the condition text opens live weather.
        View.OnClickListener gotoLiveWeatherListener = this::handleLiveWeatherClick;
        binding.tvTemp.setOnClickListener(gotoLiveWeatherListener);
        binding.tvWeather.setOnClickListener(gotoLiveWeatherListener);
    }

    private void unbindAdView() {
        MultiAdManager.getInstance().unbindAd(binding.wvAd);
    }

    /**
     * This handler and the three below ignore the tap when no headerClickListener is set.
     */
    private void handleLiveWeatherClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onGotoLiveWeatherClick();
        }
    }

    private void handleTrumpetClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onTrumpetGuideClick();
        }
    }

    private void handleAqiClick(View view) {
        if (headerClickListener != null) {
            headerClickListener.onGotoAqiClick();
        }
    }

    private void clickAudioButton(View view) {
        if (headerClickListener != null) {
            headerClickListener.onAudioButtonClick();
        }
    }

    // ──────────────── 数据更新 ────────────────

    @Override
    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        // A null argument is ignored, so the previous info and the views built from it remain.
        if (weatherInfo == null) {
            return;
        }
        this.weatherInfo = weatherInfo;
        updateAroundWeatherAd();
        updateDisasterEntrances();
        updateAqiBadge();
        updateWarning();
        updateTrumpetForArea(menuArea);
        updateBulletinBoard();
        updateCurrentWeather();
    }

    private void updateAqiBadge() {
        // An AQI of zero or below hides the whole badge, and so does a value for which no level
        // text exists.
        int aqi = AqiHelper.getAqi(weatherInfo);
        if (aqi <= 0) {
            binding.llAqiContainer.setVisibility(GONE);
            return;
        }
        String aqiText = AqiHelper.getLevelText(aqi);
        if (aqiText == null) {
            binding.llAqiContainer.setVisibility(GONE);
            return;
        }
        binding.llAqiContainer.setVisibility(VISIBLE);
        binding.tvAqi.setText(aqiText);
        // The background resource depends on the AQI level, and its corner radius is set to 9dp in
        // code before it is applied.
        GradientDrawable gradientDrawable = (GradientDrawable) ResUtils.getDrawable(AqiHelper.getLevelBackgroundRes(aqi));
        if (gradientDrawable != null) {
            gradientDrawable.setCornerRadius(DensityUtil.dpToPx(9));
            binding.aqiBackground.setBackground(gradientDrawable);
        }
    }

    private void updateDisasterEntrances() {
        // The listener is set again on every update; when the entrance row reports true,
        // setAdViewsVisible hides the ad and the warning flow.
        binding.llDisasterEntrance.setListener(visible -> setAdViewsVisible(visible));
        // Only entrances that pass filtering reach the view, and an empty list is passed when none
        // qualify.
        List<DTODisasterEntrance> entrances = filterDisasterEntrances(weatherInfo.getDisasterEntranceList());
        binding.llDisasterEntrance.setData(entrances);
    }

    private void updateAroundWeatherAd() {
        // Without an area the ad is neither configured nor bound; around-weather support is
        // enabled only for non-international areas.
        if (menuArea != null) {
            binding.wvAd.setSupportAroundWeather(!menuArea.isInternational());
            MultiAdManager.getInstance().bindAroundAd(binding.wvAd);
        }
    }

    private List<DTODisasterEntrance> filterDisasterEntrances(List<DTODisasterEntrance> disasterEntranceList) {
        List<DTODisasterEntrance> newDisasterEntranceList = new ArrayList<>();
        // When CollectionUtil rejects the input, an empty list is returned, so setData never
        // receives null from here.
        if (!CollectionUtil.isAllNotEmpty(disasterEntranceList)) {
            return newDisasterEntranceList;
        }
        for (int i = 0; i < disasterEntranceList.size(); i++) {
            DTODisasterEntrance disasterEntrance = disasterEntranceList.get(i);
            // Input order is kept; an entry is dropped if it fails validation or if
            // DisasterKeyCache.canShow refuses its unique key.
            if (DTOBaseModel.isValidate(disasterEntrance) && DisasterKeyCache.canShow(disasterEntrance.getUniqueKey())) {
                newDisasterEntranceList.add(disasterEntrance);
            }
        }
        return newDisasterEntranceList;
    }

    private void updateWarning() {
        binding.llWarningFlow.setWarning(weatherInfo);
    }

    /**
     * A true flag from the disaster entrance row hides both the ad and the warning flow, and false
     * shows them again.
     */
    private void setAdViewsVisible(boolean isVisible) {
        if (isVisible) {
            binding.wvAd.setVisibility(View.GONE);
            binding.llWarningFlow.setVisibility(View.GONE);
        } else {
            binding.wvAd.setVisibility(View.VISIBLE);
            binding.llWarningFlow.setVisibility(View.VISIBLE);
        }
    }

    private void updateBulletinBoard() {
        DTOPrecipitation precipitation = weatherInfo.getPrecipitation();
        DTOBubbleBoardNew bulletinBoardNew = weatherInfo.getBulletinBoardNew();
        // An invalid board hides the bulletin item and skips binding.
        if (!DTOBaseModel.isValidate(bulletinBoardNew)) {
            binding.broadcastItem.setVisibility(View.GONE);
            return;
        }
        binding.broadcastItem.setVisibility(View.VISIBLE);
        binding.broadcastItem.bindData(bulletinBoardNew, precipitation);
        // With a valid single disaster entrance, the bulletin item's top margin is set to zero;
        // this checks getDisasterEntrance, not the filtered list used earlier.
        if (DTOBaseModel.isValidate(weatherInfo.getDisasterEntrance())) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.broadcastItem.getLayoutParams();
            if (params != null) {
                params.topMargin = 0;
                binding.broadcastItem.setLayoutParams(params);
            }
        }
    }

    /**
     * Needs today, sk and sk_weather together. If any of them is null, or the temperature is
     * empty, equals "null" in any letter case, or contains 暂无, the method returns and the views
     * keep their previous content.
     */
    private void updateCurrentWeather() {
        OneDayWeather todayForecast = weatherInfo.getToday();
        RealTimeWeather realTimeWeather = weatherInfo.getSk();
        SkWeather skWeather = weatherInfo.getSk_weather();
        if (realTimeWeather == null || todayForecast == null || skWeather == null) {
            return;
        }
        String currentTemp = realTimeWeather.getSk_temp();
        String currentWeatherString = skWeather.getCondition();
        if (TextUtils.isEmpty(currentTemp) ||
                currentTemp.equalsIgnoreCase("null") ||
                currentTemp.contains("暂无")) {
            return;
        }
        if (TextUtils.isEmpty(currentTemp)) {
            binding.tvTemp.setVisibility(GONE);
            binding.tvTemperatureUnit.setVisibility(GONE);
        } else {
            binding.tvTemp.setVisibility(VISIBLE);
            binding.tvTemperatureUnit.setVisibility(VISIBLE);
            try {
                // The base size is the header temperature dimension converted from px to sp; three
                // or more characters reduce it by 8, as with "-12" or "100".
                int textSize = DensityUtil.pxToSp(AppContextHolder.getContext(),
                        (int) ResUtils.getDimension(AppContextHolder.getContext(), R.dimen.new_current_header_temp_size));
                if (currentTemp.length() >= 3) {
                    textSize = textSize - 8;
                }
                SpannableBuilder spannableBuilder = new SpannableBuilder();
                spannableBuilder.append(currentTemp, textSize, "");
                binding.tvTemp.setText(spannableBuilder.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty condition hides the weather text rather than showing it blank.
        if (TextUtils.isEmpty(currentWeatherString)) {
            binding.tvWeather.setVisibility(GONE);
        } else {
            binding.tvWeather.setVisibility(VISIBLE);
            binding.tvWeather.setText(currentWeatherString);
        }
    }
}
