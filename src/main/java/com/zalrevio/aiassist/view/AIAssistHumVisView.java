/*
 * Draws one weather index over the day as a line laid on the axes of AIAssistHumVisCoordinateView,
 * with a private CurveView stacked above it in this frame. setData computes the bottom grid value
 * once and passes it to both views, so labels and curve agree. CurveView rebuilds the grid from
 * the dp constants below and maps each value between the bottom and top from rangeOf. The line
 * meets the axis lines only while these constants match the coordinate view's own layout. The
 * "wind" chart starts its grid 10 dp lower than the others.
 */
package com.zalrevio.aiassist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.aiassist.bean.DTOAIAssistGraphInfo;

import java.util.List;

/**
 * The curve of a weather index over the day: the axes (AIAssistHumVisCoordinateView) with the
 * values drawn as a line over them, on the same grid.
 */
public class AIAssistHumVisView extends FrameLayout {

    /** The grid of AIAssistHumVisCoordinateView, in dp. */
    private static final float LEFT_PADDING = 41f;
    private static final float RIGHT_PADDING = 26f;
    private static final float TOP_PADDING = 14f;
    private static final float VALUE_SPACING = 27f;
    /**
     * Four gaps between five lines; the grid height is 4 × dp2px(27.5).
     */
    private static final float GRID_LINES = 4;

    private final AIAssistHumVisCoordinateView coordinateView;
    private final CurveView curveView;

    public AIAssistHumVisView(@NonNull Context context) {
        this(context, null);
    }

    public AIAssistHumVisView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIAssistHumVisView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        coordinateView = new AIAssistHumVisCoordinateView(context);
        curveView = new CurveView(context);
        // Added first so the curve view, added after it, draws on top; the curve fills the frame
        // so its width matches the axes.
        addView(coordinateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(curveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Fewer than two points leave the chart as it was.
     */
    public void setData(List<DTOAIAssistGraphInfo> graphList, String type) {
        // At least two points are needed because the x step divides by size - 1.
        if (graphList == null || graphList.size() <= 1 || type == null) {
            return;
        }
        int minScale = minScaleOf(graphList, type);
        coordinateView.setData(graphList, type, minScale);
        curveView.setData(graphList, rangeOf(type, minScale), "wind".equals(type));
    }

    /**
     * The value of the bottom grid line: feelTemperature steps by 10 and pressure by 5 below the
     * lowest value; the other charts start at 0. Example: a lowest feel temperature of 23 gives 20.
     */
    static int minScaleOf(List<DTOAIAssistGraphInfo> graphList, String type) {
        // Null points are skipped; if every point is null, min stays at MAX_VALUE and the bottom
        // value is 0.
        float min = Float.MAX_VALUE;
        for (DTOAIAssistGraphInfo info : graphList) {
            if (info != null) {
                min = Math.min(min, info.getValue());
            }
        }
        if (min == Float.MAX_VALUE) {
            return 0;
        }
        if ("feelTemperature".equals(type)) {
            // floor works on negatives as well: -3 gives floor(-0.3) = -1, so the bottom is -10.
            return (int) Math.floor(min / 10f) * 10;
        } else if ("pressure".equals(type)) {
            // Example: a lowest pressure of 1013.4 gives floor(202.68) × 5 = 1010.
            return (int) Math.floor(min / 5f) * 5;
        }
        return 0;
    }

    /**
     * The values of the bottom and top grid lines, as the coordinate view labels them.
     */
    static float[] rangeOf(String type, int minScale) {
        // type must not be null, since switching on a null String throws; setData filters it out
        // first.
        switch (type) {
            case "feelTemperature":
                // Example: a bottom of 20 gives a range of 20 to 60; for pressure, 1010 gives 1010
                // to 1030.
                return new float[]{minScale, minScale + 40};
            case "visibility":
                return new float[]{0, 60};
            case "wind":
                return new float[]{0, 12};
            case "pressure":
                return new float[]{minScale, minScale + 20};
            default:
                return new float[]{0, 100};
        }
    }

    /**
     * The line of the values on the coordinate view's grid.
     */
    private static class CurveView extends View {

        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private List<DTOAIAssistGraphInfo> points;
        private float[] range;
        private boolean windMode;

        CurveView(Context context) {
            super(context);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(DensityUtil.dp2px(2));
            linePaint.setColor(ColorUtil.parseColor("#3D7BFF"));
        }

        void setData(List<DTOAIAssistGraphInfo> points, float[] range, boolean windMode) {
            this.points = points;
            this.range = range;
            this.windMode = windMode;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A range whose top does not exceed its bottom would divide by zero in the y mapping.
            if (points == null || points.size() <= 1 || range == null || range[1] <= range[0]) {
                return;
            }
            float left = DensityUtil.dp2px(LEFT_PADDING);
            float right = getWidth() - DensityUtil.dp2px(RIGHT_PADDING);
            // The grid starts 14 dp plus 70 dp (80 dp for wind) below the view's top.
            float top = DensityUtil.dp2px(TOP_PADDING) + DensityUtil.dp2px(windMode ? 80 : 70);
            float bottom = top + DensityUtil.dp2px(VALUE_SPACING + 0.5f) * GRID_LINES;
            // Example: 5 points share the width in 4 equal steps, so the last point lands on the
            // right edge.
            float step = (right - left) / (points.size() - 1);
            // The path object is reused between draws, so the previous line is cleared first.
            path.reset();
            for (int i = 0; i < points.size(); i++) {
                DTOAIAssistGraphInfo info = points.get(i);
                // A null point is drawn at the bottom; values are clamped, so a wind of 15 in a 0
                // to 12 range sits on the top line.
                float value = info == null ? range[0] : Math.max(range[0], Math.min(range[1], info.getValue()));
                float x = left + step * i;
                // Example: a feel temperature of 30 in a 20 to 60 range is 10/40, a quarter of the
                // grid height above the bottom.
                float y = bottom - (value - range[0]) / (range[1] - range[0]) * (bottom - top);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, linePaint);
        }
    }
}
