/*
 * A scroll listener added by bindRecyclerView runs checkExpose each time scrolling comes to rest,
 * and callers can also run it directly (checkExpose or handleCurrentVisibleItems), for instance
 * after new data is laid out. Each check builds the set of rows at least half visible now, sends
 * false for rows in the previous set that are gone and true for rows that are new, then keeps the
 * new set. The reported set is never cleared, not even by release or a new bind, so with
 * reportOnce a row stays silent for the helper's whole life; finishExpose stops all checks until
 * the next bind.
 */
package com.zalrevio.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports the rows of a list that come into view (at least half visible) when its scrolling stops
 * or when asked, and the rows that leave it. With reportOnce a row is reported only the first
 * time it is seen.
 */
public class RecyclerViewExposeUtil {

    public interface OnItemExposeListener {
        void onItemViewVisible(boolean isExpose, int position);
    }

    private RecyclerView recyclerView;
    private OnItemExposeListener listener;
    private boolean reportOnce;
    private boolean finished;
    /**
     * Positions judged visible at the last check; diffed against the new set to find rows that
     * left or entered.
     */
    private final Set<Integer> visible = new HashSet<>();
    /**
     * Positions already sent with true; filled only while reportOnce is set.
     */
    private final Set<Integer> reported = new HashSet<>();

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            // Only the idle state triggers a check, so a fling across many rows reports just the
            // rows where it stops.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkExpose();
            }
        }
    };

    public void bindRecyclerView(RecyclerView recyclerView, OnItemExposeListener listener, boolean reportOnce) {
        // Detaches the listener from any earlier list first, so one helper never listens to two
        // lists.
        release();
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.reportOnce = reportOnce;
        this.finished = false;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public void attach(RecyclerView recyclerView, OnItemExposeListener listener, boolean reportOnce) {
        bindRecyclerView(recyclerView, listener, reportOnce);
    }

    public void setRecyclerItemExposeListener(RecyclerView recyclerView, OnItemExposeListener listener,
            boolean reportOnce) {
        bindRecyclerView(recyclerView, listener, reportOnce);
    }

    /** Reports the rows visible now against those reported before. */
    public void checkExpose() {
        // Any other layout manager (one not extending LinearLayoutManager) gets no reports at all.
        if (finished || recyclerView == null || listener == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        Set<Integer> now = new HashSet<>();
        // NO_POSITION means no rows are laid out; the loop is skipped and every row still in
        // visible gets false.
        if (first != RecyclerView.NO_POSITION) {
            for (int position = first; position <= last; position++) {
                View view = layoutManager.findViewByPosition(position);
                if (isMostlyVisible(view)) {
                    now.add(position);
                }
            }
        }
        for (Integer position : visible) {
            if (!now.contains(position)) {
                listener.onItemViewVisible(false, position);
            }
        }
        for (Integer position : now) {
            // With reportOnce, add returns false for a known position, so row 3 leaving (false is
            // still sent) and returning gets no second true; without it, add is never called.
            if (!visible.contains(position) && (!reportOnce || reported.add(position))) {
                listener.onItemViewVisible(true, position);
            }
        }
        visible.clear();
        visible.addAll(now);
    }

    public void handleCurrentVisibleItems() {
        checkExpose();
    }

    private static boolean isMostlyVisible(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return false;
        }
        // Doubling avoids division: a 200 px high row with 100 px shown passes, with 99 px it
        // fails.
        return rect.width() * 2 >= view.getWidth() && rect.height() * 2 >= view.getHeight();
    }

    /** Every row has been seen: nothing more is reported. */
    public void finishExpose() {
        finished = true;
    }

    public void release() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        // The reported set is left as it is, so rows already sent stay suppressed after a rebind.
        recyclerView = null;
        visible.clear();
    }
}
