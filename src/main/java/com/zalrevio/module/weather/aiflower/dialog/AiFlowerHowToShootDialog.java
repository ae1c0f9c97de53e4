/*
 * A full-screen dimmed dialog that shows photo-taking tips and reports a "show" event when its
 * views are set up. setupViews first configures the window, then wires the click paths. Three
 * views (the close button, the confirm text and the surrounding root layout) each dismiss the
 * dialog and report an event for the "photoTips" position. The content area swallows its own
 * clicks, so only taps outside it close the dialog.
 */
package com.zalrevio.module.weather.aiflower.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseDialogFragment;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogAiFlowerHowToShootBinding;

public class AiFlowerHowToShootDialog extends BaseDialogFragment<DialogAiFlowerHowToShootBinding> {

    private void bindClickListeners() {
        // Nothing can be wired without an inflated binding, so the method quietly does nothing.
        if (viewBinding == null) return;

        viewBinding.closeButton.setOnClickListener(this::onCloseButtonClicked);
        viewBinding.confirmText.setOnClickListener(this::onTipsClicked);
        // The window fills the screen, so rootLayout stands in for "outside"; the empty listener
        // on contentLayout makes that area consume taps that would otherwise reach rootLayout and
        // close the dialog.
        viewBinding.rootLayout.setOnClickListener(this::onBottomCloseClicked);
        viewBinding.contentLayout.setOnClickListener(v -> {
            // 拦截内容区域点击，避免触发外层关闭
        });
    }

    private void onCloseButtonClicked(View view) {
        dismiss();
        // The close button and the outside tap both report type "close", while the confirm text
        // reports "click".
        EventReporter.report(new EventBuilder()
                .setType("close")
                .setPosition("photoTips")
                .setPageName("photoTipsPage"));
    }

    private void onTipsClicked(View view) {
        dismiss();
        EventReporter.report(new EventBuilder()
                .setType("click")
                .setPosition("photoTips")
                .setPageName("photoTipsPage"));
    }

    private void onBottomCloseClicked(View view) {
        dismiss();
        EventReporter.report(new EventBuilder()
                .setType("close")
                .setPosition("photoTips")
                .setPageName("photoTipsPage"));
    }

    private void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) return;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window == null) return;

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window background is transparent, so the 0.65 dim behind the window shows through
        // wherever the layout is not drawn.
        window.setDimAmount(0.65f);

        // 清除 DecorView padding
        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions are MATCH_PARENT, so the layout covers the whole screen; BOTTOM gravity
        // only has an effect if this size is changed.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);

        if (viewBinding != null) {
            // topBarLayout is handed to the immersion bar as its title bar with light status-bar
            // text; this is skipped when there is no binding.
            immersionBar.setTitleBar(viewBinding.topBarLayout)
                    .setDarkFont(false)
                    .apply();
        }
    }

    @Override
    protected DialogAiFlowerHowToShootBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogAiFlowerHowToShootBinding.inflate(inflater, container, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ai_flower_how_to_shoot;
    }

    @Override
    protected void setupViews() {
        // The window is configured before the listeners are bound, and the "show" event is
        // reported last.
        setupWindow();
        bindClickListeners();
        EventReporter.report(new EventBuilder()
                .setType("show")
                .setPosition("photoTips")
                .setPageName("photoTipsPage"));
    }


}
