/*
 * Replaces a run of text with the same glyphs drawn in one colour or a horizontal gradient.
 * getSize reports the plain text's width and font metrics, so the line lays out as for normal
 * text. draw then paints the run with a temporary colour or shader on the shared paint and puts
 * the paint back afterwards.
 */
package com.zalrevio.view;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Colours the spanned text (one line) with a left-to-right gradient of the given colours; a single
 * colour colours it plainly.
 */
public class LinearGradientColorSpan extends ReplacementSpan {

    private final int[] colors;

    public LinearGradientColorSpan(int[] colors) {
        this.colors = colors;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, @NonNull Paint paint) {
        Shader oldShader = paint.getShader();
        int oldColor = paint.getColor();
        if (colors != null && colors.length == 1) {
            paint.setColor(colors[0]);
        } else if (colors != null && colors.length > 1) {
            float width = paint.measureText(text, start, end);
            // The gradient runs from the run's left edge across its measured width; null positions
            // spread the colours evenly, and CLAMP holds the end colours beyond the ends.
            paint.setShader(new LinearGradient(x, 0, x + width, 0, colors, null, Shader.TileMode.CLAMP));
        }
        canvas.drawText(text, start, end, x, y, paint);
        paint.setShader(oldShader);
        paint.setColor(oldColor);
    }
}
