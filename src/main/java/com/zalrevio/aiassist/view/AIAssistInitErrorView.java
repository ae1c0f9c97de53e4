/*
 * Full-size view with centred grey hint text; a tap anywhere on it calls the OnRetryClickListener
 * set through setClickListener, and taps do nothing while no listener is set.
 */
package com.zalrevio.aiassist.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Shown when the assistant's welcome answer could not be loaded; a tap asks for it again.
 */
public class AIAssistInitErrorView extends FrameLayout {

    private OnRetryClickListener clickListener;

    public AIAssistInitErrorView(@NonNull Context context) {
        this(context, null);
    }

    public AIAssistInitErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIAssistInitErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TextView hintView = new TextView(context);
        hintView.setText("加载失败，点击重试");
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        hintView.setTextColor(Color.parseColor("#888888"));
        hintView.setGravity(Gravity.CENTER);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The listener sits on the frame; the TextView is not clickable by default, so taps on the
        // text still reach it.
        setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        if (clickListener != null) {
            clickListener.onRetry();
        }
    }

    /**
     * Replaces any earlier listener; passing null turns taps off.
     */
    public void setClickListener(OnRetryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnRetryClickListener {
        void onRetry();
    }
}
