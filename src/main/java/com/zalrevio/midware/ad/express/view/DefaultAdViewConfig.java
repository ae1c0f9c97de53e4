/*
 * Supplies neutral layout values for an ad container: zero margins, padding, colors and radii, and
 * no shadow. It also derives the width an ad may use from whatever a subclass returns. Subclasses
 * override single getters, and getAcceptedWidth picks up those overrides through ordinary
 * dispatch.
 */
package com.zalrevio.midware.ad.express.view;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;

public class DefaultAdViewConfig implements IAdViewConfig {

    @Override
    public int getMarginLeft() {
        return 0;
    }

    @Override
    public int getMarginTop() {
        return 0;
    }

    @Override
    public int getMarginRight() {
        return 0;
    }

    @Override
    public int getMarginBottom() {
        return 0;
    }

    @Override
    public int getPaddingLeft() {
        return 0;
    }

    @Override
    public int getPaddingTop() {
        return 0;
    }

    @Override
    public int getPaddingRight() {
        return 0;
    }

    @Override
    public int getPaddingBottom() {
        return 0;
    }

    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        return null;
    }

    @Override
    public int getContentBackgroundColor() {
        return 0;
    }

    @Override
    public int getShadowOffsetX() {
        return 0;
    }

    @Override
    public int getShadowOffsetY() {
        return 0;
    }

    @Override
    public boolean isShadowEnable() {
        return false;
    }

    @Override
    public boolean isShadowHiddenLeft() {
        return false;
    }

    @Override
    public boolean isShadowHiddenTop() {
        return false;
    }

    @Override
    public boolean isShadowHiddenRight() {
        return false;
    }

    @Override
    public boolean isShadowHiddenBottom() {
        return false;
    }

    @Override
    public int getShadowLimit() {
        return 0;
    }

    @Override
    public int getShadowColor() {
        return 0;
    }

    @Override
    public int getCornerRadiusLeftTop() {
        return 0;
    }

    @Override
    public int getCornerRadiusRightTop() {
        return 0;
    }

    @Override
    public int getCornerRadiusLeftBottom() {
        return 0;
    }

    @Override
    public int getCornerRadiusRightBottom() {
        return 0;
    }

    @Override
    public int getAcceptedWidth() {
        // Screen width in pixels minus the horizontal margins and padding; for example, a 1080px
        // screen with 30px of padding on each side leaves 1020px.
        int maxWidth = ScreenUtil.getScreenWidth(AppContextHolder.getContext()) - getMarginLeft() - getMarginRight() - getPaddingLeft() - getPaddingRight();
        // Top and bottom shadows do not affect width, but each unhidden side shadow takes another
        // shadow limit, so 15px on both sides brings 1020px down to 990px.
        if (isShadowEnable()) {
            if (!isShadowHiddenLeft()) {
                maxWidth -= getShadowLimit();
            }
            if (!isShadowHiddenRight()) {
                maxWidth -= getShadowLimit();
            }
        }
        // Returned in dp, so 990px at a density of 3 gives 330dp.
        return DensityUtil.px2dp(AppContextHolder.getContext(), maxWidth);
    }

    @Override
    public int getAcceptedHeight() {
        // WRAP_CONTENT, a negative constant, lets the ad size its own height.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getMemberGuideHeight() {
        // Given in pixels and added to the container's top margin when the member guide icon is
        // shown.
        return DensityUtil.dp2px(15f);
    }


    @Override
    public String getTitleTextColor() {
        return "#222222";
    }

    @Override
    public String getSubTitleTextColor() {
        return "#999999";
    }

    /**
     * Null here, and 0 for the size, mean that no flip text color or size is set.
     */
    @Override
    public String getFlipTextColor() {
        return null;
    }

    @Override
    public int getFlipTextSize() {
        return 0;
    }
}
