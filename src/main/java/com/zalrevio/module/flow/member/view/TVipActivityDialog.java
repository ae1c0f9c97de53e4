/*
 * Full-screen dialog fragment that shows either a looping Lottie animation or a foreground image
 * over a background image, with an optional close label that can count down. Its settings are
 * passed in fragment arguments by newInstance and read in initView, which also sets up the window
 * and starts the countdown. Each exit reports to the OnClickListener with a source string:
 * "picture" for a tap on the art, "button" for the close label, "back" for cancellation and
 * "timeout" when the countdown ends. onDestroyView stops the animation and the countdown.
 */
package com.zalrevio.module.flow.member.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogTvipActivityBinding;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class TVipActivityDialog extends BaseDialogFragment<DialogTvipActivityBinding> {
    /**
     * Argument keys written by newInstance and read back in initView, so both sides must use these
     * same constants.
     */
    private static final String KEY_LOTTIE = "tvip_activity_lottie";
    private static final String KEY_BG_IMG = "tvip_activity_bg_img";
    private static final String KEY_IMG = "tvip_activity_img";
    private static final String KEY_CLOSE_BTN_TEXT = "tvip_activity_close_btn_text";
    private static final String KEY_CLOSE_DELAY_TIME = "tvip_activity_close_delay_time";

    private ImageView bgImage;
    private ImageView image;
    private LottieAnimationView lottieView;
    private TextView closeButton;

    private String imgUrl;
    private String bgImgUrl;
    private String lottieUrl;
    private String closeBtnText;
    /**
     * The default of 5 holds only when there are no arguments; with arguments, a missing delay key
     * reads as 0 and disables the countdown.
     */
    private int closeDelaySeconds = 5;

    private OnClickListener listener;

    /**
     * Holds the countdown subscription so onDestroyView can stop it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static TVipActivityDialog newInstance(String lottie, String img, String bgImg, String closeBtnText, int closeDelaySeconds) {
        TVipActivityDialog dialog = new TVipActivityDialog();
        dialog.setArguments(BundleBuilder.create()
                .putString(KEY_LOTTIE, lottie)
                .putString(KEY_IMG, img)
                .putString(KEY_BG_IMG, bgImg)
                .putString(KEY_CLOSE_BTN_TEXT, closeBtnText)
                .putInt(KEY_CLOSE_DELAY_TIME, closeDelaySeconds)
                .build());
        return dialog;
    }

    @Override
    protected DialogTvipActivityBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogTvipActivityBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initView() {
        bgImage = binding.ivBgImage;
        image = binding.ivImage;
        lottieView = binding.lottieView;
        closeButton = binding.tvClose;

        closeButton.setOnClickListener(this::onCloseTextClick);

        bgImage.setOnClickListener(this::onBackgroundClick);
        image.setOnClickListener(this::onImageClick);
        lottieView.setOnClickListener(this::onLottieClick);

        // Back cancels the dialog, while setupDialogWindow turns off cancel on outside touch, so
        // taps outside the content do nothing.
        setCancelable(true);
        setupDialogWindow();

        if (getArguments() != null) {
            lottieUrl = getArguments().getString(KEY_LOTTIE);
            imgUrl = getArguments().getString(KEY_IMG);
            bgImgUrl = getArguments().getString(KEY_BG_IMG);
            closeBtnText = getArguments().getString(KEY_CLOSE_BTN_TEXT);
            closeDelaySeconds = getArguments().getInt(KEY_CLOSE_DELAY_TIME);
        }

        // Lottie takes priority: when set, both image views are hidden and the animation restarts
        // forever. The image pair shows only if StringUtil.isNotEmpty accepts both URLs; if
        // neither branch runs, the views keep their layout visibility.
        if (StringUtil.isNotEmpty(lottieUrl)) {
            image.setVisibility(View.GONE);
            bgImage.setVisibility(View.GONE);
            lottieView.setRepeatMode(LottieDrawable.RESTART);
            lottieView.setRepeatCount(LottieDrawable.INFINITE);
            lottieView.setVisibility(View.VISIBLE);
            lottieView.setAnimation(lottieUrl);
            lottieView.playAnimation();
        } else if (StringUtil.isNotEmpty(imgUrl, bgImgUrl)) {
            lottieView.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.VISIBLE);
            ImageService.loadImage(image, imgUrl);
            ImageService.loadImage(bgImage, bgImgUrl);
        }

        // The label is hidden when there is no text, but the countdown still runs and still
        // confirms on its own.
        if (!StringUtil.isNotEmpty(closeBtnText)) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        // Counts down once per second and confirms automatically when the countdown ends
        if (closeDelaySeconds > 0) {
            // The interval emits at once and then every second, and take(n + 1) with the mapping
            // yields n down to 0; a delay of 5 shows 5, 4, 3, 2, 1, 0 over about five seconds,
            // then completion calls onCountdownFinished.
            Disposable disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .take(closeDelaySeconds + 1)
                    .map(this::countdownValue)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateCountdown,
                            error -> Trace.d("TVipActivityDialog", error.toString()),
                            this::onCountdownFinished);
            disposables.add(disposable);
        }
    }

    /**
     * Converts elapsed ticks into remaining seconds.
     */
    private Long countdownValue(Long sec) throws Exception {
        return (long) closeDelaySeconds - sec;
    }

    private void updateCountdown(Long sec) throws Exception {
        if (StringUtil.isNotEmpty(closeBtnText)) {
            // closeBtnText is used as a format string, with the remaining seconds passed as a Long
            // argument.
            closeButton.setText(String.format(closeBtnText, sec));
        }
    }

    private void onCountdownFinished() throws Exception {
        if (listener != null) {
            listener.onConfirm("timeout");
        }
        dismiss();
    }

    private void setupDialogWindow() {
        // Makes no window changes when no Dialog exists yet.
        Dialog dialog = getDialog();
        if (dialog == null) return;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background, half dim, zero decor padding and match-parent size
            // together make the content fill the screen over a dimmed backdrop.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.5f);

            if (window.getDecorView() != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
            }

            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);

            systemBar.fitsSystemWindows(false).apply();
        }
    }

    private void onImageClick(View v) {
        onPictureConfirmed();
    }

    private void onBackgroundClick(View v) {
        onPictureConfirmed();
    }

    private void onLottieClick(View v) {
        onPictureConfirmed();
    }

    /**
     * Shared by the image, background and Lottie taps, all reported with the "picture" source.
     */
    private void onPictureConfirmed() {
        if (listener != null) {
            listener.onConfirm("picture");
        }
        dismiss();
    }

    private void onCloseTextClick(View v) {
        onSkipClicked();
    }

    private void onSkipClicked() {
        if (listener != null) {
            listener.onSkip("button");
        }
        dismiss();
    }

    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reports before super.onCancel, so the listener hears the back press ahead of the base
        // class's cancel handling.
        if (listener != null) {
            listener.onSkip("back");
        }
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the looping animation and disposing the countdown stop both once the view is
        // gone, so onCountdownFinished cannot fire afterwards.
        if (lottieView != null && lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Each exit produces one call, and its source string tells which way the dialog was left.
     */
    public interface OnClickListener {
        void onConfirm(String source);

        void onSkip(String source);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tvip_activity;
    }
}
