/*
 * Draws a card background as a rounded path filled with one paint that also carries a blurred
 * shadow, under the frame's children. Setters store the corner radii, colours, shadow reach,
 * offset and per-side hiding, then invalidate. onDraw rebuilds the path from these on each draw,
 * and the selected state picks an optional second background colour. Touches that start in the
 * excluded area are refused, so they do not click the card.
 */
package com.zalrevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A card frame: it draws a rounded background (each corner may have its own radius) with a soft
 * shadow around it, each side of the shadow can be left out, and its clicks can skip an area.
 */
public class SafeShadowLayout extends FrameLayout {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float[] radii = new float[8];

    private int layoutBackground = Color.WHITE;
    /**
     * Null means the card keeps the same colour when selected.
     */
    private Integer layoutBackgroundTrue;
    private int shadowColor = Color.parseColor("#1A000000");
    private int shadowLimit;
    private int shadowOffsetX;
    private int shadowOffsetY;
    private boolean shadowHidden;
    private boolean shadowHiddenLeft;
    private boolean shadowHiddenTop;
    private boolean shadowHiddenRight;
    private boolean shadowHiddenBottom;
    private Rect excludedClickArea;

    public SafeShadowLayout(Context context) {
        this(context, null);
    }

    public SafeShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A FrameLayout skips onDraw by default; this makes the background and shadow draw.
        setWillNotDraw(false);
    }

    public void setCornerRadius(int radius) {
        setSpecialCorner(radius, radius, radius, radius);
    }

    public void setSpecialCorner(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        // addRoundRect reads the eight values as x/y radius pairs clockwise from top-left, so
        // bottom-right fills slots 4 and 5 and bottom-left slots 6 and 7.
        radii[0] = radii[1] = leftTop;
        radii[2] = radii[3] = rightTop;
        radii[4] = radii[5] = rightBottom;
        radii[6] = radii[7] = leftBottom;
        invalidate();
    }

    public void setLayoutBackground(int color) {
        layoutBackground = color;
        invalidate();
    }

    /** The background while the card is selected. */
    public void setLayoutBackgroundTrue(int color) {
        layoutBackgroundTrue = color;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    /** How far the shadow reaches, in pixels; 0 draws none. */
    public void setShadowLimit(int limit) {
        shadowLimit = Math.max(0, limit);
        invalidate();
    }

    public void setShadowOffsetX(int offset) {
        shadowOffsetX = offset;
        invalidate();
    }

    public void setShadowOffsetY(int offset) {
        shadowOffsetY = offset;
        invalidate();
    }

    public void setShadowHidden(boolean hidden) {
        shadowHidden = hidden;
        invalidate();
    }

    public void setShadowHiddenLeft(boolean hidden) {
        shadowHiddenLeft = hidden;
        invalidate();
    }

    public void setShadowHiddenTop(boolean hidden) {
        shadowHiddenTop = hidden;
        invalidate();
    }

    public void setShadowHiddenRight(boolean hidden) {
        shadowHiddenRight = hidden;
        invalidate();
    }

    public void setShadowHiddenBottom(boolean hidden) {
        shadowHiddenBottom = hidden;
        invalidate();
    }

    /** Taps inside this area (in this view's coordinates) are not clicks of the card. */
    public void setExcludedClickArea(Rect area) {
        excludedClickArea = area;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraws so onDraw can switch to the selected background.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (excludedClickArea != null && event.getActionMasked() == MotionEvent.ACTION_DOWN
                && excludedClickArea.contains((int) event.getX(), (int) event.getY())) {
            // Refusing the down event makes the card take no part in the gesture, so no click or
            // press follows from that tap.
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean drawShadow = !shadowHidden && shadowLimit > 0;
        float inset = drawShadow ? shadowLimit : 0;
        // Each side that keeps its shadow is inset by the shadow's reach to leave room for the
        // blur; for example, a 200 by 100 view with reach 10 and the left side hidden gives the
        // rectangle (0, 10, 190, 90).
        rect.set(shadowHiddenLeft ? 0 : inset, shadowHiddenTop ? 0 : inset,
                getWidth() - (shadowHiddenRight ? 0 : inset), getHeight() - (shadowHiddenBottom ? 0 : inset));
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        int color = isSelected() && layoutBackgroundTrue != null ? layoutBackgroundTrue : layoutBackground;
        backgroundPaint.setColor(color);
        if (drawShadow) {
            if (getLayerType() != LAYER_TYPE_SOFTWARE) {
                // Shadows of shapes are drawn only in software.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            // The blur radius equals the inset, so the shadow fills the margin left around the
            // card.
            backgroundPaint.setShadowLayer(shadowLimit, shadowOffsetX, shadowOffsetY, shadowColor);
        } else {
            // Clears the shadow so a card whose shadow was turned off does not keep drawing the
            // previous one.
            backgroundPaint.clearShadowLayer();
        }
        canvas.drawPath(path, backgroundPaint);
        super.onDraw(canvas);
    }
}
