package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A vertical scroll view that reports each scroll step, that it is scrolling, and when it has
 * stopped (for exposure checks).
 */
public class WeatherScrollView extends ScrollView {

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
        this(context, attrs, android.R.attr.scrollViewStyle);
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
