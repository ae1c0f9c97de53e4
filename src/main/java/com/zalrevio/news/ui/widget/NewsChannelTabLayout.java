/*
 * A horizontally scrolling row of text tabs that mirrors a ViewPager. setupWithViewPager builds
 * one TextView per adapter page and registers a page-change listener. Each page change goes
 * through select, which restyles the tabs through markSelected and then tells the TabListener.
 * selectedPosition is the shared state: markSelected refuses positions that are out of range or
 * already selected, so the listener hears each change once. A tap only moves the pager, and the
 * tab follows from the pager's callback.
 */
package com.zalrevio.news.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * <p>新闻频道标签栏</p>
 * One tab per page of the pager, titled with the page's title; a tap shows that page. The
 * listener hears each change: the tab that got selected (true) and the one that lost it (false).
 */
public class NewsChannelTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#222222");
    private static final int NORMAL_COLOR = Color.parseColor("#888888");

    private final LinearLayout tabContainer;
    private ViewPager viewPager;
    private TabListener tabListener;
    /**
     * -1 means no tab is selected yet, as after a rebuild.
     */
    private int selectedPosition = -1;

    public interface TabListener {
        void onTabChanged(boolean selected, int position);
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public NewsChannelTabLayout(Context context) {
        this(context, null);
    }

    public NewsChannelTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its content width, so many tabs can be wider than the view and
        // scroll.
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's adapter and follows the pager; calling it again rebuilds
     * them.
     */
    public void setupWithViewPager(@NonNull ViewPager pager) {
        // Unhooks a previous pager first, so an old pager can no longer drive the tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gives no tabs.
        int count = adapter != null ? adapter.getCount() : 0;
        // 12dp converted to pixels for the screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            final int position = i;
            // The tap only sets the pager's page; styling and listener calls come from
            // onPageSelected.
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Reset to -1 so the pager's current item is not refused as a repeat; markSelected is
        // called directly instead of select, so the listener hears nothing for the first tab.
        selectedPosition = -1;
        markSelected(pager.getCurrentItem());
    }

    public void setTabListener(TabListener listener) {
        tabListener = listener;
    }

    private void select(int position) {
        // Captured before markSelected overwrites selectedPosition.
        int previous = selectedPosition;
        if (!markSelected(position)) {
            return;
        }
        if (tabListener != null) {
            // On the first selection there is no previous tab, and only the selected event is
            // sent.
            if (previous >= 0) {
                tabListener.onTabChanged(false, previous);
            }
            tabListener.onTabChanged(true, position);
        }
    }

    private boolean markSelected(int position) {
        // Refuses indices outside the tabs and a tab that is already selected; false tells select
        // not to notify.
        if (position < 0 || position >= tabContainer.getChildCount() || position == selectedPosition) {
            return false;
        }
        selectedPosition = position;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        TextView selectedTab = (TextView) tabContainer.getChildAt(position);
        // Posted so that it runs after layout, when getLeft and the widths hold their real values.
        // It centres the tab: with a left of 400, a tab width of 100 and a view width of 300, it
        // scrolls to 400 - 100 = 300. Tabs near the start are clamped to 0.
        post(() -> smoothScrollTo(Math.max(0, selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2), 0));
        return true;
    }

    /**
     * Stops following the pager and drops the listener.
     */
    public void release() {
        // Also used by setupWithViewPager's logic: without a pager, tab taps do nothing.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager = null;
        }
        tabListener = null;
    }
}
