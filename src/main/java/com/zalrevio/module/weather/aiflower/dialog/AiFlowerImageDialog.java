/*
 * A full-screen dialog that displays one image loaded from a URL. newInstance stores the URL in a
 * plain field, and setupViews configures the window, then starts the load and binds the two close
 * buttons. The bitmap is fetched on the io scheduler and delivered on the main thread to
 * showBitmap. An empty URL dismisses the dialog at once, and a bitmap that BitmapUtils rejects
 * dismisses it when it arrives.
 */
package com.zalrevio.module.weather.aiflower.dialog;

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

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogAiFlowerImageBinding;
import com.zalrevio.utils.BitmapUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AiFlowerImageDialog extends BaseDialogFragment<DialogAiFlowerImageBinding> {

    /**
     * This field is set only by newInstance; an instance built any other way keeps null here and
     * dismisses itself in loadImage.
     */
    private String imageUrl = null;

    private void loadImage() {
        if (viewBinding == null) {
            return;
        }
        // If the URL is null or empty there is nothing to show, so the dialog closes instead of
        // staying blank.
        if (!StringUtil.isNotEmpty(imageUrl)) {
            dismiss();
            return;
        }
        // The fetch runs on Schedulers.io() and the result is observed on the Android main thread,
        // because showBitmap touches views.
        ImageService.loadBitmap(AppContextHolder.getContext(), imageUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showBitmap);
    }

    private void bindViewsAndLoad() {
        // The load is skipped entirely when there is no binding or the host activity fails
        // AppContextHolder's validity check.
        if (viewBinding == null || !AppContextHolder.isActivityValid(getActivity())) {
            return;
        }
        // The load is only started here; the image is set later, asynchronously, so the listeners
        // below are bound before it appears.
        loadImage();
        viewBinding.closeImage.setOnClickListener(this::onCloseClicked);
        viewBinding.confirmText.setOnClickListener(this::onConfirmClicked);
    }

    /**
     * The method declares Exception so that it fits RxJava's Consumer signature when passed as
     * this::showBitmap.
     */
    private void showBitmap(Bitmap bitmap) throws Exception {
        // The binding is checked again because this runs later than the call that started the
        // load.
        if (viewBinding == null) {
            return;
        }
        // An invalid bitmap closes the dialog rather than leaving an empty image view.
        if (BitmapUtils.isValid(bitmap)) {
            viewBinding.image.setImageBitmap(bitmap);
        } else {
            dismiss();
        }
    }

    /**
     * The close icon and the confirm text both just dismiss; neither reports an event.
     */
    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        dismiss();
    }

    /**
     * 通过 imageUrl 构造 AiFlowerImageDialog 实例
     *
     * @param imageUrl 图片地址
     * @return AiFlowerImageDialog 实例
     */
    public static AiFlowerImageDialog newInstance(final String imageUrl) {
        // The URL is assigned straight to the field, not placed in fragment arguments.
        AiFlowerImageDialog dialog = new AiFlowerImageDialog();
        dialog.imageUrl = imageUrl;
        return dialog;
    }

    private void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) return;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window == null) return;

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setDimAmount(0.65f);

        // 清除 DecorView padding
        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);
        // Unlike the tips dialog, no title bar view is registered with the immersion bar here; it
        // is only applied.
        immersionBar.apply();

    }

    @Override
    protected DialogAiFlowerImageBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogAiFlowerImageBinding.inflate(inflater, container, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ai_flower_image;
    }

    @Override
    protected void setupViews() {
        setupWindow();
        // The window is set up before the image load begins.
        bindViewsAndLoad();
    }


}
