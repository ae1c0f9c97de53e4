package com.zalrevio.homepage.bganim.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.melvinex.core.utils.Trace;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;
import com.zalrevio.homepage.bganim.listener.LoadLottieListener;

/**
 * The animated home background. The animation comes from the background's URL (http or https)
 * or, for the packaged ones, from an asset path; it loops once loaded. A file that is missing or
 * cannot be read fails the load, and the page keeps its plain background.
 */
public class HomeLottieView extends LottieAnimationView {

    private static final String TAG = "HomeLottieView";

    private LottieTask<LottieComposition> loadTask;
    private LottieListener<LottieComposition> successListener;
    private LottieListener<Throwable> failureListener;

    public HomeLottieView(Context context) {
        super(context);
        init();
    }

    public HomeLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A broken file must not crash the page; the load listener reports it instead.
        setFailureListener(throwable -> Trace.w(TAG, "lottie failure：" + throwable));
        setRepeatCount(LottieDrawable.INFINITE);
    }

    public void load(DTOHomeBg homeBg, LoadLottieListener listener) {
        cancelLoad();
        String url = homeBg == null ? null : homeBg.getUrl();
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.loadFailed();
            }
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            loadTask = LottieCompositionFactory.fromUrl(getContext(), url);
        } else {
            loadTask = LottieCompositionFactory.fromAsset(getContext(), url);
        }
        successListener = composition -> {
            setComposition(composition);
            playAnimation();
            if (listener != null) {
                listener.loadSuccess();
            }
        };
        failureListener = throwable -> {
            Trace.w(TAG, "load fail，url：" + url + "，" + throwable);
            if (listener != null) {
                listener.loadFailed();
            }
        };
        loadTask.addListener(successListener);
        loadTask.addFailureListener(failureListener);
    }

    private void cancelLoad() {
        if (loadTask != null) {
            loadTask.removeListener(successListener);
            loadTask.removeFailureListener(failureListener);
            loadTask = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelLoad();
        super.onDetachedFromWindow();
    }
}
