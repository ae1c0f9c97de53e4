/*
 * Lets a caller attach one ad view, check whether one is attached, detach it, and style the
 * container from a view config and an ad config.
 */
package com.zalrevio.midware.ad.express.view;

import android.view.View;

import com.zalrevio.midware.ad.express.config.IAdConfig;

/**
 * 承载一个信息流广告视图的容器。
 */
public interface IAdContainerView {

    View getView();

    void addAdView(View view);

    boolean isAddAdView();

    void removeAdView();

    void setConfig(IAdViewConfig config, IAdConfig adConfig);

    void setVisibility(int visibility);

    int getVisibility();
}
