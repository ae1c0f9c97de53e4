/*
 * Stacks a header directly above one content view, shifts both down by the pull offset currentPos,
 * and turns downward drags into changes of that offset. dispatchTouchEvent takes over a gesture
 * once it passes the slop and the PtrHandler allows it, sends the children a cancel, and feeds
 * damped offsets to moveTo. moveTo is the single place where the offset changes; it notifies the
 * UI handlers, the PtrHandler and the pull listener, then requests layout. On release, onRelease
 * chooses the second floor, a refresh or a spring back, and scrollTo animates through moveTo with
 * resetToInit as its end step. Status runs INIT, PREPARE, LOADING, COMPLETE and back to INIT, and
 * only refreshComplete leaves LOADING.
 */
package com.zalrevio.view.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.zalrevio.view.pullrefresh.header.PtrAbsRefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh around one content view. Pulling the content down (when the PtrHandler allows)
 * shows the header above it; released beyond the header's height it refreshes until
 * {@link #refreshComplete()}; released far beyond (the "second floor", when enabled) it launches
 * that instead; otherwise it springs back.
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * INIT means at rest; PREPARE starts when a touch pull first leaves 0 or autoRefresh begins;
     * LOADING lasts from beginRefresh until refreshComplete; COMPLETE holds while the header
     * closes afterwards.
     */
    public static final int PTR_STATUS_INIT = 1;
    public static final int PTR_STATUS_PREPARE = 2;
    public static final int PTR_STATUS_LOADING = 3;
    public static final int PTR_STATUS_COMPLETE = 4;

    /**
     * Finger travel is divided by this, so a 170 px drag moves the content 100 px.
     */
    private static final float RESISTANCE = 1.7f;
    /**
     * Release threshold for a refresh as a multiple of the header height: a 60 px header refreshes
     * from 72 px.
     */
    private static final float RATIO_TO_REFRESH = 1.2f;
    /**
     * Duration of every scrollTo animation, whether back to 0 or to the header height.
     */
    private static final long SCROLL_BACK_MS = 250L;

    /** Follows the pull: the headers implement it. */
    public interface PtrUIHandler {
        void onUIReset(PtrFrameLayout frame);

        void onUIRefreshPrepare(PtrFrameLayout frame);

        void onUIRefreshBegin(PtrFrameLayout frame);

        void onUIRefreshComplete(PtrFrameLayout frame);

        /**
         * @param overRefresh the pull passed the distance that refreshes on release
         * @param overLoft    the pull passed the second-floor distance (loft enabled)
         */
        void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, int status, int currentPos,
                boolean overRefresh, boolean overLoft);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Notified in the order they were added; addPtrUIHandler skips null and duplicates.
     */
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final int touchSlop;
    /**
     * Pull distance from which a release launches the second floor, when showLoftEnable is set.
     */
    private final int loftDistance;
    /**
     * Pixel sizes of 1, 50 and 170 dp, computed once, that serve as the pull listener's
     * thresholds.
     */
    private final int dp1;
    private final int dp50;
    private final int dp170;

    private View headerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private PtrPullDownListener pullDownListener;
    private int status = PTR_STATUS_INIT;
    /**
     * Pull offset in pixels, never negative; onLayout moves both children down by it.
     */
    private int currentPos;
    /**
     * Largest offset reached since the last ACTION_DOWN, so that crossed fires each threshold at
     * most once per gesture.
     */
    private int maxPulled;
    private boolean disableWhenHorizontalMove;
    private boolean showLoftEnable;
    private String showLoftHintText;

    private float downX;
    private float downY;
    private float lastY;
    /**
     * Fractional pixel lost when the damped target is truncated, carried into the next move so
     * slow drags still add up.
     */
    private float pullRemainder;
    /**
     * True once this gesture has become a pull; from then on its events no longer reach the
     * children.
     */
    private boolean dragging;
    /**
     * Latched for the rest of the gesture once it counts as sideways.
     */
    private boolean horizontalMove;
    /**
     * The running offset animation, or null when there is none.
     */
    private ValueAnimator scroller;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dp1 = dp(1);
        dp50 = dp(50);
        dp170 = dp(170);
        loftDistance = dp170;
    }

    private int dp(int value) {
        // applyDimension returns a float that the cast truncates: 50 dp at density 2.75 gives 137
        // px, not 138.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ==================== set-up ====================

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    /**
     * Takes the first child that is not the header, or null when there is none; it runs again
     * after the header changes because the header can take index 0.
     */
    private void findContent() {
        contentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                contentView = child;
                return;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Fills only an empty slot, so a later child never replaces the content; setHeaderView
        // assigns headerView before addView, so the header is not taken here.
        if (contentView == null && child != headerView) {
            contentView = child;
        }
    }

    public void setHeaderView(View header) {
        if (headerView != null && headerView != header) {
            removeView(headerView);
        }
        headerView = header;
        // A header that already has a parent is not added again; one without layout params gets
        // full width and wrap-content height.
        if (header != null && header.getParent() == null) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            addView(header, params != null ? params : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        findContent();
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getContentView() {
        return contentView;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        this.ptrHandler = handler;
    }

    public void setPullDownListener(PtrPullDownListener listener) {
        this.pullDownListener = listener;
    }

    /** A mostly sideways move does not pull (the content's horizontal lists keep it). */
    public void disableWhenHorizontalMove(boolean disable) {
        this.disableWhenHorizontalMove = disable;
    }

    public void setShowLoftEnable(boolean enable) {
        showLoftEnable = enable;
        // Reaches only a header that is already set; a header set later does not receive this
        // value from setHeaderView.
        if (headerView instanceof PtrAbsRefreshHeader) {
            ((PtrAbsRefreshHeader) headerView).setShowLoftEnable(enable);
        }
    }

    public void setShowLoftHintText(String text) {
        showLoftHintText = text;
        if (headerView instanceof PtrAbsRefreshHeader) {
            ((PtrAbsRefreshHeader) headerView).setShowLoftHintText(text);
        }
    }

    public int getStatus() {
        return status;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    private int getHeaderHeight() {
        // The measured height is 0 before the first measure pass.
        return headerView != null ? headerView.getMeasuredHeight() : 0;
    }

    private int refreshDistance() {
        // The floor of 1 dp keeps the threshold positive even when the header height is still 0.
        return Math.max(dp1, (int) (getHeaderHeight() * RATIO_TO_REFRESH));
    }

    // ==================== layout ====================

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the non-header children set the size; the header is measured but sits above the top
        // edge and comes into view only through the pull.
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The MarginLayoutParams cast below holds because checkLayoutParams accepts only this
            // class's LayoutParams.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child != headerView) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null && headerView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            // The header's bottom edge meets the content's top: with a 60 px header at offset 20,
            // its top lies 40 px above the padding.
            int headerTop = top + lp.topMargin + currentPos - headerView.getMeasuredHeight();
            headerView.layout(left + lp.leftMargin, headerTop, left + lp.leftMargin + headerView.getMeasuredWidth(),
                    headerTop + headerView.getMeasuredHeight());
        }
        if (contentView != null && contentView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int contentTop = top + lp.topMargin + currentPos;
            contentView.layout(left + lp.leftMargin, contentTop, left + lp.leftMargin + contentView.getMeasuredWidth(),
                    contentTop + contentView.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Makes every child carry margins, which the casts in onMeasure and onLayout rely on.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    // ==================== the pull ====================

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the layout is disabled or either child is missing, touches pass straight through.
        if (!isEnabled() || contentView == null || headerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            // Resets the per-gesture state; maxPulled starts at the current offset so thresholds
            // already passed, for example while loading, do not fire again.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                pullRemainder = 0f;
                dragging = false;
                horizontalMove = false;
                maxPulled = currentPos;
                break;
            case MotionEvent.ACTION_MOVE: {
                // Measured from the previous event, so each move adds only its own increment.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (!dragging) {
                    float totalX = Math.abs(ev.getX() - downX);
                    float totalY = ev.getY() - downY;
                    // A gesture that is mostly sideways past the slop before any pull begins is
                    // left to the children until it ends.
                    if (disableWhenHorizontalMove && !horizontalMove && totalX > touchSlop && totalX > Math.abs(totalY)) {
                        horizontalMove = true;
                    }
                    // No pull can start while loading or closing; these moves go to the children.
                    if (horizontalMove || status == PTR_STATUS_LOADING || status == PTR_STATUS_COMPLETE) {
                        break;
                    }
                    // The total downward travel must pass the slop; once the header already shows,
                    // the handler is not asked, so a spring back caught by a new touch can be
                    // pulled again.
                    boolean canPull = totalY > touchSlop && (currentPos > 0 || ptrHandler == null
                            || ptrHandler.checkCanDoRefresh(this, contentView, headerView));
                    if (!canPull) {
                        break;
                    }
                    dragging = true;
                    // Stops any running animation so that it does not fight the finger.
                    cancelScroll();
                    // A cancel copy lets the children drop pressed or scrolling state, since they
                    // receive nothing more from this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Example: offset 40, remainder 0.3 and dy 5 give 40 + 0.3 + 2.94 = 43.24, so
                // moveTo(43) and a remainder of 0.24; at 0 or below the remainder clears and moves
                // stay with the frame until release.
                float target = currentPos + pullRemainder + dy / RESISTANCE;
                moveTo(target, true);
                pullRemainder = target > 0 ? target - (int) target : 0f;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void moveTo(float position, boolean underTouch) {
        // Negative targets clamp to 0, and an unchanged integer offset returns with no callbacks.
        int newPos = Math.max(0, (int) position);
        if (newPos == currentPos) {
            return;
        }
        int lastPos = currentPos;
        currentPos = newPos;
        // Only a touch pull from rest enters PREPARE; animation steps never change the status
        // here.
        if (underTouch && status == PTR_STATUS_INIT && currentPos > 0) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshPrepare(this);
            }
            if (ptrHandler != null) {
                ptrHandler.onRefreshPrepare(this);
            }
        }
        if (underTouch && pullDownListener != null) {
            pullDownListener.onPtrPullDown(currentPos);
            if (crossed(lastPos, dp1)) {
                pullDownListener.onPtrPullDown1Dp();
            }
            if (crossed(lastPos, dp50)) {
                pullDownListener.onPtrPullDown50Dp();
            }
            if (crossed(lastPos, dp170)) {
                pullDownListener.onPtrPullDown170Dp();
            }
        }
        // Updated after the crossed checks, so they compare against the maximum from before this
        // step.
        maxPulled = Math.max(maxPulled, currentPos);
        // overLoft can only be true with the loft enabled, and both flags can be true at once.
        boolean overRefresh = currentPos >= refreshDistance();
        boolean overLoft = showLoftEnable && currentPos >= loftDistance;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIPositionChange(this, underTouch, status, currentPos, overRefresh, overLoft);
        }
        requestLayout();
    }

    /** True the first time in this pull that the position passes the distance. */
    private boolean crossed(int lastPos, int distance) {
        // With 50 dp at 137 px, a step from 130 to 140 fires, but not if 150 was already reached
        // in this gesture.
        return lastPos < distance && currentPos >= distance && maxPulled < distance;
    }

    private void onRelease() {
        // The loft is checked first because its distance can also exceed the refresh distance;
        // status stays PREPARE until resetToInit runs after the scroll back.
        if (showLoftEnable && currentPos >= loftDistance) {
            if (ptrHandler != null) {
                ptrHandler.onLaunchSecondFloor(this);
            }
            scrollTo(0, this::resetToInit);
        } else if (currentPos >= refreshDistance()) {
            beginRefresh();
        } else {
            scrollTo(0, this::resetToInit);
        }
    }

    private void beginRefresh() {
        // Set before scrolling so that the animation's position updates already report LOADING.
        status = PTR_STATUS_LOADING;
        // Rests with the header exactly fully shown, which is below the 1.2× refresh distance.
        scrollTo(getHeaderHeight(), null);
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /** The refresh is done: the header closes and the layout rests again. */
    public void refreshComplete() {
        // Ignored at rest; from any other status the header closes.
        if (status == PTR_STATUS_INIT) {
            return;
        }
        // COMPLETE must replace LOADING before the scroll, or resetToInit would skip the reset
        // when the animation ends.
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this);
        }
        scrollTo(0, this::resetToInit);
    }

    /** Starts a refresh as if the user had pulled. */
    public void autoRefresh() {
        // Works only from rest, and repeats a pull's prepare callbacks before beginning the
        // refresh.
        if (status != PTR_STATUS_INIT) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshPrepare(this);
        }
        beginRefresh();
    }

    private void resetToInit() {
        // A running refresh stays put; only refreshComplete leaves LOADING.
        if (status == PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_INIT;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIReset(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshUIReset(this);
        }
    }

    private void scrollTo(int target, Runnable onEnd) {
        // Cancelling first means the earlier animation's end step never runs.
        cancelScroll();
        // Already at the target: onEnd runs at once, synchronously.
        if (currentPos == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        scroller = ValueAnimator.ofInt(currentPos, target);
        scroller.setDuration(SCROLL_BACK_MS);
        // Each frame goes through moveTo with underTouch false, so the pull listener is not called
        // and the status is not raised.
        scroller.addUpdateListener(animation -> moveTo((int) animation.getAnimatedValue(), false));
        scroller.addListener(new android.animation.AnimatorListenerAdapter() {
            // ValueAnimator.cancel also calls onAnimationEnd, and this flag keeps onEnd from
            // running after a cancel.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        scroller.start();
    }

    private void cancelScroll() {
        if (scroller != null) {
            scroller.cancel();
            scroller = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // end() jumps to the final offset and runs the end step, so a reset still completes when
        // the view is detached mid-scroll.
        if (scroller != null) {
            scroller.end();
        }
        cancelScroll();
        super.onDetachedFromWindow();
    }
}
