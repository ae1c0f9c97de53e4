/*
 * A single background layer holding a static ImageView or a Lottie view, whichever setupBg creates
 * for the record. setupBg must run before loadBg, because loadBg only fills the child setupBg
 * created. Each child starts GONE and is made visible once its content loads. fadeOut, and the
 * fade-in after a Lottie load, animate the alpha of the whole layer; fadeOut on an animated record
 * ends by detaching the layer from its parent. screenRatio is read once in init and sizes the
 * home-scene animation.
 */
package com.zalrevio.homepage.bganim.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.RenderMode;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.homepage.bganim.HomeAnimationHelper;
import com.zalrevio.homepage.bganim.LottieFeatureHelper;
import com.zalrevio.homepage.bganim.listener.AnalysisBgColorListener;
import com.zalrevio.homepage.bganim.listener.LoadLottieListener;
import com.zalrevio.homepage.bganim.view.HomeLottieView;

public class HomeBgView extends FrameLayout {

    private static final String TAG = "HomeBgView";

    private ImageView staticImageView;
    private HomeLottieView lottieView;
    private float screenRatio;
    private AnalysisBgColorListener analysisListener;

    public HomeBgView(Context context) {
        super(context);
        init(context);
    }

    public HomeBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Showing means visible and holding a drawable, so a visible view whose composition has not
     * loaded yet does not count.
     */
    public boolean isLottieShowing() {
        return isLottieVisible() && lottieView.getDrawable() != null;
    }

    /**
     * An invalid record leaves the layer empty, and a later loadBg then returns early on its
     * null-children check. isStaticBg(isHomeScenes) here may rewrite the record's type and local
     * flag, which loadBg later reads through the no-argument isStaticBg. An animated record with
     * Lottie disabled creates no child.
     */
    public void setupBg(final DTOHomeBg dtoHomeBg, boolean isHomeScenes, boolean needTrans) {
        if (!DTOBaseModel.isValidate(dtoHomeBg)) {
            return;
        }
        if (dtoHomeBg.isStaticBg(isHomeScenes)) {
            staticImageView = new AppCompatImageView(getContext()) {
                // Scales the drawable uniformly so its intrinsic width fills the view width,
                // anchored at the top-left. Example: a 720 px wide image in a 1080 px wide view
                // gets factor 1.5. Extra height below is cropped, and a shortfall is left empty.
                private void scaleToWidth() {
                    Matrix matrix = getMatrix();
                    float scaleFactor = getWidth();
                    if (getDrawable() != null) {
                        scaleFactor /= getDrawable().getIntrinsicWidth();
                        matrix.setScale(scaleFactor, scaleFactor, 0, 0);
                        setImageMatrix(matrix);
                    }
                }

                // setFrame runs whenever the view's bounds are set, so the matrix is recomputed
                // after each size change. Only the MATRIX scale type uses the image matrix; FIT_XY
                // ignores it.
                @Override
                protected boolean setFrame(int l, int t, int r, int b) {
                    boolean changed = super.setFrame(l, t, r, b);
                    if (getScaleType() == ScaleType.MATRIX) {
                        scaleToWidth();
                    }
                    return changed;
                }
            };
            LayoutParams params;
            // Under the Ybw check the static image is a fixed 505 dp band at the top instead of
            // full height.
            if (TQPlatform.isYbw()) {
                params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtil.dp2px(505));
            } else {
                params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // These platforms use the top-anchored width scaling; all others stretch the image
            // with FIT_XY, which can change its aspect ratio.
            staticImageView.setScaleType(TQPlatform.isBf() ||
                    TQPlatform.isTqyb() ||
                    TQPlatform.isAitq() ||
                    TQPlatform.isYbx() ||
                    TQPlatform.isQxb()||
                    TQPlatform.isYbw() ? ImageView.ScaleType.MATRIX : ImageView.ScaleType.FIT_XY);
            staticImageView.setVisibility(GONE);
            addView(staticImageView, params);
        } else if (LottieFeatureHelper.isLottieEnabled()) {
            lottieView = new HomeLottieView(getContext());
            lottieView.setRenderMode(RenderMode.HARDWARE);
            lottieView.enableMergePathsForKitKatAndAbove(true);
            LayoutParams params;
            if (isHomeScenes) {
                if (TQPlatform.isMain() || TQPlatform.isZwtq()) {
                    //宽高比大于等于0.56时按屏幕高度计算动效高度
                    if (screenRatio >= 0.56) {
                        // Example: with a 1668 px screen height, height = 972 * 1668 / 834 = 1944
                        // px, about 1.165 times the screen. Multiplying before the integer
                        // division avoids truncating early. Screens with a ratio below 0.56 use a
                        // fixed 487 dp instead.
                        int height = 972 * ScreenUtil
                                .getScreenHeight(getContext()) / 834;
                        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    } else {
                        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                DensityUtil.dp2px(487));
                    }
                    params.topMargin = 0;
                    lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else {
                params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Stays hidden until the composition loads and showLottieSuccess reveals it.
            lottieView.setVisibility(GONE);
            addView(lottieView, params);
        }
    }

    public boolean isStaticVisible() {
        return staticImageView != null && staticImageView.getVisibility() == VISIBLE;
    }

    /**
     * 是否正在播放
     *
     * @return true--正在播放，false--停止播放
     */
    public boolean isLottieAnimating() {
        return lottieView != null && lottieView.isAnimating();
    }

    public boolean isStaticShowing() {
        return isStaticVisible()
                && (staticImageView.getDrawable() != null || staticImageView.getBackground() != null);
    }

    public boolean isLottieVisible() {
        return lottieView != null && lottieView.getVisibility() == VISIBLE;
    }

    public void pauseAnimation() {
        if (lottieView != null) {
            lottieView.pauseAnimation();
        }
    }

    public void resumeAnimation() {
        if (lottieView != null) {
            lottieView.resumeAnimation();
        }
    }

    /**
     * Stops the Lottie with cancelAnimation and hides both children. Nothing in resumeAnimation
     * here sets visibility back.
     */
    public void hideBg() {
        if (staticImageView != null) {
            staticImageView.setVisibility(GONE);
        }
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.setVisibility(GONE);
        }
    }

    public void showStaticBg() {
        if (staticImageView != null) {
            staticImageView.setVisibility(VISIBLE);
        }
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.setVisibility(GONE);
        }
    }

    /**
     * Reports the URL to the color listener only when a Lottie view exists; the static paths in
     * this class never call the listener.
     */
    public void showLottieView(String url) {
        if (staticImageView != null) {
            staticImageView.setVisibility(GONE);
        }
        if (lottieView == null) {
            return;
        }
        lottieView.setVisibility(VISIBLE);
        if (analysisListener != null) {
            analysisListener.onShowSuccess(url);
        }
    }

    private void init(Context context) {
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        screenRatio = ScreenUtil.getScreenRatio(context);
    }

    /**
     * Which branch runs follows the passed record's type, normally the previously shown record,
     * not whichever child this layer holds. A static layer is not animated: it is hidden at once
     * when hide is true and otherwise left as it is and attached. An animated layer fades from
     * opaque to transparent over 1500 ms, is hidden at the end if hide is true, then detaches
     * itself.
     */
    public void fadeOut(final DTOHomeBg dtoHomeBg, final boolean hide) {
        if (!DTOBaseModel.isValidate(dtoHomeBg)) {
            return;
        }
        if (staticImageView == null && lottieView == null) {
            return;
        }
        if (dtoHomeBg.isStaticBg()) {
            if (hide) {
                hideBg();
            }
        } else {
            Animation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(1500);
            animation.setInterpolator(new LinearInterpolator());
            // Fill-after keeps the layer transparent after the fade instead of snapping back to
            // full opacity before it is removed.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (hide) {
                        hideBg();
                    }
                    // Detaching at the end of the fade leaves only the newer layer in the
                    // container.
                    ViewUtils.removeSelf(HomeBgView.this);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            startAnimation(animation);
        }
    }

    /**
     * Needs a child created by setupBg. A static record either sets a bundled drawable
     * synchronously or loads its URL through ImageService with bg_default as placeholder. An
     * animated record loads only while the animation setting is on; otherwise the Lottie view
     * stays GONE.
     */
    public void loadBg(final DTOHomeBg dtoHomeBg) {
        if (!DTOBaseModel.isValidate(dtoHomeBg)) {
            Trace.warn(TAG, "show bg suspend，data inValid");
            return;
        }
        if (staticImageView == null && lottieView == null) {
            Trace.warn(TAG, "show bg suspend，view is null");
            return;
        }
        String url = dtoHomeBg.getUrl();
        if (dtoHomeBg.isStaticBg()) {
            // The bundled resource is set as the view background, not its image drawable, and
            // isStaticShowing also counts a background. If getLocalResId returns 0,
            // setBackgroundResource(0) clears the background.
            if (dtoHomeBg.isLocalRes()) {
                int weatherCode = NumberUtil.parseWeatherCode(dtoHomeBg.getWeatherType());
                int localResId = dtoHomeBg.getLocalResId(weatherCode, dtoHomeBg.isNight());
                staticImageView.setBackgroundResource(localResId);
                showStaticBg();
            } else {
                Trace.info(TAG, "show static bg，url:" + url);
                ImageService.loadImage(staticImageView,
                        url,
                        R.drawable.bg_default,
                        new ImageService.Callback() {
                            // On failure the image view stays GONE, so isStaticShowing stays false
                            // and the share bitmap falls back to the default drawable.
                            @Override
                            public void onError() {
                                Trace.warn(TAG, "show static bg fail，url:" + url + ",load error");
                            }

                            @Override
                            public void onSuccess() {
                                Trace.info(TAG, "show static bg success，url:" + url + ",load success");
                                showStaticBg();
                            }
                        });
            }
        } else {
            int animationStatus = HomeAnimationHelper.getAnimationStatus();
            if (animationStatus == HomeAnimationHelper.ANIMATION_STATUS_ON) {
                Trace.info(TAG, "show lottie bg start，url:" + url);
                lottieView.load(dtoHomeBg, new LoadLottieListener() {

                    @Override
                    public void loadFailed() {
                        Trace.warn(TAG, "show lottie bg，load fail，url:" + url);
                    }

                    @Override
                    public void loadSuccess() {
                        Trace.info(TAG, "show lottie bg，load success，url:" + url);
                        // post defers the reveal and fade-in to this view's message queue, which
                        // runs on the UI thread.
                        post(() -> showLottieSuccess(url));
                    }
                });
            } else {
                Trace.warn(TAG, "show lottie bg suspend，anim status is " + animationStatus);
            }
        }
    }

    /**
     * Makes the Lottie child visible and notifies the listener, then fades the whole layer in from
     * transparent over 600 ms.
     */
    private void showLottieSuccess(String url) {
        Trace.info(TAG, "show lottie bg success，url:" + url);
        showLottieView(url);
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(600);
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    /**
     * Only the Lottie drawable is returned; a static layer gives null.
     */
    public Drawable getDrawable() {
        return lottieView != null ? lottieView.getDrawable() : null;
    }

    public HomeLottieView getLottieView() {
        return lottieView;
    }

    public ImageView getStaticImageView() {
        return staticImageView;
    }

    public void setAnalysisBgColorListener(AnalysisBgColorListener analysisBgColorListener) {
        this.analysisListener = analysisBgColorListener;
    }

    public void setNeedTrans(boolean needTrans) {

    }
}
