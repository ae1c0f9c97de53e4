package com.zalrevio.module.weather.fifteendays.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The daily pager's tab row: tabs of one fixed width, and a tab that was tapped is jumped to at
 * once rather than scrolled to.
 */
public class FifteenTabIndicatorNavigator extends CommonNavigator {

    private int tabWidth;
    private int clickSelectedIndex = -1;

    public FifteenTabIndicatorNavigator(Context context) {
        super(context);
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
        requestLayout();
    }

    /**
     * Marks the tab the user tapped; its selection then scrolls the row without animation.
     */
    public void setClickSelectedIndex(int index) {
        this.clickSelectedIndex = index;
    }

    @Override
    public void onPageSelected(int position) {
        if (position == clickSelectedIndex) {
            clickSelectedIndex = -1;
            boolean smoothScroll = isSmoothScroll();
            setSmoothScroll(false);
            super.onPageSelected(position);
            setSmoothScroll(smoothScroll);
        } else {
            super.onPageSelected(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LinearLayout titleContainer = getTitleContainer();
        if (tabWidth > 0 && titleContainer != null) {
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View child = titleContainer.getChildAt(i);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params != null && params.width != tabWidth) {
                    params.width = tabWidth;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
