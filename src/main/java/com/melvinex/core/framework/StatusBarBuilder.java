package com.melvinex.core.framework;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/**
 * Immersive status bar setup for a window (an activity's or a dialog's): the window draws behind
 * a transparent status bar, a title bar gets the status bar height added on top, a placeholder
 * view gets exactly that height (and optionally a color), and the status bar icons are dark or
 * light. The settings are collected first and applied by apply() / build() / init().
 */
public class StatusBarBuilder {

    /** Title bars already padded, so applying twice does not pad twice. */
    private static final Map<View, Boolean> PADDED_TITLE_BARS = new WeakHashMap<>();

    private final Supplier<Window> windowSupplier;

    private View titleBar;
    private View barView;
    private String barColor;
    private boolean darkFont;
    private boolean adjustSoftInput;
    private Boolean fitsSystemWindows;

    public StatusBarBuilder(Supplier<Window> windowSupplier) {
        this.windowSupplier = windowSupplier;
    }

    // ---- title bar: padded down by the status bar height ----

    public StatusBarBuilder titleBar(View view) {
        this.titleBar = view;
        return this;
    }

    public StatusBarBuilder setTitleBar(View view) {
        return titleBar(view);
    }

    public StatusBarBuilder setTitleBarView(View view) {
        return titleBar(view);
    }

    // ---- placeholder view: made as tall as the status bar ----

    public StatusBarBuilder setBarView(View view) {
        this.barView = view;
        return this;
    }

    public StatusBarBuilder setStatusBarView(View view) {
        return setBarView(view);
    }

    public StatusBarBuilder attach(View view) {
        return setBarView(view);
    }

    public StatusBarBuilder fitsStatusBarView(View view) {
        return setBarView(view);
    }

    /**
     * Color of the placeholder view, as "#RRGGBB" or "#AARRGGBB".
     */
    public StatusBarBuilder setBarColor(String color) {
        this.barColor = color;
        return this;
    }

    // ---- icon color ----

    public StatusBarBuilder statusBarDarkFont(boolean dark) {
        this.darkFont = dark;
        return this;
    }

    public StatusBarBuilder setStatusBarDarkFont(boolean dark) {
        return statusBarDarkFont(dark);
    }

    public StatusBarBuilder setDarkFont(boolean dark) {
        return statusBarDarkFont(dark);
    }

    public StatusBarBuilder darkFont(boolean dark) {
        return statusBarDarkFont(dark);
    }

    public StatusBarBuilder setDarkText(boolean dark) {
        return statusBarDarkFont(dark);
    }

    public StatusBarBuilder setDarkMode(boolean dark) {
        return statusBarDarkFont(dark);
    }

    /**
     * A light status bar in Android's sense: light background, dark icons.
     */
    public StatusBarBuilder setLight(boolean light) {
        return statusBarDarkFont(light);
    }

    public StatusBarBuilder setAdjustSoftInput(boolean adjust) {
        this.adjustSoftInput = adjust;
        return this;
    }

    /**
     * Whether the window's content keeps clear of the system bars (true) or draws under them.
     */
    public StatusBarBuilder fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /**
     * For a dialog: apply the setup once its window has been sized and placed.
     */
    public void onWindowConfigured() {
        apply();
    }

    public void init() {
        apply();
    }

    public void build() {
        apply();
    }

    public void apply() {
        Window window = windowSupplier != null ? windowSupplier.get() : null;
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
            if (fitsSystemWindows != null) {
                View content = window.findViewById(android.R.id.content);
                if (content != null) {
                    content.setFitsSystemWindows(fitsSystemWindows);
                }
            }
            if (adjustSoftInput) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        int statusBarHeight = getStatusBarHeight(titleBar != null ? titleBar : barView);
        if (titleBar != null && PADDED_TITLE_BARS.put(titleBar, Boolean.TRUE) == null) {
            ViewGroup.LayoutParams params = titleBar.getLayoutParams();
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                titleBar.setLayoutParams(params);
            }
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
        if (barView != null) {
            ViewGroup.LayoutParams params = barView.getLayoutParams();
            if (params != null) {
                params.height = statusBarHeight;
                barView.setLayoutParams(params);
            }
            if (!TextUtils.isEmpty(barColor)) {
                try {
                    barView.setBackgroundColor(Color.parseColor(barColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static int getStatusBarHeight(View anyView) {
        Resources resources = anyView != null ? anyView.getResources() : Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
