/*
 * Styles an ad container entirely from resources: home item side margins, express ad padding, a
 * white content area, a shadow and corner radii.
 */
package com.zalrevio.midware.ad.express.view;

import android.graphics.Color;

import com.melvinex.core.utils.ResUtils;
import com.zalrevio.R;

public class ResourceAdViewConfig extends DefaultAdViewConfig {

    @Override
    public int getMarginLeft() {
        // The cast to int drops any fractional part of the dimension value.
        return (int) ResUtils.getDimension(R.dimen.home_item_margin_left);
    }

    @Override
    public int getMarginRight() {
        return (int) ResUtils.getDimension(R.dimen.home_item_margin_right);
    }

    @Override
    public int getPaddingLeft() {
        return (int) ResUtils.getDimension(R.dimen.express_ad_padding);
    }

    @Override
    public int getPaddingTop() {
        return (int) ResUtils.getDimension(R.dimen.express_ad_padding);
    }

    @Override
    public int getPaddingRight() {
        return (int) ResUtils.getDimension(R.dimen.express_ad_padding);
    }

    @Override
    public int getPaddingBottom() {
        return (int) ResUtils.getDimension(R.dimen.express_ad_padding);
    }

    @Override
    public int getContentBackgroundColor() {
        // A plain white content area under the shadow, unlike the translucent color used by the
        // home item configs.
        return Color.WHITE;
    }

    /**
     * No side of the shadow is hidden, so getAcceptedWidth subtracts the shadow limit twice, along
     * with both margins and both paddings.
     */
    @Override
    public boolean isShadowEnable() {
        return true;
    }

    @Override
    public int getShadowLimit() {
        return (int) ResUtils.getDimension(R.dimen.home_item_shadow_limit);
    }

    @Override
    public int getShadowColor() {
        return ResUtils.getColor(R.color.home_item_shadow_color);
    }

    @Override
    public int getCornerRadiusLeftTop() {
        // All four corners use the same home_item_radius dimension.
        return (int) ResUtils.getDimension(R.dimen.home_item_radius);
    }

    @Override
    public int getCornerRadiusRightTop() {
        return (int) ResUtils.getDimension(R.dimen.home_item_radius);
    }

    @Override
    public int getCornerRadiusLeftBottom() {
        return (int) ResUtils.getDimension(R.dimen.home_item_radius);
    }

    @Override
    public int getCornerRadiusRightBottom() {
        return (int) ResUtils.getDimension(R.dimen.home_item_radius);
    }
}
