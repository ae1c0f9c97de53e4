package com.zalrevio.dependencies.dragsortlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;

import com.zalrevio.dependencies.R;

/**
 * A ListView whose rows can be reordered by dragging. A long press on a row lifts it: a copy of the
 * row follows the finger while the row's own slot stays empty, the list scrolls when the copy
 * reaches its top or bottom edge, and releasing reports the move to the {@link DropListener}.
 * Header and footer rows are never lifted, and the positions passed to the listener are adapter
 * positions, with the header rows not counted.
 */
public class DragSortListView extends ListView {

    /**
     * Told once per finished drag in which the row landed on another position.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    private static final float DEFAULT_FLOAT_ALPHA = 0.8f;
    /**
     * Share of the list height, at the top and at the bottom, in which a held row scrolls the list.
     */
    private static final float SCROLL_ZONE = 0.15f;
    private static final int MAX_SCROLL_STEP_DP = 12;

    private DropListener dropListener;
    private boolean dragEnabled;
    private final Paint floatPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int floatBackgroundColor;
    private final int maxScrollStep;
    private final GestureDetector longPressDetector;

    /**
     * Flat list position (headers counted) of the lifted row, or INVALID_POSITION when no drag runs.
     */
    private int dragPosition = INVALID_POSITION;
    private Bitmap floatBitmap;
    private int floatLeft;
    private int floatTop;
    /**
     * Distance from the finger to the top of the lifted row, kept for the whole drag.
     */
    private int touchOffsetY;
    private int lastTouchY;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DragSortListView, 0, 0);
        dragEnabled = a.getBoolean(R.styleable.DragSortListView_drag_enabled, true);
        float alpha = a.getFloat(R.styleable.DragSortListView_float_alpha, DEFAULT_FLOAT_ALPHA);
        floatBackgroundColor = a.getColor(R.styleable.DragSortListView_float_background_color, 0);
        a.recycle();
        floatPaint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        maxScrollStep = Math.round(MAX_SCROLL_STEP_DP * context.getResources().getDisplayMetrics().density);
        longPressDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
        // A lifted row that scrolls out of sight is recycled while hidden; it shows again for reuse.
        setRecyclerListener(view -> view.setVisibility(VISIBLE));
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    /**
     * Turning dragging off while a row is held drops it where it is.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
        if (!enabled && isDragging()) {
            stopDrag(false);
        }
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    private boolean isDragging() {
        return dragPosition != INVALID_POSITION;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragEnabled && !isDragging()) {
            longPressDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDragging()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastTouchY = (int) ev.getY();
                moveFloat(lastTouchY);
                scrollNearEdges(lastTouchY);
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = (int) ev.getY();
                moveFloat(lastTouchY);
                stopDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(false);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Lifts the data row under (x, y). Rows of headers and footers, and a press between rows, lift
     * nothing.
     */
    private void startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        if (!isDataPosition(position)) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (floatBackgroundColor != 0) {
            canvas.drawColor(floatBackgroundColor);
        }
        row.draw(canvas);
        floatBitmap = bitmap;
        floatLeft = row.getLeft();
        floatTop = row.getTop();
        touchOffsetY = y - row.getTop();
        lastTouchY = y;
        dragPosition = position;
        // The press that started the drag must not end as a click on the row.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0);
        super.onTouchEvent(cancel);
        cancel.recycle();
        disallowParentIntercept();
        updateRowVisibility();
        invalidate();
    }

    private void moveFloat(int y) {
        if (floatBitmap == null) {
            return;
        }
        int top = y - touchOffsetY;
        int maxTop = getHeight() - getPaddingBottom() - floatBitmap.getHeight();
        floatTop = Math.max(getPaddingTop(), Math.min(top, Math.max(getPaddingTop(), maxTop)));
        invalidate();
    }

    private void scrollNearEdges(int y) {
        int height = getHeight();
        int zone = Math.round(height * SCROLL_ZONE);
        int step = 0;
        if (y < zone) {
            step = -Math.max(1, maxScrollStep * (zone - y) / Math.max(1, zone));
        } else if (y > height - zone) {
            step = Math.max(1, maxScrollStep * (y - (height - zone)) / Math.max(1, zone));
        }
        if (step != 0 && canScrollList(step > 0 ? 1 : -1)) {
            scrollListBy(step);
            updateRowVisibility();
        }
    }

    /**
     * Ends the drag. With report true the row lands on the data row under the middle of the floating
     * copy (or the first or last data row when the copy is above or below them all), and a change of
     * position goes to the listener.
     */
    private void stopDrag(boolean report) {
        int from = dragPosition;
        int to = report ? findDropPosition() : from;
        dragPosition = INVALID_POSITION;
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
        updateRowVisibility();
        invalidate();
        if (report && dropListener != null && isDataPosition(from) && isDataPosition(to) && from != to) {
            int headers = getHeaderViewsCount();
            dropListener.drop(from - headers, to - headers);
        }
    }

    private int findDropPosition() {
        int first = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        if (last < first || floatBitmap == null) {
            return dragPosition;
        }
        int centerY = floatTop + floatBitmap.getHeight() / 2;
        int position = pointToPosition(getWidth() / 2, centerY);
        if (isDataPosition(position)) {
            return position;
        }
        View firstChild = getChildAt(0);
        if (firstChild != null && centerY < firstChild.getTop()) {
            return Math.max(first, getFirstVisiblePosition());
        }
        if (position != INVALID_POSITION && position < first) {
            return first;
        }
        return Math.min(last, Math.max(first, getLastVisiblePosition()));
    }

    private boolean isDataPosition(int position) {
        return position != INVALID_POSITION
                && position >= getHeaderViewsCount()
                && position < getCount() - getFooterViewsCount();
    }

    /**
     * Rows are recycled while the list scrolls, so the empty slot follows the lifted position rather
     * than one view.
     */
    private void updateRowVisibility() {
        int firstVisible = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(firstVisible + i == dragPosition ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (isDragging()) {
            updateRowVisibility();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, floatLeft, floatTop, floatPaint);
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
