/*
 * Watches an activity's or dialog's content view for layout passes and infers whether the soft
 * keyboard is open from how far the visible window frame ends above the bottom of the physical
 * screen. The constructor finds the content view and window and registers this object as a global
 * layout listener. Each layout pass measures the gap and notifies the listener only when the open
 * or closed state flips. Callers should call unregisterLayoutListener when done, since the view
 * tree holds this object while it is registered.
 */
package com.zalrevio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.melvinex.core.utils.Trace;

public class KeyboardChangeUtil implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final int KEYBOARD_HEIGHT_THRESHOLD = 300;  //高度差超过该值视为软键盘弹出

    private static final String TAG = "KeyboardChangeUtil";

    private Window window;
    private View contentView;
    private KeyboardListener listener;
    private boolean keyboardVisible = false;

    /**
     * Any object other than an Activity or Dialog leaves the view and window null, so nothing is
     * registered and onGlobalLayout would return early.
     */
    private KeyboardChangeUtil(Object contextObj) {
        if (contextObj == null) {
            Trace.info(TAG, "contextObj is null");
            return;
        }
        if (contextObj instanceof Activity) {
            Activity activity = (Activity) contextObj;
            // 1.Find Content View
            contentView = findActivityContentView(activity);
            // 2.Find Window
            window = activity.getWindow();
        } else if (contextObj instanceof Dialog) {
            Dialog dialog = (Dialog) contextObj;
            contentView = findDialogContentView(dialog);
            window = dialog.getWindow();
        }
        // 3.Register Layout Listener
        if (contentView != null && window != null) {
            registerLayoutListener();
        }
    }

    /**
     * 注册监听
     */
    private void registerLayoutListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardChangeUtil fromActivity(Activity activity) {
        return new KeyboardChangeUtil(activity);
    }

    public static KeyboardChangeUtil fromDialog(Dialog dialog) {
        return new KeyboardChangeUtil(dialog);
    }

    private View findDialogContentView(Dialog dialog) {
        return dialog.findViewById(android.R.id.content);
    }

    private View findActivityContentView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private int getScreenHeight() {
        Display display = window.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getRealSize gives the full physical height including system bars, so any bar below the
        // visible frame also counts toward the gap.
        display.getRealSize(point);
        return point.y;
    }

    public void unregisterLayoutListener() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        if (contentView == null || window == null) {
            return;
        }
        //获取屏幕的高度
        int screenHeight = getScreenHeight();
        //计算窗口可视区域的底部
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int visibleBottom = rect.bottom;
        //求出屏幕高度与可视区域底部的差值
        int heightDiff = screenHeight - visibleBottom;
        int currHeight = contentView.getHeight();
        // A content view that has not been laid out yet has height 0; such passes are skipped
        // without changing state.
        if (currHeight == 0) {
            Trace.info(TAG, "currHeight is 0");
            return;
        }
        Trace.info(TAG, "onGlobalLayout() called " + " screenHeight " + screenHeight
                + " VisibleDisplayHeight " + visibleBottom);
        // The stored state changes only while a listener is set, so a listener attached later
        // still receives the first flip it sees. heightDiff is passed as the keyboard height.
        if (listener != null) {
            boolean hasChange = false;
            boolean keyboardVisible = (heightDiff > KEYBOARD_HEIGHT_THRESHOLD);
            if (this.keyboardVisible != keyboardVisible) {
                this.keyboardVisible = keyboardVisible;
                hasChange = true;
            }
            if (hasChange) {
                listener.onKeyboardChange(keyboardVisible, heightDiff);
            }
        }

    }

    /**
     * 软键盘状态监听
     */
    public interface KeyboardListener {
        void onKeyboardChange(boolean isVisible, int keyboardHeight);
    }

}
