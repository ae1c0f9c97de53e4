/*
 * Fills a horizontal row with one text per valid city and moves it with a main-thread Handler that
 * re-posts a runnable every tick while the scrolling flag is set. startScroll and pauseScroll
 * switch that flag and the posted runnable, and detaching pauses it. Touches never scroll the
 * strip; lifting a finger becomes a click.
 */
package com.zalrevio.aireport.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.aireport.bean.DTOAIReportCityInfo;

import java.util.List;

/**
 * The report's strip of cities with their weather, scrolling slowly to the left while started and
 * starting over at the end. The user can't scroll it; a tap goes to its click listener.
 */
public class AIReportScrollCityView extends HorizontalScrollView {

    /**
     * With 2 px every 30 ms the strip moves about 67 px a second.
     */
    private static final long SCROLL_INTERVAL_MS = 30L;
    private static final int SCROLL_STEP_PX = 2;

    private final LinearLayout container;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checked by each tick, so a tick already queued stops itself once pauseScroll clears the
     * flag.
     */
    private boolean scrolling;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!scrolling) {
                return;
            }
            // The farthest scroll offset: a 900 px row in a 360 px view gives 540, while a row
            // that fits gives 0 or less and nothing moves.
            int max = container.getWidth() - getWidth();
            if (max > 0) {
                // At or past the end the offset jumps back to 0, otherwise it grows by
                // SCROLL_STEP_PX.
                scrollTo(getScrollX() >= max ? 0 : getScrollX() + SCROLL_STEP_PX, 0);
            }
            // Re-posts even when the row fits, so cities set later start moving without another
            // startScroll.
            handler.postDelayed(this, SCROLL_INTERVAL_MS);
        }
    };

    public AIReportScrollCityView(Context context) {
        this(context, null);
    }

    public AIReportScrollCityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIReportScrollCityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // WRAP_CONTENT lets the row grow wider than the view, which is what makes max positive.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the valid cities; null or empty clears the strip.
     */
    public void setData(List<DTOAIReportCityInfo> cityInfoList) {
        container.removeAllViews();
        // Resets the offset so new data starts from its first city.
        scrollTo(0, 0);
        if (cityInfoList == null) {
            return;
        }
        for (DTOAIReportCityInfo cityInfo : cityInfoList) {
            // Invalid entries are skipped, so getCityCount counts only the cities shown.
            if (!DTOBaseModel.isValidate(cityInfo)) {
                continue;
            }
            TextView cityView = new TextView(getContext());
            StringBuilder text = new StringBuilder(cityInfo.getAreaName());
            if (cityInfo.getWeather() != null) {
                text.append(' ').append(cityInfo.getWeather());
            }
            if (cityInfo.getTemperature() != null) {
                text.append(' ').append(cityInfo.getTemperature());
            }
            cityView.setText(text);
            cityView.setTextColor(Color.WHITE);
            cityView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            cityView.setSingleLine(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DensityUtil.dp2px(24);
            container.addView(cityView, params);
        }
    }

    public int getCityCount() {
        return container.getChildCount();
    }

    public void startScroll() {
        // A second start while running would post a second runnable and double the speed.
        if (scrolling) {
            return;
        }
        scrolling = true;
        handler.postDelayed(scrollRunnable, SCROLL_INTERVAL_MS);
    }

    public void pauseScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Together with onTouchEvent this turns off the drag scrolling of HorizontalScrollView.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the lift of a finger counts as a click; every event is consumed, so even a drag
        // ends in a click.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the Handler ticks so the runnable doesn't stay scheduled after the view leaves the
        // window.
        pauseScroll();
    }
}
