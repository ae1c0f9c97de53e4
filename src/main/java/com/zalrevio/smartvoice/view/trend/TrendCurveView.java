/*
 * Draws a list of values across the view's full width, scaled between the lowest and highest
 * value. There are two modes. Line mode, used for temperature and AQI, draws a stroked path with
 * each rounded value and its unit shown above its point. Area mode, used for rainfall, fills the
 * shape down to the bottom edge and measures from zero. Each setter clears the values, sets the
 * mode and unit, converts null entries to 0, and asks for a redraw.
 */
package com.zalrevio.smartvoice.view.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.smartvoice.bean.DTOTravelRainSuggest;

import java.util.ArrayList;
import java.util.List;

/**
 * The curve of a travel suggestion: hourly temperatures or AQI as a line with its values, or the
 * rainfall of the next two hours as a filled area.
 */
public class TrendCurveView extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * getValues returns this list itself, not a copy.
     */
    private final List<Float> values = new ArrayList<>();
    /**
     * In area mode the shape is filled and measured from zero, and no labels are drawn. Otherwise
     * the path is stroked and every point is labelled.
     */
    private boolean areaMode;
    /**
     * This text is appended to every label, for example "°" for temperatures and nothing for AQI.
     */
    private String unit = "";

    public TrendCurveView(Context context) {
        this(context, null);
    }

    public TrendCurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(2));
        linePaint.setColor(Color.WHITE);
        areaPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.dp2px(11));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTempData(List<Integer> hourTemp) {
        setLineData(hourTemp, "°");
    }

    public void setAqiData(List<Integer> hourAqi) {
        setLineData(hourAqi, "");
    }

    public void setRainData(DTOTravelRainSuggest.DTOMinuteRain minuteRain) {
        values.clear();
        areaMode = true;
        unit = "";
        // A null object, or a null rainfall list, leaves the values empty, so nothing is drawn.
        if (minuteRain != null && minuteRain.getRainfall() != null) {
            for (Float value : minuteRain.getRainfall()) {
                values.add(value == null ? 0f : value);
            }
        }
        invalidate();
    }

    private void setLineData(List<Integer> data, String unit) {
        values.clear();
        areaMode = false;
        this.unit = unit;
        if (data != null) {
            for (Integer value : data) {
                values.add(value == null ? 0f : value);
            }
        }
        invalidate();
    }

    public List<Float> getValues() {
        return values;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At least two points are needed, because step divides by size - 1. Before layout the size
        // is zero, so there is nothing to draw yet.
        if (values.size() < 2 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float max = Float.NEGATIVE_INFINITY;
        float min = Float.POSITIVE_INFINITY;
        for (float value : values) {
            max = Math.max(max, value);
            min = Math.min(min, value);
        }
        if (areaMode) {
            // Rainfall starts from zero, so a uniform light rain still shows as low rather than
            // filling the view.
            min = 0f;
        }
        // When every value is equal, range becomes 1 so there is no division by zero, and all
        // points sit on the bottom line.
        float range = max - min <= 0 ? 1f : max - min;
        // Line mode keeps 16dp free at the top so the label of the highest point is not cut off.
        float textSpace = areaMode ? 0f : DensityUtil.dp2px(16);
        // The stroke width is kept as a margin at the top and bottom so the line is not clipped at
        // the edges.
        float top = textSpace + linePaint.getStrokeWidth();
        float bottom = getHeight() - linePaint.getStrokeWidth();
        // For example, a width of 300 with 4 values gives a step of 100 and x values of 0, 100,
        // 200 and 300. The last point always lands on the right edge.
        float step = (float) getWidth() / (values.size() - 1);
        path.reset();
        for (int i = 0; i < values.size(); i++) {
            float x = step * i;
            // For example, with min 10, max 20, top 20 and bottom 200, a value of 15 maps to y =
            // 200 - 0.5 × 180 = 110.
            float y = bottom - (values.get(i) - min) / range * (bottom - top);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            if (!areaMode) {
                // Each label is the rounded value plus the unit, centred 6dp above its point.
                canvas.drawText(Math.round(values.get(i)) + unit, x, y - DensityUtil.dp2px(6), textPaint);
            }
        }
        if (areaMode) {
            // The last point is already at x = width, so the shape drops straight to the bottom,
            // runs back to x = 0 and closes.
            path.lineTo(getWidth(), bottom);
            path.lineTo(0, bottom);
            path.close();
            // The gradient runs from top to bottom of the curve area. It is rebuilt on each draw
            // because top and bottom depend on the view's size.
            areaPaint.setShader(new LinearGradient(0, top, 0, bottom, Color.parseColor("#CC7FC4FF"), Color.parseColor("#1A7FC4FF"), Shader.TileMode.CLAMP));
            canvas.drawPath(path, areaPaint);
        } else {
            canvas.drawPath(path, linePaint);
        }
    }
}
