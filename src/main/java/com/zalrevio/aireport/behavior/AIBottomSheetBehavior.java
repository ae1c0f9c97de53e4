package com.zalrevio.aireport.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom sheet of the AI report. While dragging is switched off (e.g. while the report is
 * loading another broadcast) the sheet ignores touches, so it stays where it is.
 */
public class AIBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    private boolean dragEnabled = true;

    public AIBottomSheetBehavior() {
        super();
    }

    public AIBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        return dragEnabled && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        return dragEnabled && super.onTouchEvent(parent, child, event);
    }
}
