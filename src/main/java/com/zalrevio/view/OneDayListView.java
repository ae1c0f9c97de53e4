package com.zalrevio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalrevio.sdkmanager.NewsFlowManager;

/**
 * The city page's list, whose last row is the news list. Scrolled to its end, the list hands the
 * finger over to the news list; when the news list is back at its top and the finger pulls down,
 * the list takes over again. Each hand-over is reported to the {@link ChildListListener}.
 */
public class OneDayListView extends ListView {

    public interface ChildListListener {
        /** isChildList: the news list now gets the touches. */
        void eventConsumerChanged(boolean isChildList);

        boolean isChildListReachTop();
    }

    /** Whether hand-over happens at all: only while the news list is shown. */
    private static boolean interceptEnabled;

    private ChildListListener childListListener;
    private boolean dispatchEventToChild;
    private boolean forbiddenScroll;
    private float lastY;

    public OneDayListView(Context context) {
        this(context, null);
    }

    public OneDayListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public OneDayListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Re-reads whether the news list is shown (after the news feed was set up or changed). */
    public static void updateInterceptEvent() {
        interceptEnabled = !NewsFlowManager.isNewsHidden();
    }

    public void setChildListListener(ChildListListener listener) {
        this.childListListener = listener;
    }

    public void setDispatchEventToChild(boolean dispatchEventToChild) {
        this.dispatchEventToChild = dispatchEventToChild;
    }

    public boolean isDispatchEventToChild() {
        return dispatchEventToChild;
    }

    public void setForbiddenScroll(boolean forbiddenScroll) {
        this.forbiddenScroll = forbiddenScroll;
    }

    private void handOver(boolean toChild) {
        if (dispatchEventToChild != toChild) {
            dispatchEventToChild = toChild;
            if (childListListener != null) {
                childListListener.eventConsumerChanged(toChild);
            }
        }
    }

    private boolean isAtEnd() {
        int count = getCount();
        if (count == 0 || getLastVisiblePosition() < count - 1) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        return last != null && last.getBottom() <= getHeight() - getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (forbiddenScroll) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        if (interceptEnabled && dispatchEventToChild) {
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() > lastY
                    && childListListener != null && childListListener.isChildListReachTop()) {
                handOver(false);
                return super.onInterceptTouchEvent(ev);
            }
            lastY = ev.getY();
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (forbiddenScroll) {
            return false;
        }
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (interceptEnabled && !dispatchEventToChild && ev.getY() < lastY && isAtEnd()) {
                handOver(true);
            }
            lastY = ev.getY();
        }
        return handled;
    }
}
