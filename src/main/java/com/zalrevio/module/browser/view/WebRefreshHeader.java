package com.zalrevio.module.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * The pull-to-refresh header of the in-app browser: a band in the header colour with a ball in the
 * ball colour at its centre; a page sets both to match its own colours.
 */
public class WebRefreshHeader extends View {

    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WebRefreshHeader(Context context) {
        this(context, null);
    }

    public WebRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ballPaint.setColor(Color.parseColor("#3097FD"));
    }

    public void setHeaderColor(@ColorInt int color) {
        setBackgroundColor(color);
    }

    public void setBallColor(@ColorInt int color) {
        ballPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        if (radius > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ballPaint);
        }
    }
}
