/*
 * Blocks user swipes on a ViewPager with a flag. While the flag is set, both touch entry points
 * refuse the gesture before the pager's own handling runs, so no drag starts, but setCurrentItem
 * and other calls from code still change pages.
 */
package com.zalrevio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off (while the home page reads news); paging by code
 * still works.
 */
public class CanForbiddenScrollViewPager extends ViewPager {

    private boolean forbiddenScroll;

    public CanForbiddenScrollViewPager(Context context) {
        super(context);
    }

    public CanForbiddenScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForbiddenScroll(boolean forbiddenScroll) {
        this.forbiddenScroll = forbiddenScroll;
    }

    public boolean isForbiddenScroll() {
        return forbiddenScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here also keeps the pager from taking the gesture away from its
        // children, so taps and scrolls inside a page still reach them.
        return !forbiddenScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !forbiddenScroll && super.onTouchEvent(ev);
    }
}
