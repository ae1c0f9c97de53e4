package com.zalrevio.midware.advertise.homeArc;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * 运营位动画：从网址加载 lottie 动画并播放。
 */
public class OperationLottieView extends LottieAnimationView {

    public OperationLottieView(Context context) {
        super(context);
    }

    public OperationLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OperationLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plays the animation at url once it has loaded, looping when loop is true. listener, when
     * given, hears whether the load worked; a failed load leaves the view empty.
     */
    public void loadLottieUrl(String url, boolean loop, OnLoadListener listener) {
        setFailureListener(throwable -> {
            if (listener != null) {
                listener.onLoaded(false);
            }
        });
        addLottieOnCompositionLoadedListener(composition -> {
            if (listener != null) {
                listener.onLoaded(true);
            }
        });
        setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
        setAnimationFromUrl(url);
        playAnimation();
    }

    public interface OnLoadListener {

        void onLoaded(boolean success);
    }
}
