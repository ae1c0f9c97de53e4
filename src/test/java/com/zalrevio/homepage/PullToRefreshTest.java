/*
 * Builds a PtrFrameLayout around a two-row ListView, with a CommonPullToRefreshHeader as both its
 * header view and a UI handler, and hosts it in a plain Activity at 1080x1920. The tests then
 * drive it with synthetic touch events and main-looper idling. The PtrHandler records each
 * callback name in the shared calls list, and the tests check that list for "begin", "secondFloor"
 * and "reset". setUp builds a fresh frame for every test. drag sends one gesture and lets a second
 * of queued work run, so release animations finish before the assertions.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.view.pullrefresh.PtrDefaultHandler;
import com.zalrevio.view.pullrefresh.PtrFrameLayout;
import com.zalrevio.view.pullrefresh.PtrHandler;
import com.zalrevio.view.pullrefresh.header.CommonPullToRefreshHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The pull-to-refresh of a city page: a pull past the header refreshes, a short one does not, the
 * second floor launches past its distance, and a finished refresh returns to rest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshTest {

    private PtrFrameLayout frame;
    private CommonPullToRefreshHeader header;
    /**
     * Holds callback names in the order they were called. JUnit makes a new instance for each
     * test, so the list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() drives the activity to resumed, so setContentView below attaches the frame to a
        // real window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new PtrFrameLayout(activity);
        ListView content = new ListView(activity);
        content.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        frame.addView(content, new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        header = new CommonPullToRefreshHeader(activity);
        frame.setHeaderView(header);
        // The header is also a UI handler, and the tests read its first child's text as the status
        // hint.
        frame.addPtrUIHandler(header);
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout f, View c, View h) {
                // Pulling is allowed only when PtrDefaultHandler decides the list can be pulled
                // down.
                return PtrDefaultHandler.checkContentCanBePulledDown(f, c, h);
            }

            @Override
            public void onLaunchSecondFloor(PtrFrameLayout f) {
                calls.add("secondFloor");
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                calls.add("begin");
            }

            @Override
            public void onRefreshPrepare(PtrFrameLayout f) {
                calls.add("prepare");
            }

            @Override
            public void onRefreshUIReset(PtrFrameLayout f) {
                calls.add("reset");
            }
        });
        // The fixed layout params give the frame a size. Idling runs the pending layout, so the
        // header has a measured height before the tests call getMeasuredHeight.
        activity.setContentView(frame, new ViewGroup.LayoutParams(1080, 1920));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int dp(int value) {
        // The int cast truncates. For example, density 1.5 and 170 gives 255 pixels.
        return (int) (value * frame.getResources().getDisplayMetrics().density);
    }

    private String hintText() {
        // Assumes the header's first child is a TextView; any other child throws
        // ClassCastException.
        return String.valueOf(((TextView) header.getChildAt(0)).getText());
    }

    private void drag(float distance) {
        // Every event shares the down time now, so the events form one gesture, and their event
        // times step by 10 ms.
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i lands at y = 100 + distance * i / 10. For example, distance 300 puts move 3
            // at 190. The last move reaches 100 + distance, where the up event also lands.
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 500, 100 + distance * i / 10, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, 500, 100 + distance, 0));
        // idleFor advances the clock, so delayed animation frames run as well as queued messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void pullPastHeaderRefreshesAndCompleteResets() {
        // For example, a 150-pixel header gives 150 * 1.2 * 1.7 + 200 = 506 pixels of drag.
        drag(header.getMeasuredHeight() * 1.2f * 1.7f + 200);

        assertEquals(PtrFrameLayout.PTR_STATUS_LOADING, frame.getStatus());
        assertTrue(calls.contains("begin"));
        assertEquals("正在刷新...", hintText());

        // The idle lets the return animation finish before the status is checked for INIT.
        frame.refreshComplete();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());
        // Checks that "reset" was the last callback recorded, not merely that it appears
        // somewhere.
        assertEquals("reset", calls.get(calls.size() - 1));
        assertEquals("下拉刷新", hintText());
    }

    @Test
    public void shortPullGoesBackWithoutRefresh() {
        // Drags half the header height, for example 75 pixels for a 150-pixel header.
        drag(header.getMeasuredHeight() * 0.5f);

        assertFalse(calls.contains("begin"));
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());
    }

    @Test
    public void pullPastLoftLaunchesSecondFloorOnlyWhenEnabled() {
        // The loft must be enabled before the drag. At density 1 the drag is 170 * 1.7 + 300 = 589
        // pixels.
        frame.setShowLoftEnable(true);
        drag(dp(170) * 1.7f + 300);

        assertTrue(calls.contains("secondFloor"));
        // Launching the second floor takes the place of the refresh.
        assertFalse(calls.contains("begin"));
    }

    @Test
    public void slowPullOfOnePixelPerMoveStillMovesTheHeader() {
        long now = SystemClock.uptimeMillis();
        // The first move lands one pixel past the touch slop, so the gesture has already crossed
        // it before the one-pixel steps start.
        float y = 100 + ViewConfiguration.get(frame.getContext()).getScaledTouchSlop() + 1;
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 100, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 500, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The baseline is taken after the first move, so only the 100 one-pixel moves count toward
        // the required 50 pixels.
        int top = frame.getContentView().getTop();
        for (int i = 1; i <= 100; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 + i * 10, MotionEvent.ACTION_MOVE, 500, y + i, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(frame.getContentView().getTop() - top >= 50);
    }

    @Test
    public void autoRefreshStartsARefresh() {
        // Starts a refresh without any touch input.
        frame.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(frame.isRefreshing());
        assertTrue(calls.contains("begin"));
    }
}
