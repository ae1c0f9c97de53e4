package com.zalrevio.module.weather.flowers.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

/**
 * Holds the map of a detail page inside the page's scroll view. While a finger is on the map the
 * scroll view is told not to take the gesture, so dragging pans the map instead of scrolling the
 * page.
 */
public class MapScrollerLayout extends FrameLayout {

    private NestedScrollView scrollView;

    public MapScrollerLayout(Context context) {
        super(context);
    }

    public MapScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (scrollView != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    scrollView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
