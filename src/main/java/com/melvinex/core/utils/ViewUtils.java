package com.melvinex.core.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

/**
 * Null-safe helpers for views and view groups.
 */
public class ViewUtils {

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public static View findView(View parent, @IdRes int id) {
        return parent == null ? null : parent.findViewById(id);
    }

    public static Activity findActivity(Context context) {
        return AppContextHolder.findActivity(context);
    }

    /**
     * The activity's content frame, the parent of the layout set with setContentView.
     */
    public static ViewGroup getContentView(Activity activity) {
        if (activity == null) {
            return null;
        }
        return activity.findViewById(android.R.id.content);
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes the view out of its parent; a view without a parent is left alone.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void detachFromParent(View view) {
        removeFromParent(view);
    }

    public static void removeSelf(View view) {
        removeFromParent(view);
    }

    public static void hide(View view) {
        removeFromParent(view);
    }

    public static void removeView(ViewGroup parent, View child) {
        if (parent != null && child != null) {
            parent.removeView(child);
        }
    }

    /**
     * Removes the children of a view group; any other view is left alone.
     */
    public static void removeAllViews(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
    }

    public static void removeAllChildViews(ViewGroup group) {
        removeAllViews(group);
    }

    public static void removeAllChildren(ViewGroup group) {
        removeAllViews(group);
    }

    public static void clearChildren(ViewGroup group) {
        removeAllViews(group);
    }

    public static void clearViews(ViewGroup group) {
        removeAllViews(group);
    }

    public static void bringToFront(View view) {
        if (view != null) {
            view.bringToFront();
        }
    }

    public static void setViewBackground(View view, @DrawableRes int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * The view's width once laid out; before layout, the width it measures to.
     */
    public static int getViewWidth(View view) {
        if (view == null) {
            return 0;
        }
        return view.getWidth() > 0 ? view.getWidth() : measureWidth(view);
    }

    /**
     * The width the view wants with no constraint from its parent.
     */
    public static int measureWidth(View view) {
        if (view == null) {
            return 0;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    /**
     * The centre of the view in screen coordinates.
     */
    public static Point getViewCenter(View view) {
        Point point = new Point();
        if (view == null) {
            return point;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        point.set(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
        return point;
    }

    /**
     * The current visibility of each view, with GONE for a null view.
     */
    public static int[] getVisibilities(View[] views) {
        if (views == null) {
            return new int[0];
        }
        int[] visibilities = new int[views.length];
        for (int i = 0; i < views.length; i++) {
            visibilities[i] = views[i] == null ? View.GONE : views[i].getVisibility();
        }
        return visibilities;
    }

    public static void setVisibility(View[] views, int visibility) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Gives each view back the visibility saved by getVisibilities for the same array.
     */
    public static void restoreVisibilities(View[] views, int[] visibilities) {
        if (views == null || visibilities == null) {
            return;
        }
        for (int i = 0; i < views.length && i < visibilities.length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(visibilities[i]);
            }
        }
    }

    /**
     * Lets go of the activity's views held by the input method when the activity goes away: the
     * keyboard is closed and the focused view cleared.
     */
    public static void releaseActivity(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(decor.getWindowToken(), 0);
        }
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }
}
