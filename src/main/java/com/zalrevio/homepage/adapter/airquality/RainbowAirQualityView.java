/*
 * Draws a horizontal rainbow gradient bar with a round knob whose position marks an AQI value
 * between 0 and 500. All sizes are fixed in dp at construction, and the view always measures
 * itself as the screen width less 20dp by 20dp tall. Each onDraw rereads the padding, derives the
 * bar width, paints the bar and then the knob. setData only stores the value and requests a
 * redraw.
 */
package com.zalrevio.homepage.adapter.airquality;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;

public class RainbowAirQualityView extends View {

    /**
     * Read once, when the instance is created.
     */
    private final int screenWidth = ScreenUtil.getScreenWidth(AppContext.getContext());
    private int viewWidth;
    private int viewHeight;
    private int drawHeight;
    private int sideMargin;
    private int paddingStart;
    private int paddingEnd;
    private int contentWidth;
    private int arcWidth;
    private int arcThickness;
    private int arcCornerRadius;
    private int indicatorSize;
    private int knobOuterRadius;
    private int knobInnerRadius;
    /**
     * Raw value from setData. It can lie outside 0–500 because clamping happens only when the knob
     * position is computed.
     */
    private int aqiValue = 0;
    // 7色渐变
    private int[] gradientColors = {
            0xFF00D3A3, 0xFFFFC100,
            0xFFFF9F0F, 0xFFFF8885,
            0xFFE466BC, 0xFFB85CA8,
            0xFF988088
    };
    private int colorCount;

    private Paint arcPaint;
    private Paint gradientPaint;
    private Paint knobPaint;


    public RainbowAirQualityView(Context context) {
        this(context, null);
    }

    public RainbowAirQualityView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainbowAirQualityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions(context);
    }

    // 核心：将AQI 0~500分段映射为进度比例
    private float mapAqiToFraction(float aqi) {
        float interval;
        if (aqi <= 200f) {
            interval = 3f;
            aqi = aqi / interval;
        } else if (aqi <= 300f) {
            interval = 6f;
            aqi = (200 + aqi) / interval;
        } else if (aqi <= 500f) {
            interval = 12f;
            aqi = (700 + aqi) / interval;
        } else {
            aqi = 8 * 12.5f;
        }
        return aqi / 100;
    }

    private float getKnobX() {
        // Because of this clamp, the above-500 branch of mapAqiToFraction is never reached from
        // here.
        float aqi = Math.max(0, Math.min(aqiValue, 500));
        float fraction = mapAqiToFraction(aqi);
        return arcWidth * fraction;
    }

    private void drawArc(Canvas canvas) {
        canvas.save();
        // Moves the origin to the knob's leftmost centre at the bar's vertical middle. Flipping y
        // has no visible effect because the bar and circles are symmetric about y = 0.
        canvas.translate(paddingStart + indicatorSize / 2f, drawHeight / 2f);
        canvas.scale(1f, -1f);
        // 水平线性渐变
        Shader shader = new LinearGradient(
                0,
                0,
                arcWidth,
                0,
                gradientColors,
                null,
                Shader.TileMode.CLAMP);
        arcPaint.setShader(shader);

        // 圆角背景
        RectF bg = new RectF(0, -arcThickness / 2f, arcWidth, arcThickness / 2f);
        canvas.drawRoundRect(bg, arcCornerRadius, arcCornerRadius, arcPaint);
        canvas.restore();
    }

    private void drawKnob(Canvas canvas) {
        canvas.save();
        canvas.translate(paddingStart + indicatorSize / 2f, drawHeight / 2f);
        canvas.scale(1f, -1f);

        float knobX = getKnobX();

        // 1. 绘制移动圆点
        // 水平线性渐变
        Shader shader = new LinearGradient(
                0,
                0,
                arcWidth,
                0,
                gradientColors,
                null,
                Shader.TileMode.CLAMP);
        gradientPaint.setShader(shader);
        //指示点
        canvas.drawCircle(knobX, 0, knobOuterRadius, arcPaint);
        //内部
        canvas.drawCircle(knobX, 0, knobInnerRadius, knobPaint);
        canvas.restore();
    }

    private void initDimensions(Context context) {
        sideMargin = DensityUtil.dp2px(20);
        // Width ignores layout parameters and is always the screen width minus 20dp.
        viewWidth = screenWidth - sideMargin;
        viewHeight = DensityUtil.dp2px(20);

        // The knob's diameter, 2 × 10dp, equals indicatorSize.
        indicatorSize = drawHeight = DensityUtil.dp2px(20);
        // 彩虹条高度
        arcThickness = DensityUtil.dp2px(12);
        // 彩虹条圆角
        arcCornerRadius = DensityUtil.dp2px(6);

        // 指示点
        knobOuterRadius = DensityUtil.dp2px(10);
        // 指示点圆内部大小
        knobInnerRadius = DensityUtil.dp2px(9);

        colorCount = gradientColors.length;

        // 画笔
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.FILL);
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        knobPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paddingStart = getPaddingStart();
        paddingEnd = getPaddingEnd();
        // Padding is read on every draw, so padding changes take effect without re-measuring.
        contentWidth = viewWidth - paddingStart - paddingEnd;

        // The bar is inset by half a knob on each side, so the knob centre spans 0..arcWidth and
        // its edge never passes the content bounds.
        arcWidth = contentWidth - indicatorSize;
        drawArc(canvas);
        drawKnob(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measure specs are ignored and the fixed size from initDimensions is always reported.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setData(int aqiValue) {
        // No range check here; getKnobX clamps when the view redraws.
        this.aqiValue = aqiValue;
        invalidate();
    }

}
