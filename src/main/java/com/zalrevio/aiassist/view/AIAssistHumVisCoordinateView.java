/*
 * Draws the background frame of a trend chart: value labels on the left, dashed horizontal lines
 * with a solid bottom line, a thin vertical line per data point, wind-direction icons on odd
 * points, and time labels along the bottom. Every constructor runs init, which builds the paints
 * before initDimensions because that method sets their text size and reads their font metrics.
 * setData picks the label set and wind mode from the chart type. It then recomputes the dimensions
 * and spacing for the new point count, builds the time labels, and requests layout and a redraw.
 * onMeasure reports the height that initDimensions computed.
 */
package com.zalrevio.aiassist.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.aiassist.bean.DTOAIAssistGraphInfo;
import com.zalrevio.utils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AIAssistHumVisCoordinateView extends View {

    public static final String TAG = "[HumVisCoordinateView]";

    private Paint         valuePaint;
    private Paint         timePaint;
    private Paint         gridPaint;
    private Paint         dashPaint;
    private int           viewHeight;
    private int           viewWidth;
    private int pointCount;
    private float         chartHeight;
    private float         valueLabelBaseline;
    private float         timeLabelBaseline;
    private float         pointSpacing;
    protected static final int DEFAULT_POINT_COUNT = 24;
    /**
     * Defaults only; initDimensions, called from every constructor, overwrites all three before
     * anything is drawn.
     */
    private float         topPadding     = DensityUtil.dp2px(25);
    private float         valueSpacing   = DensityUtil.dp2px(34);
    private float         chartOffset   = DensityUtil.dp2px(19);
    /**
     * Replaced by setData according to the chart type; onDraw draws one label and one horizontal
     * line per entry, so the array length sets the number of rows.
     */
    private String[]      valueLabels    = {"60", "45", "30", "15", "0"};
    /**
     * setData always sets at least two labels, and onDraw needs that because it divides by the
     * label count minus one.
     */
    private String[]      timeLabels     = {"00:00", "24:00"};
    private static final int LEFT_PADDING   = DensityUtil.dp2px(41);
    private static final int RIGHT_PADDING  = DensityUtil.dp2px(26);
    private static final int BOTTOM_PADDING = DensityUtil.dp2px(30);

    /* UI constants */
    private static final float TEXT_SIZE            = DensityUtil.dp2px(13);
    private static final int VALUE_LABEL_X         = DensityUtil.dp2px(37);
    private static final int TIME_LABEL_OFFSET     = DensityUtil.dp2px(25);
    private static final int COLOR_VALUE_TEXT      = ColorUtil.parseColor("#888888");
    private static final int COLOR_TIME_TEXT       = ColorUtil.parseColor("#555555");
    private static final int COLOR_GRID_FILL       = ColorUtil.parseColor("#eeeeee");
    private static final int COLOR_DASH_LINE       = ColorUtil.parseColor("#DBDBDB");
    private static final float STROKE_WIDTH       = DensityUtil.dp2px(0.5F);
    private static final SimpleDateFormat TIME_FORMAT          = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private static final int WIND_ICON_SIZE        = DensityUtil.dp2px(18);
    private List<DTOAIAssistGraphInfo> trendData;
    /**
     * Set only by setData for the wind chart type; it raises chartOffset from 70dp to 80dp and
     * draws the wind icons 65dp down instead of at the top.
     */
    private boolean               isWindMode             = false;

    public AIAssistHumVisCoordinateView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Lays the chart out vertically from the current mode and label count. For example, with five
     * labels and not in wind mode the height is about 14 + 27.5 × 4 + 30 + 70 = 224dp, or 234dp in
     * wind mode, before pixel rounding. Subtracting half of (bottom + top) from a line's y centers
     * text on that line, since top is negative.
     */
    private void initDimensions(Context context) {
        this.chartOffset = DensityUtil.dp2px(isWindMode ? 80 : 70);
        this.topPadding = DensityUtil.dp2px(14);
        this.valueSpacing = DensityUtil.dp2px(27);
        this.viewWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(46);
        this.valuePaint.setTextSize(DensityUtil.dp2px(13));
        this.valuePaint.setColor(ColorUtil.parseColor("#333333"));
        this.timePaint.setTextSize(DensityUtil.dp2px(13));
        this.timePaint.setColor(ColorUtil.parseColor("#333333"));
        this.viewHeight = (int) (topPadding + (valueSpacing + STROKE_WIDTH) * (valueLabels.length - 1 ) + BOTTOM_PADDING + chartOffset);
        Paint.FontMetrics fontMetrics = this.valuePaint.getFontMetrics();
        this.valueLabelBaseline = topPadding + chartOffset - (fontMetrics.bottom + fontMetrics.top) / 2.0f;
        // Spreads pointCount lines so the first sits at LEFT_PADDING and the last at viewWidth -
        // RIGHT_PADDING - STROKE_WIDTH, because each step in onDraw adds pointSpacing +
        // STROKE_WIDTH.
        this.pointSpacing = 1.0f * (viewWidth - LEFT_PADDING - RIGHT_PADDING - pointCount * STROKE_WIDTH) / (pointCount - 1);
        fontMetrics = this.timePaint.getFontMetrics();
        this.timeLabelBaseline = viewHeight - chartOffset - BOTTOM_PADDING + (fontMetrics.bottom + fontMetrics.top) / 2.0f;
        this.chartHeight = viewHeight - chartOffset - BOTTOM_PADDING;
    }

    private Paint createPaint(int textColor, Paint.Align textAlign) {
        Paint paint = new Paint();
        paint.setFakeBoldText(false);
        paint.setAntiAlias(true);
        paint.setTextSize(TEXT_SIZE);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(textAlign);
        return paint;
    }

    /**
     * Maps a direction string to one of eight icons and decodes it as a WIND_ICON_SIZE square; any
     * other string falls back to index_ic_wind1. Switching on a null String throws
     * NullPointerException, so the caller checks the string first.
     */
    private Bitmap getWindBitmap(String windDirect) {
        int windResId;
        switch (windDirect) {
            case "东风":
                windResId = R.drawable.index_ic_wind8;
                break;
            case "北风":
                windResId = R.drawable.index_ic_wind5;
                break;
            case "东北风":
                windResId = R.drawable.index_ic_wind6;
                break;
            case "东南风":
                windResId = R.drawable.index_ic_wind7;
                break;
            case "西北风":
                windResId = R.drawable.index_ic_wind4;
                break;
            case "西南风":
                windResId = R.drawable.index_ic_wind2;
                break;
            case "南风":
                windResId = R.drawable.index_ic_wind1;
                break;
            case "西风":
                windResId = R.drawable.index_ic_wind3;
                break;
            default:
                windResId = R.drawable.index_ic_wind1;
                break;
        }
        return BitmapUtils.decodeBitmap(AppContext.getApplication().getResources(), windResId, WIND_ICON_SIZE, WIND_ICON_SIZE);
    }

    /**
     * Returns 0 instead of measuring when the paint is null or the text is empty.
     */
    private float measureTextWidth(String text, Paint paint) {
        return paint != null && !TextUtils.isEmpty(text) ? paint.measureText(text) : 0;
    }

    private void initPaints() {
        // Value labels are right-aligned so they end at VALUE_LABEL_X, while time labels start at
        // their x.
        this.valuePaint = createPaint(COLOR_VALUE_TEXT, Paint.Align.RIGHT);
        this.timePaint = createPaint(COLOR_TIME_TEXT, Paint.Align.LEFT);
        this.gridPaint = new Paint();
        this.gridPaint.setStrokeWidth(STROKE_WIDTH);
        this.gridPaint.setColor(COLOR_GRID_FILL);
        this.gridPaint.setStyle(Paint.Style.FILL);
        this.dashPaint = new Paint();
        this.dashPaint.setColor(COLOR_DASH_LINE);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setStrokeWidth(STROKE_WIDTH);
        // Dashes and gaps are 2dp each.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dp2px(2), DensityUtil.dp2px(2)}, 0));
    }

    /**
     * Takes seconds since the epoch and gives HH:mm in the default time zone; multiplying by 1000L
     * widens to long first, so the millisecond value does not overflow int.
     */
    private String formatTime(int timestamp) {
        Calendar calendar = Calendar.getInstance();
        if (calendar == null) {
            return "";
        }
        calendar.setTimeInMillis(timestamp * 1000L);
        return TIME_FORMAT.format(calendar.getTime());
    }

    public AIAssistHumVisCoordinateView(Context context, AttributeSet attrs) { super(context, attrs); init(context); }
    public AIAssistHumVisCoordinateView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(context); }

    /**
     * Starts with 24 points so that spacing is defined before any data arrives.
     */
    private void init(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.pointCount = DEFAULT_POINT_COUNT;
        initPaints();
        initDimensions(context);
    }

    /**
     * Ignores empty lists and single-point lists, since the spacing divides by the point count
     * minus one; in both cases the previous chart stays. chartType must not be null, because
     * switching on a null String throws NullPointerException.
     */
    public void setData(List<DTOAIAssistGraphInfo> timePoints, String chartType, int minScale) {
        if (!CollectionUtil.isNotEmpty(timePoints)) {
            return;
        }
        if (timePoints.size() <= 1) {
            Trace.w(TAG, "mTimePointsCount = " + pointCount + " , is not validate. ");
            return;
        }
        this.isWindMode = false;
        // feelTemperature steps by 10 and pressure by 5 above minScale; for example, pressure with
        // minScale 1000 gives 1020, 1015, 1010, 1005, 1000. The other types use fixed scales.
        switch (chartType) {
            case "feelTemperature":
                this.valueLabels = new String[]{String.valueOf(minScale + 40), String.valueOf(minScale + 30), String.valueOf(minScale + 20), String.valueOf(minScale + 10), String.valueOf(minScale)};
                break;
            case "visibility":
                this.valueLabels = new String[]{"60", "45", "30", "15", "0"};
                break;
            case "wind":
                this.valueLabels = new String[]{"12", "9", "6", "3", "0"};
                this.isWindMode = true;
                break;
            case "pressure":
                this.valueLabels = new String[]{String.valueOf(minScale + 20), String.valueOf(minScale + 15), String.valueOf(minScale + 10), String.valueOf(minScale + 5), String.valueOf(minScale)};
                break;
            default:
                this.valueLabels = new String[]{"100", "75", "50", "25", "0"};
                break;
        }
        // Must run after isWindMode is set, because chartOffset and the height depend on it; its
        // spacing uses the old point count and is recomputed just below.
        initDimensions(AppContextHolder.getContext());
        this.trendData = timePoints;
        this.pointCount = timePoints.size();
        this.pointSpacing = 1.0f * (viewWidth - LEFT_PADDING - RIGHT_PADDING - this.pointCount * STROKE_WIDTH) / (pointCount - 1);
        if (pointCount == 24) {
            // 24 个点时每 6 个点及最后一个点显示一个时间标签
            List<String> timeStrings = new ArrayList<>();
            // With 24 points this keeps indices 0, 6, 12, 18 and 23, giving five labels.
            for (int i = 0; i < timePoints.size(); i++) {
                if (i % 6 == 0 || i == timePoints.size() - 1) {
                    timeStrings.add(formatTime(timePoints.get(i).getTime()));
                }
            }
            String[] items = new String[timeStrings.size()];
            this.timeLabels = timeStrings.toArray(items);
        } else {
            // Any other count shows only the first and last time.
            this.timeLabels = new String[]{formatTime(timePoints.get(0).getTime()), formatTime(timePoints.get(timePoints.size() - 1).getTime())};
        }
        // The height may have changed with the mode, so the view is measured again.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //左侧值标签
        float valueX = VALUE_LABEL_X;
        // Each baseline moves down by the same step as the horizontal lines, which keeps every
        // label centered on its line.
        float valueY = valueLabelBaseline;
        if (valueLabels != null) {
            for (String valueLabel : valueLabels) {
                if (!TextUtils.isEmpty(valueLabel)) {
                    canvas.drawText(valueLabel, valueX, valueY, valuePaint);
                }
                valueY += valueSpacing + STROKE_WIDTH;
            }
        }
        //点状间距及最下面实线
        float rectLeft = LEFT_PADDING;
        float rectTop = topPadding + chartOffset;
        float rectRight = viewWidth - RIGHT_PADDING;
        float rectBottom = rectTop;
        for (int i = 0; i < valueLabels.length; i ++) {
            // Only the bottom line uses the solid grid paint; the rest are dashed.
            canvas.drawLine(rectLeft, rectBottom, rectRight, rectBottom,  i == valueLabels.length - 1 ? gridPaint :  dashPaint);
            rectBottom += valueSpacing + STROKE_WIDTH;
        }

        //底层数据点时间点分割
        float lineLeft      = LEFT_PADDING;
        // Vertical lines start at chartOffset, above the first horizontal line at topPadding +
        // chartOffset, and end at viewHeight - BOTTOM_PADDING.
        float lineTop       = 0f + chartOffset;
        float lineBottom    = chartHeight + chartOffset;
        for (int i = 0; i < pointCount; i++, lineLeft += pointSpacing + STROKE_WIDTH) {
            gridPaint.setColor(COLOR_GRID_FILL);
            canvas.drawLine(lineLeft, lineTop, lineLeft, lineBottom, gridPaint);
            // Icons appear only once data is set; indexing trendData by i relies on setData having
            // set pointCount to the list size.
            if (CollectionUtil.isNotEmpty(trendData)) {
                // 风向图标只画在奇数点上
                if (i % 2 == 0 || !DTOBaseModel.isValidate(trendData.get(i))
                        || !StringUtil.isNotEmpty(trendData.get(i).getWindDirect())) {
                    continue;
                }
                Bitmap windBitmap = getWindBitmap(trendData.get(i).getWindDirect());
                if (windBitmap != null)
                    canvas.drawBitmap(windBitmap, lineLeft - (WIND_ICON_SIZE >> 1), isWindMode ? DensityUtil.dp2px(65) : 0, null);
            }
        }

        //底部时间标签
        float timeX = LEFT_PADDING;
        float timeY = timeLabelBaseline + TIME_LABEL_OFFSET + chartOffset;
        // Spreads the labels so the first starts at LEFT_PADDING and the left-aligned last one
        // ends at viewWidth - RIGHT_PADDING; five labels, for example, get four equal gaps.
        float deltaTime = measureTextWidth(timeLabels[timeLabels.length - 1], timePaint);
        deltaTime = (viewWidth - LEFT_PADDING - RIGHT_PADDING - deltaTime) / (timeLabels.length - 1);
        for (int i = 0; i < timeLabels.length; i++, timeX += deltaTime) {
            if (!TextUtils.isEmpty(timeLabels[i])) {
                canvas.drawText(timeLabels[i], timeX, timeY, timePaint);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the offered width whatever the spec mode and ignores the height spec. Drawing still
        // uses viewWidth, which comes from the screen width, not from this measured width.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(measuredWidth, viewHeight);
    }
}
