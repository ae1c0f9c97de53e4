/*
 * Shows a guide view that already exists in the hosting activity's layout by moving it into this
 * full-screen dialog's container. newInstance stores the view id in the fragment arguments.
 * initViews sets up the window, looks the id up under the activity's content view, and dismisses
 * itself if the arguments, the content view or the guide view are missing. Otherwise it detaches
 * the view and adds it at full size. Callers reach the moved view through getGuideView to bind
 * configs and listeners on it.
 */
package com.zalrevio.module.user.member.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogMemberFuncGuideBinding;

public class MemberFuncGuideDialog extends BaseDialogFragment<DialogMemberFuncGuideBinding> {

    private ViewGroup rootContainer;

    private static final String ARG_VIEW_ID = "member_func_guide_view_id";
    private BaseMemberFuncGuideView guideView;

    /**
     * viewId must identify a BaseMemberFuncGuideView under the activity's content view; keeping it
     * in the arguments lets it be read again when the fragment is recreated.
     */
    public static MemberFuncGuideDialog newInstance(int viewId) {
        MemberFuncGuideDialog dialog = new MemberFuncGuideDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_VIEW_ID, viewId);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Makes the window fill the screen with a transparent background and 50% dim, so the guide
     * view draws its own panel and shadow; touches outside the window do not cancel it.
     */
    private void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setDimAmount(0.5f);
                if (window.getDecorView() != null) {
                    window.getDecorView().setPadding(0, 0, 0, 0);
                }
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.CENTER;
                window.setAttributes(lp);

                dialogHelper.setDarkMode(false).apply();
            }
        }
    }

    /**
     * Returns null until initViews has found and moved the view, and stays null when the lookup
     * failed and the dialog dismissed itself.
     */
    public BaseMemberFuncGuideView getGuideView() {
        return guideView;
    }

    @Override
    protected void initViews() {
        // Captured before any early dismiss, so rootContainer is set whenever initViews has run.
        rootContainer = binding.guideContainer;
        configureWindow();
        setCancelable(true);
        if (getArguments() == null || requireActivity() == null) {
            dismiss();
            return;
        }
        int viewId = getArguments().getInt(ARG_VIEW_ID);
        FragmentActivity activity = requireActivity();

        // The lookup is limited to the activity's own content hierarchy, so only views in that
        // layout can be borrowed.
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            dismiss();
            return;
        }

        // findViewById is generic here, so an id that belongs to a view of another type fails with
        // a ClassCastException at this assignment rather than returning null.
        guideView = contentView.findViewById(viewId);
        if (guideView == null) {
            dismiss();
            return;
        }
        // Detached from the activity layout here, so it can move into this dialog.
        ViewUtils.removeFromParent(guideView);
        if (guideView != null) {
            guideView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // addView throws if guideView still had a parent; it was detached above.
            rootContainer.addView(guideView, lp);
        }
    }

    @Override
    protected DialogMemberFuncGuideBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogMemberFuncGuideBinding.inflate(inflater, container, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_member_func_guide;
    }

    public interface OnClickListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Changes the alpha of the container and the moved guide view together; rootContainer is null
     * until initViews runs.
     */
    public void setContainerAlpha(float alpha) {
        rootContainer.setAlpha(alpha);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the navigation bar stays transparent over the full-screen
        // window on devices that have one.
        if (ScreenUtil.hasNavBar(getContext())) {
            ScreenUtil.setNavBarColor(getDialog(), Color.TRANSPARENT);
        }
    }
}
