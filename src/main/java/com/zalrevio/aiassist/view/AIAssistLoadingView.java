/*
 * Shows a looping loading indicator whose content comes from the view binding, inflated and
 * attached to this view; the animation runs on its image only while the view is attached to a
 * window.
 */
package com.zalrevio.aiassist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.R;
import com.zalrevio.databinding.LayoutAiAssistLoadingViewBinding;

/**
 * AI 助手加载动画 view
 */
public class AIAssistLoadingView extends BaseFrameLayout<LayoutAiAssistLoadingViewBinding> {

    private Animation animation;

    public AIAssistLoadingView(Context context) {
        super(context);
    }

    public AIAssistLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIAssistLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInflatedLayout() {
        // Returns 0 because the content is inflated in createBinding instead.
        return 0;
    }

    @Override
    protected LayoutAiAssistLoadingViewBinding createBinding() {
        return LayoutAiAssistLoadingViewBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh animation is loaded on every attach, so a view that is detached and reattached
        // starts again from the beginning.
        animation = AnimationUtils.loadAnimation(AppContextHolder.getContext(), R.anim.loading);
        binding.ivLoading.startAnimation(animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation once the view leaves the window.
        binding.ivLoading.clearAnimation();
    }
}
