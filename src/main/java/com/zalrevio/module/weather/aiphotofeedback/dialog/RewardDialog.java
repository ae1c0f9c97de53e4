/*
 * Shows a reward dialog whose main content is a single image loaded from imageUrl, sized to the
 * bitmap's aspect ratio. The caller must call setImageUrl before the views are initialized,
 * because initViews starts the load right away. The bitmap is loaded on an IO thread and handed to
 * onImageLoaded on the main thread. The dialog dismisses itself when the loaded bitmap is null or
 * empty. Every way of closing funnels into one close callback, which refreshes user info and
 * reports a close event.
 */
package com.zalrevio.module.weather.aiphotofeedback.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogAiPhotoFeedbackRewardBinding;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.utils.PageRouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @descript 奖励弹窗
 */
public class RewardDialog extends BaseDialogFragment<DialogAiPhotoFeedbackRewardBinding> {
    /**
     * Read only by loadImage during initViews, so a value set after the views exist is not picked
     * up.
     */
    private String imageUrl;
    
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ai_photo_feedback_reward;
    }
    
    @Override
    protected DialogAiPhotoFeedbackRewardBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogAiPhotoFeedbackRewardBinding.inflate(inflater, container, false);
    }
    
    @Override
    protected void initViews() {
        setupDialogWindow();
        loadImage();
        // Runs on every close, whichever control dismissed the dialog. It refetches user info,
        // tagged with the reward reason string, and then reports the close event.
        setOnCloseCallback(() -> {
            UserManager.getInstance().fetchUserInfo("reward of aiPhotoFeedback");
            EventReporter.report(new EventBuilder().setAction("close").setEvent("feedbackGetVip").setPage("homePage"));
        });
        // All three taps close the dialog; only the image tap also reports a get-VIP click event.
        binding.btnDismiss.setOnClickListener(this::onDismissClick);
        binding.btnCancel.setOnClickListener(this::onCancelClick);
        binding.ivImage.setOnClickListener(this::onGetVipClick);
        binding.tvActivityRule.setOnClickListener(v -> {
            PageRouter.openWebPage(AppContextHolder.getContext(), "https://cdn.weather.example/agreement/p_26/agree_910.html");
            EventReporter.report(new EventBuilder().setAction("click").setEvent("activityRule").setPage("homePage").setSource("feedbackGetVip"));
        });
        // The show event is reported each time initViews runs.
        EventReporter.report(new EventBuilder().setAction("show").setEvent("feedbackGetVip").setPage("homePage"));
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    private void setupDialogWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the statement dialog, a tap outside closes this one.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.65f);
        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Takes the full screen width, so the image's displayed width follows the screen and its
        // height follows the ratio set in onImageLoaded.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        statusBarHelper.apply();
    }
    
    private void onDismissClick(View view) {
        dismiss();
    }
    
    private void onCancelClick(View view) {
        dismiss();
    }
    
    private void onGetVipClick(View view) {
        dismiss();
        EventReporter.report(new EventBuilder().setAction("click").setEvent("feedbackGetVip").setPage("homePage"));
    }
    
    /**
     * The load is subscribed on Schedulers.io() and observed on the Android main thread, so
     * onImageLoaded can touch views directly.
     */
    private void loadImage() {
        if (!StringUtil.isNotEmpty(imageUrl)) {
            dismiss();
        }
        // load in the background, deliver the bitmap on the main thread
        ImageService.load(AppContextHolder.getContext(), imageUrl)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onImageLoaded);
    }
    
    /**
     * The result arrives asynchronously, so a null binding at that moment ends the dialog instead
     * of drawing. A null bitmap, or one with zero or negative width or height, also dismisses it.
     */
    private void onImageLoaded(Bitmap bitmap) throws Exception {
        if (binding == null) {
            dismiss();
            return;
        }
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            dismiss();
            return;
        }
        // The ratio string is width:height taken from the bitmap. For example, a 750x1000 bitmap
        // gives "750:1000", and ConstraintLayout then makes the view's height 4/3 of its width.
        ViewGroup.LayoutParams lp = binding.ivImage.getLayoutParams();
        if (lp instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) lp).dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
        }
        // The params are set back on the view so the changed ratio is applied on the next layout
        // pass.
        binding.ivImage.setLayoutParams(lp);
        binding.ivImage.setImageBitmap(bitmap);
    }
}
