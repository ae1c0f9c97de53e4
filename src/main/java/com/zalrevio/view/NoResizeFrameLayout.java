package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that keeps its full height when the soft keyboard shrinks the window (a map under a
 * search box stays put). Only a width change lets it take a new height.
 */
public class NoResizeFrameLayout extends FrameLayout {

    private int fullHeight;
    private int lastWidth;

    public NoResizeFrameLayout(Context context) {
        this(context, null);
    }

    public NoResizeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoResizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (width != lastWidth) {
            lastWidth = width;
            fullHeight = 0;
        }
        if (height > fullHeight) {
            fullHeight = height;
        } else if (fullHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(fullHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
