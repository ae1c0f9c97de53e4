/*
 * Styles home page item ads with side margins, a shadow defined in resources and 18dp rounded
 * corners. On some platforms it switches to a compact form with no side margins, no side shadow
 * and square corners.
 */
package com.zalrevio.midware.ad.express.view;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.zalrevio.R;

public class HomeItemAdViewConfig extends DefaultAdViewConfig {

    /**
     * Fixed when the object is built, so a later platform check does not change an existing
     * config.
     */
    private final boolean compactMode;

    public HomeItemAdViewConfig() {
        compactMode = TQPlatform.isTqyb() || TQPlatform.isAitq() || TQPlatform.isBf();
    }

    private int getDevicePadding() {
        // isAitq is not in this list, so on that platform compact mode applies but the padding
        // stays at 10dp.
        if (TQPlatform.isFifteen() || TQPlatform.isZwtq() || TQPlatform.isTqPlus() || TQPlatform.isBf() || TQPlatform.isTqyb()) {
            return DensityUtil.dp2px(8f);
        }
        return DensityUtil.dp2px(10f);
    }

    private int getBaseCornerRadius() {
        return compactMode ? 0 : DensityUtil.dp2px(18f);
    }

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

    /**
     * The shadow is always on, but in compact mode both side shadows are hidden, so
     * getAcceptedWidth subtracts no shadow; the top and bottom shadows are never hidden here.
     */
    @Override
    public boolean isShadowEnable() {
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

    /**
     * Read from a dimension resource in pixels and subtracted once for each visible side when the
     * accepted width is computed.
     */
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
