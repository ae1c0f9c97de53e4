/*
 * Draws a month-by-month comparison chart: each month gets one column, with a smoothed curve for
 * this year's average and one for previous years', a coloured strip of feeling segments under the
 * columns, and month labels below that. setData filters the entries and picks the starting column,
 * splits the feelings into runs, then calls computePoints to turn both value series into pixel
 * points and Bezier control points. onDraw renders grid, labels, strip, highlight, curves and the
 * selected dots, in that order. Touch events only move selectedIndex and invalidate. drawHighlight
 * then reports a change of selected month to OnSelectChangedListener, using the shared userChange
 * and lastMonth fields.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.module.weather.fortydaysnew.bean.DTODayAvgGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 历史趋势平均值对比曲线图
 * </p>
 * 
 */
public class HistoryTrendAvgCompareGraphView extends View {
    /**
     * Gesture direction states held in scrollDirection; a gesture gets a direction at most once,
     * after it passes the touch slop.
     */
    private static final int DIRECTION_HORIZONTAL = 1;
    private static final int DIRECTION_VERTICAL = 2;
    private static final int DIRECTION_NONE = 0;

    private Paint monthPaint; // 绘制月字Paint
    private float monthTextSize; // 月字文字大小
    private int monthTextColor; // 月字文字颜色
    private float monthBaselineY; // 月字文字baseline y坐标

    private Paint labelPaint; // 体感分区文字标签Paint
    private float labelTextSize; // 文字标签大小
    private int labelTextColor; // 文字标签颜色
    private float labelBaselineY; // 文字标签baselineY坐标
    /**
     * Bar colour for each feeling text; drawFeelingSegments paints a feeling missing from this map
     * in black.
     */
    private HashMap<String, Integer> feelingColorMap;
    /**
     * Top and bottom colours of the vertical gradient behind the selected column. A feeling
     * missing here gets no highlight, but drawHighlight still reports the selection.
     */
    private HashMap<String, Pair<Integer, Integer>> feelingGradientMap;

    private Paint barPaint; // 体感分区Paint
    private float barHeight; // 体感分区高度

    private float leftMargin; // 图表左边距
    private int viewWidth; // 控件宽度
    private int viewHeight; // 控件高度
    /**
     * Corner radii in Path.addRoundRect order (top-left, top-right, bottom-right, bottom-left,
     * each as an x,y pair). The first array rounds only the left end of the strip and the second
     * only the right end.
     */
    private float[] firstRoundRadii;
    private float[] lastRoundRadii;

    private Paint highlightPaint; // 高亮选中列

    private Paint gridPaint; // 网格线Paint
    private int gridColor; // 网格线颜色
    private float chartHeight; // 柱状区域高度
    private int gridStrokeWidth; // 网格线宽度

    private Paint thisYearLinePaint; // 今年线Paint
    private Paint previousYearLinePaint; // 往年线Paint
    private int lineStrokeWidth; // 曲线宽度

    private int thisYearLineColor; // 今年曲线颜色
    private int previousYearLineColor; // 往年曲线颜色

    private Paint thisYearDotPaint; // 曲线外圆点Paint
    private Paint previousYearDotPaint; // 曲线外圆点Paint
    private float outerDotRadius; // 曲线外圆点半径
    private Paint innerDotPaint; // 曲线内圆点Paint
    private float innerDotRadius; // 曲线内圆点半径

    private Paint valueLabelPaint; // 曲线数值的Paint
    private int valueTextSize; // 曲线数值文字大小
    private int valueTextColor; // 曲线文字颜色

    /**
     * Vertical gap in pixels between a selected dot's centre and its value label, above or below
     * the dot.
     */
    private int pointLabelOffset; // 高亮数字偏移量
    private int topPadding; // 图表区域顶部留出的间距

    private float columnWidth; // 每组数据均分的间距宽度

    /**
     * Index into graphList of the highlighted column. Curve arrays can be shorter than graphList,
     * so readers compare it against their own length.
     */
    private int selectedIndex; // 选中的数据索引
    private List<DTODayAvgGraph> graphList = null;
    private List<FeelingSegment> feelingSegments; // 体感分区

    private int maxValue; // 最大值
    private int minValue; // 最小值

    private List<Integer> previousYearValues = new ArrayList<>();
    private String unit;
    private List<Integer> thisYearValues = new ArrayList<>();
    /**
     * Each row is {x, y} in view pixels, one row per leading valid value. The control-point arrays
     * have 2n rows laid out as drawCurve expects.
     */
    private int[][] thisYearPoints; // 本年度点坐标
    private int[][] thisYearControlPoints; // 本年度曲线控制点
    private int[][] previousYearPoints; // 往年同期点坐标
    private int[][] previousYearControlPoints; // 往年同期曲线控制点
    private Path thisYearPath; // 本年度曲线Path
    private Path previousYearPath; // 往年同期曲线Path

    /**
     * Added to the offset when a label goes under its dot, because drawText places the baseline at
     * y and the glyphs sit above it.
     */
    private float valueTextHalfHeight; // 数值文字高度的一半

    private float touchSlop; // 滑动最小偏移量
    private float touchDownX, touchDownY; // 手指touch坐标
    private boolean moveStarted; // 手指滑动开始标记
    /**
     * Only ever set to true in this class, so onMoveFirst fires at most once for the life of the
     * view.
     */
    private boolean moveFirstNotified; // 手指第一次滑动的已经回调完毕
    private int scrollDirection = DIRECTION_NONE; // 滑动方向

    private OnMoveListener moveListener; // 移动回调
    private OnSelectChangedListener selectChangedListener;
    /**
     * Set by touch handling just before invalidate. drawHighlight passes it to the listener and
     * then clears it, so a selection set by setData reports false.
     */
    private boolean userChange;
    /**
     * Month last reported to the select listener; drawHighlight notifies only when the selected
     * month differs from it. setData resets it to -1 so the next draw reports the selection again.
     */
    private int lastMonth;

    public HistoryTrendAvgCompareGraphView(Context context) {
        super(context);
        init(context);
    }

    public HistoryTrendAvgCompareGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HistoryTrendAvgCompareGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化手势、宽高度相关配置
     * 
     * @param context 上下文
     */
    private void init(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Movement smaller than this in both axes still counts as a tap, which ACTION_UP turns
        // into a selection.
        touchSlop = ViewConfiguration.getTouchSlop();

        leftMargin = DensityUtil.dpToPx(24f); // 体感区域左边距
        // Column widths in setData come from this screen width, not from the measured width, so
        // the layout assumes the view spans the screen.
        viewWidth = ScreenUtil.getScreenWidth(context); // 控件宽度为屏幕宽度
        monthTextSize = DensityUtil.dpToPx(12f); // 月份文字大小
        monthTextColor = ColorUtil.parseColor("#333333");

        // Space below the month strip; it only adds to viewHeight.
        int marginBetween = DensityUtil.dpToPx(6.5f);
        labelTextSize = DensityUtil.dpToPx(10f); // 文字标签大小
        labelTextColor = 0xffffffff;
        barHeight = DensityUtil.dpToPx(25.5f);

        gridColor = ColorUtil.parseColor("#EEEEEE");
        chartHeight = DensityUtil.dpToPx(119f);

        gridStrokeWidth = DensityUtil.dpToPx(.5f);
        lineStrokeWidth = DensityUtil.dpToPx(2f);
        thisYearLineColor = ColorUtil.parseColor("#FF9966");
        previousYearLineColor = ColorUtil.parseColor("#72AEFE");

        outerDotRadius = DensityUtil.dpToPx(5f);
        innerDotRadius = DensityUtil.dpToPx(2.5f);

        valueTextSize = DensityUtil.dpToPx(16f);
        valueTextColor = 0xff000000;
        pointLabelOffset = DensityUtil.dpToPx(10f);

        topPadding = DensityUtil.dpToPx(25f);

        initPaints();
        thisYearPath = new Path();
        previousYearPath = new Path();

        Paint.FontMetrics fm = valueLabelPaint.getFontMetrics();
        // Half of the full line height of the bold value text, used by drawValueBelow.
        valueTextHalfHeight = (fm.bottom - fm.top) / 2;

        // 动态计算label位置
        fm = labelPaint.getFontMetrics();
        // Centres the label's text box inside the strip. For example, with a 76 px strip and
        // metrics top -28, bottom 8 the box is 36 px high: 76-36=40, half is 20, and subtracting
        // the negative top adds 28, so the baseline is chartHeight+48.
        labelBaselineY = chartHeight + (barHeight - (fm.bottom - fm.top)) / 2 - fm.top;

        int marginBetweenMonthAndDay = DensityUtil.dpToPx(29.5f);
        fm = monthPaint.getFontMetrics();
        // Same centring as the label baseline, applied to the band of height
        // marginBetweenMonthAndDay that sits under the strip.
        monthBaselineY = chartHeight + barHeight + (marginBetweenMonthAndDay - (fm.bottom - fm.top)) / 2 - fm.top;

        // The fixed height returned from onMeasure: chart, strip, month band and bottom gap
        // stacked.
        viewHeight = Math.round(chartHeight + barHeight + marginBetween + marginBetweenMonthAndDay);

        int roundRadius = DensityUtil.dpToPx(6f);
        firstRoundRadii = new float[] { roundRadius, roundRadius, 0f, 0f, 0f, 0f, roundRadius, roundRadius };
        lastRoundRadii = new float[] { 0f, 0f, roundRadius, roundRadius, roundRadius, roundRadius, 0f, 0f };

        initFeelingColors();
    }

    /**
     * Fills both lookup tables keyed by feeling text. Several feelings share a gradient by reusing
     * a Pair already in the map, so each shared entry must be put after the key it copies from.
     */
    private void initFeelingColors() {
        feelingColorMap = new HashMap<>();
        feelingColorMap.put("严寒", ColorUtil.parseColor("#01A0F6"));
        feelingColorMap.put("极冷", ColorUtil.parseColor("#5ABA9C"));
        feelingColorMap.put("寒冷", ColorUtil.parseColor("#9CC77F"));
        feelingColorMap.put("凉爽", ColorUtil.parseColor("#F3D971"));
        feelingColorMap.put("寒凉", ColorUtil.parseColor("#CFD568"));
        feelingColorMap.put("舒适", ColorUtil.parseColor("#FCBB6D"));
        feelingColorMap.put("温暖", ColorUtil.parseColor("#FA9B58"));
        feelingColorMap.put("炎热", ColorUtil.parseColor("#CD504D"));
        feelingColorMap.put("酷热", ColorUtil.parseColor("#9E0142"));

        feelingColorMap.put("干燥", ColorUtil.parseColor("#ADBCC9"));
        feelingColorMap.put("少雨", ColorUtil.parseColor("#61B2FF"));
        feelingColorMap.put("湿润", ColorUtil.parseColor("#6DD0FF"));
        feelingColorMap.put("多雨", ColorUtil.parseColor("#557DFF"));

        feelingGradientMap = new HashMap<>();
        feelingGradientMap.put("严寒", new Pair<>(ColorUtil.parseColor("#009cc7e8"), ColorUtil.parseColor("#409cc7e8")));
        feelingGradientMap.put("极冷", new Pair<>(ColorUtil.parseColor("#00c5eaac"), ColorUtil.parseColor("#40d1f9b6")));
        feelingGradientMap.put("寒冷", feelingGradientMap.get("极冷"));
        feelingGradientMap.put("寒凉", feelingGradientMap.get("极冷"));
        feelingGradientMap.put("凉爽", new Pair<>(ColorUtil.parseColor("#00f3d971"), ColorUtil.parseColor("#40ffe786")));
        feelingGradientMap.put("舒适", feelingGradientMap.get("凉爽"));
        feelingGradientMap.put("温暖", new Pair<>(ColorUtil.parseColor("#00ffca86"), ColorUtil.parseColor("#40ffca86")));
        feelingGradientMap.put("炎热", feelingGradientMap.get("温暖"));
        feelingGradientMap.put("酷热", feelingGradientMap.get("温暖"));

        feelingGradientMap.put("干燥", new Pair<>(ColorUtil.parseColor("#00B8C7D4"), ColorUtil.parseColor("#40b8c7d4")));
        feelingGradientMap.put("少雨", new Pair<>(ColorUtil.parseColor("#009EDAFF"), ColorUtil.parseColor("#409EDAFF")));
        feelingGradientMap.put("湿润", feelingGradientMap.get("少雨"));
        feelingGradientMap.put("多雨", new Pair<>(ColorUtil.parseColor("#009ECDFF"), ColorUtil.parseColor("#409ECDFF")));
    }

    private void initPaints() {
        monthPaint = createTextPaint(monthTextSize, monthTextColor, false);
        labelPaint = createTextPaint(labelTextSize, labelTextColor, false);
        valueLabelPaint = createTextPaint(valueTextSize, valueTextColor, true);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(gridStrokeWidth);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.FILL);

        thisYearLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thisYearLinePaint.setAntiAlias(true);
        thisYearLinePaint.setColor(thisYearLineColor);
        thisYearLinePaint.setStrokeWidth(lineStrokeWidth);
        thisYearLinePaint.setStyle(Paint.Style.STROKE);
        thisYearLinePaint.setStrokeCap(Paint.Cap.ROUND);

        previousYearLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        previousYearLinePaint.setAntiAlias(true);
        previousYearLinePaint.setColor(previousYearLineColor);
        previousYearLinePaint.setStrokeWidth(lineStrokeWidth);
        previousYearLinePaint.setStyle(Paint.Style.STROKE);
        previousYearLinePaint.setStrokeCap(Paint.Cap.ROUND);

        innerDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerDotPaint.setAntiAlias(true);
        innerDotPaint.setColor(Color.WHITE);
        innerDotPaint.setStyle(Paint.Style.FILL);

        thisYearDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thisYearDotPaint.setAntiAlias(true);
        thisYearDotPaint.setColor(thisYearLineColor);
        thisYearDotPaint.setStyle(Paint.Style.FILL);

        previousYearDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        previousYearDotPaint.setAntiAlias(true);
        previousYearDotPaint.setColor(previousYearLineColor);
        previousYearDotPaint.setStyle(Paint.Style.FILL);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Centre alignment makes the x passed to drawText the label's horizontal centre, which is how
     * month, strip and value labels centre on their column or segment.
     */
    private Paint createTextPaint(float textSize, int textColor, boolean isBold) {
        Paint paint = new Paint();
        paint.setFakeBoldText(isBold);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /**
     * 设置数据：过滤无效数据，定位选中月份，并划分体感分区
     * 
     * @param avgGraphList 每月平均值数据
     */
    public void setData(List<DTODayAvgGraph> avgGraphList, long dataMonthMills, String unit) {
        // An empty list keeps the previous data and drawing unchanged.
        if (!CollectionUtil.isAllNotEmpty(avgGraphList)) {
            return;
        }

        // This reset happens before the second emptiness check, so a call whose entries are all
        // invalid still makes the next draw report the old selection again.
        lastMonth = -1;
        List<DTODayAvgGraph> tempList = new ArrayList<>();
        for (DTODayAvgGraph avgGraph : avgGraphList) {
            // Only entries that pass isValidate are kept, so columns, segments and curve points
            // are all indexed by position in the filtered list.
            if (DTOBaseModel.isValidate(avgGraph)) {
                tempList.add(avgGraph);
            }
        }

        if (!CollectionUtil.isAllNotEmpty(tempList)) {
            return;
        }
        graphList = tempList;

        this.unit = unit;

        // Column width and the feeling segments count only the entries kept in graphList.
        int groupCount = graphList.size();
        // For example, with a 1080 px view, a 72 px margin and 12 entries, each column is
        // (1080-144)/12 = 78 px wide.
        columnWidth = (viewWidth - leftMargin * 2) / groupCount;
        selectedIndex = 0;

        int monthDay = DateUtil.getMonthOfYear(dataMonthMills);
        // Starts at 1 because index 0 is already the default when no entry's month matches.
        for (int i = 1; i < graphList.size(); i++) {
            if (graphList.get(i).getMonth() == monthDay) {
                selectedIndex = i;
                break;
            }
        }

        // Groups runs of consecutive entries that share a feeling into one segment. For example,
        // feelings A,A,B,B,B,A give A over columns 0-1, B over 2-4 and A over 5; a feeling that
        // comes back gets a new segment.
        feelingSegments = new ArrayList<>();
        String lastFeeling = graphList.get(0).getFeelingDesc();
        int lastStartIndex = 0;
        for (int i = 1; i < graphList.size(); i++) {
            DTODayAvgGraph item = graphList.get(i);
            String currentFeeling = item.getFeelingDesc();
            // TextUtils.equals treats two null feelings as equal, so consecutive entries with no
            // feeling share one segment.
            if (!TextUtils.equals(currentFeeling, lastFeeling)) {
                feelingSegments.add(buildSegment(lastFeeling, lastStartIndex, i));
                lastFeeling = currentFeeling;
                lastStartIndex = i;
            }
        }
        // The loop only closes a run when the feeling changes, so the final run is added here,
        // ending at the right edge of the last column.
        FeelingSegment lastFeelingSegment = buildSegment(lastFeeling, lastStartIndex, graphList.size());
        feelingSegments.add(lastFeelingSegment);
        // Must run after columnWidth is set, since point x positions depend on it.
        computePoints();
        invalidate();
    }

    /**
     * Converts a half-open column range [startGroup, endGroup) into pixel bounds. For example,
     * columns 2 to 5 with a 72 px margin and 78 px columns span x 228 to 462, with the label at
     * 345.
     */
    private FeelingSegment buildSegment(String feeling, int startGroup, int endGroup) {
        FeelingSegment segment = new FeelingSegment();
        segment.feeling = feeling;
        segment.startX = leftMargin + startGroup * columnWidth;
        segment.endX = leftMargin + endGroup * columnWidth;
        segment.centerX = (segment.startX + segment.endX) / 2;
        return segment;
    }

    /**
     * Returns null rather than throwing for an out-of-range index, which lets callers loop one
     * past the end or pass any selectedIndex.
     */
    private DTODayAvgGraph getGraphAt(int index) {
        if (CollectionUtil.isValidListIndex(graphList, index)) {
            return graphList.get(index);
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action so the view keeps receiving the whole gesture after
        // ACTION_DOWN.
        int touchAction = event.getAction();
        switch (touchAction) {
        case MotionEvent.ACTION_DOWN:
            moveStarted = false;
            scrollDirection = DIRECTION_NONE;
            touchDownX = event.getX();
            touchDownY = event.getY();
            break;

        case MotionEvent.ACTION_MOVE:
            float moveOffX = event.getX() - touchDownX;
            float moveOffY = event.getY() - touchDownY;
            if (scrollDirection == DIRECTION_NONE) {
                // The direction is chosen once per gesture, on the first move where either axis
                // reaches the slop. Later moves only act on the stored direction.
                if (Math.abs(moveOffX) >= touchSlop || Math.abs(moveOffY) >= touchSlop) {
                    // A mostly horizontal drag asks the parent not to intercept, so a scrolling
                    // container does not take over while the user scrubs across columns. A
                    // vertical drag hands control back.
                    if (Math.abs(moveOffX) > Math.abs(moveOffY)) {
                        scrollDirection = DIRECTION_HORIZONTAL;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else {
                        scrollDirection = DIRECTION_VERTICAL;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
            }

            if (scrollDirection == DIRECTION_HORIZONTAL) {
                // Both flags must be false. moveStarted is cleared on each ACTION_DOWN, but
                // moveFirstNotified never is.
                if (!moveFirstNotified && !moveStarted) {
                    moveStarted = true;
                    moveFirstNotified = true;
                    if (moveListener != null) {
                        moveListener.onMoveFirst();
                    }
                }
                // Marks the coming change as user-driven for the listener call inside
                // drawHighlight.
                userChange = true;
                updateSelectedIndex(event.getX());
                invalidate();
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            scrollDirection = DIRECTION_NONE;
            break;

        case MotionEvent.ACTION_UP:
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }

            // With no direction chosen the gesture never passed the slop, so it is treated as a
            // tap on the column under the finger.
            if (scrollDirection == DIRECTION_NONE) {
                userChange = true;
                updateSelectedIndex(event.getX());
                invalidate();
            }
            scrollDirection = DIRECTION_NONE;
            break;
        }

        return true;
    }

    private void updateSelectedIndex(float touchX) {
        // Maps an x position to a column. For example, with a 72 px margin and 78 px columns,
        // x=300 gives floor(228/78)=2. Positions left of the first column clamp to 0 and positions
        // past the last clamp to the last index.
        int index = (int) Math.floor((touchX - leftMargin) / columnWidth);
        if (index < 0) {
            selectedIndex = 0;
        } else {
            // Relies on setData having run: a null graphList fails this check and its size() call
            // then throws.
            if (!CollectionUtil.isValidListIndex(graphList, index)) {
                selectedIndex = graphList.size() - 1;
            } else {
                selectedIndex = index;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes straight from the spec size whatever the mode; height is always the fixed
        // viewHeight computed in init.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // graphList is set just before computePoints in setData, so when it is non-null the point
        // arrays that the later draw steps read exist too.
        if (graphList == null) {
            return;
        }
        // The order sets the stacking: the highlight sits over the grid, the curves over the
        // highlight, and the dots and value labels on top.
        drawGrid(canvas);
        drawMonthLabels(canvas);
        drawFeelingSegments(canvas);
        drawHighlight(canvas);
        drawCurves(canvas);
        drawSelectedPoints(canvas);
    }

    /**
     * 绘制网格
     * 
     * @param canvas 画布
     */
    private void drawGrid(Canvas canvas) {
        float left = leftMargin;
        float top = 0;
        float bottom = chartHeight;
        // Draws size()+1 vertical lines, one at each column boundary.
        for (int i = 0; i < graphList.size() + 1; i++) {
            // The two outer lines run 20 px past chartHeight, down into the strip.
            if (i == 0 || i == graphList.size()) {
                canvas.drawLine(left, top, left, bottom + 20, gridPaint);
            } else {
                canvas.drawLine(left, top, left, bottom, gridPaint);
            }
            left += columnWidth;
        }
    }

    /**
     * 绘制月份
     * 
     * @param canvas 画布
     */
    private void drawMonthLabels(Canvas canvas) {
        for (int i = 0; i < graphList.size() + 1; i++) {
            DTODayAvgGraph avgGraph = getGraphAt(i);
            if (DTOBaseModel.isValidate(avgGraph)) {
                // Puts each month label at its column centre, matching the x of the curve points.
                float startOffX = leftMargin + (i + 0.5f) * columnWidth;
                String label = avgGraph.getMonth() + "月";
                canvas.drawText(label, startOffX, monthBaselineY, monthPaint);
            }
        }
    }

    private void drawFeelingSegments(Canvas canvas) {
        if (!CollectionUtil.isAllNotEmpty(feelingSegments)) {
            return;
        }
        int startY = Math.round(chartHeight);
        int endY = Math.round(chartHeight + barHeight);
        for (int i = 0; i < feelingSegments.size(); i++) {
            FeelingSegment segment = feelingSegments.get(i);
            // The Paint is shared, so its colour is set again for every segment before drawing.
            if (feelingColorMap.containsKey(segment.feeling)) {
                barPaint.setColor(feelingColorMap.get(segment.feeling));
            } else {
                barPaint.setColor(Color.BLACK);
            }

            RectF rectF = new RectF(segment.startX, startY, segment.endX, endY);
            // When there is only one segment this branch handles it, so only its left corners are
            // rounded.
            if (i == 0) { // 第一个圆角处理
                Path mPath = new Path();
                mPath.addRoundRect(rectF, firstRoundRadii, Path.Direction.CW);
                canvas.drawPath(mPath, barPaint);
            } else if (i == feelingSegments.size() - 1) { // 最后一个圆角处理
                Path mPath = new Path();
                mPath.addRoundRect(rectF, lastRoundRadii, Path.Direction.CW);
                canvas.drawPath(mPath, barPaint);
            } else {
                canvas.drawRect(rectF, barPaint);
            }

            // White label text is centred over the segment on the baseline computed in init.
            canvas.drawText(StringUtil.nonNullString(segment.feeling), segment.centerX, labelBaselineY, labelPaint);
        }
    }

    /**
     * 绘制选中列线条渐变高亮背景
     * 
     * @param canvas 画布
     */
    private void drawHighlight(Canvas canvas) {
        // 垂直渐变
        DTODayAvgGraph graph = getGraphAt(selectedIndex);
        if (DTOBaseModel.isValidate(graph)) {
            // The gradient runs from the first colour at y 0 to the second at chartHeight and
            // covers only the selected column.
            Pair<Integer, Integer> gradient = feelingGradientMap.get(graph.getFeelingDesc());
            if (gradient != null) {
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, chartHeight, gradient.first, gradient.second,
                        Shader.TileMode.CLAMP);
                highlightPaint.setShader(linearGradient);

                RectF rect = new RectF();
                rect.left = leftMargin + selectedIndex * columnWidth;
                rect.right = rect.left + columnWidth;
                rect.top = 0f;
                rect.bottom = chartHeight;
                canvas.drawRect(rect, highlightPaint);
            }

            // The listener fires from inside onDraw and only when the selected month changes, so
            // redraws or moves within the same column do not repeat it.
            if (lastMonth != graph.getMonth()) {
                lastMonth = graph.getMonth();
                notifySelectChanged(userChange, graph);
            }
            // Cleared after every draw of a valid selection, even when no notification was sent.
            userChange = false;
        }
    }

    /**
     * 根据数据是否有效绘制温度曲线，今年绘制在上，往年同期绘制在下
     * 
     * @param canvas 画布
     */
    private void drawCurves(Canvas canvas) {
        // The previous years' curve is drawn first so the this-year curve paints over it where
        // they cross.
        if (previousYearPoints != null && previousYearPoints.length != 0) {
            drawCurve(true, canvas, previousYearPath, previousYearPoints, previousYearControlPoints, previousYearLinePaint);
        }

        // 绘制上层曲线
        if (thisYearPoints != null && thisYearPoints.length != 0) {
            drawCurve(true, canvas, thisYearPath, thisYearPoints, thisYearControlPoints, thisYearLinePaint);
        }
    }

    /**
     * 绘制平滑曲线，首尾两段使用二阶、中间使用三阶贝塞尔曲线（Quad-Cubic-Quad）
     * 
     * @param isTopCurve 为false时跳过第一段曲线
     * @param canvas 画布
     * @param points 坐标点
     */
    private void drawCurve(boolean isTopCurve, Canvas canvas, Path path, int[][] points, int[][] controlPoints, Paint paint) {
        // Both call sites pass true for isTopCurve, so the first segment is always drawn as a
        // quad.
        if (points == null || points.length == 0) {
            return;
        }

        path.reset();
        int length = points.length;
        // One point cannot form a path, and two points have no control points
        // (computeControlPoints returns an empty array below three), so these cases draw a point
        // or a straight line.
        if (length == 1) {
            canvas.drawPoint(points[0][0], points[0][1], paint);
        } else if (length == 2) {
            path.moveTo(points[0][0], points[0][1]);
            path.lineTo(points[1][0], points[1][1]);
            canvas.drawPath(path, paint);
        } else {
            // For n points, segment 0 is a quad through control 0, middle segment i is a cubic
            // through controls 2i-1 and 2i, and the last segment is a quad through control
            // 2(n-2)-1. This uses exactly the 2(n-2) entries that computeControlPoints fills.
            path.moveTo(points[0][0], points[0][1]);
            // 第i段（中间段）使用控制点 2i-1 与 2i
            for (int i = 0; i < length - 1; i++) {
                if (i == 0) {
                    if (isTopCurve) {
                        path.quadTo(controlPoints[i][0], controlPoints[i][1], points[i + 1][0], points[i + 1][1]);
                    } else {
                        path.moveTo(points[i + 1][0], points[i + 1][1]);
                    }
                } else if (i < length - 2) {
                    path.cubicTo(controlPoints[i * 2 - 1][0], controlPoints[i * 2 - 1][1], controlPoints[i * 2][0],
                            controlPoints[i * 2][1], points[i + 1][0], points[i + 1][1]);
                } else if (i == length - 2) {
                    path.moveTo(points[i][0], points[i][1]);
                    path.quadTo(controlPoints[i * 2 - 1][0], controlPoints[i * 2 - 1][1], points[i + 1][0],
                            points[i + 1][1]);
                }
            }
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Draws a ring on each curve at the selected column (a coloured outer dot and a white inner
     * dot), then labels both values. A series shorter than selectedIndex gets no dot or label. The
     * *Top locals hold the data values, not coordinates.
     */
    private void drawSelectedPoints(Canvas canvas) {
        // 高亮圆点数据准备
        int[] thisYearTemp = null;
        int previousYearTempTop = 0;
        int[] previousYearTemp = null;
        int thisYearTempTop = 0;
        // 绘制往年同期高亮，根据选中的item的index从温度点中读取坐标信息
        if (selectedIndex >= 0 && selectedIndex < previousYearPoints.length) {
            previousYearTemp = previousYearPoints[selectedIndex];
            previousYearTempTop = previousYearValues.get(selectedIndex);

            canvas.drawCircle(previousYearTemp[0], previousYearTemp[1], outerDotRadius, previousYearDotPaint);
            canvas.drawCircle(previousYearPoints[selectedIndex][0], previousYearPoints[selectedIndex][1], innerDotRadius,
                    innerDotPaint);
        }
        // 绘制本年度高亮，根据选中的item的index从温度点中读取坐标信息
        if (selectedIndex >= 0 && selectedIndex < thisYearPoints.length) {
            thisYearTemp = thisYearPoints[selectedIndex];
            thisYearTempTop = thisYearValues.get(selectedIndex);

            canvas.drawCircle(thisYearTemp[0], thisYearTemp[1], outerDotRadius, thisYearDotPaint);
            canvas.drawCircle(thisYearPoints[selectedIndex][0], thisYearPoints[selectedIndex][1], innerDotRadius,
                    innerDotPaint);
        }

        // Both values are labelled without overlap: the larger goes above its dot and the smaller
        // below its own. For example, this year 28 and previous 25 put 28 above the orange dot and
        // 25 below the blue one. On a tie, the previous value goes above.
        boolean hasThisYearTemp = thisYearTemp != null;
        boolean hasPreviousYearTemp = previousYearTemp != null;
        // 绘制两个点对应的数据
        if (hasThisYearTemp || hasPreviousYearTemp) {
            // The default 0 on the missing side is ignored here, because the conditions below also
            // check which points exist.
            boolean currentTempAndHistoryTempBigger = thisYearTempTop > previousYearTempTop;
            if (hasThisYearTemp) {
                // A lone this-year value is always labelled above its dot.
                if (!hasPreviousYearTemp || currentTempAndHistoryTempBigger) {
                    drawValueAbove(canvas, thisYearTempTop, unit, thisYearTemp);
                }
            }

            if (hasPreviousYearTemp) {
                if (!hasThisYearTemp || !currentTempAndHistoryTempBigger) {
                    drawValueAbove(canvas, previousYearTempTop, unit, previousYearTemp);
                }
            }

            // Only when both dots exist does one label go below, so the two labels never both sit
            // on top.
            if (hasThisYearTemp && hasPreviousYearTemp) {
                if (currentTempAndHistoryTempBigger) {
                    drawValueBelow(canvas, previousYearTempTop, unit, previousYearTemp);
                } else {
                    drawValueBelow(canvas, thisYearTempTop, unit, thisYearTemp);
                }
            }
        }
    }

    /**
     * 绘制点上方的数值
     * 
     * @param canvas 画布
     * @param numericalValue 数值
     * @param unitDesc 单位
     * @param point 坐标
     */
    private void drawValueAbove(Canvas canvas, int numericalValue, String unitDesc, int[] point) {
        if (point == null) {
            return;
        }

        String msg = numericalValue + StringUtil.nonNullString(unitDesc);
        // The y is the text baseline, so the text ends pointLabelOffset above the dot centre.
        float startOffY = point[1] - pointLabelOffset; // 点上面，向上偏移固定距离
        canvas.drawText(msg, point[0], startOffY, valueLabelPaint);
    }

    /**
     * 绘制点下方的数值
     * 
     * @param canvas 画布
     * @param numericalValue 数值
     * @param unitDesc 单位
     * @param point 坐标
     */
    private void drawValueBelow(Canvas canvas, int numericalValue, String unitDesc, int[] point) {
        if (point == null) {
            return;
        }

        String msg = numericalValue + StringUtil.nonNullString(unitDesc);
        // Shifting the baseline down by half the text height as well keeps the glyphs clear of the
        // dot.
        float startOffY = point[1] + pointLabelOffset + valueTextHalfHeight; // 圆点下边，向下偏移距离+文字高度的一半
        canvas.drawText(msg, point[0], startOffY, valueLabelPaint);
    }

    /**
     * 根据今年和往年同期的数据计算曲线坐标点及控制点
     */
    private void computePoints() {
        // Rebuilds both series from graphList. Each list keeps only the leading run of valid
        // values, so list index i always matches column i.
        thisYearValues = new ArrayList<>();
        previousYearValues = new ArrayList<>();

        boolean thisYearFinished = false;
        boolean previousYearFinished = false;
        maxValue = 0;
        minValue = 0;
        // maxValue and minValue cover both series, so both curves share one vertical scale and can
        // be compared directly.
        for (DTODayAvgGraph graph : graphList) {
            // After the first invalid this-year entry, later valid ones are ignored; the
            // previous-years series stops the same way, on its own.
            if (!thisYearFinished) {
                if (graph.isThisYearValid()) {
                    thisYearValues.add(graph.getThisYear());
                    // maxValue and minValue start at 0 for each call, so the vertical
                    // range always includes 0.
                    maxValue = Math.max(graph.getThisYear(), maxValue);
                    minValue = Math.min(graph.getThisYear(), minValue);
                } else {
                    thisYearFinished = true;
                }
            }

            if (!previousYearFinished) {
                if (graph.isHistoryYearValid()) {
                    previousYearValues.add(graph.getPreviousYears());
                    maxValue = Math.max(graph.getPreviousYears(), maxValue);
                    minValue = Math.min(graph.getPreviousYears(), minValue);
                } else {
                    previousYearFinished = true;
                }
            }
        }

        // Pixels per unit of value over the band between topPadding and chartHeight-topPadding.
        // The max(1, …) guard keeps the divisor from being 0 when all values are 0; every point
        // then lies at topPadding.
        float heightUnit = (chartHeight - topPadding * 2) / Math.max(1, maxValue - minValue);

        // 本年度点
        int valueCount = thisYearValues.size();
        thisYearPoints = new int[valueCount][2];
        thisYearControlPoints = new int[valueCount * 2][2];

        // 本年度点
        for (int i = 0; i < valueCount; i++) {
            // The x is the column centre, the same as the month label.
            thisYearPoints[i][0] = Math.round(i * columnWidth + columnWidth / 2f + leftMargin);
            // Higher values get smaller y. For example, with chartHeight 357, topPadding 75, max
            // 30 and min 0, heightUnit is 207/30=6.9, so 30 maps to y 75 and 0 maps to y 282.
            thisYearPoints[i][1] = Math.round((maxValue - thisYearValues.get(i)) * heightUnit + topPadding);
        }
        thisYearControlPoints = computeControlPoints(thisYearPoints);

        // 历史
        valueCount = previousYearValues.size();
        previousYearPoints = new int[valueCount][2];
        previousYearControlPoints = new int[valueCount * 2][2];

        for (int i = 0; i < valueCount; i++) {
            previousYearPoints[i][0] = Math.round(i * columnWidth + columnWidth / 2f + leftMargin);
            previousYearPoints[i][1] = Math.round((maxValue - previousYearValues.get(i)) * heightUnit + topPadding);
        }
        previousYearControlPoints = computeControlPoints(previousYearPoints);
    }

    private int[][] computeControlPoints(int[][] points) {
        // Fewer than three points need no curve controls; drawCurve draws those cases without
        // reading this array.
        if (points == null || points.length < 3) {
            return new int[0][0];
        }

        // 相邻两点的中点
        int length = points.length;
        // mediumPoints[i] is the midpoint of the chord from point i to point i+1; integer division
        // truncates. The last row stays {0,0} and is not read.
        int[][] mediumPoints = new int[length][2];
        for (int i = 0; i < length - 1; i++) {
            mediumPoints[i][0] = (points[i][0] + points[i + 1][0]) / 2;
            mediumPoints[i][1] = (points[i][1] + points[i + 1][1]) / 2;
        }

        // 相邻两个中点的中点
        int[][] mediumMediumPoints = new int[length][2];
        // mediumMediumPoints[i] is the midpoint of the two chord midpoints around interior point
        // i+1.
        for (int i = 0; i < length - 2; i++) {
            mediumMediumPoints[i][0] = (mediumPoints[i][0] + mediumPoints[i + 1][0]) / 2;
            mediumMediumPoints[i][1] = (mediumPoints[i][1] + mediumPoints[i + 1][1]) / 2;
        }

        // 控制点总共有2n
        int controlPointLength = length * 2;
        int[][] controlPoints = new int[controlPointLength][2];
        // For each interior point i+1, both chord midpoints move by the same vertical offset, so
        // the line between them passes through that point. Only y is changed. For example, points
        // (0,0),(10,10),(20,0) give midpoints (5,5) and (15,5), their midpoint is (10,5) and the
        // offset is 5, so the controls are (5,10) and (15,10).
        for (int i = 0; i < length - 2; i++) {
            controlPoints[2 * i][0] = mediumPoints[i][0];
            // Row 2i is the control on the incoming side of point i+1, and row 2i+1 is the control
            // on its outgoing side. Rows from 2(n-2) up are left as {0,0}.
            controlPoints[2 * i][1] = mediumPoints[i][1] + points[i + 1][1] - mediumMediumPoints[i][1];

            controlPoints[2 * i + 1][0] = mediumPoints[i + 1][0];
            controlPoints[2 * i + 1][1] = mediumPoints[i + 1][1] + points[i + 1][1] - mediumMediumPoints[i][1];
        }

        return controlPoints;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.moveListener = listener;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.selectChangedListener = listener;
    }

    /**
     * Called only from drawHighlight, so listeners run on the drawing pass.
     */
    private void notifySelectChanged(boolean userChange, DTODayAvgGraph avgGraph) {
        if (selectChangedListener != null) {
            selectChangedListener.onChanged(userChange, avgGraph);
        }
    }

    /**
     * Receives the newly selected entry. userChange is true when a touch caused the change and
     * false when it came from setData.
     */
    public interface OnSelectChangedListener {
        void onChanged(boolean userChange, DTODayAvgGraph avgGraph);
    }

    /**
     * 首次水平滑动回调
     */
    public interface OnMoveListener {
        /**
         * Called once, on the first horizontal drag that passes the touch slop.
         */
        void onMoveFirst();
    }

    /**
     * Pixel extent of one run of equal feelings in the strip; centerX is where its label is drawn.
     */
    private static class FeelingSegment {
        public String feeling;
        public float startX;
        public float endX;
        public float centerX;
    }
}
