/*
 * Draws a dashed horizontal grid and three time labels beneath it, but only after setData has
 * stored a list of at least two values. setData sets segmentCount to one less than the list size
 * and splits the fixed 64dp height into that many equal rows. onSizeChanged records the width.
 * Before that, onDraw uses the screen width minus 64dp.
 */
package com.zalrevio.aiassist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 无坐标轴的趋势网格，绘制虚线网格线和时间标签
 */
public class AIAssistTrendCoordinateView extends View {

    /**
     * The stroke width is also used to offset each line by half its thickness in drawGridLines.
     */
    private float        gridStrokeWidth = DensityUtil.dpToPx(0.5f);   //横向 网格线的高度

    /**
     * Always equals maxHeight / segmentCount; initPaints and setData both recompute it.
     */
    private float        gridSpacing; //网格高度
    private int          viewWidth;
    /**
     * The full grid height is fixed; more data points make the rows thinner, not the grid taller.
     */
    private float        maxHeight    = DensityUtil.dpToPx(64f);       //最大 网格的高度
    private boolean      showTopGrid  = true;                          //是否显示 最上方的网格线
    /**
     * Derived from the data as its size minus one; drawGridLines draws segmentCount + 1 lines.
     */
    private int          segmentCount = 1;                             //显示网格段数
    private Paint        gridPaint;         // 网格线画笔
    private Paint        labelPaint;        // 时间标签画笔
    private static final String[] timeLabels   = {"现在", "60分钟", "120分钟"};   // 时间标签
    /**
     * This field is static, but each instance's initPaints reassigns it with the same intervals:
     * 3dp dash, 1.5dp gap.
     */
    private static DashPathEffect dashEffect = new DashPathEffect(new float[]{DensityUtil.dpToPx(3f), DensityUtil.dpToPx(1.5f)}, 0);   //虚线

    /**
     * Only the size of this list affects drawing; the values themselves are not read.
     */
    private ArrayList<Float> levels;  //数据

    public AIAssistTrendCoordinateView(Context context) {
        this(context, null);
    }

    public AIAssistTrendCoordinateView(Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIAssistTrendCoordinateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }


    /**
     * 初始化网格线和时间标签绘制所需的画笔
     */
    private void initPaints(Context context, AttributeSet attrs) {
        // Switches the whole view to software rendering.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null); //虚线才可生效
        // Starts with one segment, so the spacing is the full 64dp until setData changes it.
        gridSpacing = maxHeight / segmentCount;

        //虚线
        dashEffect = new DashPathEffect(new float[]{DensityUtil.dpToPx(3f), DensityUtil.dpToPx(1.5f)}, 0);

        // 网格线画笔
        gridPaint = new Paint();
        gridPaint.setPathEffect(dashEffect); //虚线效果
        // The 4D alpha byte makes the grid lines partly transparent.
        gridPaint.setColor(ColorUtil.parseColor("#4D747474")); // 网格线颜色
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(gridStrokeWidth); // 网格线粗细

        // 时间标签画笔
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(DensityUtil.dpToPx(13f));
        labelPaint.setColor(ColorUtil.parseColor("#000000")); // 标签颜色
    }

    //从左上角开始绘制
    private void drawGridLines(Canvas canvas) {
        canvas.save();
        // 根据segmentCount绘制网格线
        for (int i = 0; i < segmentCount + 1; i++) {
            // 如果不显示顶部网格线，且当前是第一条网格线，则跳过
            if (!showTopGrid && i == 0) {
                continue;
            }
            // Adding half the stroke width keeps the top line from being clipped at y = 0. With
            // four values there are three segments, about 21.33dp each, so the lines fall at 0.25,
            // 21.58, 42.92 and 64.25dp.
            float y = i * gridSpacing + gridStrokeWidth / 2;
            canvas.drawLine(0, y, viewWidth, y, gridPaint);
        }
        canvas.restore();
    }

    private void drawTimeLabels(Canvas canvas) {
        canvas.save();

        // The baseline sits 5dp below the grid plus one text height, which leaves room for the
        // glyphs above the baseline.
        float bottomY = maxHeight + DensityUtil.dpToPx(5f) + getTextHeight(labelPaint);

        // 绘制时间标签
        for (int i = 0; i < timeLabels.length; i++) {
            String label = timeLabels[i];
            float labelWidth = labelPaint.measureText(label);
            float startX;
            if (i == 0) {
                startX = 0; // 第一个标签左对齐
            } else if (i == timeLabels.length - 1) {
                startX = viewWidth - labelWidth; // 最后一个标签右对齐
            } else {
                // With three labels only i = 1 reaches this branch, which gives (viewWidth -
                // labelWidth) / 2 and centres the middle label.
                startX = (viewWidth - labelWidth) * i / (float) (timeLabels.length - 1); // 中间标签平均分布
            }
            // 绘制标签文本
            canvas.drawText(label, startX, bottomY, labelPaint);
        }

        canvas.restore();
    }

    /**
     * Ascent is negative, so descent - ascent gives the full line height; a null paint or null
     * metrics gives 0.
     */
    private float getTextHeight(Paint paint) {
        if (paint == null) {
            return 0;
        }

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        if (fontMetrics == null) {
            return 0;
        }

        float descent = fontMetrics.descent;
        float ascent = fontMetrics.ascent;
        return descent - ascent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!CollectionUtil.isAllNotEmpty(levels)) {
            return; // 没有数据时不绘制
        }
        // A single value yields no segments, so nothing is drawn until at least two values arrive.
        if (levels.size() <= 1) {
            return;
        }

        // Needed because onDraw can run before onSizeChanged has recorded a width.
        ensureViewWidth();

        drawGridLines(canvas);
        drawTimeLabels(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Overwrites any fallback width set by ensureViewWidth.
        viewWidth = w;
    }

    /**
     * @param levelNumList 外部传入的数据列表
     */
    public void setData(ArrayList<Float> levelNumList) {
        // A null or empty list is ignored and the previous data stays.
        if (!CollectionUtil.isAllNotEmpty(levelNumList)) {
            return; // 数据为空时直接返回
        }
        // Once a list is stored, returns without storing the new one when its size gives the
        // current segment count, so levels keeps the previous list.
        if (levels != null && segmentCount == levelNumList.size() - 1) {
            return; // 网格段数未变化时不处理
        }
        // The caller's list is stored as it is, so later changes to it show on the next redraw.
        this.levels = levelNumList;
        // For example, five values give four segments of 16dp each. One value gives zero segments
        // and an infinite spacing, which onDraw never uses.
        this.segmentCount = levels.size() - 1;
        this.gridSpacing = maxHeight / segmentCount;
        invalidate(); // 触发重绘
    }

    // 尚未获取到宽度时，使用屏幕宽度减去边距
    private void ensureViewWidth() {
        if (viewWidth == 0) {
            // The fallback is screen width minus 64dp. It is kept once set, until onSizeChanged
            // supplies the real width.
            viewWidth = ScreenUtil.getScreenWidth(AppContextHolder.getApplicationContext()) - DensityUtil.dpToPx(64f);
        }
    }
}
