package com.zalrevio.homepage.adapter.airquality;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.DensityUtil;

/**
 * AQI dashboard of the "dashboard" home AQI style: a 240° arc in the seven AQI colours, opening
 * downwards, with a knob at the current value. Values map onto the arc as on the rainbow bar:
 * 0-200 take the first two thirds, 200-300 the next sixth, 300-500 the last sixth.
 */
public class AirQualityDashboardView extends View {

    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    private int[] gradientColors = {
            0xFF00D3A3, 0xFFFFC100,
            0xFFFF9F0F, 0xFFFF8885,
            0xFFE466BC, 0xFFB85CA8,
            0xFF988088
    };

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final int arcThickness;
    private final int knobRadius;
    private int aqiValue;
    private String centerText;
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AirQualityDashboardView(Context context) {
        this(context, null);
    }

    public AirQualityDashboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirQualityDashboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcThickness = DensityUtil.dp2px(8);
        knobRadius = DensityUtil.dp2px(6);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(arcThickness);
        knobPaint.setColor(Color.WHITE);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(DensityUtil.dp2px(16));
        centerTextPaint.setColor(0xFF222222);
    }

    /**
     * The colours of the arc, from its start to its end.
     */
    public void setSweepColor(int[] colors) {
        if (colors != null && colors.length > 1) {
            this.gradientColors = colors;
            invalidate();
        }
    }

    /**
     * A text drawn in the middle of the arc, e.g. the level name.
     */
    public void setCenterTextStr(String text) {
        this.centerText = text;
        invalidate();
    }

    public void setValue(int aqiValue) {
        this.aqiValue = aqiValue;
        invalidate();
    }

    /**
     * The share of the arc up to the value, 0 to 1.
     */
    static float mapAqiToFraction(int value) {
        float aqi = Math.max(0, Math.min(value, 500));
        if (aqi <= 200f) {
            return aqi / 200f * (4f / 6f);
        } else if (aqi <= 300f) {
            return 4f / 6f + (aqi - 200f) / 100f * (1f / 6f);
        }
        return 5f / 6f + (aqi - 300f) / 200f * (1f / 6f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float inset = arcThickness / 2f + knobRadius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop();
        arcRect.set(left + inset, top + inset, left + size - inset, top + size - inset);

        // The canvas is turned to the arc's start, so the gradient's first colour sits there.
        float[] positions = new float[gradientColors.length];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = SWEEP_ANGLE / 360f * i / (positions.length - 1);
        }
        SweepGradient shader = new SweepGradient(arcRect.centerX(), arcRect.centerY(), gradientColors, positions);
        arcPaint.setShader(shader);
        canvas.save();
        canvas.rotate(START_ANGLE, arcRect.centerX(), arcRect.centerY());
        canvas.drawArc(arcRect, 0, SWEEP_ANGLE, false, arcPaint);
        canvas.restore();

        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * mapAqiToFraction(aqiValue));
        float radius = arcRect.width() / 2f;
        float knobX = (float) (arcRect.centerX() + radius * Math.cos(angle));
        float knobY = (float) (arcRect.centerY() + radius * Math.sin(angle));
        canvas.drawCircle(knobX, knobY, knobRadius, knobPaint);
        if (centerText != null && !centerText.isEmpty()) {
            canvas.drawText(centerText, arcRect.centerX(), arcRect.centerY(), centerTextPaint);
        }
    }
}
