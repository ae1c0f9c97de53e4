/*
 * Plays a slide guide over the bottom sheet. A tip rises into place while it fades in, a slide
 * element rises after it, the guide holds for one second, and then both slide back down as the tip
 * fades out. showGuideIfNeeded decides from three preference keys whether to play. The wind guide
 * plays on the two wind sub-scenes while the stored flag is still true. The end guide plays when
 * the last sub-scene is selected, the last recorded slide-up is at least 7 days old and no guide
 * was shown today. recordSlideUpTimestamp and resetWindGuideShown write the same keys statically,
 * and cancelAnimations stops a running guide and zeroes every translation.
 */
package com.zalrevio.aireport.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aireport.tracker.AIReportTracker;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.aireport.bean.DTOAIReportSubScene;
import com.zalrevio.databinding.ViewAiReportBottomSheetGuideBinding;

import java.util.Arrays;
import java.util.List;

/**
 * 页面布局滑动引导提示
 */
public class AIReportBottomSheetGuideView extends BaseFrameLayout<ViewAiReportBottomSheetGuideBinding> {

    /**
     * The flag is read with a default of true, so the wind guide keeps qualifying until
     * resetWindGuideShown stores false.
     */
    public static final String windScenesGuideShownKey = "bottom_sheet_wind_scenes_guide_show";

    /**
     * Holds the time in milliseconds of the last played guide; it is checked with DateUtil.isToday
     * to allow one showing per day.
     */
    public static final String endScenesGuideTimestampKey = "bottom_sheet_end_scenes_guide_show_timestamp";

    public static final String slideUpTimestampKey = "bottom_sheet_slide_up_timestamp";

    private AnimatorSet animatorSet;

    public AIReportBottomSheetGuideView(Context context) {
        super(context);
    }

    public AIReportBottomSheetGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIReportBottomSheetGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected ViewAiReportBottomSheetGuideBinding createBinding() {
        return ViewAiReportBottomSheetGuideBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * 如果需要则播放引导动画
     */
    public void showGuideIfNeeded(DTOAIReportModel reportModel, String selectedSubSceneType) {
        // Nothing plays without a non-empty selected sub-scene and a model whose isDefaultScenes()
        // is true.
        if (!StringUtil.isNotEmpty(selectedSubSceneType)) {
            return;
        }
        if (reportModel == null || !reportModel.isDefaultScenes()) {
            return;
        }
        boolean shouldShowWindGuide = false;
        boolean shouldShow24hGuide = false;

        List<String> windSubSceneTypes = Arrays.asList(
                "subScenesDayWind",
                "subScenesNightTomorrowWind"
        );
        if (windSubSceneTypes.contains(selectedSubSceneType)) {
            // 风场景是否满足条件
            shouldShowWindGuide = PrefsStore.getInstance().getBoolean(windScenesGuideShownKey, true);
        }
        // 最后一个子场景是否满足条件
        if (CollectionUtil.isAllNotEmpty(reportModel.getSubScenesList())) {
            List<DTOAIReportSubScene> subScenesList = reportModel.getSubScenesList();
            // Only the final entry is compared, so the end guide can qualify only when the
            // selection is the last sub-scene.
            DTOAIReportSubScene lastSubScene = subScenesList.get(subScenesList.size() - 1);
            if (DTOBaseModel.isValidate(lastSubScene) && TextUtils.equals(lastSubScene.getSubSceneType(), selectedSubSceneType)) {
                // 今天是否展示过
                long lastTimestamp = PrefsStore.getInstance().getLong(endScenesGuideTimestampKey, 0L);
                // 上次上滑距离现在的天数
                long daysFromDateTime = DateUtil.getDaysFromNow(PrefsStore.getInstance().getLong(slideUpTimestampKey, 0L));
                // For example, a slide-up recorded 8 days ago and a last guide shown yesterday
                // qualify; a guide already shown earlier today does not.
                shouldShow24hGuide = daysFromDateTime >= 7 && !DateUtil.isToday(lastTimestamp);
            }
        }
        if (!shouldShowWindGuide && !shouldShow24hGuide) {
            return; // 两个条件都不满足则直接返回
        }
        // 取消现有动画并重置位置
        cancelAnimations();
        // 计算动画参数
        float endScenesOffset = DensityUtil.dp2px(shouldShowWindGuide ? 180.0f : 60.0f);
        float windScenesOffset = DensityUtil.dp2px(shouldShowWindGuide ? 280.0f : 130.0f);
        // The container is lifted by windScenesOffset while guideSlide is pushed down by the same
        // amount. guideSlide therefore starts where it normally sits and rises the full offset as
        // its translation animates to 0. The tip starts 100 dp (wind) or 70 dp above its resting
        // place and rises endScenesOffset. The container's lift isn't animated and lasts until
        // resetTranslation.
        setTranslationY(-windScenesOffset);
        binding.guideTip.setTranslationY(endScenesOffset);
        binding.guideSlide.setTranslationY(windScenesOffset);
        ObjectAnimator fadeInAnimator = createAlphaAnimator(true);
        AnimatorSet enterAnimatorSet = new AnimatorSet();
        enterAnimatorSet.playTogether(
                createEndTranslateAnimator(true, endScenesOffset),
                createWindTranslateAnimator(true, windScenesOffset)
        );
        // The enter phase takes 550 ms: the fade-in runs 250 ms, the tip moves for 350 ms, and the
        // slide waits 200 ms and then moves for 350 ms. The exit phase also takes 550 ms, so the
        // whole run is about 2.1 s.
        AnimatorSet enterSet = new AnimatorSet();
        enterSet.playTogether(fadeInAnimator, enterAnimatorSet);

        // 停留1秒
        ObjectAnimator dummyAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 1f);
        dummyAnimator.setDuration(1000);

        ObjectAnimator fadeOutAnimator = createAlphaAnimator(false);
        AnimatorSet exitAnimatorSet = new AnimatorSet();
        exitAnimatorSet.playTogether(
                createEndTranslateAnimator(false, endScenesOffset),
                createWindTranslateAnimator(false, windScenesOffset)
        );
        AnimatorSet exitSet = new AnimatorSet();
        exitSet.playTogether(fadeOutAnimator, exitAnimatorSet);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(enterSet, dummyAnimator, exitSet);
        // Android calls onAnimationEnd after a cancel as well, so translations are zeroed whether
        // the run finishes or is cut short.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resetTranslation();
            }
        });
        animatorSet.start();
        // Both preference writes happen right after start, so a guide that is later cancelled
        // still counts as shown.
        if (shouldShowWindGuide) {
            resetWindGuideShown();
        }
        // Saved even when only the wind guide qualified, which keeps the end guide from playing
        // again that day.
        PrefsStore.getInstance().saveLong(endScenesGuideTimestampKey, System.currentTimeMillis());
        AIReportTracker.trackGuideShow();
    }

    // 创建引导提示的透明度动画
    private ObjectAnimator createAlphaAnimator(boolean fadeIn) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(binding.guideTip, View.ALPHA,
                fadeIn ? 0f : 1f, fadeIn ? 1f : 0f);
        if (alphaAnimator != null) {
            alphaAnimator.setDuration(fadeIn ? 250 : 500);
            // 动画开始/结束时切换引导提示的可见性
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!fadeIn) {
                        binding.guideTip.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (fadeIn) {
                        binding.guideTip.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        return alphaAnimator;
    }

    private ObjectAnimator createWindTranslateAnimator(boolean isEnter, float offset) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(binding.guideSlide, View.TRANSLATION_Y,
                isEnter ? offset : 0f, isEnter ? 0f : offset);
        translateAnimator.setDuration(350);
        // The 200 ms delay makes the slide element follow the tip rather than move with it.
        translateAnimator.setStartDelay(200);
        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimator;
    }

    private ObjectAnimator createEndTranslateAnimator(boolean isEnter, float offset) {
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(binding.guideTip, View.TRANSLATION_Y,
                isEnter ? offset : 0f, isEnter ? 0f : offset);
        translateAnimator.setDuration(350);
        translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        return translateAnimator;
    }

    /**
     * Only the translations are restored; the tip's alpha and visibility are left as the animators
     * set them.
     */
    private void resetTranslation() {
        setTranslationY(0f);
        binding.guideSlide.setTranslationY(0f);
        binding.guideTip.setTranslationY(0f);
    }

    /**
     * The time stored here is what the 7-day check in showGuideIfNeeded measures from.
     */
    public static void recordSlideUpTimestamp() {
        PrefsStore.getInstance().saveLong(slideUpTimestampKey, System.currentTimeMillis());
    }

    public static void resetWindGuideShown() {
        PrefsStore.getInstance().saveBoolean(windScenesGuideShownKey, false);
    }

    /**
     * The translations are reset before the cancel, and the cancel's end listener then zeroes them
     * again.
     */
    public void cancelAnimations() {
        resetTranslation();
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }
}
