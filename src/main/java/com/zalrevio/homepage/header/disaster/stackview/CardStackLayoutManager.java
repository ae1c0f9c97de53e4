package com.zalrevio.homepage.header.disaster.stackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the cards of a CardStackView out as a stack: the card at the top position in front, the
 * next ones behind it, each a little lower and smaller. Cards before the top position have been
 * swiped away. The listener hears when a card comes to the top and when one leaves.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    static final int VISIBLE_COUNT = 3;
    static final float SCALE_STEP = 0.05f;

    private final Context context;
    private final CardStackListener listener;
    private int topPosition = 0;
    /** The top position the listener last heard of, so each card appears once. */
    private int appearedPosition = RecyclerView.NO_POSITION;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (topPosition >= itemCount) {
            return;
        }
        int last = Math.min(topPosition + VISIBLE_COUNT, itemCount) - 1;
        int offsetStep = (int) (6 * context.getResources().getDisplayMetrics().density);
        // Drawn from the back, so the top card is added last and lies in front.
        for (int position = last; position >= topPosition; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = getPaddingLeft();
            int top = getPaddingTop();
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            int depth = position - topPosition;
            view.setTranslationX(0);
            view.setRotation(0);
            view.setTranslationY(depth * offsetStep);
            view.setScaleX(1 - depth * SCALE_STEP);
            view.setScaleY(1 - depth * SCALE_STEP);
        }
        View topView = getTopView();
        if (topView != null && appearedPosition != topPosition && listener != null) {
            appearedPosition = topPosition;
            listener.onCardAppeared(topView, topPosition);
        }
    }

    /**
     * The card in front, or null when every card is gone.
     */
    public View getTopView() {
        return findViewByPosition(topPosition);
    }

    public int getTopPosition() {
        return topPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        topPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        scrollToPosition(position);
    }

    // ---- the drag and swipe of the top card, driven by CardStackView ----

    void onDragging(Direction direction, float ratio) {
        if (listener != null) {
            listener.onCardDragging(direction, ratio);
        }
    }

    void onCanceled() {
        if (listener != null) {
            listener.onCardCanceled();
        }
    }

    /**
     * The top card has gone off the stack: the next card comes to the top.
     */
    void onSwiped(View view, Direction direction) {
        int swipedPosition = topPosition;
        if (listener != null) {
            listener.onCardDisappeared(view, swipedPosition);
        }
        topPosition++;
        if (listener != null) {
            listener.onCardSwiped(direction, swipedPosition);
        }
        requestLayout();
    }
}
