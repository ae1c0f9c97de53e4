/*
 * Gives ad containers an 8dp top margin, a gray background, a translucent content color and
 * padding that depends on the platform.
 */
package com.zalrevio.midware.ad.express.view;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;

public class FlatAdViewConfig extends DefaultAdViewConfig {

    @Override
    public int getMarginTop() {
        return DensityUtil.dp2px(8f);
    }

    @Override
    public int getBackgroundColor() {
        return ColorUtil.parseColor("#f1f2f6");
    }

    private int getDevicePadding() {
        // 8dp on the listed platforms and 10dp elsewhere, applied to all four sides.
        if (TQPlatform.isFifteen() || TQPlatform.isZwtq() || TQPlatform.isTqPlus() || TQPlatform.isBf() || TQPlatform.isTqyb() || TQPlatform.isAitq()) {
            return DensityUtil.dp2px(8f);
        }
        return DensityUtil.dp2px(10f);
    }

    /**
     * Shadow stays off, so getAcceptedWidth subtracts only this padding and its right-hand
     * counterpart from the screen width.
     */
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

}
