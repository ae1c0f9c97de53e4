package com.zalrevio.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scroll brings the item to the centre of the list (or to the
 * given fraction of its length).
 */
public class CenterLayoutManager extends LinearLayoutManager {

    private static final float MILLIS_PER_INCH = 60f;

    /** Where the item's centre ends up: 0.5 is the middle of the list. */
    private final float centerRatio;

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this(context, orientation, reverseLayout, 0.5f);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout, float centerRatio) {
        super(context, orientation, reverseLayout);
        this.centerRatio = centerRatio;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                float target = boxStart + (boxEnd - boxStart) * centerRatio;
                return (int) (target - (viewStart + (viewEnd - viewStart) / 2f));
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLIS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
