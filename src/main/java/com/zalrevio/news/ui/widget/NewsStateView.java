/*
 * A centred grey 14sp text used as a list state. The loading, empty and error setters all only set
 * the text, and the retry listener is a plain click listener.
 */
package com.zalrevio.news.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * <p>新闻频道页的加载、空数据、错误状态</p>
 * A centred message; the error state retries on a tap.
 */
public class NewsStateView extends AppCompatTextView {

    public NewsStateView(Context context) {
        this(context, null);
    }

    public NewsStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#999999"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    public void setLoadingMessage(CharSequence message) {
        setText(message);
    }

    public void setEmptyMessage(CharSequence message) {
        setText(message);
    }

    public void setErrorMessage(CharSequence message) {
        setText(message);
    }

    /**
     * The listener stays attached after the text changes, so a tap during the loading or empty
     * state also calls it unless it is set to null.
     */
    public void setOnRetryClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
