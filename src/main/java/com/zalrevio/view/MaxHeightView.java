/*
 * Caps the height a frame offers its children and takes for itself by rewriting the height spec
 * before the normal frame measure; setMaxHeight changes the cap and requests a new layout.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that never grows taller than its maximum height (by default 60% of the screen height).
 */
public class MaxHeightView extends FrameLayout {

    private int maxHeight;

    public MaxHeightView(Context context) {
        this(context, null);
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For example, a 2000-pixel-tall display gives a cap of 1200.
        maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // An unbounded spec (as inside a scroll view) or a larger one becomes AT_MOST the cap, so
        // the frame may still end up shorter; a cap of 0 or less turns this off.
        if (maxHeight > 0 && (mode == MeasureSpec.UNSPECIFIED || size > maxHeight)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
