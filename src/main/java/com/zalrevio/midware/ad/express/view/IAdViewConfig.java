package com.zalrevio.midware.ad.express.view;

import android.graphics.drawable.Drawable;

/**
 * 广告容器的样式：外边距、内边距、背景、阴影、圆角、广告可用的宽高，以及文字颜色。Sizes are in px
 * unless said otherwise.
 */
public interface IAdViewConfig {

    int getMarginLeft();

    int getMarginTop();

    int getMarginRight();

    int getMarginBottom();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();

    int getBackgroundColor();

    Drawable getBackgroundDrawable();

    int getContentBackgroundColor();

    int getShadowOffsetX();

    int getShadowOffsetY();

    boolean isShadowEnable();

    boolean isShadowHiddenLeft();

    boolean isShadowHiddenTop();

    boolean isShadowHiddenRight();

    boolean isShadowHiddenBottom();

    int getShadowLimit();

    int getShadowColor();

    int getCornerRadiusLeftTop();

    int getCornerRadiusRightTop();

    int getCornerRadiusLeftBottom();

    int getCornerRadiusRightBottom();

    /**
     * The width the ad may take, in dp.
     */
    int getAcceptedWidth();

    /**
     * The height the ad may take; WRAP_CONTENT for any.
     */
    int getAcceptedHeight();

    /**
     * The extra top margin while the member guide icon shows.
     */
    int getMemberGuideHeight();

    String getTitleTextColor();

    String getSubTitleTextColor();

    String getFlipTextColor();

    int getFlipTextSize();
}
