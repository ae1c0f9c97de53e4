/*
 * Frame layout that owns the home background container and swaps HomeBgView layers in it as
 * background records change. showBg compares the incoming record with the one last shown. It then
 * fades the old layer out, adjusts the current layer, or creates a new layer, adds it on top,
 * loads it and fades the previous one. currentBg, currentBgView and currentNeedTrans describe what
 * is on screen and are updated together at the end of showBg; the clear methods reset them. The
 * other methods query the container's first child for sharing, pausing and resuming.
 */
package com.zalrevio.homepage.bganim.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewHomeBgBinding;
import com.zalrevio.homepage.bganim.HomeAnimationHelper;
import com.zalrevio.homepage.bganim.listener.AnalysisBgColorListener;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.utils.BitmapUtils;

public class HomeBgLayout extends BaseFrameLayout<ViewHomeBgBinding> {

    private DTOHomeBg currentBg;
    private HomeBgView currentBgView;

    private boolean currentNeedTrans = false;

    public HomeBgLayout(Context context) {
        super(context);
    }

    public HomeBgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindRoot(View view) {

    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_bg;
    }

    @Override
    protected ViewHomeBgBinding createBinding() {
        return ViewHomeBgBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Forgets the tracked background without touching the container's children. The next showBg
     * treats its record as new while old layers stay attached.
     */
    public void clearCurrentBg() {
        currentBg = null;
        currentBgView = null;
    }

    public void clearBgContainer() {
        if (binding.backgroundContainer != null) {
            binding.backgroundContainer.removeAllViews();
        }
        currentBg = null;
        currentBgView = null;
    }

    /**
     * Looks up the stored background for the current area and shows it as a home scene; nothing
     * happens without a current area or a context.
     */
    public void loadAreaBg(Context context, AnalysisBgColorListener analysisBgColorListener, boolean needZoom) {
        DBMenuArea area = AreaModel.getInstance().getCurrentArea();
        if (area != null && context != null) {
            DTOHomeBg homeBg = HomeBgRepository.getHomeBg(area.getAreaId());
            showBg(context, homeBg, analysisBgColorListener, true, needZoom);
        }
    }

    public void showBg(final Context context,
                       DTOHomeBg data,
                       AnalysisBgColorListener analysisBgColorListener,
                       boolean isHomeScenes,
                       boolean needTrans) {

        if (context == null || binding.backgroundContainer == null) {
            return;
        }
        // An equal record with the same needTrans flag needs no work. Because equality compares
        // file names, a URL change that keeps the file name also returns here.
        if (data != null && currentBg != null && data.equals(currentBg) && currentNeedTrans == needTrans) {
            //背景未变时直接返回
            return;
        }
        // A null record or empty URL clears the background. A static current layer is hidden at
        // once; an animated one is hidden after its fade. The listener receives an empty string.
        // currentBg then holds that null or empty record, so the next non-empty record takes the
        // first-show branch below.
        if (data == null || !StringUtil.isNotEmpty(data.getUrl())) {
            if (currentBgView != null) {
                currentBgView.fadeOut(currentBg, true);
            }
            if (analysisBgColorListener != null) {
                analysisBgColorListener.onShowSuccess("");
            }
        } else if (currentBgView != null && data.equals(currentBg) && currentNeedTrans != needTrans) {
            currentBgView.setNeedTrans(needTrans);
        } else {
            HomeBgView homeBgView = new HomeBgView(context);
            homeBgView.setupBg(data, isHomeScenes, needTrans);
            homeBgView.setAnalysisBgColorListener(analysisBgColorListener);
            // No previous background, or it had an empty URL, so there is nothing to fade and the
            // new layer is simply added.
            if (currentBg == null || !StringUtil.isNotEmpty(currentBg.getUrl())) {
                ViewUtils.removeSelf(homeBgView);
                binding.backgroundContainer.addView(homeBgView);
                homeBgView.loadBg(data);
                currentBgView = homeBgView;
            } else {
                ViewUtils.removeSelf(homeBgView);
                binding.backgroundContainer.addView(homeBgView);
                homeBgView.loadBg(data);
                // The new layer sits on top and starts loading while fadeOut runs on the old one.
                // For an animated old record this is a 1.5 s alpha fade followed by detaching. For
                // a static old record with hide false, fadeOut does nothing.
                currentBgView.fadeOut(currentBg, false);
                currentBgView = homeBgView;
            }
        }
        currentBg = data;
        currentNeedTrans = needTrans;
    }

    public FrameLayout getBgContainer() {
        return binding.backgroundContainer;
    }

    /**
     * Returns child 0, the oldest layer still attached; during a cross-fade that is the outgoing
     * layer, not the one just added. Null when the container is empty or child 0 is not a
     * HomeBgView.
     */
    public HomeBgView getHomeBgView() {
        return binding.backgroundContainer.getChildCount() > 0
                && (binding.backgroundContainer.getChildAt(0) instanceof HomeBgView)
                ? (HomeBgView) binding.backgroundContainer.getChildAt(0) : null;
    }

    /**
     * Tries a snapshot of the showing Lottie view first, then of the showing static image. If
     * neither yields a bitmap, it draws bg_home_default at the layer's size. Null only when no
     * HomeBgView is attached.
     */
    public Bitmap getShareBitmap() {
        Bitmap bg = null;
        HomeBgView bgView = getHomeBgView();
        if (bgView != null && bgView.isLottieShowing()) {
            bg = BitmapUtils.viewToBitmap(bgView.getLottieView());
        } else if (bgView != null && bgView.isStaticShowing()) {
            bg = BitmapUtils.viewToBitmap(bgView.getStaticImageView());
        }
        if (bg == null && bgView != null) {
            bg = BitmapUtils.createBitmap(AppContextHolder
                            .getContext(),
                    R.drawable.bg_home_default,
                    bgView.getWidth(),
                    bgView.getHeight());
        }
        return bg;
    }

    public void pauseAnimation() {
        HomeBgView homeBgView = getHomeBgView();
        if (homeBgView != null && homeBgView.isLottieAnimating()) {
            homeBgView.pauseAnimation();
        }
    }

    /**
     * With animation on, a paused Lottie is resumed. With it off, both static and animated content
     * are hidden rather than just paused.
     */
    public void updateAnimation() {
        HomeBgView homeBgView = getHomeBgView();
        if (homeBgView != null) {
            int animationStatus = HomeAnimationHelper.getAnimationStatus();
            if (animationStatus == HomeAnimationHelper.ANIMATION_STATUS_ON) {
                if (!homeBgView.isLottieAnimating()) {
                    homeBgView.resumeAnimation();
                }
            } else {
                homeBgView.hideBg();
            }
        }
    }

    /**
     * Background calls go to the inner container, which draws behind the HomeBgView layers.
     */
    @Override
    public void setBackground(Drawable background) {
        binding.backgroundContainer.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        binding.backgroundContainer.setBackgroundColor(color);
    }
}
