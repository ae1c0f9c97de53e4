package com.zalrevio.midware.advertise.titleAd;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrevio.midware.ad.express.ExpressAdManager;
import com.zalrevio.midware.ad.express.config.HomeTitleAdConfig;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.ad.express.view.PlainAdViewConfig;

/**
 * 首页标题栏的小广告（信息流模板广告，HomeTitleAdConfig 广告位）。It stays hidden until an ad is
 * added, so a slot without an ad takes no room in the title bar.
 */
public class HomeTitleAdView extends BaseExpressAdContainerView {

    private ExpressAdManager adManager;
    private String textColor;

    public HomeTitleAdView(@NonNull Context context) {
        this(context, null);
    }

    public HomeTitleAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    /**
     * The colour the ad's text is drawn in, to match the title bar.
     */
    public void setTextColor(int color) {
        textColor = String.format("#%08X", color);
    }

    public void load() {
        if (adManager == null) {
            adManager = ExpressAdManager.create(new PlainAdViewConfig() {
                @Override
                public String getTitleTextColor() {
                    return textColor != null ? textColor : super.getTitleTextColor();
                }
            }, new HomeTitleAdConfig());
        }
        adManager.bindAd(this, getContext() instanceof Activity ? (Activity) getContext() : null);
    }

    public void refresh() {
        load();
    }

    /**
     * Drops the slot's loader; the next load starts a new one.
     */
    public void stop() {
        if (adManager != null) {
            adManager.destroy();
            adManager = null;
        }
    }
}
