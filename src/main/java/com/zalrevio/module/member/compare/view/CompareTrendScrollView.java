/*
 * A horizontal scroller that hosts a TrendCurveView, turns taps into a selected day, and keeps
 * four overlay views (bubble, vertical line and one point per area) aligned over that day. Trend
 * data and the day count are passed to the curve view, and placement is then posted so it reads
 * positions after the pending layout and redraw. Scrolling runs placement at once, so the overlays
 * follow drags and flings. Positions are computed from this view's getLeft and getTop, so the
 * overlays must share this view's parent. Without a curve view, the setters only post a placement
 * that returns early.
 */
package com.zalrevio.module.member.compare.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalrevio.view.ObservableScrollView;

/**
 * 可横向滚动的对比趋势图。点按某天选中该天，选中天的气泡、竖线和两个地区的点
 * 跟随滚动停在该天的位置。
 */
public class CompareTrendScrollView extends ObservableScrollView {

    /** 手指拖动中（由趋势视图按滚动状态维护） */
    public boolean touchScrolling;

    private TrendCurveView trendCurveView;
    private OnSelectDayListener selectDayListener;
    private View bubbleView;
    private View bubbleLine;
    private View firstPointView;
    private View secondPointView;
    /**
     * -1 means nothing is selected, and placeSelection then does nothing.
     */
    private int selectedDay = -1;
    /**
     * The x of the last ACTION_DOWN, used on ACTION_UP to tell a tap from a drag.
     */
    private float downX;
    private final int touchSlop;

    public interface OnSelectDayListener {
        void onSelectDay(int position);
    }

    public CompareTrendScrollView(Context context) {
        this(context, null);
    }

    public CompareTrendScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If the finger moves less than this many pixels between down and up, the touch counts as
        // a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHorizontalScrollBarEnabled(false);
    }

    public void setTrendCurveView(TrendCurveView trendCurveView) {
        this.trendCurveView = trendCurveView;
    }

    public void setOnSelectDayListener(OnSelectDayListener listener) {
        this.selectDayListener = listener;
    }

    public void bindBubbleViews(View bubbleView, View bubbleLine, View firstPointView, View secondPointView) {
        this.bubbleView = bubbleView;
        this.bubbleLine = bubbleLine;
        this.firstPointView = firstPointView;
        this.secondPointView = secondPointView;
    }

    public void setTrendData(int[][] area1Points, int[][] area2Points, String[] xLabels) {
        if (trendCurveView != null) {
            trendCurveView.setTrendData(area1Points, area2Points, xLabels);
        }
        // Posted rather than run directly, so positions are read after the curve view's pending
        // layout and redraw.
        post(this::placeSelection);
    }

    public void setDayCount(int dayCount) {
        if (trendCurveView != null) {
            trendCurveView.setDayCount(dayCount);
        }
        post(this::placeSelection);
    }

    /**
     * 选中某天，超出天数时选中最后一天；没有数据时隐藏选中标记
     */
    public void selectDay(int position) {
        // With no curve view, the count is treated as zero days.
        int count = trendCurveView != null ? trendCurveView.getDayCount() : 0;
        if (count <= 0) {
            selectedDay = -1;
            setSelectionVisibility(INVISIBLE);
            return;
        }
        // Clamped into range. With 7 days, position 10 becomes 6 and -3 becomes 0. The listener
        // gets the clamped value, even when the same day is selected again.
        selectedDay = Math.max(0, Math.min(position, count - 1));
        if (selectDayListener != null) {
            selectDayListener.onSelectDay(selectedDay);
        }
        post(this::placeSelection);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) < touchSlop) {
            // Content x is the touch x plus the scroll offset, divided by the column width. With a
            // 168 px column, scrollX 300 and a tap at x 100, 400 / 168 gives 2, the third day. The
            // event still goes to super, so scrolling keeps working.
            selectDay((int) ((ev.getX() + getScrollX()) / TrendCurveView.ITEM_WIDTH));
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs on every scroll change, so the overlays move together with the content.
        placeSelection();
    }

    private void setSelectionVisibility(int visibility) {
        for (View view : new View[]{bubbleView, bubbleLine, firstPointView, secondPointView}) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * 把气泡、竖线和两个点移到选中天（这些视图与本视图在同一父布局中）
     */
    private void placeSelection() {
        // A selection at or beyond the day count, for example after setDayCount shrinks it, hides
        // the overlays but keeps selectedDay.
        if (trendCurveView == null || selectedDay < 0) {
            return;
        }
        if (selectedDay >= trendCurveView.getDayCount()) {
            setSelectionVisibility(INVISIBLE);
            return;
        }
        // Converts the day's centre from content coordinates into the parent's coordinates. With
        // left 0, day 2 at 2*168+84 = 420 and scrollX 300, the centre lands at 120.
        int centerX = getLeft() + trendCurveView.getDayX(selectedDay) - getScrollX();
        // The overlays are hidden while the selected day is scrolled outside this view.
        boolean inside = centerX >= getLeft() && centerX <= getRight();
        setSelectionVisibility(inside ? VISIBLE : INVISIBLE);
        if (!inside) {
            return;
        }
        // A y of -1 leaves the line's vertical position untouched.
        moveCenterTo(bubbleLine, centerX, -1);
        moveCenterTo(firstPointView, centerX, getTop() + trendCurveView.getPointY(true, selectedDay));
        moveCenterTo(secondPointView, centerX, getTop() + trendCurveView.getPointY(false, selectedDay));
        if (bubbleView != null && bubbleView.getParent() instanceof View) {
            int parentWidth = ((View) bubbleView.getParent()).getWidth();
            // The bubble is centred on the day but kept inside its parent. With a parent 1080
            // wide, a bubble 200 wide and a centre of 1050, left becomes 950 and is clamped to
            // 880.
            int left = centerX - bubbleView.getWidth() / 2;
            left = Math.max(0, Math.min(left, parentWidth - bubbleView.getWidth()));
            bubbleView.setTranslationX(left - bubbleView.getLeft());
        }
    }

    /**
     * Moves a view by translation relative to its laid-out position, so its layout is unchanged. A
     * negative centreY skips the vertical move.
     */
    private static void moveCenterTo(View view, int centerX, int centerY) {
        if (view == null) {
            return;
        }
        view.setTranslationX(centerX - view.getLeft() - view.getWidth() / 2F);
        if (centerY >= 0) {
            view.setTranslationY(centerY - view.getTop() - view.getHeight() / 2F);
        }
    }
}
