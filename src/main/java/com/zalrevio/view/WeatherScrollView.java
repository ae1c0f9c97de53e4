package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A vertical scroll view that reports each scroll step, that it is scrolling, and when it has
 * stopped (for exposure checks). It measures its content without the height left on screen as a
 * hint, so a wrap_content list inside lays out all its rows.
 */
public class WeatherScrollView extends NestedScrollView {

    public interface ScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);

        void onScrolling();

        void onScrollStop();
    }

    private static final long STOP_DELAY_MS = 100L;

    private ScrollListener scrollListener;
    private final Runnable stopCheck = () -> {
        if (scrollListener != null) {
            scrollListener.onScrollStop();
        }
    };

    public WeatherScrollView(Context context) {
        this(context, null);
    }

    public WeatherScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.core.R.attr.nestedScrollViewStyle);
    }

    public WeatherScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(l, t, oldl, oldt);
            scrollListener.onScrolling();
            // The stop is reported once no scroll step came for a short while.
            removeCallbacks(stopCheck);
            postDelayed(stopCheck, STOP_DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stopCheck);
        super.onDetachedFromWindow();
    }
}
