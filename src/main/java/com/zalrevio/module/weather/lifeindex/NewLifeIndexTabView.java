/*
 * Styles a rounded, padded, centred text label as one tab and switches it between two looks with
 * setTabSelected, recolouring the text, its weight and one shared background drawable;
 * TabViewHolder wraps a tab for a list and gives it wrap-content size with side margins.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.utils.DensityUtil;

/**
 * One tab of a row of tabs: a rounded label, bold and blue on a light blue ground while
 * selected, grey otherwise.
 */
public class NewLifeIndexTabView extends AppCompatTextView {

    private static final int SELECTED_TEXT_COLOR = 0xFF2F7BFF;
    private static final int SELECTED_BG_COLOR = 0xFFE8F1FF;
    private static final int NORMAL_TEXT_COLOR = 0xFF666666;
    private static final int NORMAL_BG_COLOR = 0xFFF5F6F8;

    /**
     * One drawable, set as the background once in the constructor; setTabSelected only changes its
     * colour, so the corner radius set there stays.
     */
    private final GradientDrawable background = new GradientDrawable();

    public NewLifeIndexTabView(Context context) {
        this(context, null);
    }

    public NewLifeIndexTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        int horizontal = DensityUtil.dp2px(12);
        int vertical = DensityUtil.dp2px(5);
        setPadding(horizontal, vertical, horizontal, vertical);
        background.setCornerRadius(DensityUtil.dp2px(14));
        setBackground(background);
        // Every new tab starts in the unselected look until its owner calls setTabSelected(true).
        setTabSelected(false);
    }

    /**
     * Text colour, bold or normal weight and background colour all follow the same flag, so
     * calling it twice with the same value changes nothing visible.
     */
    public void setTabSelected(boolean selected) {
        setTextColor(selected ? SELECTED_TEXT_COLOR : NORMAL_TEXT_COLOR);
        setTypeface(Typeface.create(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL));
        background.setColor(selected ? SELECTED_BG_COLOR : NORMAL_BG_COLOR);
    }

    /**
     * Holds one tab in a list of tabs.
     */
    public static class TabViewHolder extends BaseViewHolder {
        public final NewLifeIndexTabView tabView;

        public TabViewHolder(NewLifeIndexTabView tabView) {
            super(tabView);
            this.tabView = tabView;
            // Four dp on each side, so two neighbouring tabs end up eight dp apart.
            int margin = DensityUtil.dp2px(4);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            tabView.setLayoutParams(params);
        }
    }
}
