/*
 * Returns the same values as HomeItemAdViewConfig: side margins, a shadow defined in resources and
 * 18dp corners, or in compact mode no side margins, no side shadow and square corners.
 */
package com.zalrevio.midware.ad.express.view;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.zalrevio.R;

/**
 * 圆角、阴影
 */
public class HomeItemShadowAdViewConfig extends DefaultAdViewConfig {

    /**
     * Set once in the constructor, and true when isTqyb, isAitq or isBf returns true.
     */
    private final boolean compactMode;

    public HomeItemShadowAdViewConfig() {
        compactMode = TQPlatform.isTqyb() || TQPlatform.isAitq() || TQPlatform.isBf();
    }

    private int getDevicePadding() {
        // isAitq is not listed here, so when it is true compact mode applies but the padding stays
        // at 10dp.
        if (TQPlatform.isFifteen() || TQPlatform.isZwtq() || TQPlatform.isTqPlus() || TQPlatform.isBf() || TQPlatform.isTqyb()) {
            return DensityUtil.dp2px(8f);
        }
        return DensityUtil.dp2px(10f);
    }

    /**
     * 0 in compact mode, which gives square corners; otherwise 18dp on all four corners.
     */
    private int getBaseCornerRadius() {
        return compactMode ? 0 : DensityUtil.dp2px(18f);
    }

    /**
     * Compact mode drops both side margins, and the side shadows are hidden too, so the accepted
     * width loses only the padding.
     */
    @Override
    public int getMarginLeft() {
        return compactMode ? 0 : ResUtils.getDimensionPixelSize(R.dimen.home_item_margin_left);
    }

    @Override
    public int getMarginRight() {
        return compactMode ? 0 : ResUtils.getDimensionPixelSize(R.dimen.home_item_margin_right);
    }

    @Override
    public int getPaddingLeft() {
        return getDevicePadding();
    }

    @Override
    public int getPaddingTop() {
        return getDevicePadding();
    }

    @Override
    public int getPaddingRight() {
        return getDevicePadding();
    }

    @Override
    public int getPaddingBottom() {
        return getDevicePadding();
    }

    @Override
    public int getContentBackgroundColor() {
        return ColorUtil.parseColor("#ebffffff");
    }

    @Override
    public boolean isShadowEnable() {
        // Enabled in both modes; compactMode hides only the left and right sides, so the top and
        // bottom shadows always draw.
        return true;
    }

    @Override
    public boolean isShadowHiddenLeft() {
        return compactMode;
    }

    @Override
    public boolean isShadowHiddenRight() {
        return compactMode;
    }

    @Override
    public int getShadowLimit() {
        return ResUtils.getDimensionPixelSize(R.dimen.home_item_shadow_limit);
    }

    @Override
    public int getShadowColor() {
        return ResUtils.getColor(R.color.home_item_shadow_color);
    }

    @Override
    public int getCornerRadiusLeftTop() {
        return getBaseCornerRadius();
    }

    @Override
    public int getCornerRadiusRightTop() {
        return getBaseCornerRadius();
    }

    @Override
    public int getCornerRadiusLeftBottom() {
        return getBaseCornerRadius();
    }

    @Override
    public int getCornerRadiusRightBottom() {
        return getBaseCornerRadius();
    }

}
