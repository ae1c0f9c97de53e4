/*
 * Draws a smoothed temperature line for a list of hours, with one point per fixed-width column,
 * circles, labels, dashed ticks and, on some platforms, a gradient fill below the line. setData
 * parses each hour's temperature, derives a vertical scale, allocates the point arrays and calls
 * computePoints, which places the points, builds Bezier control points and picks the selected
 * index. onMeasure reports one column of width per point and a fixed height. onDraw reads that
 * shared state, fading the line left of the selected point and the circles and labels of passed
 * hours. Paints, sizes and platform flags are fixed once in the constructor.
 */
package com.zalrevio.module.weather.fifteendays.view.hoursweather;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.NumberUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOHourData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HourCurveView extends View {
    private Paint curvePaint;
    private Paint textPaint;
    private Paint circleOuterPaint;
    private Paint circleInnerPaint;
    private Paint dashedPaint;
    private int lineColor = ColorUtil.parseColor("#5aaaf9");
    private int shadowColor = ColorUtil.parseColor("#445aaaf9");
    private int pointInnerColor = ColorUtil.parseColor("#FFFFFF");
    private int pointOuterColor = ColorUtil.parseColor("#5aaaf9");
    private int textColor = ColorUtil.parseColor("#222222");
    private int dashColor = ColorUtil.parseColor("#bbbbbb");
    /**
     * Pixels per degree, set in setData from the vertical band left after chartHeight and
     * topOffset.
     */
    private float scaleY;

    private List<Integer> temperatures = new ArrayList<>();
    private int maxTemperature;
    // view高度
    private int viewHeight;
    // view宽度
    private int viewWidth;

    private int paddingTop;
    private int paddingBottom;

    private int chartHeight;

    private int verticalPadding;
    /**
     * Defaults to five and can be overridden by the hourColumnCount attribute; initPaints divides
     * the screen width by it, so it must be read first.
     */
    private int columnCount = 5;
    //每个点所占的宽度
    private int columnWidth;

    //贝塞尔曲线的控制点
    private int[][] controlPoints;
    //点的位置
    private int[][] pointPositions;
    //点的数量
    private int pointCount;
    //顶部距离
    private int topOffset;
    /**
     * Point index from which the curve is redrawn at full opacity; chosen by
     * getVerticalSelectedIndexByTense.
     */
    private int selectedIndex;
    private List<DTOHourData> hourDataList;
    private boolean isFifteenTqPlusOrZwtq;
    private boolean isMainPlatform;
    private Path tickPath;
    private Path shadowPath;
    private Path curvePath;
    private Paint areaPaint;
    private Path areaPath;
    private boolean isBfPlatform;
    private Shader gradientShader;
    private boolean isQxbPlatform;

    public HourCurveView(Context context) {
        this(context, null);
    }

    public HourCurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes must run before initPaints, since initPaints applies the attribute
        // colours to the paints and uses columnCount for columnWidth.
        readAttributes(context, attrs);
        initPaints(context);
    }

    private int dpToPx(float dp) {
        // Converts through the application context rather than this view's own context.
        return DensityUtil.dpToPx(AppContext.getContext(), dp);
    }

    private void drawCurve(Canvas canvas, Path curvePath, Path shadowPath,
                           int[][] pointCoordinates,
                           int[][] controlPoints, Paint paint) {
        curvePath.reset();
        shadowPath.reset();
        // Needs at least one point; onDraw only calls here once temperatures is non-empty.
        curvePath.moveTo(pointCoordinates[0][0], pointCoordinates[0][1]);
        shadowPath.moveTo(pointCoordinates[0][0], pointCoordinates[0][1]);
        int length = pointCoordinates.length;
        // Segment i runs from point i to point i+1. With only two points the single segment is a
        // straight line. Otherwise the first segment is quadratic and uses the
        // left control of point 1. Middle segments are cubic and use the right control of point i
        // (2i − 1) and the left control of point i+1 (2i). The last segment is quadratic and uses
        // the right control of the second-to-last point.
        for (int i = 0; i < length - 1; i++) {
            if (length == 2) {
                curvePath.lineTo(pointCoordinates[i + 1][0], pointCoordinates[i + 1][1]);
                shadowPath.lineTo(pointCoordinates[i + 1][0], pointCoordinates[i + 1][1]);
            } else if (i == 0) {
                curvePath.quadTo(controlPoints[i][0], controlPoints[i][1],
                        pointCoordinates[i + 1][0], pointCoordinates[i + 1][1]);
                shadowPath.quadTo(controlPoints[i][0], controlPoints[i][1],
                        pointCoordinates[i + 1][0], pointCoordinates[i + 1][1]);

            } else if (i < length - 2) {
                curvePath.cubicTo(controlPoints[2 * i - 1][0], controlPoints[2 * i - 1][1],
                        controlPoints[2 * i][0], controlPoints[2 * i][1],
                        pointCoordinates[i + 1][0], pointCoordinates[i + 1][1]);

                shadowPath.cubicTo(controlPoints[2 * i - 1][0], controlPoints[2 * i - 1][1],
                        controlPoints[2 * i][0], controlPoints[2 * i][1],
                        pointCoordinates[i + 1][0], pointCoordinates[i + 1][1]);

            } else if (i == length - 2) {
                // moveTo starts a new contour at the second-to-last point before the last segment
                // is added.
                curvePath.moveTo(pointCoordinates[i][0], pointCoordinates[i][1]);
                curvePath.quadTo(controlPoints[2 * (length - 2) - 1][0],
                        controlPoints[2 * (length - 2) - 1][1],
                        pointCoordinates[i + 1][0], pointCoordinates[i + 1][1]);

                shadowPath.moveTo(pointCoordinates[i][0], pointCoordinates[i][1]);
                shadowPath.quadTo(controlPoints[2 * (length - 2) - 1][0],
                        controlPoints[2 * (length - 2) - 1][1],
                        pointCoordinates[i + 1][0], pointCoordinates[i + 1][1]);
            }
        }
        // The whole curve is first drawn at about 30% opacity (0x4D of 255).
        paint.setAlpha(0x4D);
        canvas.drawPath(curvePath, paint);

        // It is then redrawn fully opaque but clipped to x at or right of the selected point, so
        // only that part stands out. With 5 points and selectedIndex 2, the curve left of point 2
        // stays faded. When the last point is selected, nothing lies to its right and this pass is
        // skipped.
        if (selectedIndex < pointCoordinates.length - 1) {
            canvas.save();
            canvas.clipRect(pointCoordinates[selectedIndex][0], 0, viewWidth, viewHeight);
            paint.setAlpha(255);
            canvas.drawPath(curvePath, paint);
            canvas.restore();
        }

        if (isFifteenTqPlusOrZwtq || isMainPlatform || isBfPlatform || isQxbPlatform) {
            areaPath.reset();
            canvas.save();
            areaPath.reset();
            // The fill copies the curve, drops straight down to the view bottom at the last
            // point's x, runs back to the first point's x and closes. It is painted with the
            // gradient that computePoints builds under the same platform condition.
            areaPath.addPath(curvePath);
            areaPath.lineTo(pointCoordinates[pointCoordinates.length - 1][0], viewHeight);
            areaPath.lineTo(pointCoordinates[0][0], viewHeight);
            areaPath.lineTo(pointCoordinates[0][0], pointCoordinates[0][1]);
            areaPath.close();
            areaPaint.setShader(gradientShader);
            canvas.drawPath(areaPath, areaPaint);
            canvas.restore();
        }
    }

    private void drawTemperatureLabels(Canvas canvas, List<Integer> temperatures,
                                       int[][] wordPositions, Paint textPaint, int offsetY) {
        for (int i = 0; i < temperatures.size(); i++) {
            String textS = String.valueOf(temperatures.get(i)) + "°";
            // hourDataList is indexed by the temperature index; both lists have the same length
            // because setData adds one temperature per item.
            DTOHourData hourData = hourDataList.get(i);
            if (DTOBaseModel.isValidate(hourData)
                    && hourData.isPassTime()) {
                // Labels of passed hours are drawn at 0x99 alpha, matching the faded circles in
                // onDraw.
                textPaint.setAlpha(0x99);
            } else {
                textPaint.setAlpha(0xff);
            }
            // offsetY is in dp and added to the point's y, so onDraw's -14 puts the text baseline
            // 14 dp above the point centre.
            canvas.drawText(textS, wordPositions[i][0], wordPositions[i][1] + dpToPx(offsetY),
                    textPaint);
        }
    }

    /**
     * Returns two controls per interior point: index 2i is the left and 2i+1 the right control of
     * point i+1. Each pair sits at the x of the neighbouring segment midpoints, shifted so the
     * line through them passes through the point. Example: points (0,100), (100,50), (200,100)
     * give midpoints (50,75) and (150,75), their midpoint (100,75), a shift of −25, and controls
     * (50,50) and (150,50). Only the first 2·(length−2) entries are filled, so with two points all
     * stay zero. Division truncates.
     */
    private int[][] computeControlPoints(int[][] points) {
        int length = points.length;
        int[][] dlControlPoint;
        int[][] drControlPoint;
        int[][] controlPoints;
        dlControlPoint = new int[length][2];
        drControlPoint = new int[length][2];
        controlPoints = new int[length * 2][2];

        for (int i = 0; i < length - 1; i++) {
            dlControlPoint[i][0] = (points[i][0] + points[i + 1][0]) / 2;
            dlControlPoint[i][1] = (points[i][1] + points[i + 1][1]) / 2;
        }

        for (int i = 0; i < length - 2; i++) {
            drControlPoint[i][0] = (dlControlPoint[i][0] + dlControlPoint[i + 1][0]) / 2;
            drControlPoint[i][1] = (dlControlPoint[i][1] + dlControlPoint[i + 1][1]) / 2;
        }

        for (int i = 0; i < length - 2; i++) {
            controlPoints[2 * i][0] = dlControlPoint[i][0];
            controlPoints[2 * i][1] = dlControlPoint[i][1] + points[i + 1][1] - drControlPoint[i][1];
            controlPoints[2 * i + 1][0] = dlControlPoint[i + 1][0];
            controlPoints[2 * i + 1][1] = dlControlPoint[i + 1][1] + points[i + 1][1] - drControlPoint[i][1];
        }
        return controlPoints;
    }

    private void initPaints(Context context) {
        // Platform flags are read once here and reused by drawCurve, computePoints and onDraw.
        isFifteenTqPlusOrZwtq = TQPlatform.isFifteen() || TQPlatform.isTqPlus() || TQPlatform.isZwtq();
        isMainPlatform = TQPlatform.isMain();
        isBfPlatform = TQPlatform.isBf();
        isQxbPlatform = TQPlatform.isQxb();
        // Padding is captured at construction, so later padding changes move neither the points
        // nor the height.
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        circleOuterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circleInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setColor(lineColor);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dpToPx(15));
        areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Columns split the screen width minus 20 dp; for example, a 1080 px screen at density 3
        // gives (1080 − 60) / 5 = 204 px per column.
        columnWidth = (ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(20)) / columnCount;
        circleOuterPaint.setColor(pointOuterColor);
        circleInnerPaint.setColor(pointInnerColor);
        chartHeight = dpToPx(10);

        verticalPadding = dpToPx(60);
        // The height is 60 dp plus padding and does not depend on the data.
        viewHeight = verticalPadding + paddingTop + paddingBottom;

        curvePaint.setStrokeWidth(dpToPx(2));

        dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedPaint.setStrokeWidth(dpToPx(0.5f));
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(2),
                dpToPx(2)}, 0));
        dashedPaint.setColor(dashColor);
        tickPath = new Path();
        curvePath = new Path();
        shadowPath = new Path();
        areaPath = new Path();
        topOffset = dpToPx(21);
        // On these platforms the text becomes larger and bold, and the curve, circle and dash
        // colours replace those taken from attributes.
        if (isFifteenTqPlusOrZwtq || isMainPlatform || isBfPlatform || isQxbPlatform) {
            curvePaint.setColor(ColorUtil.parseColor("#3097FD"));
            textPaint.setTextSize(dpToPx(18));
            textPaint.setFakeBoldText(true);
            circleInnerPaint.setColor(ColorUtil.parseColor("#3097FD"));
            circleOuterPaint.setColor(ColorUtil.parseColor("#FFFFFF"));
            dashedPaint.setStrokeWidth(dpToPx(1));
            dashedPaint.setColor(ColorUtil.parseColor("#3097FD"));
        }
    }

    private int temperatureToY(Integer temperature) {
        // The maximum temperature maps to topOffset + paddingTop, and each degree below it adds
        // scaleY pixels. Example at density 3: the band is 180 − 30 − 63 = 87 px; with max 30 and
        // min 20, scaleY is 8.7, so 25° lands at 43 + 63 + paddingTop.
        return (int) (scaleY * (maxTemperature - temperature)) + topOffset + paddingTop;
    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        // Without attributes, as when the view is built from code, the default colours and column
        // count stay.
        if (attrs == null || context == null) return;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HourWeatherTrendLineStyle);
        if (typedArray != null) {
            lineColor = typedArray.getColor(R.styleable.HourWeatherTrendLineStyle_hourLineColor, lineColor);
            shadowColor = typedArray.getColor(R.styleable.HourWeatherTrendLineStyle_hourShadowColor, shadowColor);
            pointOuterColor = typedArray.getColor(R.styleable.HourWeatherTrendLineStyle_hourPointOuterColor, pointOuterColor);
            pointInnerColor = typedArray.getColor(R.styleable.HourWeatherTrendLineStyle_hourPointInnerColor, pointInnerColor);
            textColor = typedArray.getColor(R.styleable.HourWeatherTrendLineStyle_hourTextColor, textColor);
            columnCount = typedArray.getInt(R.styleable.HourWeatherTrendLineStyle_hourColumnCount, columnCount);
            typedArray.recycle();
        }
    }

    private void computePoints() {
        for (int i = 0; i < pointCount; i++) {
            // Each point sits at the centre of its column: with 204 px columns, x is 102, 306, 510
            // and so on.
            pointPositions[i][0] = i * columnWidth + columnWidth / 2;
            pointPositions[i][1] = temperatureToY(temperatures.get(i));
        }
        controlPoints = computeControlPoints(pointPositions);
        // The selected index depends only on hourDataList, which setData assigns before calling
        // here.
        selectedIndex = getVerticalSelectedIndexByTense();
        if (isFifteenTqPlusOrZwtq || isMainPlatform || isBfPlatform || isQxbPlatform) {
            // Vertical gradient from y 0 to viewHeight, going from a light tint to fully
            // transparent.
            gradientShader = new LinearGradient(pointPositions[0][0], 0,
                    pointPositions[0][0], viewHeight,
                    Color.parseColor("#1a3097fd"), Color.parseColor("#005e99ff"),
                    Shader.TileMode.CLAMP);
        }
    }

    /**
     * Returns the tense shared by the entries, or -1. The first entry fixes the reference, and any
     * later non-null entry with a different tense gives -1. Null entries after the first are
     * skipped, while a null first entry leaves the reference at -1.
     */
    private int getSameTenseResult() {
        int tense = -1;
        for (int i = 0; i < hourDataList.size(); i++) {
            if (hourDataList.get(i) != null) {
                if (i == 0) {
                    tense = hourDataList.get(i).getTense();
                } else if (tense != hourDataList.get(i).getTense()) {
                    tense = -1;
                    break;
                }
            }
        }
        return tense;
    }

    private int getVerticalSelectedIndexByTense() {
        if (CollectionUtil.isAllNotEmpty(hourDataList)) {
            if (hourDataList.size() > 0) {
                int tense = getSameTenseResult();
                // 所有数据的时态相同
                if (tense != -1) {
                    // A uniform tense of 1 selects the last point, so the whole curve stays faded;
                    // any other uniform tense selects 0.
                    if (tense == 1) {
                        return hourDataList.size() - 1;
                    }
                    return 0;
                }
                // 取第一个时态为2的数据，没有则取最后一个
                for (int i = 0; i < hourDataList.size(); i++) {
                    // Null entries are skipped, including a null last one, in which case a list
                    // with no tense 2 falls through to 0. Example: tenses 1, 1, 2, 3 select index
                    // 2.
                    if (hourDataList.get(i) != null) {
                        if (hourDataList.get(i).getTense() == 2
                                || i == hourDataList.size() - 1) {
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setData clears temperatures before checking its list, so a list it returns early on
        // draws nothing, and so does a view that has had no data yet.
        if (temperatures == null || temperatures.size() == 0) {
            return;
        }

        drawCurve(canvas, curvePath, shadowPath, pointPositions, controlPoints, curvePaint);
        for (int i = 0; i < temperatures.size(); i++) {

            boolean isPassTime = false;
            boolean isNowTime = false;
            // Every point, the last one included, is checked the same way as its label in
            // drawTemperatureLabels.
            if (i < hourDataList.size() && hourDataList.get(i) != null) {
                DTOHourData hourData = hourDataList.get(i);
                isPassTime = DTOBaseModel.isValidate(hourData) && hourData.isPassTime();
                isNowTime = DTOBaseModel.isValidate(hourData) && hourData.isNowTime();
            }

            circleOuterPaint.setAlpha(isPassTime ? 0x99 : 0xff);
            circleInnerPaint.setAlpha(isPassTime ? 0x99 : 0xff);
            // An outer 5 dp circle with a 3 dp inner circle drawn on top forms a ring; both fade
            // to 0x99 for passed hours.
            canvas.drawCircle(pointPositions[i][0], pointPositions[i][1], dpToPx(5),
                    circleOuterPaint);
            canvas.drawCircle(pointPositions[i][0], pointPositions[i][1], dpToPx(3),
                    circleInnerPaint);

            tickPath.reset();

            // The tick starts at the bottom edge of the outer circle and runs down to the top of
            // the bottom padding.
            tickPath.moveTo(pointPositions[i][0], pointPositions[i][1] + dpToPx(5));
            tickPath.lineTo(pointPositions[i][0], viewHeight - paddingBottom);
            // On these platforms only the current hour gets a dashed tick; elsewhere every point
            // gets one.
            if (isFifteenTqPlusOrZwtq || isMainPlatform || isBfPlatform || isQxbPlatform) {
                if (isNowTime) {
                    canvas.drawPath(tickPath, dashedPaint);
                }
            } else {
                canvas.drawPath(tickPath, dashedPaint);
            }
        }
        // Labels are drawn last so they sit over the curve and the circles.
        drawTemperatureLabels(canvas, temperatures, pointPositions, textPaint, -14);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored: width is one column per point (0 before any data) and
        // height is the fixed viewHeight.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setData(List<DTOHourData> dataList) {
        // temperatures is cleared and hourDataList replaced before the check, so a list that
        // returns early keeps the previous viewWidth and pointPositions.
        temperatures.clear();
        this.hourDataList = dataList;
        if (!CollectionUtil.isAllNotEmpty(dataList)) {
            return;
        }
        for (int i = 0; i < hourDataList.size(); i++) {
            DTOHourData item = hourDataList.get(i);
            temperatures.add(NumberUtil.parseInt(item.getTemp()));
        }
        maxTemperature = Collections.max(temperatures);
        // When all temperatures are equal, the float division below divides by zero and gives
        // Infinity. temperatureToY then multiplies that by 0, gets NaN, and the int cast makes it
        // 0, so every point lies on the top line.
        int minTemperature = Collections.min(temperatures);

        //确定指定控件的高度范围内每个度数的纵向比例
        scaleY = (verticalPadding - chartHeight - topOffset) * 1.0f / (maxTemperature -
                minTemperature);

        pointCount = temperatures.size();

        viewWidth = columnWidth * pointCount;

        pointPositions = new int[pointCount][2];
        // computePoints replaces this array with the result of computeControlPoints.
        controlPoints = new int[pointCount * 2][2];
        computePoints();
        // requestLayout makes onMeasure pick up the new width.
        requestLayout();
    }
}
