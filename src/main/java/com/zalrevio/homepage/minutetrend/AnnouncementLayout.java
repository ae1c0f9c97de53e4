/*
 * Shows the home screen bulletin carousel together with a minute-level rain trend banner, and
 * drives both from one bindData call. bindData passes the bulletin list and interval to
 * AnnouncementLooperView and shows or hides the whole layout. It then stores the precipitation
 * data and posts applyPrecipitation. The banner slides in or out by animating its top margin.
 * Lifecycle pause and resume events pause or restart both the banner's Lottie animation and the
 * carousel loop.
 */
package com.zalrevio.homepage.minutetrend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.databinding.ViewAnnouncementBinding;
import com.zalrevio.homepage.header.rain.TrendView;
import com.zalrevio.midware.advertise.bulletiboard.DTOBubbleBoardNew;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.privacy.PrivacyClickListener;

import java.util.concurrent.TimeUnit;

public class AnnouncementLayout extends BaseFrameLayout<ViewAnnouncementBinding> implements LifecycleObserver {
    private AnnouncementLooperView looperView;
    private TrendView trendView;
    /**
     * This holds the last valid precipitation given to bindData. The banner click reads its H5
     * URL, so a click before any valid data does nothing.
     */
    private DTOPrecipitation precipitation;
    /**
     * Both animators are created on the first show or hide and then reused. They keep the layout
     * params captured during that first call.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    public AnnouncementLayout(Context context) {
        super(context);
    }

    public AnnouncementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnnouncementLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_announcement;
    }

    @Override
    protected ViewAnnouncementBinding createBinding() {
        return ViewAnnouncementBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initView(View rootView) {
        trendView = binding.trendView;
        looperView = binding.looperView;
        // The web page opens and the click is reported only inside onPrivacyClick, and only when
        // precipitation holds a non-empty H5 URL.
        trendView.setOnClickListener(new PrivacyClickListener(getContext(),
                "\u9996\u9875\u5206\u949f\u7ea7\u964d\u6c34\u8d8b\u52bf\u56fe") {
            @Override
            protected void onPrivacyClick(View v) {
                if (precipitation != null && StringUtil.isNotEmpty(precipitation.getH5Url())) {
                    WebViewActivity.start(AnnouncementLayout.this.getContext(), precipitation.getH5Url());
                    trackClick();
                }
            }
        });
    }

    public void bindData(DTOBubbleBoardNew bulletinBoard, DTOPrecipitation dtoPrecipitation) {
        // Both children are assigned in initView, so a call made before initView returns without
        // changing visibility or data.
        if (trendView == null || looperView == null) {
            return;
        }
        // 公告数据
        if (DTOBaseModel.isValidate(bulletinBoard)) {
            // The interval arrives in seconds; for example, 5 becomes 5000 ms for the looper.
            looperView.setDuration(TimeUnit.SECONDS.toMillis(bulletinBoard.getCarouselInterval()));
            looperView.setLoopData(bulletinBoard.getList());
            setVisibility(View.VISIBLE);
        } else {
            // Invalid bulletin data hides the whole layout, but the precipitation step below still
            // runs.
            setVisibility(View.GONE);
        }
        // 分钟级降水
        if (!DTOBaseModel.isValidate(dtoPrecipitation) || !dtoPrecipitation.rainFallIsValidate()) {
            // Without valid rainfall the banner only slides out, and precipitation is not
            // replaced.
            hideIfNoRain();
            return;
        }
        precipitation = dtoPrecipitation;
        post(() -> applyPrecipitation(dtoPrecipitation));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Runs on the observed lifecycle's ON_PAUSE event and halts both the Lottie playback and
        // the carousel loop.
        Trace.debug("AnnouncementLayout onPause");
        if (trendView != null) {
            trendView.pauseLottie();
        }
        if (looperView != null) {
            looperView.onPause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Mirrors onPause on ON_RESUME by restarting the trend view's Lottie and the carousel
        // loop.
        Trace.debug("AnnouncementLayout onResume");
        if (trendView != null) {
            trendView.playLottie(false);
        }
        if (looperView != null) {
            looperView.onResume();
        }
    }

    private void hideIfNoRain() {
        // If the banner is not in its raining state there is nothing to hide, so repeated calls
        // without rain start no animation.
        if (trendView == null || !trendView.isRaining()) {
            return;
        }
        animateRainBanner(false);
    }

    private void applyShowMargin(FrameLayout.LayoutParams params, ValueAnimator animator) {
        // The animator yields pixel ints, so the cast is exact. Setting the params again makes the
        // trend view lay out at the new top margin.
        params.topMargin = (int) animator.getAnimatedValue();
        trendView.setLayoutParams(params);
    }

    private void applyHideMargin(FrameLayout.LayoutParams params, ValueAnimator animator) {
        params.topMargin = (int) animator.getAnimatedValue();
        trendView.setLayoutParams(params);
    }

    private void applyPrecipitation(DTOPrecipitation rainData) {
        // Rain data reaches the trend view only when it is raining. The banner animates only when
        // this flag differs from the view's own state; for example, raining data with a
        // non-raining view slides the banner in.
        final boolean isRain = rainData.isRain();
        if (isRain) {
            trendView.setMinuteRainData(rainData);
        }
        if (isRain != trendView.isRaining()) {
            animateRainBanner(isRain);
        }
    }

    private void animateRainBanner(boolean show) {
        if (trendView == null) {
            return;
        }
        // The cast expects FrameLayout params; if the params are missing, the method returns
        // without animating.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) trendView.getLayoutParams();
        if (params == null) {
            return;
        }
        if (show && showAnimator == null) {
            // The show slide moves the top margin from -57 dp to 27 dp over 250 ms and makes the
            // banner visible as it begins.
            showAnimator = ValueAnimator.ofInt(DensityUtil.dp2px(-57f), DensityUtil.dp2px(27f));
            showAnimator.setDuration(250);
            showAnimator.addUpdateListener(animator -> applyShowMargin(params, animator));
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    trendView.setVisibility(VISIBLE);
                }
            });
        } else if (!show && hideAnimator == null) {
            // The hide slide reverses this from 27 dp to -57 dp, waits 250 ms before starting, and
            // sets the banner GONE when it ends.
            hideAnimator = ValueAnimator.ofInt(DensityUtil.dp2px(27f), DensityUtil.dp2px(-57f));
            hideAnimator.setDuration(250);
            hideAnimator.setStartDelay(250);
            hideAnimator.addUpdateListener(animator -> applyHideMargin(params, animator));
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    trendView.setVisibility(GONE);
                }
            });
        }
        // A slide already running in the requested direction is left alone, so repeated calls do
        // not restart it partway through.
        if (show && showAnimator != null && showAnimator.isRunning()) {
            return;
        }
        if (!show && hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }
        if (show && showAnimator != null) {
            showAnimator.start();
        } else if (!show && hideAnimator != null) {
            if (trendView != null) {
                // The fade starts at once, while the slide waits out its 250 ms start delay.
                trendView.startFade(false);
            }
            hideAnimator.start();
        }
    }

    private void trackClick() {
        // Reports one click on the homepage trend banner through EventReporter.
        EventBuilder builder = new EventBuilder();
        builder.setAction("click")
                .setCategory("fzjjy")
                .setPage("homepage");
        EventReporter.report(builder);
    }

}
