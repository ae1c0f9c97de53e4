/*
 * Styles a small text ad with a drawable background, a fixed accepted size and a flip text color.
 */
package com.zalrevio.midware.ad.express.view;

import android.graphics.drawable.Drawable;

import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.zalrevio.R;

public class TextualAdViewConfig extends DefaultAdViewConfig {

    @Override
    public String getFlipTextColor() {
        return "#993097fd";
    }

    /**
     * Null here replaces the default title color.
     */
    @Override
    public String getTitleTextColor() {
        return null;
    }

    /**
     * A non-null drawable makes the container call setBackground instead of using the background
     * color.
     */
    @Override
    public Drawable getBackgroundDrawable() {
        return ResUtils.getDrawable(R.drawable.shape_textual_ad_bg);
    }

    @Override
    public int getMarginTop() {
        return DensityUtil.dp2px(1.5f);
    }

    @Override
    public int getMarginBottom() {
        return DensityUtil.dp2px(1.5f);
    }

    @Override
    public int getMarginLeft() {
        return DensityUtil.dp2px(8f);
    }

    @Override
    public int getAcceptedHeight() {
        return 18;
    }

    /**
     * The fixed 120 replaces the width computed from the screen, which the default returns in dp.
     */
    @Override
    public int getAcceptedWidth() {
        return 120;
    }
}
