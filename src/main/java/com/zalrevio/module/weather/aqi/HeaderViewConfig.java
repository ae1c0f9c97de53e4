package com.zalrevio.module.weather.aqi;

import android.view.View;

import com.zalrevio.module.weather.live.StatusBarHelper;

/**
 * Sets up the top of the air quality page: when enabled, the header keeps clear of the status
 * bar the page draws under and takes taps; otherwise it is hidden.
 */
public class HeaderViewConfig {

    private final View headerView;
    private boolean enabled;

    private HeaderViewConfig(View headerView) {
        this.headerView = headerView;
    }

    public static HeaderViewConfig with(View headerView) {
        return new HeaderViewConfig(headerView);
    }

    public HeaderViewConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void apply() {
        if (headerView == null) {
            return;
        }
        if (!enabled) {
            headerView.setVisibility(View.GONE);
            return;
        }
        headerView.setVisibility(View.VISIBLE);
        headerView.setEnabled(true);
        StatusBarHelper.with(headerView).apply();
    }
}
