package com.zalrevio.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.melvinex.core.framework.StatusBarBuilder;

/**
 * Status bar setup for a page inside a fragment: the given view is the page's status bar
 * placeholder, and the window is the one of the activity that holds it. A disabled setup (for
 * example while the splash ad covers the screen) leaves the status bar alone.
 */
public class StatusBarHelper {

    private final View statusBarView;
    private boolean darkFont;
    private boolean enabled = true;
    private String color;

    private StatusBarHelper(View statusBarView) {
        this.statusBarView = statusBarView;
    }

    public static StatusBarHelper with(View statusBarView) {
        return new StatusBarHelper(statusBarView);
    }

    /**
     * Dark status bar icons, for a light page top.
     */
    public StatusBarHelper setDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public StatusBarHelper darkFont(boolean darkFont) {
        return setDarkFont(darkFont);
    }

    /**
     * The placeholder's colour, as "#RRGGBB" or "#AARRGGBB".
     */
    public StatusBarHelper color(String color) {
        this.color = color;
        return this;
    }

    public StatusBarHelper setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void apply() {
        if (!enabled || statusBarView == null) {
            return;
        }
        final Activity activity = findActivity(statusBarView.getContext());
        new StatusBarBuilder(() -> activity == null ? null : activity.getWindow())
                .setBarView(statusBarView)
                .setBarColor(color)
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
