/*
 * Renders the AI flower diagnosis steps as a list of cards, and animates each card as its step
 * moves from waiting to processing to done. A full bind goes through convert. That method resets
 * alpha and applies one static look, chosen by the item's state. A partial bind gets an integer
 * payload code in onBindViewHolder, which selects a timed transition instead: grow or shrink the
 * card background, crossfade the icon and description, or fade the background in or out. The
 * height animator is kept in the background view's plain tag, and the alpha animator in a keyed
 * tag. Each transition and recycling cancel both, so a new animation never competes with a stale
 * one.
 */
package com.zalrevio.module.weather.aiflower.frag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.module.weather.aiflower.utils.AiFlowerStepHelper;

import java.util.List;

class AiFlowerStepAdapter extends BaseQuickAdapter<AiFlowerStepHelper.StepInfo, BaseViewHolder> {

    /**
     * Background alpha for a processing card that is not at position 0. It is also the starting
     * alpha that animateProcessing sets and that fadeInBackground raises to 1.
     */
    private static final float dimAlpha = 0.15f;
    /**
     * Only fadeInBackground uses this; it takes the background from dimAlpha to 1 over 450 ms.
     */
    private static final long backgroundAlphaDuration = 450L;

    //step状态改变时，转换时间
    static final long fastDuration = 120L;   // 快速模式
    /**
     * Every derived timing comes from these values. At 420 ms the icon and text start after 84 ms
     * (1/5) and fade for 280 ms (2/3), split into 140 ms out and 140 ms in. At 120 ms the same
     * steps give 24, 80 and 40 ms.
     */
    static final long slowDuration = 420L;   // 慢速模式

    //done 背景淡出时长
    static final long fadeFastDuration = 100L;
    /**
     * Durations that fadeToDoneBackground uses to take the background from alpha 1 to 0.
     */
    static final long fadeSlowDuration = 280L;

    /**
     * Payload codes that onBindViewHolder reads from the first payload element. Any other integer
     * falls back to the base full bind.
     */
    static final int payloadDoneSlow = 1;
    static final int payloadProcessingSlow = 2;
    static final int payloadDoneFast = 3;
    static final int payloadProcessingFast = 4;
    static final int payloadDoneFadeSlow = 5;
    static final int payloadDoneFadeFast = 6;
    static final int payloadBackgroundFade = 7;

    /**
     * Converted to pixels once, when the class loads. The static states jump straight to these
     * heights, and the animations interpolate between them.
     */
    private static final int collapsedHeight = DensityUtil.dp2px(71f);   // done 卡片塌陷高度
    private static final int expandedHeight = DensityUtil.dp2px(100f);   // processing 卡片展开高度
    /**
     * Applied with COMPLEX_UNIT_DIP, so the title sizes are density-scaled but ignore the user's
     * font scale.
     */
    private static final int titleSizeNormal = 14;
    private static final int titleSizeActive = 17;

    /**
     * Right padding given to the right status row during both transitions; the static done and
     * wait states set it back to 0.
     */
    private static final int statusPaddingRight = DensityUtil.dp2px(10f);
    /**
     * One interpolator instance shared by every animation in this adapter.
     */
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.5f);

    AiFlowerStepAdapter(@Nullable List<AiFlowerStepHelper.StepInfo> data) {
        // Every step uses the same item layout; the look comes entirely from the state applied at
        // bind time.
        super(R.layout.item_ai_flower_diagnosing_step, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, AiFlowerStepHelper.StepInfo stepInfo) {
        // A null item leaves the holder exactly as it was.
        if (stepInfo == null) {
            return;
        }
        ImageView ivStepIcon = baseViewHolder.getView(R.id.iv_step_icon);
        TextView tvStepTitle = baseViewHolder.getView(R.id.tv_step_title);
        TextView tvStepDesc = baseViewHolder.getView(R.id.tv_step_desc);
        View llStatusRight = baseViewHolder.getView(R.id.ll_step_status_right);
        View llStatusBottom = baseViewHolder.getView(R.id.ll_step_status_bottom);
        TextView tvStepStatus = baseViewHolder.getView(R.id.tv_step_status_right);
        View flStepBg = baseViewHolder.getView(R.id.fl_step_bg);
        View vLoading = baseViewHolder.getView(R.id.v_loading_points);

        // An interrupted fade or crossfade can leave a view at partial alpha. Without this reset,
        // a rebound card could appear faded or blank.
        resetAlpha(flStepBg, ivStepIcon, llStatusRight, llStatusBottom, vLoading, tvStepTitle, tvStepDesc);

        tvStepTitle.setText(stepInfo.title);
        tvStepDesc.setText(stepInfo.getDescription());

        // Only DONE and PROCESSING have their own branch; every other state is drawn as waiting.
        switch (stepInfo.state) {
            case DONE:
                applyDoneState(ivStepIcon, tvStepTitle, tvStepDesc, tvStepStatus, llStatusRight, llStatusBottom, flStepBg, vLoading);
                break;
            case PROCESSING:
                // The layout position is passed so that the first card's background starts fully
                // opaque while later cards start dimmed.
                applyProcessingState(baseViewHolder.getLayoutPosition(), ivStepIcon, tvStepTitle, tvStepDesc,
                        stepInfo, tvStepStatus, llStatusRight, llStatusBottom, flStepBg, vLoading);
                break;
            default:
                applyWaitState(ivStepIcon, tvStepTitle, tvStepDesc, tvStepStatus, stepInfo,
                        llStatusRight, llStatusBottom, flStepBg, vLoading);
                break;
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancelling a ViewPropertyAnimator skips its withEndAction. A pending icon or text swap
        // from this item therefore cannot land on the next item bound to the recycled holder.
        resetAnimations(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder helper, int position, @NonNull List<Object> payloads) {
        // No payload means a normal full bind, which the base adapter routes to convert.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(helper, position, payloads);
            return;
        }
        AiFlowerStepHelper.StepInfo item = getItem(position);
        if (item == null) {
            return;
        }
        // Only the first payload is read. When several partial updates are merged into one bind,
        // the rest are ignored.
        Object payload = payloads.get(0);
        if (!(payload instanceof Integer)) {
            super.onBindViewHolder(helper, position, payloads);
            return;
        }

        // Done codes shrink the card, processing codes grow it, fade codes dim the background
        // after done, and the background code raises a dimmed background to full alpha.
        switch ((int) payload) {
            case payloadDoneSlow:      //慢速动画过渡
                animateDone(helper, item, slowDuration);
                break;
            case payloadProcessingSlow:
                animateProcessing(helper, item, slowDuration);
                break;
            case payloadDoneFast:     //快速动画过渡
                animateDone(helper, item, fastDuration);
                break;
            case payloadProcessingFast:
                animateProcessing(helper, item, fastDuration);
                break;
            case payloadDoneFadeSlow:
                fadeToDoneBackground(helper, fadeSlowDuration);
                break;
            case payloadDoneFadeFast:
                fadeToDoneBackground(helper, fadeFastDuration);
                break;
            case payloadBackgroundFade:
                fadeInBackground(helper);
                break;
            default:
                super.onBindViewHolder(helper, position, payloads);
                break;
        }
    }

    /**
     * 重置所有动画：取消背景的高度、透明度 ValueAnimator，
     * 以及各 View 的 ViewPropertyAnimator。
     */
    private void resetAnimations(@NonNull BaseViewHolder holder) {
        // The background can have up to three animations at once: a height ValueAnimator, an alpha
        // ValueAnimator and its own ViewPropertyAnimator. All three must be stopped.
        View flStepBg = holder.getView(R.id.fl_step_bg);
        if (flStepBg != null) {
            // The plain tag holds the height animator started by animateDone or animateProcessing.
            cancelTagAnimator(flStepBg); // 取消高度动画
            cancelAlphaAnimator(flStepBg);
            flStepBg.animate().cancel();
        }
        // These are the views that the crossfade and fade helpers drive through animate().
        int[] animIds = {R.id.iv_step_icon,
                R.id.ll_step_status_right,
                R.id.ll_step_status_bottom,
                R.id.v_loading_points,
                R.id.tv_step_title,
                R.id.tv_step_desc};
        for (int id : animIds) {
            View view = holder.getView(id);
            if (view != null) {
                view.animate().cancel();
            }
        }
    }

    /**
     * The running property animation is cancelled before alpha is set; otherwise it would keep
     * overwriting the value just written.
     */
    private void resetAlpha(View... views) {
        for (View view : views) {
            if (view != null) {
                view.animate().cancel();
                view.setAlpha(1f);
            }
        }
    }

    /**
     * Clearing the tag after cancelling makes a second call a no-op, and lets a later check tell
     * that no height animation is active.
     */
    private void cancelTagAnimator(@NonNull View flStepBg) {
        Object tag = flStepBg.getTag();
        if (tag instanceof ValueAnimator) {
            ((ValueAnimator) tag).cancel();
            flStepBg.setTag(null);
        }
    }

    // ---- 静态状态（convert）----
    private void applyDoneState(ImageView iv, TextView title, TextView desc, TextView status,
                                View statusRight, View statusBottom, View flBg, View loading) {
        // Done state: the texts are disabled. The background is collapsed and INVISIBLE, so it
        // still takes its 71 dp in the layout without being drawn.
        iv.setImageResource(R.drawable.ic_aiflower_step_done);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSizeNormal);
        title.setEnabled(false);
        desc.setEnabled(false);
        status.setText(R.string.ai_flower_diagnosing_step_status_done);
        status.setEnabled(false);
        statusRight.setPadding(0, 0, 0, 0);
        statusRight.setVisibility(View.VISIBLE);
        statusBottom.setVisibility(View.GONE);
        setBackgroundHeight(flBg, collapsedHeight);
        flBg.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.GONE);
    }

    private void applyProcessingState(int position, ImageView iv, TextView title, TextView desc,
                                      AiFlowerStepHelper.StepInfo stepInfo, TextView status,
                                      View statusRight, View statusBottom, View flBg, View loading) {
        // Processing state: the selected icon and a larger title are shown. The status moves from
        // the right row to the bottom row with loading points, and the background expands to 100
        // dp.
        iv.setImageResource(stepInfo.iconSelected);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSizeActive);
        title.setEnabled(true);
        title.setSelected(true);
        desc.setEnabled(true);
        desc.setSelected(true);
        status.setSelected(true);
        statusRight.setVisibility(View.GONE);
        statusBottom.setVisibility(View.VISIBLE);
        setBackgroundHeight(flBg, expandedHeight);
        flBg.setVisibility(View.VISIBLE);
        // For example, at position 0 the background is drawn at alpha 1, while at position 2 it
        // starts at 0.15.
        flBg.setAlpha(position == 0 ? 1f : dimAlpha);
        loading.setVisibility(View.VISIBLE);
    }

    private void applyWaitState(ImageView iv, TextView title, TextView desc, TextView status,
                                AiFlowerStepHelper.StepInfo stepInfo, View statusRight,
                                View statusBottom, View flBg, View loading) {
        // Wait state: the plain icon and the "wait" status text are shown, with a hidden collapsed
        // background, as in the done state.
        iv.setImageResource(stepInfo.icon);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSizeNormal);
        title.setEnabled(true);
        title.setSelected(false);
        desc.setEnabled(true);
        desc.setSelected(false);
        status.setEnabled(true);
        status.setSelected(false);
        status.setText(R.string.ai_flower_diagnosing_step_status_wait);
        statusRight.setPadding(0, 0, 0, 0);
        statusRight.setVisibility(View.VISIBLE);
        statusBottom.setVisibility(View.GONE);
        setBackgroundHeight(flBg, collapsedHeight);
        flBg.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.GONE);
    }

    // ---- 动画（payload）----
    private void animateDone(@NonNull BaseViewHolder helper, @NonNull AiFlowerStepHelper.StepInfo stepInfo,
                             long duration) {
        ImageView ivIcon = helper.getView(R.id.iv_step_icon);
        TextView tvTitle = helper.getView(R.id.tv_step_title);
        TextView tvDesc = helper.getView(R.id.tv_step_desc);
        View llRight = helper.getView(R.id.ll_step_status_right);
        View llBottom = helper.getView(R.id.ll_step_status_bottom);
        TextView tvStatus = helper.getView(R.id.tv_step_status_right);
        View flBg = helper.getView(R.id.fl_step_bg);
        View vLoading = helper.getView(R.id.v_loading_points);

        // At a slow duration of 420 ms this gives delayStart 84 ms and fadeDuration 280 ms.
        long delayStart = duration / 5L;             // 图标、文字延迟 1/5 启动
        long fadeDuration = duration * 2L / 3L;      // 图标、文字淡入淡出时长为 2/3

        // The visibility and text changes are applied instantly; only the height, icon and
        // description are animated.
        llBottom.setVisibility(View.GONE);
        vLoading.setVisibility(View.GONE);
        tvStatus.setText(R.string.ai_flower_diagnosing_step_status_done);
        tvStatus.setSelected(true);
        llRight.setPadding(0, 0, statusPaddingRight, 0);
        llRight.setVisibility(View.VISIBLE);

        // Any height, alpha or property animation still running is stopped first, so the new
        // height animation starts alone.
        cancelTagAnimator(flBg);
        cancelAlphaAnimator(flBg);
        flBg.animate().cancel();
        // Starting from the current height lets a transition that interrupts another one continue
        // from where it stopped instead of jumping.
        int fromHeight = (flBg.getLayoutParams() != null) ? flBg.getLayoutParams().height : expandedHeight;
        ValueAnimator heightAnim = ValueAnimator.ofInt(fromHeight, collapsedHeight);
        heightAnim.setDuration(duration);
        heightAnim.setInterpolator(decelerateInterpolator);
        // Each frame writes the interpolated height back through setLayoutParams, which triggers a
        // relayout of the card.
        heightAnim.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = flBg.getLayoutParams();
            if (lp != null) {
                lp.height = value;
                flBg.setLayoutParams(lp);
            }
        });
        // The tag is cleared whether the animation finishes or is cancelled, so a later
        // cancelTagAnimator finds nothing to cancel.
        heightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                flBg.setTag(null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                flBg.setTag(null);
            }
        });
        // The animator is stored in the plain tag so that recycling or the next transition can
        // cancel it.
        flBg.setTag(heightAnim);
        flBg.setVisibility(View.VISIBLE);
        // The background is shown opaque while it collapses; payloadDoneFade* fades it out
        // afterwards.
        flBg.setAlpha(1f);
        heightAnim.start();

        // The animation ends on the selected done icon. The fade-to-done payload and convert's
        // DONE branch use the unselected done icon instead.
        crossfadeIcon(ivIcon, R.drawable.ic_aiflower_step_done_selected, delayStart, fadeDuration);
        // The title size changes at once, with no animation.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSizeNormal);
        crossfadeText(tvDesc, stepInfo.getDescription(), delayStart, fadeDuration);
    }

    private void animateProcessing(@NonNull BaseViewHolder helper, @NonNull AiFlowerStepHelper.StepInfo stepInfo,
                                   long duration) {
        ImageView ivIcon = helper.getView(R.id.iv_step_icon);
        TextView tvTitle = helper.getView(R.id.tv_step_title);
        TextView tvDesc = helper.getView(R.id.tv_step_desc);
        TextView tvStatus = helper.getView(R.id.tv_step_status_right);
        View llRight = helper.getView(R.id.ll_step_status_right);
        View llBottom = helper.getView(R.id.ll_step_status_bottom);
        View flBg = helper.getView(R.id.fl_step_bg);
        View vLoading = helper.getView(R.id.v_loading_points);

        // At a fast duration of 120 ms this gives delayStart 24 ms and fadeDuration 80 ms.
        long delayStart = duration / 5L;             // 与 animateDone 保持一致
        long fadeDuration = duration * 2L / 3L;

        // 取消任何进行中的动画
        flBg.animate().cancel();
        cancelAlphaAnimator(flBg);
        cancelTagAnimator(flBg);

        // 起始高度取当前 layoutParams，缺省为塌陷高度
        int fromHeight = (flBg.getLayoutParams() != null) ? flBg.getLayoutParams().height : collapsedHeight;
        ValueAnimator heightAnim = ValueAnimator.ofInt(fromHeight, expandedHeight);
        heightAnim.setDuration(duration);
        heightAnim.setInterpolator(decelerateInterpolator);
        heightAnim.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = flBg.getLayoutParams();
            if (lp != null) {
                lp.height = value;
                flBg.setLayoutParams(lp);
            }
        });
        flBg.setVisibility(View.VISIBLE);
        // 以 15% 透明度开始
        flBg.setAlpha(dimAlpha);
        flBg.setTag(heightAnim);
        heightAnim.start();

        // The right status row starts fading out right away, with no delay, and ends GONE.
        fadeOutView(llRight, fadeDuration, 0L);
        crossfadeIcon(ivIcon, stepInfo.iconSelected, delayStart, fadeDuration);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSizeActive);
        tvTitle.setEnabled(true);
        tvTitle.setSelected(true);
        crossfadeText(tvDesc, stepInfo.getDescription(), delayStart, fadeDuration);
        tvDesc.setEnabled(true);
        tvDesc.setSelected(true);
        tvStatus.setEnabled(true);
        tvStatus.setSelected(true);
        llRight.setPadding(0, 0, statusPaddingRight, 0);
        // The bottom row waits twice as long as the icon, so it appears after the other fades: 168
        // ms at the slow duration and 48 ms at the fast one.
        long bottomDelay = delayStart * 2L;
        fadeInView(llBottom, fadeDuration, bottomDelay);
        fadeInView(vLoading, fadeDuration, bottomDelay);
    }

    //icon 淡出后换图，再淡入
    private void crossfadeIcon(@NonNull ImageView iv, int newResId, long startDelay, long duration) {
        // The duration is split evenly between fading out and fading in; for example 280 ms gives
        // 140 ms each way.
        long out = duration / 2L;
        iv.animate().cancel();
        iv.animate()
                .alpha(0f)
                .setStartDelay(startDelay)
                .setDuration(out)
                .setInterpolator(decelerateInterpolator)
                .withEndAction(() -> {
                    iv.setImageResource(newResId);
                    iv.animate()
                            .alpha(1f)
                            .setStartDelay(0)
                            .setDuration(out)
                            .setInterpolator(decelerateInterpolator)
                            .start();
                })
                .start();
    }

    //文字淡出后换文字，再淡入（文字相同时不处理）
    private void crossfadeText(@NonNull TextView tv, @NonNull String newText, long startDelay, long duration) {
        CharSequence current = tv.getText();
        // When the text is already the target, nothing fades; this avoids a pointless blink.
        if (current != null && current.toString().equals(newText)) {
            return;
        }
        long out = duration / 2L;
        tv.animate().cancel();
        tv.animate()
                .alpha(0f)
                .setStartDelay(startDelay)
                .setDuration(out)
                .withEndAction(() -> {
                    tv.setText(newText);
                    tv.animate()
                            .alpha(1f)
                            .setStartDelay(0)
                            .setDuration(out)
                            .start();
                })
                .start();
    }

    //淡出后隐藏
    private void fadeOutView(@NonNull View view, long duration, long delay) {
        view.animate().cancel();
        view.animate()
                .alpha(0f)
                .setStartDelay(delay)
                .setDuration(duration)
                .withEndAction(() -> {
                    // Alpha is restored after hiding the view, so that showing it again later does
                    // not leave it transparent.
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                })
                .start();
    }

    //显示并淡入
    private void fadeInView(@NonNull View view, long duration, long delay) {
        view.animate().cancel();
        // The view is made transparent before it becomes visible, so it never flashes at full
        // alpha.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1f)
                .setStartDelay(delay)
                .setDuration(duration)
                .start();
    }

    // ---- done 背景淡出 ----
    private void fadeToDoneBackground(@NonNull BaseViewHolder holder, long duration) {
        View flBg = holder.getView(R.id.fl_step_bg);
        // 同时取消高度 ValueAnimator 和 ViewPropertyAnimator
        cancelTagAnimator(flBg);
        cancelAlphaAnimator(flBg);
        flBg.animate().cancel();

        // The background is forced visible and opaque, so the fade always starts from alpha 1,
        // whatever the previous animation left.
        flBg.setVisibility(View.VISIBLE);
        flBg.setAlpha(1f);
        TextView tvTitle = holder.getView(R.id.tv_step_title);
        TextView tvDesc = holder.getView(R.id.tv_step_desc);
        TextView tvStatus = holder.getView(R.id.tv_step_status_right);
        ImageView ivIcon = holder.getView(R.id.iv_step_icon);

        // 立即应用 done 状态，只有 bg 会淡出
        tvTitle.setEnabled(false);
        tvDesc.setEnabled(false);
        tvStatus.setEnabled(false);
        ivIcon.setImageResource(R.drawable.ic_aiflower_step_done);

        // For example, a slow fade takes the background from alpha 1 to 0 in 280 ms.
        flBg.animate()
                .alpha(0f)
                .setDuration(duration)
                .setInterpolator(decelerateInterpolator)
                .withEndAction(() -> {
                    // Once hidden, the background gets alpha 1 back, so the next state that shows
                    // it is not invisible.
                    flBg.setVisibility(View.INVISIBLE);
                    flBg.setAlpha(1f); // 恢复透明度
                })
                .start();
    }

    // ---- 状态切换背景淡入 ----
    private void fadeInBackground(@NonNull BaseViewHolder holder) {
        View flBg = holder.getView(R.id.fl_step_bg);
        if (flBg == null) return;
        // Only the alpha animations are cancelled; a height animation started by animateProcessing
        // keeps running alongside this fade.
        cancelAlphaAnimator(flBg);
        flBg.animate().cancel();

        flBg.setVisibility(View.VISIBLE);
        flBg.setAlpha(dimAlpha);
        // The background goes from 0.15 to 1 over 450 ms.
        ValueAnimator a = ValueAnimator.ofFloat(dimAlpha, 1f);
        a.setDuration(backgroundAlphaDuration);
        a.setInterpolator(decelerateInterpolator);
        a.addUpdateListener(animation -> flBg.setAlpha((float) animation.getAnimatedValue()));
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flBg.setTag(R.id.aiflower_step_bg_alpha_animator, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                flBg.setTag(R.id.aiflower_step_bg_alpha_animator, null);
            }
        });
        // A keyed tag is used, so this animator does not overwrite the height animator held in the
        // plain tag.
        flBg.setTag(R.id.aiflower_step_bg_alpha_animator, a);
        a.start();
    }

    /**
     * This is the keyed-tag counterpart of cancelTagAnimator; it stops only the alpha animator
     * that fadeInBackground started.
     */
    private void cancelAlphaAnimator(@NonNull View flStepBg) {
        Object tag = flStepBg.getTag(R.id.aiflower_step_bg_alpha_animator);
        if (tag instanceof ValueAnimator) {
            ((ValueAnimator) tag).cancel();
            flStepBg.setTag(R.id.aiflower_step_bg_alpha_animator, null);
        }
    }

    /**
     * Sets the background height (no-op if already correct or without layout params).
     */
    private void setBackgroundHeight(@NonNull View view, int targetHeightPx) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        // When the height is already the target, setLayoutParams is skipped, which avoids a
        // needless relayout on each rebind.
        if (lp.height == targetHeightPx) {
            return;
        }
        lp.height = targetHeightPx;
        view.setLayoutParams(lp);
    }
}
