/*
 * Switches marquee scrolling on and off at run time. setMarqueeEnable changes the ellipsize mode,
 * and isFocused reports focus while the marquee is on, because TextView runs a marquee only for a
 * focused or selected view.
 */
package com.zalrevio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text view whose text scrolls (marquee) while marquee is enabled, without needing the
 * focus.
 */
public class FocusMarqueeTextView extends AppCompatTextView {

    private boolean marqueeEnable;

    public FocusMarqueeTextView(Context context) {
        this(context, null);
    }

    public FocusMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FocusMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMarqueeEnable(boolean enable) {
        marqueeEnable = enable;
        setSingleLine(true);
        // Both modes keep the text on one line; turning the marquee off falls back to an end
        // ellipsis.
        setEllipsize(enable ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
    }

    public boolean isMarqueeEnable() {
        return marqueeEnable;
    }

    @Override
    public boolean isFocused() {
        return marqueeEnable || super.isFocused();
    }
}
