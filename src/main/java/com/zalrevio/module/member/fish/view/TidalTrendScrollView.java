/*
 * Horizontal scroller for a TidalTrendCurveView that also moves two sibling views, a dot and a
 * bubble, to follow a chosen point. bindChildViews must run first; until then, selecting and
 * placing do nothing. A tap becomes an index that moves the dot and bubble and is passed to the
 * listener, and every scroll change places both again. Both are moved by translation in the
 * parent's coordinates, so they share this view's parent.
 */
package com.zalrevio.module.member.fish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * 可横向滚动的潮高曲线。点按某个时刻选中它，圆点与气泡停在该时刻的潮高点上并跟随滚动。
 */
public class TidalTrendScrollView extends HorizontalScrollView {

    private TidalTrendCurveView curveView;
    private View bubbleView;
    private View dotView;
    private OnSelectIndexListener selectIndexListener;
    /**
     * -1 means nothing is chosen, and placing is skipped until a valid index is set.
     */
    private int dotIndex = -1;
    private int bubbleIndex = -1;
    private float downX;
    private final int touchSlop;

    public interface OnSelectIndexListener {
        void onSelectIndex(int index);
    }

    public TidalTrendScrollView(Context context) {
        this(context, null);
    }

    public TidalTrendScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHorizontalScrollBarEnabled(false);
    }

    public void setOnSelectIndexListener(OnSelectIndexListener listener) {
        this.selectIndexListener = listener;
    }

    public void bindChildViews(TidalTrendCurveView curveView, View bubbleView, View dotView) {
        this.curveView = curveView;
        this.bubbleView = bubbleView;
        this.dotView = dotView;
    }

    public void setDotPositionWithIndex(int index) {
        dotIndex = index;
        placeDot();
    }

    public void setBubblePositionWithIndex(int index) {
        bubbleIndex = index;
        placeBubble();
    }

    /**
     * 滚动到该时刻位于可见区域中间
     */
    public void scrollToIndex(int index) {
        if (curveView == null) {
            return;
        }
        // Example: a point at x 300 in a 200-wide view scrolls to 200, centring it; points near
        // the start clamp to 0.
        smoothScrollTo(Math.max(0, curveView.getIndexX(index) - getWidth() / 2), 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) < touchSlop) {
            selectAt(ev.getX() + getScrollX());
        }
        // The event still goes to the superclass, so drags and flings keep scrolling.
        return super.onTouchEvent(ev);
    }

    private void selectAt(float contentX) {
        if (curveView == null || curveView.getCount() == 0) {
            return;
        }
        // Adding half a slot makes each index cover its whole slot. Example: a tap 45 px past the
        // padding gives (45 - 20 + 20) / 40 = 1. A tap in the left padding gives a small negative
        // value that the int cast truncates toward 0.
        int index = (int) ((contentX - curveView.getIndexX(0) + TidalTrendCurveView.ITEM_WIDTH / 2F) / TidalTrendCurveView.ITEM_WIDTH);
        // Taps in the right padding clamp to the last point.
        index = Math.max(0, Math.min(index, curveView.getCount() - 1));
        setDotPositionWithIndex(index);
        setBubblePositionWithIndex(index);
        if (selectIndexListener != null) {
            selectIndexListener.onSelectIndex(index);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // On-screen positions depend on getScrollX, so both views are placed again on every scroll
        // step.
        placeDot();
        placeBubble();
    }

    private boolean isValidIndex(int index) {
        return curveView != null && index >= 0 && index < curveView.getCount();
    }

    /**
     * 圆点与本视图在同一父布局中，按潮高点在父布局中的位置平移
     */
    private void placeDot() {
        if (dotView == null || !isValidIndex(dotIndex)) {
            return;
        }
        // The point's x on the curve, shifted by this view's left edge and the scroll offset,
        // gives its x in the shared parent.
        int x = getLeft() + curveView.getIndexX(dotIndex) - getScrollX();
        int y = getTop() + curveView.getIndexY(dotIndex);
        // Translation is relative to the dot's own layout position and subtracts half its size, so
        // the dot is centred on the point.
        dotView.setTranslationX(x - dotView.getLeft() - dotView.getWidth() / 2F);
        dotView.setTranslationY(y - dotView.getTop() - dotView.getHeight() / 2F);
        // INVISIBLE keeps the dot's layout while it is hidden when the point scrolls outside this
        // view's horizontal bounds.
        dotView.setVisibility(x >= getLeft() && x <= getRight() ? VISIBLE : INVISIBLE);
    }

    private void placeBubble() {
        if (bubbleView == null || !isValidIndex(bubbleIndex)) {
            return;
        }
        int x = getLeft() + curveView.getIndexX(bubbleIndex) - getScrollX();
        // The bubble moves only sideways: it is centred on the point, then clamped inside its
        // parent. Example: a parent 360 wide, a bubble 100 wide and x 20 give left -30, clamped to
        // 0.
        int left = x - bubbleView.getWidth() / 2;
        if (bubbleView.getParent() instanceof View) {
            left = Math.max(0, Math.min(left, ((View) bubbleView.getParent()).getWidth() - bubbleView.getWidth()));
        }
        bubbleView.setTranslationX(left - bubbleView.getLeft());
    }
}
