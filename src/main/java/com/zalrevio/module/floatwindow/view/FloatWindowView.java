/*
 * Draws the floating bubble and moves its overlay window. The WindowManager.LayoutParams given by
 * setFloatWindowParams are changed in place while dragging and passed to updateViewLayout.
 * Dragging only works after both setDraggable(true) and setFloatWindowParams; otherwise touches go
 * to the default handling. On release, snapToEdge moves the window to the nearer side and saves x
 * and y under LAST_X_KEY and LAST_Y_KEY.
 */
package com.zalrevio.module.floatwindow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;

/**
 * The floating weather bubble: icon, title and subtitle ("实况" marks live weather). When
 * draggable it follows the finger, then snaps to the nearer screen edge and remembers the place
 * (x below 0 for the left edge, y in pixels) for the next window; a touch that does not move is a
 * click.
 */
public class FloatWindowView extends LinearLayout {

    /**
     * Stores -1 for the left edge, otherwise the right edge's pixel x, which depends on the bubble
     * width at that moment.
     */
    public static final String LAST_X_KEY = "tttq_float_window_last_x";
    public static final String LAST_Y_KEY = "tttq_float_window_last_y";

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final TextView liveView;
    private final int touchSlop;
    private boolean draggable;
    /**
     * The same object the window was added with; x and y here are the window's position, changed
     * directly while dragging.
     */
    private WindowManager.LayoutParams windowParams;
    private float downRawX;
    private float downRawY;
    /**
     * Window position at ACTION_DOWN; a move sets the window to this position plus the finger's
     * travel since that down.
     */
    private int downX;
    private int downY;
    private boolean dragging;

    public FloatWindowView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dp2px(8);
        setPadding(padding, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6FFFFFF"));
        background.setCornerRadius(DensityUtil.dp2px(24));
        setBackground(background);
        // Finger movement, in pixels, that a touch must exceed before it counts as a drag instead
        // of a click.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(DensityUtil.dp2px(32), DensityUtil.dp2px(32)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        LayoutParams textsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textsParams.leftMargin = padding;
        addView(texts, textsParams);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        texts.addView(titleRow);
        titleView = newText(context, 14, "#FF222222");
        titleRow.addView(titleView);
        liveView = newText(context, 10, "#FFFF6A00");
        liveView.setText("实况");
        liveView.setPadding(DensityUtil.dp2px(4), 0, 0, 0);
        titleRow.addView(liveView);
        subtitleView = newText(context, 12, "#FF888888");
        texts.addView(subtitleView);
    }

    private static TextView newText(Context context, int sp, String color) {
        TextView textView = new TextView(context);
        textView.setTextSize(sp);
        textView.setTextColor(Color.parseColor(color));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setFloatWindowParams(WindowManager.LayoutParams params) {
        this.windowParams = params;
    }

    /**
     * An empty icon url leaves the icon view as it was. An empty subtitle collapses its row.
     */
    public void bindData(String iconUrl, String title, String subtitle, boolean isLiveWeather) {
        if (StringUtil.isNotEmpty(iconUrl)) {
            ImageService.loadImage(iconView, iconUrl);
        }
        titleView.setText(title);
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(StringUtil.isNotEmpty(subtitle) ? View.VISIBLE : View.GONE);
        liveView.setVisibility(isLiveWeather ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without params there is no window to move, so the touch falls back to the normal View
        // handling.
        if (!draggable || windowParams == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = windowParams.x;
                downY = windowParams.y;
                dragging = false;
                // Returning true on down is what makes this view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With a slop of 24 px, a travel of 10 px changes nothing. At 30 px dragging
                // starts and the window jumps the full 30 px, since the slop is not subtracted.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    windowParams.x = (int) (downX + dx);
                    windowParams.y = (int) (downY + dy);
                    updateWindow();
                }
                return true;
            // Only a touch that never passed the slop becomes a click. A cancel below still snaps
            // a drag but never clicks.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    snapToEdge();
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    snapToEdge();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void snapToEdge() {
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        // Chooses the side of the bubble's centre. For a 1080 px screen and a 300 px bubble at x
        // 500, the centre is 650, which is not below 540, so x becomes 780. At x 100 the centre is
        // 250, so x becomes 0 and -1 is saved.
        boolean left = windowParams.x + getWidth() / 2 < screenWidth / 2;
        windowParams.x = left ? 0 : screenWidth - getWidth();
        // Only a negative y is clamped; nothing here limits y at the bottom of the screen.
        windowParams.y = Math.max(0, windowParams.y);
        updateWindow();
        PrefsStore.getInstance().saveInt(LAST_X_KEY, left ? -1 : windowParams.x);
        PrefsStore.getInstance().saveInt(LAST_Y_KEY, windowParams.y);
    }

    private void updateWindow() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Skipped when the view is not attached, since updateViewLayout on a view that is not in
        // the window manager throws.
        if (windowManager != null && isAttachedToWindow()) {
            try {
                windowManager.updateViewLayout(this, windowParams);
            } catch (Exception ignored) {
                // the window was removed meanwhile
            }
        }
    }
}
