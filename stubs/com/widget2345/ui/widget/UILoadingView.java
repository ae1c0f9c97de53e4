// Stand-in for the maker's widget library (com.widget2345.ui.widget.UILoadingView): a loading mark
// of three dots whose colours step round, one step every 200 ms while the view is shown.
package com.widget2345.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class UILoadingView extends View {

    private static final long STEP_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = {Color.LTGRAY, Color.GRAY, Color.DKGRAY};
    private int step;

    private final Runnable nextStep = new Runnable() {
        @Override
        public void run() {
            step++;
            invalidate();
            if (isShown()) {
                postDelayed(this, STEP_MS);
            }
        }
    };

    public UILoadingView(Context context) {
        this(context, null);
    }

    public UILoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UILoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadingColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            invalidate();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(nextStep);
        if (isShown()) {
            postDelayed(nextStep, STEP_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int dots = 3;
        float radius = Math.min(getWidth() / (dots * 3f), getHeight() / 2f);
        float gap = (getWidth() - dots * 2 * radius) / (dots + 1);
        for (int i = 0; i < dots; i++) {
            paint.setColor(colors[(i + step) % colors.length]);
            canvas.drawCircle(gap + radius + i * (2 * radius + gap), getHeight() / 2f, radius, paint);
        }
    }
}
