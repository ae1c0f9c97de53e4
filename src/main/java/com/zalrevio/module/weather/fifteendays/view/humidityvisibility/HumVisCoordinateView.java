/*
 * Draws the background of a trend chart. It draws Y-axis labels on the left, horizontal grid lines
 * (dashed, with a solid bottom line), one vertical line per time point, wind-direction icons on
 * alternate points, and time labels along the bottom. configureLayout turns the view type and
 * label count into cached sizes and baselines. setData replaces the labels and point count,
 * recomputes column spacing and invalidates. onDraw only reads those cached values. Paints must
 * exist before configureLayout runs, because it reads their font metrics and may resize them.
 */
package com.zalrevio.module.weather.fifteendays.view.humidityvisibility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.dto.DTOGraphInfo;
import com.zalrevio.utils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * @desc 湿度视图坐标系
 */
public class HumVisCoordinateView extends View {

    public static final String LOG_TAG = "[HumVisCoordinateView]";

    /**
     * 默认时间点个数
     */
    protected static final int DEFAULT_TIME_POINTS = 24;

    /**
     * 左侧边距
     */
    private static final int MARGIN_LEFT = DensityUtil.dpToPx(42);

    /**
     * 右侧边距
     */
    private static final int MARGIN_RIGHT = DensityUtil.dpToPx(20);
    /**
     * 底部预留空间
     */
    private static final int BOTTOM_SPACE = DensityUtil.dpToPx(40);

    /**
     * 文本绘制字体大小
     */
    private static final float TEXT_SIZE = DensityUtil.dpToPx(14);

    /**
     * 文本绘制距离视图左边的距离
     */
    private static final int Y_LABEL_WIDTH = DensityUtil.dpToPx(34);
    /**
     * X轴文字纵向偏移
     */
    private static final int X_LABEL_OFFSET = DensityUtil.dpToPx(25);

    /**
     * 纵坐标文字颜色
     */
    private static final int Y_LABEL_COLOR = ColorUtil.parseColor("#888888");
    /**
     * 横坐标文字颜色
     */
    private static final int X_LABEL_COLOR = ColorUtil.parseColor("#555555");

    /**
     * 柱子填充颜色
     */
    private static final int GRID_FILL_COLOR = ColorUtil.parseColor("#eeeeee");
    /**
     * 每横行虚线颜色
     */
    private static final int DASH_LINE_COLOR = ColorUtil.parseColor("#DBDBDB");
    /**
     * 每行线的粗细
     */
    private static final float LINE_WIDTH = DensityUtil.dpToPx(0.5F);

    /**
     * Shared by every instance; formats in the default locale and default time zone.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * 风向图标圈大小
     */
    private static final int WIND_ICON_SIZE = DensityUtil.dpToPx(18);
    /**
     * 绘制画笔
     */
    private Paint yLabelPaint;

    /**
     * 绘制画笔
     */
    private Paint xLabelPaint;
    /**
     * 绘制画笔
     */
    private Paint gridPaint;

    /**
     * 虚线画笔
     */
    private Paint dashPaint;

    /**
     * 画布宽度
     * 默认和屏幕一致
     */
    private int width;

    /**
     * 画布高度  高度是根据Y轴的stepNumber * 每一行高度 + 顶部padding + 顶部空间margin 进行计算
     */
    private int height;

    /**
     * 天气数据统计主过渡界面view Y的第一个坐标 距离顶部
     */
    private float topMargin = DensityUtil.dpToPx(25);

    /**
     * 每格的像素
     */
    private float rowSpacing = DensityUtil.dpToPx(34);

    /**
     * 上方预留空间
     */
    private float paddingTop = DensityUtil.dpToPx(19);

    /**
     * 最上面的那个刻度text baseline
     */
    private float yLabelBaseline;

    /**
     * X轴的基线
     */
    private float xLabelBaseline;

    /**
     * 时间点个数
     */
    private int timePointCount;

    /**
     * 柱子的 x 占用值
     */
    private float columnSpacing;

    /**
     * 图表总高
     */
    private float graphHeight;

    /**
     * Y轴刻度text
     * 该字段可作为 每分界线的值按从大到小放置
     * ["27","18","9","0","-9"]
     */
    private String[] yLabels = {"60", "45", "30", "15", "0"};


    /**
     * X轴时间文字
     */
    private String[] xLabels = { "00:00", "24:00"};


    /**
     * Points from the last accepted setData call; null until then, so onDraw checks it before
     * reading wind directions.
     */
    private List<DTOGraphInfo> trendData;

    /**
     * 当前显示类型
     */
    private int viewType = 0;

    /**
     * Type 1 is a compact layout, types 2 and 3 add large top padding with 13dp dark labels, and
     * any other value uses the full-screen-width default; all derived metrics below depend on the
     * values chosen here.
     */
    private void configureLayout(Context context, int viewType) {
        switch (viewType) {
            case 1:
                this.paddingTop = DensityUtil.dpToPx(17);
                this.topMargin = DensityUtil.dpToPx(14);
                this.rowSpacing = DensityUtil.dpToPx(27);
                this.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(45);
                break;
            case 2:
            case 3:
                this.paddingTop = DensityUtil.dpToPx(viewType == 2 ? 80 : 70);
                this.topMargin = DensityUtil.dpToPx(14);
                this.rowSpacing = DensityUtil.dpToPx(27);
                this.width = ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(25);
                this.yLabelPaint.setTextSize(DensityUtil.dpToPx(13));
                this.yLabelPaint.setColor(ColorUtil.parseColor("#333333"));
                this.xLabelPaint.setTextSize(DensityUtil.dpToPx(13));
                this.xLabelPaint.setColor(ColorUtil.parseColor("#333333"));
                break;
            default:
                this.paddingTop = DensityUtil.dpToPx(0);
                this.topMargin = DensityUtil.dpToPx(25);
                this.rowSpacing = DensityUtil.dpToPx(34);
                this.width = ScreenUtil.getScreenWidth(context);
                break;
        }

        // Default example: 25dp top margin + 4 rows × (34 + 0.5)dp + 40dp bottom space + 0 padding
        // = 203dp; setData always keeps five Y labels, so this height stays valid after it.
        this.height = (int) (this.topMargin + (this.rowSpacing + LINE_WIDTH) * (this.yLabels.length - 1) + BOTTOM_SPACE + this.paddingTop);

        Paint.FontMetrics yFontMetrics = this.yLabelPaint.getFontMetrics();
        // FontMetrics top is negative, so subtracting (bottom + top) / 2 moves the baseline down
        // by about half the text height, centring the first label on the top grid line.
        this.yLabelBaseline = this.paddingTop + this.topMargin - (yFontMetrics.bottom + yFontMetrics.top) / 2;

        // Width left after margins and one line width per point, split over the gaps between
        // points; e.g. 360dp wide with 24 points gives (360 − 42 − 20 − 12) / 23 ≈ 12.4dp, and at
        // least two points are needed for a usable gap count.
        this.columnSpacing = (this.width - MARGIN_LEFT - MARGIN_RIGHT - this.timePointCount * LINE_WIDTH) * 1.0f / (this.timePointCount - 1);
        Paint.FontMetrics xFontMetrics = this.xLabelPaint.getFontMetrics();
        // height − paddingTop − BOTTOM_SPACE is the bottom grid line's offset, and the half-text
        // shift centres the label there; onDraw adds paddingTop and X_LABEL_OFFSET to drop it
        // below the grid.
        this.xLabelBaseline = this.height - this.paddingTop - BOTTOM_SPACE + (xFontMetrics.bottom + xFontMetrics.top) / 2;
        // topMargin plus all row heights; onDraw adds paddingTop to end the vertical lines exactly
        // on the bottom grid line.
        this.graphHeight = this.height - this.paddingTop - BOTTOM_SPACE;
    }

    private Paint createPaint(int color, Paint.Align align) {
        Paint paint = new Paint();
        paint.setFakeBoldText(false);
        paint.setAntiAlias(true);
        paint.setTextSize(TEXT_SIZE);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(align);
        return paint;
    }

    /**
     * Maps the eight compass direction names to icon drawables, with 南风 and any unrecognised name
     * sharing index_ic_wind1. Each call decodes a fresh 18dp square bitmap with nothing cached,
     * and the caller must pass a non-null name because a String switch throws on null.
     */
    private Bitmap loadWindIcon(String windDirect) {
        Bitmap bitmap = null;
        switch (windDirect) {
            case "南风":
            default:
                bitmap = BitmapUtils.decodeScaledResource(AppContext.getInstance().getResources(), R.drawable.index_ic_wind1, WIND_ICON_SIZE, WIND_ICON_SIZE);
                break;
            case "西风":
                bitmap = BitmapUtils.decodeScaledResource(AppContext.getInstance().getResources(), R.drawable.index_ic_wind3, WIND_ICON_SIZE, WIND_ICON_SIZE);
                break;
            case "北风":
                bitmap = BitmapUtils.decodeScaledResource(AppContext.getInstance().getResources(), R.drawable.index_ic_wind5, WIND_ICON_SIZE, WIND_ICON_SIZE);
                break;
            case "东风":
                bitmap = BitmapUtils.decodeScaledResource(AppContext.getInstance().getResources(), R.drawable.index_ic_wind8, WIND_ICON_SIZE, WIND_ICON_SIZE);
                break;
            case "西南风":
                bitmap = BitmapUtils.decodeScaledResource(AppContext.getInstance().getResources(), R.drawable.index_ic_wind2, WIND_ICON_SIZE, WIND_ICON_SIZE);
                break;
            case "西北风":
                bitmap = BitmapUtils.decodeScaledResource(AppContext.getInstance().getResources(), R.drawable.index_ic_wind4, WIND_ICON_SIZE, WIND_ICON_SIZE);
                break;
            case "东南风":
                bitmap = BitmapUtils.decodeScaledResource(AppContext.getInstance().getResources(), R.drawable.index_ic_wind7, WIND_ICON_SIZE, WIND_ICON_SIZE);
                break;
            case "东北风":
                bitmap = BitmapUtils.decodeScaledResource(AppContext.getInstance().getResources(), R.drawable.index_ic_wind6, WIND_ICON_SIZE, WIND_ICON_SIZE);
                break;
        }
        return bitmap;
    }

    /**
     * 测量文本宽度
     */
    private float measureTextWidth(String text, Paint paint) {
        // Returning 0 for missing paint or text lets onDraw spread labels over the full grid width
        // instead of failing.
        if (paint == null || TextUtils.isEmpty(text)) {
            return 0;
        }
        return paint.measureText(text);
    }

    /**
     * Y labels are right-aligned so they end at Y_LABEL_WIDTH, left of the grid; X labels are
     * left-aligned from their start x. The dash pattern is 2dp drawn, 2dp gap.
     */
    private void initPaints() {
        yLabelPaint = createPaint(Y_LABEL_COLOR, Paint.Align.RIGHT);
        xLabelPaint = createPaint(X_LABEL_COLOR, Paint.Align.LEFT);
        gridPaint = new Paint();
        gridPaint.setStrokeWidth(LINE_WIDTH);
        gridPaint.setColor(GRID_FILL_COLOR);
        gridPaint.setStyle(Paint.Style.FILL);
        dashPaint = new Paint();
        dashPaint.setColor(DASH_LINE_COLOR);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(LINE_WIDTH);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dpToPx(2), DensityUtil.dpToPx(2)}, 0));
    }

    /**
     * The argument is in seconds; widening to long before multiplying keeps values like
     * 1,700,000,000 × 1000 from overflowing int.
     */
    private String formatTime(int time) {
        Calendar calendar = Calendar.getInstance();
        if (calendar == null) {
            return "";
        }
        calendar.setTimeInMillis((long) time * 1000L);
        return TIME_FORMAT.format(calendar.getTime());
    }


    public HumVisCoordinateView(Context context) {
        super(context);
        init(context);
    }

    public HumVisCoordinateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HumVisCoordinateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * timePointCount must be set before configureLayout, which divides by timePointCount − 1, and
     * the paints must exist first because their metrics are read; viewType is still 0 here.
     */
    private void init(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        timePointCount = DEFAULT_TIME_POINTS;
        initPaints();
        configureLayout(context, viewType);
    }

    /**
     * 设置显示类型
     */
    public void setViewType(int viewType) {
        // Recomputes every layout metric, including the height returned by onMeasure, but neither
        // invalidates nor requests layout itself.
        this.viewType = viewType;
        configureLayout(AppContextHolder.getContext(), viewType);
    }

    /**
     * Needs a non-null type and at least two points. The type picks five Y labels, and min shifts
     * them for feelTemperature (steps of 10) and pressure (steps of 5): e.g. feelTemperature with
     * min −10 gives 30, 20, 10, 0, −10. Any other type gets 100 down to 0.
     */
    public void setData(List<DTOGraphInfo> pHumVisViewData, String type, int min) {
        if (!CollectionUtil.isAllNotEmpty(pHumVisViewData)) {
            return;
        }
        if (pHumVisViewData.size() <= 1) {
            Trace.w(LOG_TAG ,"mTimePointsCount = " + this.timePointCount +" , is not validate. ");
            return;
        }

        switch (type) {
            case "wind" -> yLabels = new String[]{"12", "9", "6", "3", "0"};
            case "feelTemperature" ->
                    yLabels = new String[]{String.valueOf(40 + min), String.valueOf(30 + min), String.valueOf(20 + min), String.valueOf(10 + min), String.valueOf(min)};
            case "visibility" -> yLabels = new String[]{"60", "45", "30", "15", "0"};
            case "pressure" ->
                    yLabels = new String[]{String.valueOf(20 + min), String.valueOf(15 + min), String.valueOf(10 + min), String.valueOf(5 + min), String.valueOf(min)};
            default -> yLabels = new String[]{"100", "75", "50", "25", "0"};
        }
        this.trendData = pHumVisViewData;
        this.timePointCount = pHumVisViewData.size();
        // Same formula as configureLayout, now for the new point count.
        this.columnSpacing = (this.width - MARGIN_LEFT - MARGIN_RIGHT - this.timePointCount * LINE_WIDTH) * 1.0f / (this.timePointCount - 1);
        // With exactly 24 points, labels go at indexes 0, 6, 12, 18 and 23, five in all; index 0
        // becomes "现在" only for today's data in view type 0. Any other count gets only the first
        // and last times.
        if (pHumVisViewData.size() == 24) {
            List<String> timeList = new ArrayList<>();
            for (int i = 0; i < pHumVisViewData.size(); i++) {
                if (i % 6 != 0 && i != pHumVisViewData.size() - 1) {
                    continue;
                }
                if (i == 0 && DateUtil.isToday(pHumVisViewData.get(0).getTime() * 1000L) && viewType == 0) {
                    timeList.add("现在");
                } else {
                    timeList.add(formatTime(pHumVisViewData.get(i).getTime()));
                }
            }
            xLabels = timeList.toArray(new String[timeList.size()]);
        } else {
            xLabels = new String[]{formatTime(pHumVisViewData.get(0).getTime()), formatTime(pHumVisViewData.get(pHumVisViewData.size() - 1).getTime())};
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float startX;
        float startY;
        float stopX;
        float stopY;
        // Each label moves down one row plus one line width, so it stays level with its grid line.
        float y = this.yLabelBaseline;
        float x = Y_LABEL_WIDTH;
        if (this.yLabels != null) {
            for (String label : this.yLabels) {
                if (!TextUtils.isEmpty(label)) {
                    canvas.drawText(label, x, y, this.yLabelPaint);
                }
                y += this.rowSpacing + LINE_WIDTH;
            }
        }

        // 绘制横向分隔线，最后一条为实线
        startX = MARGIN_LEFT;
        // The first line sits at paddingTop + topMargin, level with the first Y label; only the
        // last iteration uses the solid gridPaint.
        startY = this.topMargin + this.paddingTop;
        stopX = this.width - MARGIN_RIGHT;
        for (int i = 0; i < this.yLabels.length; i++) {
            canvas.drawLine(startX, startY, stopX, startY, i == this.yLabels.length - 1 ? gridPaint : dashPaint);
            startY += this.rowSpacing + LINE_WIDTH;
        }

        // 绘制每个时间点的竖线及风向图标
        stopX = MARGIN_LEFT;
        // Lines start at x = 42dp and step columnSpacing + LINE_WIDTH, so the last one lands at
        // width − MARGIN_RIGHT − LINE_WIDTH.
        startY = this.paddingTop + 0;
        stopY = this.graphHeight + this.paddingTop;
        for (int i = 0; i < this.timePointCount; i++) {
            gridPaint.setColor(GRID_FILL_COLOR);
            canvas.drawLine(stopX, startY, stopX, stopY, gridPaint);
            // Icons appear only on odd indexes (1, 3, 5, …) with valid data and a wind direction;
            // trendData.get(i) relies on setData assigning trendData and timePointCount together.
            if (CollectionUtil.isAllNotEmpty(trendData) && i % 2 != 0 && DTOBaseModel.isValidate(trendData.get(i))) {
                if (StringUtil.hasText(trendData.get(i).getWindDirect())) {
                    Bitmap bitmap = loadWindIcon(trendData.get(i).getWindDirect());
                    if (bitmap != null) {
                        // Shifting left by half the icon size (9dp) centres it on the vertical
                        // line; type 2 places it 65dp down, inside its larger top padding.
                        canvas.drawBitmap(bitmap, stopX - (WIND_ICON_SIZE >> 1),viewType == 2 ? DensityUtil.dpToPx(65) : 0, null);
                    }
                }
            }
            stopX += (this.columnSpacing + LINE_WIDTH);
        }

        x = MARGIN_LEFT;
        startY = this.xLabelBaseline + X_LABEL_OFFSET + this.paddingTop;
        // Subtracting the last label's width makes its right edge meet the grid's right end; e.g.
        // 360dp wide, five labels, last label 35dp wide gives (360 − 62 − 35) / 4 = 65.75dp per
        // step.
        float stepX = (this.width - MARGIN_LEFT - MARGIN_RIGHT - measureTextWidth(this.xLabels[xLabels.length - 1], this.xLabelPaint)) / (this.xLabels.length - 1);
        for (int i = 0; i < this.xLabels.length; i++) {
            if (!TextUtils.isEmpty(this.xLabels[i])) {
                canvas.drawText(this.xLabels[i], x, startY, this.xLabelPaint);
            }
            x += stepX;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Height ignores the spec and comes from configureLayout; drawing uses the screen-derived
        // width field, not this measured width.
        setMeasuredDimension(measuredWidth, this.height);
    }
}
