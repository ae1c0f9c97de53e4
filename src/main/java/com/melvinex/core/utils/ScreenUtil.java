package com.melvinex.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.melvinex.core.framework.StatusBarBuilder;

/**
 * Screen size, system bar sizes and system bar styling.
 */
public class ScreenUtil {

    /**
     * Width over height at and above which a screen counts as short (16:9 is 0.5625).
     */
    private static final float COMPACT_ASPECT_RATIO = 0.56f;

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Context ctx = context != null ? context : AppContextHolder.getContext();
        return ctx != null ? ctx.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * The full display size, system bars included.
     */
    public static Point getScreenSize() {
        Point point = new Point();
        Context context = AppContextHolder.getContext();
        WindowManager manager = context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            display.getRealSize(point);
        }
        return point;
    }

    /**
     * Width divided by height, e.g. 1080 x 2340 gives about 0.46.
     */
    public static float getAspectRatio(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.heightPixels == 0 ? 0 : (float) metrics.widthPixels / metrics.heightPixels;
    }

    public static float getScreenAspectRatio(Context context) {
        return getAspectRatio(context);
    }

    public static float getScreenRatio(Context context) {
        return getAspectRatio(context);
    }

    /**
     * A short screen, 16:9 or wider, leaves little vertical room.
     */
    public static boolean isCompactScreen(Context context) {
        return getAspectRatio(context) >= COMPACT_ASPECT_RATIO;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getNavBarHeight(context);
    }

    /**
     * Whether the device shows an on-screen navigation bar.
     */
    public static boolean hasNavBar(Context context) {
        Context ctx = context != null ? context : AppContextHolder.getContext();
        if (ctx == null) {
            return false;
        }
        Resources resources = ctx.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && resources.getBoolean(id);
    }

    public static boolean hasNavBar() {
        return hasNavBar(AppContextHolder.getContext());
    }

    public static boolean hasNavigationBar(Context context) {
        return hasNavBar(context);
    }

    /**
     * Whether the window's display has a cutout. Before Android P there is no API for it.
     */
    public static boolean hasNotch(Window window) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * Whether the activity's window hides the status bar.
     */
    public static boolean isFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager manager = context == null ? null : (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isKeyguardLocked();
    }

    public static boolean isScreenOn() {
        Context context = AppContextHolder.getContext();
        PowerManager manager = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isInteractive();
    }

    /**
     * Pads the bottom of the activity's content by the navigation bar height.
     */
    public static void applyNavBarPadding(Activity activity) {
        if (activity == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(),
                    getNavBarHeight(activity));
        }
    }

    /**
     * Colouring the navigation bar of a dialog window, light colours included, needs Android O.
     */
    public static boolean isNavBarColorSupported(Context context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Sets the navigation bar colour of the dialog's window; a light colour also gets dark
     * navigation buttons.
     */
    public static void setNavBarColor(Dialog dialog, int color) {
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        boolean light = Color.alpha(color) > 0 && isLightColor(color);
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * The immersive status bar set-up for the activity's window: content under a transparent
     * status bar, with the title bar pushed down by the bar's height.
     */
    public static StatusBarBuilder immersive(Activity activity) {
        return new StatusBarBuilder(activity::getWindow);
    }

    private static boolean isLightColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    private static int getSystemDimension(Context context, String name) {
        Context ctx = context != null ? context : AppContextHolder.getContext();
        Resources resources = ctx != null ? ctx.getResources() : Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
