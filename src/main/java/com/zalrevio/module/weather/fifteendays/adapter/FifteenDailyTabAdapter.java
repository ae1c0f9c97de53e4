/*
 * Feeds tab data to a MagicIndicator CommonNavigator, giving one title view per CustomTabEntity
 * and a single background indicator styled for the running platform. A tap on a title goes through
 * dispatchTabClick to the listener set with setOnTabClickListener, along with the tab index.
 * setData replaces the tab list in place and calls notifyDataSetChanged, so the navigator rebuilds
 * its views from getCount and getTitleView.
 */
package com.zalrevio.module.weather.fifteendays.adapter;

import android.content.Context;
import android.view.View;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.weather.fifteendays.entity.CustomTabEntity;
import com.zalrevio.module.weather.fifteendays.view.FifteenTabView;
import com.zalrevio.module.weather.fifteendays.view.FifteenTabWrapPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class FifteenDailyTabAdapter extends CommonNavigatorAdapter {

    /**
     * Held by reference. setData empties and refills this same list object, which may be the list
     * passed to the constructor.
     */
    private List<CustomTabEntity> tabs;
    private OnTabClickListener tabClickListener;

    public FifteenDailyTabAdapter(List<CustomTabEntity> tabs) {
        this.tabs = tabs;
    }

    /**
     * Does nothing until a listener is set, so taps made before setOnTabClickListener are dropped.
     */
    private void dispatchTabClick(int position, View view) {
        if (tabClickListener != null) {
            tabClickListener.onClick(view, position);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs, so the navigator draws none rather than failing.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Main, Ybx and Ybw paint fill and stroke as vertical gradients; Qxb and the fallback use
        // flat translucent colours.
        FifteenTabWrapPagerIndicator indicator = new FifteenTabWrapPagerIndicator(context);
        if (TQPlatform.isMain()) {
            indicator.setRoundRadius(DensityUtil.dip2px(context, 12.0f));
            indicator.setFillVerticalStartColor(ColorUtil.parseColor("#C3EAFF"));
            // As an ARGB colour int, -1 is opaque white, so the gradient fades to white.
            indicator.setFillVerticalEndColor(-1);
            indicator.setStokeVerticalStartColor(ColorUtil.parseColor("#99D6FF"));
            indicator.setStokeVerticalEndColor(-1);
            indicator.setStrokeWidth(1);
            indicator.setHorizontalPadding(DensityUtil.dp2px(1.0f));
            indicator.setVerticalPadding(DensityUtil.dp2px(1.0f));
        } else if (TQPlatform.isYbx()) {
            indicator.setRoundRadius(DensityUtil.dip2px(context, 33.0f));
            indicator.setFillVerticalStartColor(ColorUtil.parseColor("#A9E1FF"));
            indicator.setFillVerticalEndColor(ColorUtil.parseColor("#FFFFFF"));
            indicator.setStokeVerticalStartColor(ColorUtil.parseColor("#99D6FF"));
            indicator.setStokeVerticalEndColor(ColorUtil.parseColor("#E6F5FF"));
            indicator.setStrokeWidth(1);
            indicator.setHorizontalPadding(DensityUtil.dp2px(7.0f));
            indicator.setVerticalPadding(DensityUtil.dp2px(1.0f));
        } else if (TQPlatform.isQxb()) {
            indicator.setRoundRadius(DensityUtil.dip2px(context, 33.0f));
            indicator.setFillColor(ColorUtil.parseColor("#40ffffff"));
            indicator.setStrokeColor(ColorUtil.parseColor("#3bffffff"));
            indicator.setStrokeWidth(1);
            indicator.setHorizontalPadding(DensityUtil.dp2px(3.0f));
            indicator.setVerticalPadding(DensityUtil.dp2px(1.0f));
        } else if (TQPlatform.isYbw()) {
            // Ybw sets no padding here, so the indicator keeps its own default padding.
            indicator.setRoundRadius(DensityUtil.dip2px(context, 12.0f));
            indicator.setFillVerticalStartColor(ColorUtil.parseColor("#C3EAFF"));
            indicator.setFillVerticalEndColor(ColorUtil.parseColor("#FFFFFF"));
            indicator.setStokeVerticalStartColor(ColorUtil.parseColor("#99D6FF"));
            indicator.setStokeVerticalEndColor(ColorUtil.parseColor("#FFFFFF"));
            indicator.setStrokeWidth(1);
        } else {
            indicator.setRoundRadius(DensityUtil.dip2px(context, 12.0f));
            indicator.setFillColor(ColorUtil.parseColor("#2bffffff"));
            indicator.setStrokeColor(ColorUtil.parseColor("#3bffffff"));
            // Only this fallback converts the stroke width from dp; the other branches pass a raw
            // width of 1.
            indicator.setStrokeWidth(DensityUtil.dip2px(context, 1.0f));
            indicator.setHorizontalPadding(DensityUtil.dp2px(1.0f));
            indicator.setVerticalPadding(DensityUtil.dp2px(1.0f));
        }
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The index comes from the navigator and must be below getCount. It is captured in the
        // click lambda, so each title reports its own position.
        CustomTabEntity tabEntity = tabs.get(index);
        FifteenTabView tabView = new FifteenTabView(context);
        tabView.setTitle(tabEntity.getTabTitle());
        tabView.setSubTitle(tabEntity.getTabSubTitle());
        tabView.setOnClickListener((v) -> dispatchTabClick(index, v));
        return tabView;
    }

    public void setData(List<CustomTabEntity> tabs) {
        // A null list, as from a null constructor argument, is replaced by a fresh one. Passing
        // null or an empty list here leaves the adapter with zero tabs.
        if (this.tabs == null) {
            this.tabs = new ArrayList<>();
        } else {
            this.tabs.clear();
        }
        if (tabs != null && !tabs.isEmpty()) {
            this.tabs.addAll(tabs);
        }
        notifyDataSetChanged();
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface OnTabClickListener {
        void onClick(View v, int position);
    }
}
