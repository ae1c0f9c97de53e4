/*
 * Shows a splash panel with one action button and an image that can spin without end. The button's
 * label and the type it reports both follow buttonType, which setButtonType updates. startRotation
 * begins the spin, and detaching from the window cancels it.
 */
package com.zalrevio.aiassist.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.R;
import com.zalrevio.databinding.AiAssistSplashLayoutBinding;

public class AIAssistSplashView extends BaseFrameLayout<AiAssistSplashLayoutBinding> {

    private ClickListener  clickListener;
    /**
     * Defaults to CHAT_RIGHT_NOW, but the label text is set only by setButtonType, so until then
     * the layout's own text shows.
     */
    private ButtonType     buttonType = ButtonType.CHAT_RIGHT_NOW;
    private ObjectAnimator rotationAnimator;


    public AIAssistSplashView(Context context) {
        super(context);
    }

    public AIAssistSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIAssistSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected AiAssistSplashLayoutBinding createBinding() {
        return AiAssistSplashLayoutBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * Wires the action button; it reads buttonType at click time, so a later setButtonType changes
     * what is reported.
     */
    @Override
    protected void initView(View view) {
        //button
        binding.btnAction.setOnClickListener(this::onButtonClick);
    }

    /**
     * Clicks do nothing while no listener is set.
     */
    private void onButtonClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(buttonType);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setButtonType(ButtonType buttonType) {
        this.buttonType = buttonType;
        // Only CHAT_RIGHT_NOW gets the first label; TO_LOGIN, the only other value, gets the login
        // label.
        binding.tvAction.setText(buttonType == ButtonType.CHAT_RIGHT_NOW ? "立即体验" : "登录解锁");
    }

    public void startRotation() {
        if (binding.ivRotate == null) {
            return;
        }
        // Each call builds a new animator and stores it here: one full turn from 0 to 360 degrees
        // every 5000 ms, repeating forever.
        rotationAnimator = ObjectAnimator.ofFloat(binding.ivRotate, View.ROTATION, 0f, 360f);
        rotationAnimator.setDuration(5 * 1000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator is cancelled only when it is running; afterwards the reference is kept.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
    }

    public enum ButtonType {
        CHAT_RIGHT_NOW,  //立即体验
        TO_LOGIN,        //去登陆
        ;
    }

    public interface ClickListener {
        void onClick(ButtonType type);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.ai_assist_splash_layout;
    }
}
