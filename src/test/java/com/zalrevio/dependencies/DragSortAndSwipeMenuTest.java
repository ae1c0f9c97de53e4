/*
 * Builds a DragSortListView and a SwipeMenuLayout by hand and lays them out at fixed pixel sizes.
 * Synthetic MotionEvents are fed to them while Robolectric's main-looper clock is advanced, so the
 * long-press and settle timers fire. List tests read the drop listener's positions from the
 * dropped field. Swipe tests read the row's scrollX once it has settled. Every y coordinate
 * assumes rows exactly ROW pixels high.
 */
package com.zalrevio.dependencies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalrevio.dependencies.dragsortlistview.DragSortListView;
import com.zalrevio.dependencies.swipemenu.SwipeMenuLayout;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The city drawer reorders cities by dragging rows of a DragSortListView and opens a row's menu by
 * swiping a SwipeMenuLayout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DragSortAndSwipeMenuTest {

    /**
     * Row and header height in pixels. Touch coordinates are chosen as multiples of it.
     */
    private static final int ROW = 100;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stays null until the drop listener fires. JUnit creates a new instance for each test, so it
     * never carries over.
     */
    private int[] dropped;

    private DragSortListView cityList() {
        DragSortListView list = new DragSortListView(context);
        View header = new View(context);
        // The header takes 0..100, so adapter rows start at 100 and adapter positions differ from
        // list positions by one.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
        list.addHeaderView(header);
        list.setAdapter(rows("A", "B", "C", "D"));
        list.setDropListener((from, to) -> dropped = new int[]{from, to});
        // Without measure and layout the list has no children and the touches below would hit
        // nothing.
        layout(list, 400, 600);
        return list;
    }

    /**
     * Rows ROW high, the adapter reusing recycled rows as the city drawer's does.
     */
    private ArrayAdapter<String> rows(String... cities) {
        return new ArrayAdapter<String>(context, 0, cities) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The recycled row is reused, and its text and height are set again on every bind.
                TextView row = convertView != null ? (TextView) convertView : new TextView(context);
                row.setText(getItem(position));
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
                return row;
            }
        };
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        // All events of one gesture share downTime, which is how the view ties them to a single
        // touch. The metaState is 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once the view has handled it.
        event.recycle();
    }

    private static void idle(long millis) {
        // Advances the paused main-looper clock and runs every task that falls due, including the
        // long-press check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Rows below the header: B spans 200..300 and D spans 400..500. Holding B and releasing it over
     * D reports adapter positions 1 -> 3.
     */
    @Test
    public void longPressDragAndReleaseReportsAdapterPositions() {
        DragSortListView list = cityList();
        long down = SystemClock.uptimeMillis();
        // y 250 is inside B: the header spans 0..100, A 100..200 and B 200..300.
        touch(list, down, MotionEvent.ACTION_DOWN, 200, 250);
        // 100 ms past the long-press timeout, so the press has become a drag before the finger
        // moves.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        // Moves in two steps, through C (350) into D (450), rather than jumping straight there.
        touch(list, down, MotionEvent.ACTION_MOVE, 200, 350);
        touch(list, down, MotionEvent.ACTION_MOVE, 200, 450);
        touch(list, down, MotionEvent.ACTION_UP, 200, 450);

        // Positions count only adapter rows, so B is 1 and D is 3, not 2 and 4.
        assertEquals(1, dropped[0]);
        assertEquals(3, dropped[1]);
    }

    @Test
    public void rowsDoNotMoveWhileDraggingIsOff() {
        DragSortListView list = cityList();
        // Same gesture as the first test; only dragging is turned off.
        list.setDragEnabled(false);
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, 200, 250);
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        touch(list, down, MotionEvent.ACTION_MOVE, 200, 450);
        touch(list, down, MotionEvent.ACTION_UP, 200, 450);

        // The listener never ran, so the field kept its initial null.
        assertNull(dropped);
    }

    /**
     * Twenty rows in a list 650 high. The first row is held at the bottom edge until it has
     * scrolled out of sight, and dropped there; scrolling back, the first row shows again.
     */
    @Test
    public void rowScrolledOutWhileHeldShowsAgainAfterTheDrop() {
        // No header here, so row 0 spans 0..100.
        DragSortListView list = new DragSortListView(context);
        String[] cities = new String[20];
        Arrays.fill(cities, "A");
        list.setAdapter(rows(cities));
        // 650 pixels show six and a half rows, leaving the bottom edge partly inside a row.
        layout(list, 400, 650);
        long down = SystemClock.uptimeMillis();
        // y 50 holds the first row.
        touch(list, down, MotionEvent.ACTION_DOWN, 200, 50);
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        // 645 is 5 px above the bottom edge. Each move lets the list scroll a little. The loop
        // stops once row 0 has scrolled out of sight, or after 50 moves if it never does.
        for (int i = 0; i < 50 && list.getFirstVisiblePosition() == 0; i++) {
            touch(list, down, MotionEvent.ACTION_MOVE, 200, 645);
        }
        touch(list, down, MotionEvent.ACTION_UP, 200, 645);

        // Half a row back up brings position 0 into view again.
        list.scrollListBy(-ROW / 2);
        assertEquals(0, list.getFirstVisiblePosition());
        // Every child, the recycled one that held the dragged row included, must be visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).getVisibility());
        }
    }

    private SwipeMenuLayout cityRow() {
        SwipeMenuLayout row = new SwipeMenuLayout(context);
        // The first child is the content, the full width. The second is the menu, 100 wide.
        row.addView(new TextView(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
        row.addView(new TextView(context), new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
        // The row is 400 wide and one ROW high, with nothing scrolled yet.
        layout(row, 400, ROW);
        return row;
    }

    /**
     * Moves the finger left by dx in slow steps, so only the distance decides, then lets the row
     * settle.
     */
    private static void swipeLeft(View row, int dx) {
        long down = SystemClock.uptimeMillis();
        // Starts near the right edge so a leftward swipe has room to move.
        touch(row, down, MotionEvent.ACTION_DOWN, 350, 50);
        for (int i = 1; i <= 4; i++) {
            // 400 ms between moves keeps the finger's speed low. With dx 80 the finger passes x
            // 330, 310, 290 and 270.
            idle(400);
            touch(row, down, MotionEvent.ACTION_MOVE, 350 - dx * i / 4f, 50);
        }
        idle(400);
        touch(row, down, MotionEvent.ACTION_UP, 350 - dx, 50);
        // 500 ms for the settle animation to finish before scrollX is read.
        idle(500);
    }

    @Test
    public void swipePastHalfTheMenuOpensItAndCloseAllClosesIt() {
        SwipeMenuLayout row = cityRow();
        // 80 px is past half of the 100-px menu, so the row settles fully open at 100.
        swipeLeft(row, 80);
        assertEquals(100, row.getScrollX());

        // Called on the class, not on the row; it must still close this open row.
        SwipeMenuLayout.closeAll();
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void shortSwipeSpringsBackClosed() {
        SwipeMenuLayout row = cityRow();
        // 30 px is under half the menu, so the row returns to 0.
        swipeLeft(row, 30);
        assertEquals(0, row.getScrollX());
    }
}
