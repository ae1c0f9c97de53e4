package com.zalrevio.module.weather.live;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.melvinex.core.framework.StatusBarBuilder;

/**
 * Immersive status bar for a page whose layout has a status bar placeholder: the window draws
 * behind a transparent status bar, the placeholder takes its height, and the icons are dark or
 * light.
 */
public class StatusBarHelper {

    private final View statusBarView;
    private boolean darkFont = true;

    private StatusBarHelper(View statusBarView) {
        this.statusBarView = statusBarView;
    }

    public static StatusBarHelper with(View statusBarView) {
        return new StatusBarHelper(statusBarView);
    }

    public StatusBarHelper setDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public void apply() {
        if (statusBarView == null) {
            return;
        }
        Activity activity = findActivity(statusBarView.getContext());
        new StatusBarBuilder(() -> activity != null ? activity.getWindow() : null)
                .setBarView(statusBarView)
                .setDarkFont(darkFont)
                .apply();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
