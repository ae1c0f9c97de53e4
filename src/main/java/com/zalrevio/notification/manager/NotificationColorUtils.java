/*
 * Finds the text colors of the system's default notification layout. On N and above it skips
 * measuring and returns ResUtils.getColor of the given value. Below N it builds a throwaway
 * notification with a marker title or marker text and inflates its content views into a detached
 * FrameLayout. It then reads the color of the TextView found either by the platform id or by a
 * depth-first search for the marker string.
 */
package com.zalrevio.notification.manager;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.melvinex.core.utils.ResUtils;

public class NotificationColorUtils {
    /**
     * These marker strings only let findTextView recognise the title and text views by their
     * content; they are never shown to the user.
     */
    private static final String TITLE_MOCK = "title_mock";
    private static final String CONTENT_MOCK = "content_mock";

    /**
     * Searches depth first in child order, so a match inside a nested group wins over later
     * siblings. It returns the first TextView whose text equals the target exactly, or null when
     * there is none.
     */
    private static View findTextView(ViewGroup group, String text) {
        int size = group.getChildCount();
        for (int i = 0; i < size; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof ViewGroup) {
                view = findTextView((ViewGroup) view, text);
                if (view != null) {
                    return view;
                }
            } else if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // contentEquals compares the characters whatever the CharSequence type, so styled
                // (Spanned) text still matches the plain marker.
                if (text.contentEquals(textView.getText())) {
                    return textView;
                }
            }
        }
        return null;
    }

    public static int getContentColor(Context context, int defColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return ResUtils.getColor(defColor);
        }
        // Any Throwable from building or inflating, such as a null contentView, falls back to the
        // default. A 0 returned by resolveContentColor when no view was found is passed back
        // unchanged.
        try {
            return resolveContentColor(context);
        } catch (Throwable e) {
            return ResUtils.getColor(defColor);
        }
    }

    public static int resolveContentColor(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentText(CONTENT_MOCK);
        Notification notification = builder.build();
        FrameLayout frameLayout = new FrameLayout(context);
        // apply inflates the RemoteViews into real views. The FrameLayout supplies the parent for
        // layout parameters, and nothing is attached to a window.
        View contentView = notification.contentView.apply(context, frameLayout);
        // Tries the platform content id first. If that view is missing or is not a TextView, it
        // searches for the marker text instead.
        View contentText = contentView.findViewById(android.R.id.content);
        if (contentText instanceof TextView) {
            TextView textView = (TextView) contentText;
            return textView.getCurrentTextColor();
        } else {
            if (contentView instanceof ViewGroup) {
                View foundView = findTextView((ViewGroup) contentView, CONTENT_MOCK);
                if (foundView instanceof TextView) {
                    TextView textView = (TextView) foundView;
                    return textView.getCurrentTextColor();
                }
            }
            // Returns 0, which as a color int is fully transparent black. Callers cannot tell this
            // apart from a genuine color of 0.
            return 0;
        }
    }

    public static int getTitleColor(Context context, int defColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return ResUtils.getColor(defColor);
        }
        try {
            return resolveTitleColor(context);
        } catch (Throwable e) {
            return ResUtils.getColor(defColor);
        }
    }

    /**
     * Mirrors resolveContentColor, but sets the title, looks up android.R.id.title first and
     * searches for TITLE_MOCK.
     */
    public static int resolveTitleColor(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(TITLE_MOCK);
        Notification notification = builder.build();
        FrameLayout frameLayout = new FrameLayout(context);
        View contentView = notification.contentView.apply(context, frameLayout);
        View contentText = contentView.findViewById(android.R.id.title);
        if (contentText instanceof TextView) {
            TextView textView = (TextView) contentText;
            return textView.getCurrentTextColor();
        } else {
            if (contentView instanceof ViewGroup) {
                View foundView = findTextView((ViewGroup) contentView, TITLE_MOCK);
                if (foundView instanceof TextView) {
                    TextView textView = (TextView) foundView;
                    return textView.getCurrentTextColor();
                }
            }
            return 0;
        }
    }
}
