/*
 * Fills the status bar area with a solid block. Its measured height is the status bar height,
 * taken from the host Activity or, failing that, 24dp; the value is cached after the first lookup.
 * It paints a filled rectangle in the background's color when the background is a ColorDrawable,
 * and in gray otherwise.
 */
package com.zalrevio.homepage.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.DensityUtil;

/**
 * <h1>状态栏占位View</h1>
 */

public class StatusBarFillerView extends View {

    private static final int DEFAULT_COLOR = 0xFF888888;
    private static final int DEFAULT_HEIGHT_DP = 24;
    private Paint paint;
    private int statusBarHeight;

    public StatusBarFillerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        int color = DEFAULT_COLOR;
        Drawable bg = getBackground();
        if (bg instanceof ColorDrawable) {
            color = ((ColorDrawable) bg).getColor();
        }
        paint.setColor(color);
    }

    /**
     * A value of 0 means the height is not yet known. A non-Activity context, or a reported height
     * of 0, falls back to 24dp, for example 72 px at density 3.
     */
    private int getStatusBarHeightPx() {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }
        Context context = getContext();
        if (context instanceof Activity) {
            statusBarHeight = ScreenUtil.getStatusBarHeight((Activity) context);
        }
        if (statusBarHeight == 0) {
            statusBarHeight = DensityUtil.dp2px(context, DEFAULT_HEIGHT_DP);
        }
        return statusBarHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int w = getWidth() - left - right;
        int h = getHeight() - top - bottom;
        // The rectangle starts at the origin and only shrinks by the padding, so padding trims the
        // right and bottom edges instead of offsetting it: a width of 1080 with 20 px padding on
        // each side fills 0 to 1040.
        Rect rect = new Rect(0, 0, w, h);
        canvas.drawRect(rect, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size whatever the mode, while the height ignores the spec entirely.
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                getStatusBarHeightPx()
        );
    }
}
