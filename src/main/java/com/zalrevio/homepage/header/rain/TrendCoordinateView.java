/*
 * Draws the background of the precipitation trend chart: horizontal dashed lines that split a
 * fixed chart height into equal bands, one band per gap between consecutive threshold values, and
 * three time labels under the chart. The constructor reads attributes once to set the colors, text
 * size, dash lengths, stroke width, chart height and whether the top line is drawn. setSize or
 * setData supplies the threshold list, and onDraw draws nothing until that list holds at least two
 * values. The width comes from onSizeChanged, from setSize, or from a screen-width estimate when
 * it is still zero at draw time.
 */
package com.zalrevio.homepage.header.rain;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.R;

import java.util.ArrayList;

/**
 * @Description 降水趋势图-坐标线
 */
public class TrendCoordinateView extends View {

    /**
     * 细虚线的长度和间隔
     */
    private static DashPathEffect dashPathEffect = new DashPathEffect(new float[]{DensityUtil.dp2px(3), DensityUtil.dp2px(1.5f)}, 0);

    /** 时间坐标轴文字 */
    private static final String[] timeLabels = {"现在", "60分钟", "120分钟"};

    /** 文字画笔 */
    private Paint textPaint;
    /** 虚线画笔 */
    private Paint gridPaint;

    /** 虚线粗细 */
    private float strokeWidth;
    /** 是否需要绘制顶部虚线 */
    private boolean drawFirstLine = false;

    /** 图表data */
    private ArrayList<Float> levelData;
    /** 图表宽度 */
    private int viewWidth;
    /** 图表高度 */
    private float totalHeight = DensityUtil.dp2px(54);
    /** level 区间的个数 */
    private int levelCount = 1;
    /** 每个level的高度 */
    private float levelHeight;

    public TrendCoordinateView(Context context) {
        this(context, null);
    }

    public TrendCoordinateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendCoordinateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TrendCoordinateView);
        // The text color and text size defaults depend on the platform. An attribute value set in
        // XML overrides both.
        String defaultTextColor = TQPlatform.isBf() ? "#000000" : "#555555";
        int textColor = typedArray.getColor(R.styleable.TrendCoordinateView_trendTextColor, ColorUtil.parseColor(defaultTextColor));
        int gridColor = typedArray.getColor(R.styleable.TrendCoordinateView_trendGridColor, ColorUtil.parseColor("#e5e5e5"));
        int textSize = typedArray.getInt(R.styleable.TrendCoordinateView_trendTextSize, TQPlatform.isBf() ? 14 : 12);
        // Dash on and off lengths are read as plain dp numbers and converted to pixels below.
        float gridIntervalOn = typedArray.getFloat(R.styleable.TrendCoordinateView_trendGridIntervalOn, 3f);
        float gridIntervalOff = typedArray.getFloat(R.styleable.TrendCoordinateView_trendGridIntervalOff, 1.5f);
        // getDimension returns pixels, so the default of 1 is one pixel, not one dp.
        strokeWidth = typedArray.getDimension(R.styleable.TrendCoordinateView_trendStrokeWidth, 1);
        drawFirstLine = typedArray.getBoolean(R.styleable.TrendCoordinateView_trendDrawFirstLine, false);
        totalHeight = typedArray.getDimension(R.styleable.TrendCoordinateView_trendTotalHeight, DensityUtil.dp2px(54));
        typedArray.recycle();

        // levelCount is still 1 here, so levelHeight equals the full height until setData supplies
        // thresholds.
        levelHeight = totalHeight / levelCount;
        float dashLineIntervalOn = DensityUtil.dp2px(gridIntervalOn);
        float dashLineIntervalOff = DensityUtil.dp2px(gridIntervalOff);
        // Assigns the shared static field, so it holds the effect of the latest instance built.
        // This instance's paint keeps the reference it is given next.
        dashPathEffect = new DashPathEffect(new float[]{dashLineIntervalOn, dashLineIntervalOff}, 0);

        gridPaint = new Paint();
        gridPaint.setPathEffect(dashPathEffect);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size attribute is an int in dp and is converted to pixels here.
        textPaint.setTextSize(DensityUtil.dp2px(textSize));
        textPaint.setColor(textColor);
    }

    public void setSize(float totalWidth, float totalHeight, ArrayList<Float> levelNumList) {
        this.viewWidth = (int) totalWidth;
        // Assigned before setData so its early-return check compares against the new height and
        // recomputes levelHeight when the height changed.
        this.totalHeight = totalHeight;
        setData(levelNumList);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fewer than two thresholds means no band to draw.
        if (!CollectionUtil.isAllNotEmpty(levelData) || levelData.size() <= 1) {
            return;
        }

        ensureViewWidth();

        drawGrid(canvas);
        drawTimeLabels(canvas);
    }

    /**
     * 宽度未确定时按屏幕宽度估算
     */
    private void ensureViewWidth() {
        // Estimate: screen width minus 76dp on the main platform, otherwise minus 52dp. For
        // example, a 1080px screen at density 3 gives 1080 − 228 = 852px.
        if (this.viewWidth == 0) {
            if (TQPlatform.isMain()) {
                this.viewWidth = ScreenUtil.getScreenWidth(AppContextHolder.getContext()) - DensityUtil.dp2px(76);
            } else {
                this.viewWidth = ScreenUtil.getScreenWidth(AppContextHolder.getContext()) - DensityUtil.dp2px(52);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The laid-out width replaces any width from setSize or from the estimate.
        this.viewWidth = w;
    }

    /**
     * 绘制网格
     * @param canvas 画布
     */
    private void drawGrid(Canvas canvas) {
        canvas.save();
        // levelCount bands need levelCount + 1 lines. With 3 bands over 54dp, lines sit at 0, 18,
        // 36 and 54dp, and the first is skipped unless drawFirstLine is set. The half-stroke
        // offset keeps the top line's stroke inside the view.
        for (int i = 0; i < levelCount + 1; i++) {
            if (!drawFirstLine && i == 0) {
                continue;
            }

            float startX = 0;
            float stopX = viewWidth;
            float startY = i * levelHeight + strokeWidth / 2;
            float stopY = startY;
            canvas.drawLine(startX, startY, stopX, stopY, gridPaint);
        }
        canvas.restore();
    }

    /**
     * 绘制时间坐标
     * @param canvas 画布
     */
    private void drawTimeLabels(Canvas canvas) {
        canvas.save();

        // drawText takes a baseline, so the chart height plus a 5dp gap plus the full text height
        // places the labels below the bottom line.
        float y = totalHeight + DensityUtil.dp2px(5) + getTextHeight(textPaint);
        for (int i = 0; i < timeLabels.length; i++) {
            String text = timeLabels[i];
            float textLength = textPaint.measureText(text);
            float x;
            // The first label is left-aligned at 0 and the last is right-aligned to the width. The
            // middle label starts at half the remaining space, which centres it: a 300px width and
            // a 40px text give x = 130.
            if (i == 0) {
                x = 0;
            } else if (i == timeLabels.length - 1) {
                x = (viewWidth - textLength);
            } else {
                x = (viewWidth - textLength) * i / (timeLabels.length - 1);
            }

            canvas.drawText(text, x, y, textPaint);
        }

        canvas.restore();
    }

    /**
     * 获取文字高度
     *
     * @param paint 画笔
     * @return 文字高度
     */
    private float getTextHeight(Paint paint) {
        // A missing paint or missing metrics yields a height of 0.
        if (paint == null) {
            return 0;
        } else {
            Paint.FontMetrics fm = paint.getFontMetrics();
            if (fm == null) {
                return 0;
            } else {
                // ascent is negative, so descent minus ascent is the full line height.
                return fm.descent - fm.ascent;
            }
        }
    }

    public void setData(ArrayList<Float> levelNumList) {
        // Returns early when data is already set and neither the number of bands nor the height
        // has changed. Only the count affects drawing here, so new threshold values of the same
        // size are ignored.
        if (!CollectionUtil.isAllNotEmpty(levelNumList) || (levelData != null
                && levelCount == levelNumList.size() - 1 && levelHeight == totalHeight / levelCount)) {
            // 是否有增减level确定
            return;
        }

        // Only the list's size and emptiness are used for drawing. The reference is kept as given.
        levelData = levelNumList;
        levelCount = levelNumList.size() - 1;
        // For example, 4 thresholds make 3 bands, and a 54dp height gives 18dp per band.
        levelHeight = totalHeight / levelCount;
        invalidate();
    }
}
