package com.zalrevio.view.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.zalrevio.view.pullrefresh.header.PtrAbsRefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container. It holds a header (setHeaderView) above one content child. Dragging
 * the content down while the handler allows it moves both down; releasing past the header height
 * starts a refresh, which holds the header open until refreshComplete. Releasing past the
 * second-floor distance, when that is enabled, launches the second floor instead.
 * <p>
 * Status: {@link #PTR_STATUS_INIT} at rest, {@link #PTR_STATUS_PREPARE} while pulling,
 * {@link #PTR_STATUS_LOADING} while refreshing, {@link #PTR_STATUS_COMPLETE} while returning after a
 * refresh.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    /** The drag moves the content by this fraction of the finger's move. */
    private static final float RESISTANCE = 1.7f;
    /** A release at or beyond this multiple of the header height refreshes. */
    private static final float RATIO_OF_HEADER_TO_REFRESH = 1.2f;
    private static final int DURATION_TO_CLOSE = 200;
    private static final int DURATION_TO_HEADER = 300;
    private static final int LOFT_DISTANCE_DP = 170;

    private View headerView;
    private View contentView;
    private PtrHandler ptrHandler;
    private PtrPullDownListener pullDownListener;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();

    private byte status = PTR_STATUS_INIT;
    private int currentPos;
    private int headerHeight;

    private boolean disableWhenHorizontalMove;
    private boolean showLoftEnable;

    private final int touchSlop;
    private float downX, downY, lastY;
    private boolean isUnderTouch;
    private boolean isDragging;
    private boolean preventForHorizontal;
    private boolean passed1Dp, passed50Dp, passed170Dp;

    private ValueAnimator scrollAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContentView();
    }

    private void findContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                contentView = child;
                return;
            }
        }
    }

    // ---- set up ----

    public void setHeaderView(View header) {
        if (headerView != null && header != null && headerView != header) {
            removeView(headerView);
        }
        headerView = header;
        if (header == null) {
            return;
        }
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        header.setLayoutParams(params);
        addView(header);
        findContentView();
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void setPullDownListener(PtrPullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }

    /**
     * With true, a drag that starts more sideways than downwards is left to the children (for
     * example a pager).
     */
    public void disableWhenHorizontalMove(boolean disable) {
        this.disableWhenHorizontalMove = disable;
    }

    public void setShowLoftEnable(boolean enable) {
        this.showLoftEnable = enable;
        for (PtrUIHandler handler : uiHandlers) {
            if (handler instanceof PtrAbsRefreshHeader) {
                ((PtrAbsRefreshHeader) handler).setShowLoftEnable(enable);
            }
        }
    }

    public void setShowLoftHintText(String text) {
        for (PtrUIHandler handler : uiHandlers) {
            if (handler instanceof PtrAbsRefreshHeader) {
                ((PtrAbsRefreshHeader) handler).setShowLoftHintText(text);
            }
        }
    }

    public boolean isShowLoftEnable() {
        return showLoftEnable;
    }

    public byte getStatus() {
        return status;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public int getOffsetToRefresh() {
        return (int) (headerHeight * RATIO_OF_HEADER_TO_REFRESH);
    }

    /**
     * The pull distance from which a release launches the second floor, 0 when disabled.
     */
    public int getOffsetToLoft() {
        if (!showLoftEnable) {
            return 0;
        }
        return Math.max(dp2px(LOFT_DISTANCE_DP), getOffsetToRefresh() * 2);
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            headerHeight = headerView.getMeasuredHeight();
        }
        if (contentView != null) {
            measureChildWithMargins(contentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin + currentPos - headerHeight;
            headerView.layout(childLeft, childTop, childLeft + headerView.getMeasuredWidth(),
                    childTop + headerView.getMeasuredHeight());
        }
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin + currentPos;
            contentView.layout(childLeft, childTop, childLeft + contentView.getMeasuredWidth(),
                    childTop + contentView.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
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

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || contentView == null || headerView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                isUnderTouch = true;
                isDragging = false;
                preventForHorizontal = false;
                if (scrollAnimator != null && scrollAnimator.isRunning() && status != PTR_STATUS_LOADING) {
                    scrollAnimator.cancel();
                }
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                float offsetY = ev.getY() - lastY;
                lastY = ev.getY();
                if (!isDragging) {
                    if (disableWhenHorizontalMove && !preventForHorizontal
                            && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        preventForHorizontal = true;
                    }
                    if (preventForHorizontal) {
                        return super.dispatchTouchEvent(ev);
                    }
                    boolean moveDown = dy > touchSlop;
                    boolean canPull = ptrHandler == null
                            || ptrHandler.checkCanDoRefresh(this, contentView, headerView);
                    if ((moveDown && canPull && status != PTR_STATUS_LOADING) || (currentPos > 0 && Math.abs(dy) > touchSlop)) {
                        isDragging = true;
                        sendCancelEvent(ev);
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                }
                int newPos = Math.max(0, (int) (currentPos + offsetY / RESISTANCE));
                if (newPos == 0 && currentPos == 0 && offsetY < 0) {
                    // Dragged back up to the rest position: the content scrolls again.
                    isDragging = false;
                    sendDownEvent(ev);
                    return super.dispatchTouchEvent(ev);
                }
                if (status == PTR_STATUS_INIT && newPos > 0) {
                    changeStatusToPrepare();
                }
                movePos(newPos);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isUnderTouch = false;
                if (isDragging) {
                    isDragging = false;
                    onRelease();
                    return true;
                }
                if (currentPos > 0 && status != PTR_STATUS_LOADING) {
                    onRelease();
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }

    private void sendCancelEvent(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void sendDownEvent(MotionEvent ev) {
        MotionEvent down = MotionEvent.obtain(ev);
        down.setAction(MotionEvent.ACTION_DOWN);
        super.dispatchTouchEvent(down);
        down.recycle();
    }

    /**
     * Decides what a release does: second floor, refresh, or back to rest.
     */
    private void onRelease() {
        int offsetToLoft = getOffsetToLoft();
        if (status == PTR_STATUS_LOADING) {
            animatePosTo(headerHeight, DURATION_TO_HEADER, null);
        } else if (showLoftEnable && offsetToLoft > 0 && currentPos >= offsetToLoft) {
            if (ptrHandler != null) {
                ptrHandler.onLaunchSecondFloor(this);
            }
            animatePosTo(0, DURATION_TO_CLOSE, this::tryToNotifyReset);
        } else if (status == PTR_STATUS_PREPARE && currentPos >= getOffsetToRefresh()) {
            startRefresh();
        } else {
            animatePosTo(0, DURATION_TO_CLOSE, this::tryToNotifyReset);
        }
    }

    // ---- state changes ----

    private void changeStatusToPrepare() {
        status = PTR_STATUS_PREPARE;
        passed1Dp = passed50Dp = passed170Dp = false;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshPrepare(this);
        }
        if (ptrHandler != null) {
            ptrHandler.onRefreshPrepare(this);
        }
    }

    private void startRefresh() {
        status = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        animatePosTo(headerHeight, DURATION_TO_HEADER, null);
        if (ptrHandler != null) {
            ptrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Ends a refresh: the header shows its done state and returns to rest. Calls at rest reset
     * nothing but the status.
     */
    public void refreshComplete() {
        if (status == PTR_STATUS_LOADING) {
            status = PTR_STATUS_COMPLETE;
            for (PtrUIHandler handler : uiHandlers) {
                handler.onUIRefreshComplete(this);
            }
        }
        if (isUnderTouch) {
            return;
        }
        if (currentPos == 0) {
            tryToNotifyReset();
        } else {
            animatePosTo(0, DURATION_TO_CLOSE, this::tryToNotifyReset);
        }
    }

    /**
     * Opens the header and starts a refresh as if the user had pulled.
     */
    public void autoRefresh() {
        if (status == PTR_STATUS_LOADING) {
            return;
        }
        if (status == PTR_STATUS_INIT) {
            changeStatusToPrepare();
        }
        startRefresh();
    }

    private void tryToNotifyReset() {
        if (status == PTR_STATUS_LOADING || currentPos != 0) {
            return;
        }
        boolean wasPulled = status != PTR_STATUS_INIT;
        status = PTR_STATUS_INIT;
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIReset(this);
        }
        if (wasPulled && ptrHandler != null) {
            ptrHandler.onRefreshUIReset(this);
        }
    }

    // ---- position ----

    private void animatePosTo(int to, int duration, Runnable onEnd) {
        if (scrollAnimator != null) {
            scrollAnimator.removeAllListeners();
            scrollAnimator.cancel();
        }
        if (currentPos == to) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(currentPos, to);
        scrollAnimator.setDuration(duration);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(animation -> movePos((Integer) animation.getAnimatedValue()));
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                movePos(to);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        scrollAnimator.start();
    }

    private void movePos(int to) {
        if (to == currentPos) {
            return;
        }
        int change = to - currentPos;
        currentPos = to;
        if (headerView != null) {
            headerView.offsetTopAndBottom(change);
        }
        if (contentView != null) {
            contentView.offsetTopAndBottom(change);
        }
        invalidate();
        for (PtrUIHandler handler : uiHandlers) {
            handler.onUIPositionChange(this, isUnderTouch, status, currentPos, getOffsetToRefresh(), getOffsetToLoft());
        }
        notifyPullDown();
    }

    private void notifyPullDown() {
        if (pullDownListener == null) {
            return;
        }
        pullDownListener.onPtrPullDown(currentPos);
        if (!passed1Dp && currentPos > dp2px(1)) {
            passed1Dp = true;
            pullDownListener.onPtrPullDown1Dp();
        }
        if (!passed50Dp && currentPos > dp2px(50)) {
            passed50Dp = true;
            pullDownListener.onPtrPullDown50Dp();
        }
        if (!passed170Dp && currentPos > dp2px(LOFT_DISTANCE_DP)) {
            passed170Dp = true;
            pullDownListener.onPtrPullDown170Dp();
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollAnimator != null) {
            scrollAnimator.removeAllListeners();
            scrollAnimator.cancel();
        }
    }

    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
