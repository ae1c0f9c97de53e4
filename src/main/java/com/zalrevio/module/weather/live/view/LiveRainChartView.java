/*
 * Draws a minute precipitation chart from three lists that setRainData copies in: rainfall values,
 * each level's lower bound, and level names. onDraw scales everything against one maximum from
 * maxValue and draws dashed level lines with names in their bands. It then draws five fixed time
 * labels along the bottom, and the rain curve with a gradient fill when there are at least two
 * values. The DTO overload builds the lists from a precipitation answer and passes them to the
 * list overload.
 */
package com.zalrevio.module.weather.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;

import java.util.ArrayList;
import java.util.List;

/**
 * The minute precipitation of the next two hours: the amounts as a filled curve over dashed lines
 * at the levels' lower bounds, each band named at the left, and the time along the bottom.
 */
public class LiveRainChartView extends View {

    /**
     * Spread evenly from the plot's left to its right, so the first sits under the first value and
     * the last under the last.
     */
    private static final String[] TIME_LABELS = {"现在", "30分钟", "60分钟", "90分钟", "120分钟"};

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> rainList = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private final List<Float> levelPoints = new ArrayList<>();

    public LiveRainChartView(Context context) {
        this(context, null);
    }

    public LiveRainChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(2));
        linePaint.setColor(ColorUtil.parseColor("#3097FD"));
        fillPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DensityUtil.dp2px(0.5f));
        gridPaint.setColor(ColorUtil.parseColor("#DBDBDB"));
        gridPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dp2px(2), DensityUtil.dp2px(2)}, 0));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        textPaint.setTextSize(DensityUtil.dp2px(11));
        textPaint.setColor(ColorUtil.parseColor("#999999"));
    }

    /**
     * rainList holds the amount of each minute; levelPoints the lower bound of each level, with
     * labels naming the bands between them.
     */
    public void setRainData(List<Float> rainList, List<String> labels, List<Float> levelPoints) {
        // The contents are copied into the view's own lists, so later changes to the caller's
        // lists do not show until the next call; a null list leaves that part empty.
        this.rainList.clear();
        this.labels.clear();
        this.levelPoints.clear();
        if (rainList != null) {
            this.rainList.addAll(rainList);
        }
        if (labels != null) {
            this.labels.addAll(labels);
        }
        if (levelPoints != null) {
            this.levelPoints.addAll(levelPoints);
        }
        invalidate();
    }

    /**
     * The same from a precipitation answer: every level's bound, every level but the last named.
     */
    public void setRainData(DTOPrecipitation precipitation) {
        List<String> names = new ArrayList<>();
        List<Float> points = new ArrayList<>();
        if (DTOBaseModel.isValidate(precipitation) && precipitation.getRainLevel() != null) {
            List<DTOPrecipitation.DTORainLevel> levels = precipitation.getRainLevel();
            for (int i = 0; i < levels.size(); i++) {
                if (DTOBaseModel.isValidate(levels.get(i))) {
                    // A name is collected for every valid level except the one at the last index,
                    // so there is one name fewer than bounds and the band above the top line stays
                    // unnamed.
                    if (i != levels.size() - 1) {
                        names.add(levels.get(i).getName());
                    }
                    points.add(levels.get(i).getMin());
                }
            }
        }
        // Rainfall is taken whenever the answer is not null, even if the answer failed isValidate;
        // a null answer clears the curve.
        setRainData(precipitation == null ? null : precipitation.getRainfall(), names, points);
    }

    private float maxValue() {
        float max = 0;
        for (Float point : levelPoints) {
            max = Math.max(max, point == null ? 0 : point);
        }
        for (Float rain : rainList) {
            max = Math.max(max, rain == null ? 0 : rain);
        }
        // Never returns 0, so the divisions in onDraw stay finite; when every value is zero or the
        // lists are empty, it returns 1.
        return max <= 0 ? 1 : max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The plot starts 30 dp from the view's left edge, which leaves room for band names drawn
        // from the left padding; the bottom keeps 18 dp free for the time labels.
        float left = DensityUtil.dp2px(30);
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + DensityUtil.dp2px(4);
        float bottom = getHeight() - getPaddingBottom() - DensityUtil.dp2px(18);
        // If the area is too small to plot, nothing at all is drawn.
        if (right <= left || bottom <= top) {
            return;
        }
        float max = maxValue();
        for (int i = 0; i < levelPoints.size(); i++) {
            // Maps a value to a height: in a plot 100 px tall with max 2, a bound of 0.5 sits 100
            // * 0.5 / 2 = 25 px above the bottom.
            float y = bottom - (bottom - top) * levelPoints.get(i) / max;
            canvas.drawLine(left, y, right, y, gridPaint);
            if (i < labels.size()) {
                // Each name is centred vertically between its own line and the next line up, or
                // the plot top when there is no next line; adding half the text size moves the
                // baseline down so the text sits near that middle.
                float nextY = i + 1 < levelPoints.size() ? bottom - (bottom - top) * levelPoints.get(i + 1) / max : top;
                canvas.drawText(labels.get(i), getPaddingLeft(), (y + nextY) / 2 + textPaint.getTextSize() / 2, textPaint);
            }
        }
        for (int i = 0; i < TIME_LABELS.length; i++) {
            float x = left + (right - left) * i / (TIME_LABELS.length - 1);
            float textWidth = textPaint.measureText(TIME_LABELS[i]);
            // Each label is centred on its tick but kept inside the plot, so the first starts at
            // left and the last ends at right.
            x = Math.max(left, Math.min(right - textWidth, x - textWidth / 2));
            canvas.drawText(TIME_LABELS[i], x, getHeight() - getPaddingBottom() - DensityUtil.dp2px(4), textPaint);
        }
        // The x position below divides by size - 1, so a curve needs at least two values.
        if (rainList.size() < 2) {
            return;
        }
        Path line = new Path();
        Path fill = new Path();
        // The fill starts at the bottom-left corner, follows the curve and comes back along the
        // bottom from the right, closing a shape under the line.
        fill.moveTo(left, bottom);
        for (int i = 0; i < rainList.size(); i++) {
            float value = rainList.get(i) == null ? 0 : rainList.get(i);
            float x = left + (right - left) * i / (rainList.size() - 1);
            float y = bottom - (bottom - top) * Math.min(value, max) / max;
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
            fill.lineTo(x, y);
        }
        fill.lineTo(right, bottom);
        fill.close();
        fillPaint.setShader(new LinearGradient(0, top, 0, bottom, ColorUtil.parseColor("#883097FD"),
                ColorUtil.parseColor("#103097FD"), Shader.TileMode.CLAMP));
        // The fill is drawn first so the line sits on top of it.
        canvas.drawPath(fill, fillPaint);
        canvas.drawPath(line, linePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec whatever its mode; the height is the spec size only when
        // it is exact, and 120 dp otherwise.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : DensityUtil.dp2px(120);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
