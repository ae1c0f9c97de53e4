/*
 * Shows one travel-suggestion scene of the smart-voice flow (air quality, rain or temperature) and
 * animates it in and out between scenes. Each public bind method passes its suggestion to the
 * trend view and then calls bindCommonContent. That method sets the title, stores the link and
 * scene type used by clicks, picks a comfort-level avatar and restarts a slideshow of map images.
 * The slideshow is a runnable on a main-thread Handler that loads one image and reposts itself
 * every 500 ms until stopped. Show and hide animations depend on the neighbouring scene type, and
 * detaching stops the slideshow and cancels running animations.
 */
package com.zalrevio.smartvoice.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.core.view.anim.CubicBezierInterpolator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.KxPiggSuggest;
import com.zalrevio.data.remote.model.weather.DTORealTimeWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.ViewSmartVoiceTravelSuggestBinding;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.smartvoice.SmartVoiceReport;
import com.zalrevio.smartvoice.bean.DTOTravelAqiSuggest;
import com.zalrevio.smartvoice.bean.DTOTravelMapInfo;
import com.zalrevio.smartvoice.bean.DTOTravelRainSuggest;
import com.zalrevio.smartvoice.bean.DTOTravelTempSuggest;
import com.zalrevio.smartvoice.view.trend.TrendView;

import java.util.ArrayList;
import java.util.List;

public class TravelSuggestView extends BaseFrameLayout<ViewSmartVoiceTravelSuggestBinding> implements
        ISmartVoiceSceneView {
    /**
     * Counts loaded images. It is taken modulo the URL list size to pick the next one, and reset
     * to 0 whenever the slideshow restarts.
     */
    private int picIndex = 0;
    private final Handler picHandler = new Handler(Looper.getMainLooper());
    private TrendView trendView;
    private ImageView weatherPicView;
    private TextView titleView;
    private ImageView levelIconView;
    private AnimatorSet hideAnimSet;
    private AnimatorSet showAnimSet;
    private ArrayList<String> picUrls;
    private String subtitleLink;
    /**
     * Kept as one instance so that removeCallbacks in stopPicTimer can find and cancel the pending
     * post.
     */
    private final Runnable picRunnable = this::loadNextWeatherPic;
    private FrameLayout contentContainer;
    /**
     * Scene type of the last bind, used when reporting a banner click.
     */
    private String sceneType;

    public TravelSuggestView(Context context) {
        super(context);
    }

    public TravelSuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TravelSuggestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps a dress-level key from HotLevel to one of four avatar drawables. Empty or unknown keys
     * give 0, which the caller treats as no icon, leaving the current image in place.
     */
    private int getLevelIconRes(String levelType) {
        if (TextUtils.isEmpty(levelType)) {
            return 0;
        }
        switch (levelType) {
            case HotLevel.SUPER_HOT:
            case HotLevel.A_LITTLE_HOT:
            case HotLevel.VERY_HOT:
                return R.drawable.pigg_1_avatar;
            case HotLevel.WARMTH:
            case HotLevel.COOL:
                return R.drawable.pigg_2_avatar;
            case HotLevel.A_LITTLE_COLD:
                return R.drawable.pigg_3_avatar;
            case HotLevel.SUPER_COLD:
            case HotLevel.VERY_COLD:
                return R.drawable.pigg_4_avatar;
            default:
                return 0;
        }
    }

    /**
     * Builds a one-second set of animators played together. isShow picks the direction: showing
     * slides from the right edge to 0, hiding slides from 0 off to the left. isTitleAnimIn adds
     * the slide at all. isContentAnimIn then slides only the title while fading the content
     * container in; otherwise the whole container slides. The weather picture fades in every case.
     * Example: on a 1080 px screen at density 3, distance is 1080 - 150 = 930, so a show slide
     * runs 930 to 0 and a hide runs 0 to -930.
     */
    private AnimatorSet buildAnimatorSet(boolean isShow, boolean isTitleAnimIn, boolean isContentAnimIn) {
        Trace.log("TravelSuggestView", "isFadeIn = " + isShow + " ,showTitleAnim " + isTitleAnimIn + " ,onlyTitleTranX = " + isContentAnimIn);
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animList = new ArrayList<>();

        if (isTitleAnimIn) {
            float distance = ScreenUtil.getScreenWidth(AppContextHolder.getContext()) - DensityUtil.dpToPx(AppContextHolder.getContext(), 50);
            animList.add(isShow ?
                    ObjectAnimator.ofFloat(isContentAnimIn ? titleView : contentContainer, View.TRANSLATION_X, distance, 0) :
                    ObjectAnimator.ofFloat(isContentAnimIn ? titleView : contentContainer, View.TRANSLATION_X, 0, -distance));
            if (isContentAnimIn) {
                animList.add(ObjectAnimator.ofFloat(contentContainer, View.ALPHA, 0, 1));
            }
        }
        animList.add(ObjectAnimator.ofFloat(weatherPicView, View.ALPHA, isShow ? 0 : 1, isShow ? 1 : 0));

        animatorSet.playTogether(animList);
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(CubicBezierInterpolator.create(CubicBezierInterpolator.Type.CB4));
        return animatorSet;
    }

    @Override
    protected ViewSmartVoiceTravelSuggestBinding createBinding() {
        return ViewSmartVoiceTravelSuggestBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_smart_voice_travel_suggest;
    }

    @Override
    protected void bindViews(View parent) {
        trendView = binding.trendView;
        weatherPicView = binding.weatherPicView;
        titleView = binding.titleView;
        contentContainer = binding.contentContainer;
        levelIconView = binding.levelIconView;
        // The banner is the only click target wired here, and its clicks go through
        // handleViewClick.
        binding.bannerView.setOnClickListener(this::onBannerClick);
    }

    /**
     * The three bind methods differ only in which trend chart they fill; each passes the
     * suggestion's title and map info to bindCommonContent.
     */
    public void bindAqiSuggest(DTOTravelAqiSuggest travelAqiSuggest,
                                         AreaWeatherInfo areaWeatherInfo,
                                         String sceneType) {
        trendView.showAqi(travelAqiSuggest, areaWeatherInfo);
        bindCommonContent(travelAqiSuggest.getScenesTitle(), travelAqiSuggest.getMapInfo(), areaWeatherInfo, sceneType);
    }

    public void bindRainSuggest(DTOTravelRainSuggest travelRainSuggest,
                                AreaWeatherInfo areaWeatherInfo,
                                String sceneType) {
        trendView.showRain(travelRainSuggest, areaWeatherInfo);
        bindCommonContent(travelRainSuggest.getScenesTitle(), travelRainSuggest.getMapInfo(), areaWeatherInfo, sceneType);
    }

    public void bindTempSuggest(DTOTravelTempSuggest travelTempSuggest,
                                AreaWeatherInfo areaWeatherInfo,
                                String sceneType) {
        trendView.showTemp(travelTempSuggest, areaWeatherInfo);
        bindCommonContent(travelTempSuggest.getScenesTitle(), travelTempSuggest.getMapInfo(), areaWeatherInfo, sceneType);
    }

    private void onBannerClick(View view) {
        handleViewClick();
    }

    @Override
    public void handleViewClick() {
        // Does nothing until a bind has supplied a non-empty link. The click is reported with the
        // scene type from the last bind before the web page opens.
        if (StringUtil.isNotEmpty(subtitleLink) && AppContextHolder.isContextValid(getContext())) {
            SmartVoiceReport.reportClick(sceneType, getStatisticsName(sceneType), false);
            WebViewActivity.start(getContext(), subtitleLink);
        }
    }

    /**
     * One slideshow tick: it shows the next URL and reposts itself after 500 ms, so it keeps
     * cycling until stopPicTimer runs. It stops rescheduling itself only when the context is
     * invalid or there are no URLs. Example: with three URLs and picIndex 4, it loads index 1, and
     * the next tick loads index 2.
     */
    private void loadNextWeatherPic() {
        if (!AppContextHolder.isContextValid(getContext())) {
            return;
        }
        if (picUrls == null || picUrls.size() == 0) {
            return;
        }
        Trace.log("TravelSuggestView", "loadWeatherPic() ... index = " + picIndex % picUrls.size());
        String picUrl = picUrls.get(picIndex % picUrls.size());

        Glide.with(getContext())
             .load(picUrl)
             .dontAnimate()
             .placeholder(weatherPicView.getDrawable())
             .into(weatherPicView);
        picIndex++;
        picHandler.postDelayed(picRunnable, 500);
    }

    private void stopPicTimer() {
        Trace.log("TravelSuggestView", "stopTimer() ... ");
        picHandler.removeCallbacks(picRunnable);
    }

    private void startPicTimer() {
        // Removing any pending tick first keeps a rebind from starting a second chain of posts
        // that would double the swap rate.
        stopPicTimer();
        Trace.log("TravelSuggestView", "startTimer() ... ");
        picIndex = 0;
        loadNextWeatherPic();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the self-reposting runnable would keep loading images after the view
        // leaves the window.
        stopPicTimer();
        if (showAnimSet != null && showAnimSet.isRunning()) {
            // Listeners are removed before cancel because cancel also delivers onAnimationEnd,
            // which for the hide set would call hideView.
            showAnimSet.removeAllListeners();
            showAnimSet.cancel();
        }
        if (hideAnimSet != null && hideAnimSet.isRunning()) {
            hideAnimSet.removeAllListeners();
            hideAnimSet.cancel();
        }
    }

    @Override
    public void pausePlay() {
    }

    @Override
    public void resumePlay() {

    }

    @Override
    public void startHideAnim(String nextScenesType) {
        // Moving to another travel scene only fades the weather picture out and leaves the title
        // and content in place. Any other next scene also slides the content container off to the
        // left.
        if (TextUtils.equals("travelAqiSuggest", nextScenesType)
                || TextUtils.equals("travelTempSuggest", nextScenesType)
            || TextUtils.equals("travelRainSuggest", nextScenesType)) {
            hideAnimSet = buildAnimatorSet(false, false, false);
        } else {
            hideAnimSet = buildAnimatorSet(false, true, false);
        }
        hideAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is hidden only after the animation finishes, so it stays visible while
                // it runs.
                ViewUtils.hideView(TravelSuggestView.this);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                trendView.playHideAnimation();
            }
        });
        hideAnimSet.start();
    }

    @Override
    public void startShowAnim(String preScenesType, String nextScenesType) {
        // Coming from the start scene slides the title in and fades the content in. Coming from
        // another travel scene only fades the picture in. From any other scene, the whole content
        // container slides in from the right.
        if (TextUtils.equals("start", preScenesType)) {
            showAnimSet = buildAnimatorSet(true, true, true);
        } else {
            if (TextUtils.equals("travelAqiSuggest", preScenesType)
                    || TextUtils.equals("travelTempSuggest", preScenesType)
                    || TextUtils.equals("travelRainSuggest", preScenesType)) {
                showAnimSet = buildAnimatorSet(true, false, false);
            } else {
                showAnimSet = buildAnimatorSet(true, true, false);
            }
        }
        showAnimSet.start();
    }

    /**
     * Maps a scene type to the name sent with click reports; any other type gives null.
     */
    private String getStatisticsName(String sceneType) {
        switch (sceneType) {
            case "travelAqiSuggest":
                return "airQuality";
            case "travelTempSuggest":
                return "temperature";
            case "travelRainSuggest":
                return "rain";
            default:
                return null;
        }
    }

    private void bindCommonContent(String title, DTOTravelMapInfo mapInfo, AreaWeatherInfo areaWeatherInfo, String sceneType) {
        this.sceneType = sceneType;
        titleView.setText(title);

        // New images and a new link are taken only when the map info is valid and has images.
        // Otherwise the previous URLs, link and running slideshow are kept.
        if (DTOBaseModel.isValidate(mapInfo) && CollectionUtil.isAllNotEmpty(mapInfo.getImages())
                && mapInfo.getImages().size() > 0) {
            picUrls = mapInfo.getImages();
            subtitleLink = mapInfo.getLink();
            startPicTimer();
        }

        if (areaWeatherInfo != null) {
            DTORealTimeWeather realTimeWeather = areaWeatherInfo.getRealTimeWeather();
            // The avatar follows the real-time dress level; if any step of that chain is missing,
            // the icon is left unchanged.
            if (realTimeWeather != null && realTimeWeather.getDressInfo() != null) {
                KxPiggSuggest.DressInfo dressInfo = realTimeWeather.getDressInfo();
                if (levelIconView != null) {
                    int levelIconRes = getLevelIconRes(dressInfo.getLevelType());
                    if (levelIconRes != 0) {
                        levelIconView.setImageResource(levelIconRes);
                    }
                }
            }
        }
    }

    /**
     * Dress-level keys compared against the level type from the weather data; getLevelIconRes maps
     * each one to an avatar.
     */
    public interface HotLevel {
        String SUPER_HOT = "superHot";
        String A_LITTLE_HOT = "aLittleHot";
        String VERY_HOT = "veryHot";
        String WARMTH = "warmth";
        String COOL = "cool";
        String A_LITTLE_COLD = "aLittleCold";
        String SUPER_COLD = "superCold";
        String VERY_COLD = "veryCold";
    }
}
