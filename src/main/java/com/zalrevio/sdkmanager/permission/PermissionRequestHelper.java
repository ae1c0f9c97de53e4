package com.zalrevio.sdkmanager.permission;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * While the system asks for a permission, shows at the top of the page what the permission is used
 * for (see {@link PermissionType}); dismiss or release takes the note away again.
 */
public class PermissionRequestHelper {

    private final WeakReference<Activity> activityRef;
    private View hintView;

    public PermissionRequestHelper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void show(PermissionType type) {
        Activity activity = activityRef.get();
        if (type == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dismiss();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return;
        }
        hintView = createHintView(activity, type);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        int margin = dp(activity, 12);
        params.setMargins(margin, margin * 3, margin, 0);
        content.addView(hintView, params);
    }

    public void showHint(PermissionType type) {
        show(type);
    }

    /** Shows the note for the permission that is about to be asked for. */
    public void request(PermissionType type) {
        show(type);
    }

    public void dismiss() {
        if (hintView != null && hintView.getParent() instanceof ViewGroup) {
            ((ViewGroup) hintView.getParent()).removeView(hintView);
        }
        hintView = null;
    }

    public void dismissHint() {
        dismiss();
    }

    public void release() {
        dismiss();
        activityRef.clear();
    }

    public boolean isShowing() {
        return hintView != null && hintView.getParent() != null;
    }

    private static View createHintView(Activity activity, PermissionType type) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = dp(activity, 14);
        layout.setPadding(padding, padding, padding, padding);
        layout.setElevation(dp(activity, 4));

        TextView title = new TextView(activity);
        title.setText(type.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.parseColor("#222222"));
        layout.addView(title);

        TextView description = new TextView(activity);
        description.setText(type.getDescription());
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        description.setTextColor(Color.parseColor("#666666"));
        layout.addView(description);
        return layout;
    }

    private static int dp(Activity activity, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
