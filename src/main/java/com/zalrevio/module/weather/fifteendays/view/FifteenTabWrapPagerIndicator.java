/*
 * Draws a rounded box behind the selected tab and keeps it under the pager as it scrolls. The
 * navigator passes in each tab's bounds through onPositionDataProvide and reports scrolling
 * through onPageScrolled and onPageSelected. Each of these recomputes rect from the stored tab
 * bounds and the padding fields, then invalidates so that onDraw paints the box. The setters only
 * store values and do not redraw. Their values therefore show on the next draw, which a scroll or
 * a selection normally triggers.
 */
package com.zalrevio.module.weather.fifteendays.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark around the selected tab of the daily pager: a rounded box wrapping the tab, filled and
 * stroked either with one colour each or with a top-to-bottom gradient. It slides with the pager.
 */
public class FifteenTabWrapPagerIndicator extends View implements IPagerIndicator {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the box after padding is applied. It stays empty until onPageScrolled has run with tab
     * bounds, and onDraw draws nothing while it is empty.
     */
    private final RectF rect = new RectF();

    private List<PositionData> positionDataList;
    private float roundRadius;
    private int fillColor;
    private int strokeColor;
    /**
     * These colours are boxed so that null means unset. A gradient is used only when both its
     * start and its end are set; otherwise the flat colour is used.
     */
    private Integer fillVerticalStartColor;
    private Integer fillVerticalEndColor;
    private Integer stokeVerticalStartColor;
    private Integer stokeVerticalEndColor;
    private int strokeWidth;
    private int horizontalPadding;
    private int verticalPadding;
    /**
     * Remembered so that a new set of tab bounds can place the box on the last selected tab
     * without waiting for a scroll.
     */
    private int selectedPosition;

    public FifteenTabWrapPagerIndicator(Context context) {
        super(context);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setFillVerticalStartColor(int color) {
        this.fillVerticalStartColor = color;
    }

    public void setFillVerticalEndColor(int color) {
        this.fillVerticalEndColor = color;
    }

    public void setStokeVerticalStartColor(int color) {
        this.stokeVerticalStartColor = color;
    }

    public void setStokeVerticalEndColor(int color) {
        this.stokeVerticalEndColor = color;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (rect.isEmpty()) {
            return;
        }
        // The box is inset by half the stroke width because a stroke is centred on its outline. A
        // 4 px stroke insets each side by 2 px, so the stroke's outer edge meets rect instead of
        // spilling past it.
        float half = strokeWidth / 2f;
        RectF box = new RectF(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half);
        if (fillVerticalStartColor != null && fillVerticalEndColor != null) {
            // The gradient runs straight down from box.top to box.bottom. CLAMP repeats the end
            // colours outside that span.
            fillPaint.setShader(new LinearGradient(0, box.top, 0, box.bottom, fillVerticalStartColor,
                    fillVerticalEndColor, Shader.TileMode.CLAMP));
        } else {
            // The shader is cleared before the flat colour is set, because a shader left over from
            // an earlier gradient draw would override the colour.
            fillPaint.setShader(null);
            fillPaint.setColor(fillColor);
        }
        canvas.drawRoundRect(box, roundRadius, roundRadius, fillPaint);
        // With a stroke width of zero or less, only the fill is drawn.
        if (strokeWidth > 0) {
            strokePaint.setStrokeWidth(strokeWidth);
            if (stokeVerticalStartColor != null && stokeVerticalEndColor != null) {
                strokePaint.setShader(new LinearGradient(0, box.top, 0, box.bottom, stokeVerticalStartColor,
                        stokeVerticalEndColor, Shader.TileMode.CLAMP));
            } else {
                strokePaint.setShader(null);
                strokePaint.setColor(strokeColor);
            }
            canvas.drawRoundRect(box, roundRadius, roundRadius, strokePaint);
        }
    }

    /**
     * Moves the box between the tab at position and the next one by the scrolled fraction.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without tab bounds there is nothing to place the box on, so the previous rect is kept.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        PositionData current = getPositionData(position);
        PositionData next = getPositionData(position + 1);
        // Each edge is interpolated linearly between the two tabs. With current.left 0, next.left
        // 100, padding 8 and offset 0.25, left is 0 + 8 + 100 × 0.25 = 33. Padding is added to the
        // current tab's edges only, but the distance between tabs is not changed, so the inset
        // stays constant while the box moves.
        rect.left = current.left + horizontalPadding + (next.left - current.left) * positionOffset;
        rect.right = current.right - horizontalPadding + (next.right - current.right) * positionOffset;
        rect.top = current.top + verticalPadding + (next.top - current.top) * positionOffset;
        rect.bottom = current.bottom - verticalPadding + (next.bottom - current.bottom) * positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        // An offset of 0 puts the box squarely on the selected tab.
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.positionDataList = dataList;
        // Tab bounds can arrive after a selection has been made, so the box is placed again at the
        // stored selection.
        onPageScrolled(selectedPosition, 0, 0);
    }

    /**
     * The bounds of the tab at index; past either end, the nearest tab's.
     */
    private PositionData getPositionData(int index) {
        // Clamping makes position + 1 on the last tab return the last tab itself, so the box never
        // moves past it. An index of -1 gives the first tab.
        int clamped = Math.max(0, Math.min(index, positionDataList.size() - 1));
        return positionDataList.get(clamped);
    }
}
