/*
 * Turns touch events and polling of the horizontal scroll position into three states reported to
 * one listener. A finger move reports a drag. Lifting or cancelling reports a fling and starts a
 * check every 50 ms that reports rest once the scroll position stops changing. changeType passes
 * on only real changes, so the listener hears each state once per switch.
 */
package com.zalrevio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that reports how it scrolls: dragged by the finger, flinging on, or
 * come to rest.
 */
public class ObservableScrollView extends HorizontalScrollView {

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType);
    }

    private static final long CHECK_INTERVAL_MS = 50L;

    private ScrollViewListener scrollViewListener;
    private ScrollType scrollType = ScrollType.IDLE;
    private int lastCheckedX = -1;
    /**
     * Polls scrollX: when it equals the value seen one interval before, the view is at rest;
     * otherwise it saves the new value and posts itself again.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastCheckedX) {
                changeType(ScrollType.IDLE);
            } else {
                lastCheckedX = getScrollX();
                postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    public ObservableScrollView(Context context) {
        this(context, null);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    private void changeType(ScrollType type) {
        if (scrollType != type) {
            scrollType = type;
            if (scrollViewListener != null) {
                scrollViewListener.onScrollChanged(type);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A new drag cancels any pending rest check, so polling left over from the last
                // gesture cannot report rest mid-drag.
                removeCallbacks(idleCheck);
                changeType(ScrollType.TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeType(ScrollType.FLING);
                // Seeds the poll with the position at lift-off, so a view that does not move at
                // all is reported at rest after one interval.
                lastCheckedX = getScrollX();
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, CHECK_INTERVAL_MS);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the poll so the runnable does not keep posting itself after the view leaves the
        // window.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }
}
