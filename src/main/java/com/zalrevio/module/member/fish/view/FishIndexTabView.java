/*
 * Tab title view for a MagicIndicator navigator that inflates a layout holding a background, a
 * title, a subtitle and a level badge, then looks each child up by id. The navigator drives the
 * selected and deselected callbacks, which restyle only the title and subtitle text, while the
 * three setters fill text and colour the badge. The enter and leave callbacks are empty, so the
 * style switches at once on selection rather than blending during a swipe.
 */
package com.zalrevio.module.member.fish.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class FishIndexTabView extends LinearLayout implements IPagerTitleView {

    private View tabBackground;
    private TextView titleView;
    private TextView subTitleView;
    private TextView levelView;
    private FrameLayout levelContainer;

    public FishIndexTabView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_fish_daily_multi_tab, this);
        tabBackground = findViewById(R.id.v_tab_bg);
        titleView = findViewById(R.id.tv_tab_title);
        subTitleView = findViewById(R.id.tv_tab_sub_title);
        levelView = findViewById(R.id.tv_level);
        levelContainer = findViewById(R.id.fl_level);
    }

    /**
     * Left empty on purpose of the interface contract: no per-frame interpolation happens, so the
     * styles set in onSelected and onDeselected are the only two states.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Each view is null only if the inflated layout lacks that id; the guards keep a missing
        // child from crashing the callback.
        if (titleView != null) {
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleView.getPaint().setFakeBoldText(true);
        }

        if (subTitleView != null) {
            subTitleView.setTextColor(Color.WHITE);
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            subTitleView.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (titleView != null) {
            // Deselected title is white at alpha 0xcc, 17dp and not bold, against 18dp bold when
            // selected; the subtitle keeps full white and changes only size (15dp to 13dp) and
            // weight.
            titleView.setTextColor(Color.parseColor("#ccffffff"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            titleView.getPaint().setFakeBoldText(false);
        }

        if (subTitleView != null) {
            subTitleView.setTextColor(Color.WHITE);
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            subTitleView.getPaint().setFakeBoldText(false);
        }
    }

    public void setLevel(String level) {
        if (levelView != null) {
            levelView.setText(TextUtils.isEmpty(level) ? "" : level);
            // Red only when level equals the fixed label exactly; every other value, null
            // included, gets green.
            levelView.setTextColor(ColorUtil.parseColor(TextUtils.equals("口差", level) ? "#FF5040" : "#21DB9C"));
        }
        if (levelContainer != null) {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so a tab is the
            // same size whether or not it has a level.
            levelContainer.setVisibility(StringUtil.isAllNotEmpty(level) ? VISIBLE : INVISIBLE);
        }
    }

    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(TextUtils.isEmpty(subTitle) ? "" : subTitle);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }
}
