/*
 * Holds the ad views that MultiAdManager hands over. showAds swaps in the new views, and the
 * manager reads the around-weather flag when it binds.
 */
package com.zalrevio.midware.advertise.multiad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 首页头部的多广告位：轮流展示云广告下发的多条广告，支持时也含周边天气广告。It takes no room while
 * it holds no ad.
 */
public class ScreenMultiAdsView extends FrameLayout {

    private boolean supportAroundWeather;

    public ScreenMultiAdsView(Context context) {
        super(context);
    }

    public ScreenMultiAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenMultiAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * International areas have no around-weather ad.
     */
    public void setSupportAroundWeather(boolean supportAroundWeather) {
        this.supportAroundWeather = supportAroundWeather;
    }

    public boolean isSupportAroundWeather() {
        return supportAroundWeather;
    }

    /**
     * Replaces the shown ads with these views.
     */
    void showAds(List<View> adViews) {
        // Old ads go first, so null or an empty list leaves the view empty; unbinding clears it
        // this way.
        removeAllViews();
        if (adViews == null) {
            return;
        }
        for (View adView : adViews) {
            // Each view gets default layout params; a view that already has another parent makes
            // addView throw IllegalStateException.
            addView(adView);
        }
    }
}
