/*
 * Acts as one tab title for a pager navigator through IPagerTitleView, showing a title and a
 * subtitle. initView picks the layout once from the platform flavor and caches the ybx and qxb
 * flags. The navigator's onSelected and onDeselected calls then set colour, size and fake-bold
 * weight per flavor, with isMain and isYbw checked again on each call. In ybx mode a rounded
 * translucent pill behind the tab shows while deselected and is hidden while selected. Child views
 * come from findViewById, so every access is null-checked in case a layout lacks that id.
 */
package com.zalrevio.module.weather.fifteendays.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class FifteenTabView extends LinearLayout implements IPagerTitleView {

    private boolean isYbxMode;
    private boolean isQxbMode;
    private View bgView;
    private TextView titleView;
    private TextView subTitleView;


    public FifteenTabView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        isYbxMode = TQPlatform.isYbx();
        isQxbMode = TQPlatform.isQxb();
        // ybx is checked before qxb, so ybx wins if both flags are true; otherwise the default
        // layout is used.
        int resLayout = R.layout.layout_daily_multi_tab;
        if (isYbxMode) {
            resLayout = R.layout.layout_daily_multi_tab_ybx;
        } else if (isQxbMode) {
            resLayout = R.layout.layout_daily_multi_tab_qxb;
        }
        LayoutInflater.from(getContext()).inflate(resLayout, this);
        bgView = findViewById(R.id.v_tab_bg);
        titleView = findViewById(R.id.tv_tab_title);
        subTitleView = findViewById(R.id.tv_tab_sub_title);
        // Only ybx gets this programmatic background: translucent white with a 33dp corner radius.
        // Its visibility is driven later by alpha in the selection callbacks.
        if (bgView != null && isYbxMode) {
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setColor(ColorUtil.parseColor("#ccffffff"));
            bgDrawable.setCornerRadius(DensityUtil.dp2px(33f));
            bgView.setBackground(bgDrawable);
        }
    }

    /**
     * With empty onEnter and onLeave, nothing is interpolated while the pager scrolls; styles jump
     * only when onSelected or onDeselected is called.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // isMain is tested before the flavor flags, so a main build uses the grey deselected style
        // even when ybx or qxb is also true. In every branch the deselected title is 17dp, one
        // step below the 18dp selected size.
        if (TQPlatform.isMain() || isYbxMode) {
            if (titleView != null) {
                titleView.setTextColor(ColorUtil.parseColor("#666666"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
                titleView.getPaint().setFakeBoldText(false);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(ColorUtil.parseColor("#666666"));
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                subTitleView.getPaint().setFakeBoldText(false);
            }
            // Restoring full alpha shows the ybx pill again behind the unselected tab.
            if (isYbxMode && bgView != null) {
                bgView.setAlpha(1f);
            }
        } else {
            // The qxb branch never touches fake bold, so the weight stays as the qxb layout sets
            // it, since onSelected leaves it alone too.
            if (isQxbMode) {
                if (titleView != null) {
                    titleView.setTextColor(0xFFFFFFFF);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
                }
                if (subTitleView != null) {
                    subTitleView.setTextColor(0xFFFFFFFF);
                    subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                }
            } else {
                if (TQPlatform.isYbw()) {
                    if (titleView != null) {
                        titleView.setTextColor(ColorUtil.parseColor("#65686A"));
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
                        titleView.getPaint().setFakeBoldText(false);
                    }
                    if (subTitleView != null) {
                        subTitleView.setTextColor(ColorUtil.parseColor("#65686A"));
                        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                        subTitleView.getPaint().setFakeBoldText(false);
                    }
                } else {
                    // This fallback covers any flavor that is not main, ybx, qxb or ybw: a
                    // translucent white title over a solid white subtitle.
                    if (titleView != null) {
                        titleView.setTextColor(Color.parseColor("#ccffffff"));
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
                        titleView.getPaint().setFakeBoldText(false);
                    }
                    if (subTitleView != null) {
                        subTitleView.setTextColor(0xFFFFFFFF);
                        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                        subTitleView.getPaint().setFakeBoldText(false);
                    }
                }
            }
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Branch order differs from onDeselected: main is checked first, then ybx, then qxb, ybw
        // and the fallback.
        if (TQPlatform.isMain()) {
            if (titleView != null) {
                titleView.setTextColor(ColorUtil.parseColor("#222222"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                titleView.getPaint().setFakeBoldText(true);
            }
            if (subTitleView != null) {
                subTitleView.setTextColor(ColorUtil.parseColor("#222222"));
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                subTitleView.getPaint().setFakeBoldText(true);
            }
        } else if (isYbxMode) {
            if (titleView != null) {
                titleView.setTextColor(ColorUtil.parseColor("#222222"));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                titleView.getPaint().setFakeBoldText(true);
            }
            // In ybx the subtitle changes colour and size but not weight, so it keeps the non-bold
            // state that onDeselected set.
            if (subTitleView != null) {
                subTitleView.setTextColor(ColorUtil.parseColor("#565656"));
                subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            }
            if (bgView != null) {
                // Alpha 0 hides the pill so the selected tab shows no background.
                bgView.setAlpha(0f);
            }
        } else {
            // qxb keeps white text in both states and shows selection by size alone: title 17 to
            // 18dp and subtitle 15 to 16dp.
            if (isQxbMode) {
                if (titleView != null) {
                    titleView.setTextColor(0xFFFFFFFF);
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                }
                if (subTitleView != null) {
                    subTitleView.setTextColor(0xFFFFFFFF);
                    subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                }
            } else {
                if (TQPlatform.isYbw()) {
                    if (titleView != null) {
                        titleView.setTextColor(ColorUtil.parseColor("#222222"));
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                        titleView.getPaint().setFakeBoldText(true);
                    }
                    if (subTitleView != null) {
                        subTitleView.setTextColor(ColorUtil.parseColor("#222222"));
                        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                        subTitleView.getPaint().setFakeBoldText(true);
                    }
                } else {
                    if (titleView != null) {
                        titleView.setTextColor(0xFFFFFFFF);
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                        titleView.getPaint().setFakeBoldText(true);
                    }
                    if (subTitleView != null) {
                        subTitleView.setTextColor(0xFFFFFFFF);
                        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                        subTitleView.getPaint().setFakeBoldText(true);
                    }
                }
            }
        }
    }

    /**
     * Null and empty input both clear the subtitle to "". The call does nothing if the layout has
     * no subtitle view.
     */
    public void setSubTitle(String subTitle) {
        if (subTitleView != null) {
            subTitleView.setText(TextUtils.isEmpty(subTitle) ? "" : subTitle);
        }
    }

    /**
     * Same null and empty handling as setSubTitle, applied to the title view.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }
}
