package com.zalrevio.dependencies.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.zalrevio.dependencies.R;

/**
 * A row whose first child is the content and whose other children form a menu hidden beside it.
 * A horizontal swipe slides the content aside and shows the menu: from the right edge when leftSwipe
 * is true (swipe to the left), from the left edge otherwise. Releasing past half the menu width, or
 * with a fling, opens it; otherwise it closes again. At most one row is open at a time: with ios
 * set, touching any other row first closes the open one, and a tap on the open row's content
 * closes it instead of clicking it.
 */
public class SwipeMenuLayout extends ViewGroup {

    private static final int ANIMATION_MS = 200;

    /**
     * The row whose menu is open, or null.
     */
    private static SwipeMenuLayout openMenu;

    private final boolean ios;
    private final boolean leftSwipe;
    private final boolean swipeEnable;
    private final int touchSlop;
    private final int minFlingVelocity;

    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean swiping;
    /**
     * The current touch sequence closes another row (or this one) and is not passed on.
     */
    private boolean blockTouch;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout, defStyleAttr, 0);
        ios = a.getBoolean(R.styleable.SwipeMenuLayout_ios, true);
        leftSwipe = a.getBoolean(R.styleable.SwipeMenuLayout_leftSwipe, true);
        swipeEnable = a.getBoolean(R.styleable.SwipeMenuLayout_swipeEnable, true);
        a.recycle();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        setClickable(true);
    }

    /**
     * Closes the open row, if any, at once.
     */
    public static void closeAll() {
        if (openMenu != null) {
            openMenu.closeNow();
            openMenu = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    menu.getLayoutParams().width);
            menu.measure(widthSpec, menuHeightSpec);
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        int contentWidth = 0;
        if (content != null && content.getVisibility() != GONE) {
            contentWidth = content.getMeasuredWidth();
            content.layout(left, top, left + contentWidth, top + content.getMeasuredHeight());
        }
        // The menu sits just outside the content: after it when swiping left, before it otherwise.
        int x = leftSwipe ? left + contentWidth : left - menuWidth;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.layout(x, top, x + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
            x += menu.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            blockTouch = false;
            swiping = false;
            if (ios && openMenu != null && openMenu != this) {
                // Another row is open: this touch only closes it.
                openMenu.close();
                blockTouch = true;
                return true;
            }
        }
        if (blockTouch) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                stopAnimation();
                trackVelocity(ev);
                // A press on the content of the open row closes it and is not a click.
                return ios && isOpen() && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    swiping = true;
                    lastX = ev.getX();
                    disallowParentIntercept();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable || menuWidth == 0) {
            return super.onTouchEvent(ev);
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(ev.getX() - downX);
                if (!swiping && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    disallowParentIntercept();
                }
                if (swiping) {
                    int scroll = getScrollX() + Math.round(lastX - ev.getX());
                    scrollTo(clampScroll(scroll), 0);
                }
                lastX = ev.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasSwiping = swiping;
                swiping = false;
                if (wasSwiping) {
                    settle();
                } else if (isOpen()) {
                    close();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                releaseVelocityTracker();
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (openMenu == this) {
            openMenu = null;
        }
        closeNow();
        releaseVelocityTracker();
        super.onDetachedFromWindow();
    }

    /**
     * After a swipe: a fling decides by its direction, a slow release by whether more than half the
     * menu shows.
     */
    private void settle() {
        float velocity = 0f;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
        }
        boolean open;
        if (Math.abs(velocity) > minFlingVelocity) {
            open = leftSwipe ? velocity < 0 : velocity > 0;
        } else {
            open = Math.abs(getScrollX()) > menuWidth / 2;
        }
        if (open) {
            expand();
        } else {
            close();
        }
    }

    private void expand() {
        if (openMenu != null && openMenu != this) {
            openMenu.closeNow();
        }
        openMenu = this;
        animateTo(leftSwipe ? menuWidth : -menuWidth);
    }

    private void close() {
        if (openMenu == this) {
            openMenu = null;
        }
        animateTo(0);
    }

    private void closeNow() {
        stopAnimation();
        scrollTo(0, 0);
    }

    private boolean isOpen() {
        return getScrollX() != 0;
    }

    /**
     * x is in this view's coordinates, which do not include the scroll.
     */
    private boolean isOnContent(float x) {
        return leftSwipe ? x < getWidth() - Math.abs(getScrollX()) : x > Math.abs(getScrollX());
    }

    private int clampScroll(int scroll) {
        return leftSwipe ? Math.max(0, Math.min(scroll, menuWidth)) : Math.min(0, Math.max(scroll, -menuWidth));
    }

    private void animateTo(int target) {
        stopAnimation();
        animator = ValueAnimator.ofInt(getScrollX(), target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Keeps the parent (the list or page holding this view) from taking over the gesture.
     */
    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }
}
