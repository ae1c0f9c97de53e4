/*
 * Draws a filled trend curve of index values over a fixed grid of four rows. setViewType sets the
 * top padding, margin, row spacing and width for a display type and derives the view's height from
 * them. setTrendData turns the graph entries into values, with invalid entries as NaN, and picks
 * the axis range from the index type. setSelectedIndex marks one point. onDraw maps each value
 * through xOf and yOf, joins the non-NaN points into a stroked line and a gradient-filled area
 * down to the bottom grid line, then dots the selected point.
 */
package com.zalrevio.module.weather.fifteendays.view.humidityvisibility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.module.weather.fifteendays.dto.DTOGraphInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The curve of an index graph, drawn over HumVisCoordinateView on the same grid: the same margins,
 * rows and axis ranges per index type and display type, one point per time column. The selected
 * point gets a dot.
 */
public class HumVisPathView extends View {

    private static final int MARGIN_LEFT = DensityUtil.dpToPx(42);
    private static final int MARGIN_RIGHT = DensityUtil.dpToPx(20);
    private static final int BOTTOM_SPACE = DensityUtil.dpToPx(40);
    /**
     * Width of one grid line; every row and column step adds one, so positions stay on a grid
     * drawn with lines of this width.
     */
    private static final float LINE_WIDTH = DensityUtil.dpToPx(0.5F);
    private static final int ROW_COUNT = 4;
    private static final int LINE_COLOR = ColorUtil.parseColor("#3097FD");
    private static final int FILL_TOP_COLOR = ColorUtil.parseColor("#553097FD");
    private static final int FILL_BOTTOM_COLOR = ColorUtil.parseColor("#003097FD");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int viewType;
    private int width;
    private int height;
    /**
     * Set together by setViewType and read by yOf, onDraw and the height formula, so they change
     * only as a group.
     */
    private float paddingTop;
    private float topMargin;
    private float rowSpacing;
    /**
     * One entry per time column; a NaN entry keeps its column but gets no point, and the curve
     * runs straight from the previous valid point to the next.
     */
    private final List<Float> values = new ArrayList<>();
    private float axisMin;
    /**
     * The range is 0 to 100 until setTrendData picks one.
     */
    private float axisMax = 100;
    /**
     * -1 means no point is marked; onDraw also ignores indices past the end or on a NaN value.
     */
    private int selectedIndex = -1;

    public HumVisPathView(Context context) {
        this(context, null);
    }

    public HumVisPathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HumVisPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(2));
        linePaint.setColor(LINE_COLOR);
        fillPaint.setStyle(Paint.Style.FILL);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(LINE_COLOR);
        // Applies the default type so width, spacing and height are set before the first measure.
        setViewType(0);
    }

    /**
     * The same display types as HumVisCoordinateView (0, 1, 2 and 3), with its spacing and width.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
        // Columns are spread over this screen-based width, not over the measured width of the
        // view.
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        switch (viewType) {
            case 1:
                paddingTop = DensityUtil.dpToPx(17);
                topMargin = DensityUtil.dpToPx(14);
                rowSpacing = DensityUtil.dpToPx(27);
                width = screenWidth - DensityUtil.dpToPx(45);
                break;
            case 2:
            case 3:
                paddingTop = DensityUtil.dpToPx(viewType == 2 ? 80 : 70);
                topMargin = DensityUtil.dpToPx(14);
                rowSpacing = DensityUtil.dpToPx(27);
                width = screenWidth - DensityUtil.dpToPx(25);
                break;
            default:
                paddingTop = 0;
                topMargin = DensityUtil.dpToPx(25);
                rowSpacing = DensityUtil.dpToPx(34);
                width = screenWidth;
                break;
        }
        // For the default type, in dp terms: 25 + (34 + 0.5) × 4 + 40 + 0 = 203.
        height = (int) (topMargin + (rowSpacing + LINE_WIDTH) * ROW_COUNT + BOTTOM_SPACE + paddingTop);
        // The height is fixed per type and only reported in onMeasure, so a new layout pass is
        // needed for it to take effect.
        requestLayout();
    }

    /**
     * The axis runs as in HumVisCoordinateView: wind 0 to 12, feels-like min to min + 40, visibility
     * 0 to 60, pressure min to min + 20, anything else 0 to 100.
     */
    public void setTrendData(List<DTOGraphInfo> graphInfos, String type, int min) {
        values.clear();
        if (graphInfos != null) {
            for (DTOGraphInfo info : graphInfos) {
                // Invalid entries become NaN rather than being dropped, so each later value keeps
                // its column index.
                values.add(DTOBaseModel.isValidate(info) ? info.getValue() : Float.NaN);
            }
        }
        if (TextUtils.equals(type, "wind")) {
            axisMin = 0;
            axisMax = 12;
        } else if (TextUtils.equals(type, "feelTemperature")) {
            // For example min -5 gives an axis of -5 to 35.
            axisMin = min;
            axisMax = min + 40;
        } else if (TextUtils.equals(type, "visibility")) {
            axisMin = 0;
            axisMax = 60;
        } else if (TextUtils.equals(type, "pressure")) {
            axisMin = min;
            axisMax = min + 20;
        } else {
            axisMin = 0;
            axisMax = 100;
        }
        invalidate();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        invalidate();
    }

    private float xOf(int index) {
        int count = values.size();
        // With 15 values, the space left after both margins and 15 line widths is split into 14
        // gaps, so the first point sits at MARGIN_LEFT and the last at width - MARGIN_RIGHT -
        // LINE_WIDTH. The divisor count - 1 needs at least two values, which onDraw checks first.
        float columnSpacing = (width - MARGIN_LEFT - MARGIN_RIGHT - count * LINE_WIDTH) / (count - 1);
        return MARGIN_LEFT + index * (columnSpacing + LINE_WIDTH);
    }

    private float yOf(float value) {
        float top = paddingTop + topMargin;
        float bottom = top + (rowSpacing + LINE_WIDTH) * ROW_COUNT;
        // Clamping puts an out-of-range value on the top or bottom grid line. For wind (0 to 12),
        // a value of 6 lands halfway: bottom - 0.5 × (bottom - top). Every branch of setTrendData
        // leaves a range of 12 or more, so the divisor is never zero.
        float clamped = Math.max(axisMin, Math.min(axisMax, value));
        return bottom - (clamped - axisMin) / (axisMax - axisMin) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Two values are needed both to form a line and to keep xOf's divisor above zero.
        if (values.size() < 2) {
            return;
        }
        Path line = new Path();
        Path fill = new Path();
        float bottom = paddingTop + topMargin + (rowSpacing + LINE_WIDTH) * ROW_COUNT;
        boolean started = false;
        float firstX = 0;
        float lastX = 0;
        for (int i = 0; i < values.size(); i++) {
            float value = values.get(i);
            if (Float.isNaN(value)) {
                continue;
            }
            float x = xOf(i);
            float y = yOf(value);
            if (!started) {
                line.moveTo(x, y);
                // The fill starts on the bottom grid line under the first valid point and rises to
                // it. It then follows the curve and is closed back along the bottom from the last
                // valid point.
                fill.moveTo(x, bottom);
                fill.lineTo(x, y);
                firstX = x;
                started = true;
            } else {
                line.lineTo(x, y);
                fill.lineTo(x, y);
            }
            lastX = x;
        }
        // Every value was NaN, so there is nothing to draw.
        if (!started) {
            return;
        }
        fill.lineTo(lastX, bottom);
        fill.lineTo(firstX, bottom);
        fill.close();
        // The gradient runs from the top grid line to the bottom one, blending from the top fill
        // color to the bottom one.
        fillPaint.setShader(new LinearGradient(0, paddingTop + topMargin, 0, bottom, FILL_TOP_COLOR,
                FILL_BOTTOM_COLOR, Shader.TileMode.CLAMP));
        // The fill is drawn first so the line is painted over it.
        canvas.drawPath(fill, fillPaint);
        canvas.drawPath(line, linePaint);
        if (selectedIndex >= 0 && selectedIndex < values.size() && !Float.isNaN(values.get(selectedIndex))) {
            canvas.drawCircle(xOf(selectedIndex), yOf(values.get(selectedIndex)), DensityUtil.dpToPx(4), dotPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever width the parent offers but always uses the height set by setViewType,
        // ignoring the height spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
