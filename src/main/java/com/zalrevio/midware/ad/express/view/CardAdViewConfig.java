/*
 * Gives ad containers one of two looks, chosen by the constructor flag. The card look has 18dp
 * corners and a 5dp white shadow hidden on top. The other look has a gray background and a
 * translucent content color.
 */
package com.zalrevio.midware.ad.express.view;

import android.graphics.Color;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;

public class CardAdViewConfig extends DefaultAdViewConfig {

    private boolean cardStyle;

    public CardAdViewConfig(boolean cardStyle) {
        this.cardStyle = cardStyle;
    }

    /**
     * 8dp on the listed platforms and 10dp elsewhere, used for all four padding sides.
     */
    private int getCardPadding() {
        if (TQPlatform.isFifteen() || TQPlatform.isZwtq() || TQPlatform.isTqPlus() || TQPlatform.isBf() || TQPlatform.isTqyb() || TQPlatform.isAitq()) {
            return DensityUtil.dp2px(8f);
        }
        return DensityUtil.dp2px(10f);
    }

    private int getCardCornerRadius() {
        // Outside card style this falls back to the default, which DefaultAdViewConfig sets to 0.
        return cardStyle ? DensityUtil.dp2px(18f) : super.getCornerRadiusLeftTop();
    }

    @Override
    public int getMarginBottom() {
        return DensityUtil.dp2px(8f);
    }

    @Override
    public int getBackgroundColor() {
        // In card style the default 0 applies, which as a color int is transparent.
        return cardStyle ? super.getBackgroundColor() : ColorUtil.parseColor("#f1f2f6");
    }

    @Override
    public int getPaddingLeft() {
        return getCardPadding();
    }

    @Override
    public int getPaddingTop() {
        return getCardPadding();
    }

    @Override
    public int getPaddingRight() {
        return getCardPadding();
    }

    @Override
    public int getPaddingBottom() {
        return getCardPadding();
    }

    @Override
    public int getContentBackgroundColor() {
        return ColorUtil.parseColor(cardStyle ? "#ffffff" : "#ebffffff");
    }

    /**
     * Card style turns shadows on, and only the top shadow is hidden, so getAcceptedWidth then
     * also subtracts 5dp on both the left and the right.
     */
    @Override
    public boolean isShadowEnable() {
        return cardStyle || super.isShadowEnable();
    }

    @Override
    public boolean isShadowHiddenTop() {
        return cardStyle || super.isShadowHiddenTop();
    }

    @Override
    public int getShadowLimit() {
        return cardStyle ? DensityUtil.dp2px(5f) : super.getShadowLimit();
    }

    @Override
    public int getShadowColor() {
        return cardStyle ? Color.WHITE : super.getShadowColor();
    }

    @Override
    public int getCornerRadiusLeftTop() {
        return getCardCornerRadius();
    }

    @Override
    public int getCornerRadiusRightTop() {
        return getCardCornerRadius();
    }

    @Override
    public int getCornerRadiusLeftBottom() {
        return getCardCornerRadius();
    }

    @Override
    public int getCornerRadiusRightBottom() {
        return getCardCornerRadius();
    }
}
