/*
 * Sends a finger lift that lands on plain text to a listener and consumes it. Lifts on a link
 * span, and every other touch action, go to LinkMovementMethod, which opens the link. One shared
 * instance serves every TextView that uses it, so the listener set last is the one called for all
 * of them.
 */
package com.zalrevio.view;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A LinkMovementMethod that also reports a tap on the text outside its links.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    public interface OnTextClickListener {
        void onTextClick();
    }

    private static CustomLinkMovementMethod instance;

    private OnTextClickListener onTextClickListener;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new CustomLinkMovementMethod();
        }
        return instance;
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.onTextClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Converts the touch to layout coordinates by removing the total padding and adding
            // the scroll offset, the same mapping the parent class uses.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                // A tap past the end of a line maps to the nearest character offset, so it counts
                // as a tap on whatever sits at that line's end.
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
                if (links.length == 0) {
                    if (onTextClickListener != null) {
                        onTextClickListener.onTextClick();
                    }
                    // The lift is consumed even when no listener is set, so a tap on plain text
                    // never reaches the parent handling.
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
