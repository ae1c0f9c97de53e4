/*
 * Custom view that draws a smoothed tide-height curve with a shaded area under it and a time label
 * under each point. setData stores the list and its largest valid height, then requests layout and
 * a redraw; onMeasure sizes the view from the point count. onDraw places points through getIndexX
 * and getIndexY, which TidalTrendScrollView also calls, so its dot and bubble land on the same
 * coordinates. The view is built in code, with a card padding added on both sides.
 */
package com.zalrevio.module.member.fish.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.member.fish.bean.DTOTidalEvent;

import java.util.List;

/**
 * 潮高曲线：每个时刻占 ITEM_WIDTH 宽，纵向 0 到最大潮高铺满图表，下方是时间。
 * 左右各留出卡片的内边距。
 */
public class TidalTrendCurveView extends View {

    /**
     * This is public because TidalTrendScrollView divides touch positions by it to turn them back
     * into indexes.
     */
    public static final int ITEM_WIDTH = DensityUtil.dp2px(40F);

    private static final int TOP_SPACE = DensityUtil.dp2px(10F);
    private static final int CHART_HEIGHT = DensityUtil.dp2px(100F);
    private static final int LABEL_HEIGHT = DensityUtil.dp2px(24F);

    private final int cardPadding;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private List<DTOTidalEvent> events;
    /**
     * This scales every height into the chart and counts only valid points; 0 means there is no
     * positive height to scale by.
     */
    private float maxValue;

    public TidalTrendCurveView(Context context, int cardPadding) {
        super(context);
        // A negative padding is clamped to 0 so positions and width never shrink below the bare
        // slots.
        this.cardPadding = Math.max(0, cardPadding);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(2F));
        linePaint.setColor(ColorUtil.parseColor("#3097FD"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ColorUtil.parseColor("#1A3097FD"));
        labelPaint.setColor(ColorUtil.parseColor("#999999"));
        labelPaint.setTextSize(DensityUtil.dp2px(11F));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<DTOTidalEvent> events) {
        this.events = events;
        // Reset before scanning so a previous list's peak never scales the new one; if every
        // height is 0 or negative, it stays 0.
        maxValue = 0;
        if (events != null) {
            for (DTOTidalEvent event : events) {
                if (DTOBaseModel.isValidate(event)) {
                    maxValue = Math.max(maxValue, event.getValue());
                }
            }
        }
        // Width depends on the point count, so a new list needs a fresh measure as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return events == null ? 0 : events.size();
    }

    /**
     * 某时刻的横坐标（本视图内）
     */
    public int getIndexX(int index) {
        // Each point sits in the centre of its slot; with a padding of 16 px and an ITEM_WIDTH of
        // 40 px, index 2 gives 16 + 80 + 20 = 116.
        return cardPadding + index * ITEM_WIDTH + ITEM_WIDTH / 2;
    }

    /**
     * 某时刻潮高点的纵坐标（本视图内）
     */
    public int getIndexY(int index) {
        float value = 0;
        if (events != null && index >= 0 && index < events.size() && DTOBaseModel.isValidate(events.get(index))) {
            value = events.get(index).getValue();
        }
        // Guarding maxValue avoids dividing by zero; a missing or invalid index gets ratio 0 and
        // sits on the chart bottom. Example: max 2.0 and value 1.0 give ratio 0.5, so y =
        // TOP_SPACE + CHART_HEIGHT / 2; the peak sits at TOP_SPACE.
        float ratio = maxValue > 0 ? value / maxValue : 0;
        return (int) (TOP_SPACE + CHART_HEIGHT * (1 - ratio));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: width is two paddings plus one slot per point, so the
        // enclosing scroll view can scroll past its own width.
        setMeasuredDimension(cardPadding * 2 + getCount() * ITEM_WIDTH, TOP_SPACE + CHART_HEIGHT + LABEL_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // An empty or null list draws nothing, leaving a blank area of padding width.
        if (count == 0) {
            return;
        }
        path.reset();
        for (int i = 0; i < count; i++) {
            float x = getIndexX(i);
            float y = getIndexY(i);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                float prevX = getIndexX(i - 1);
                float midX = (prevX + x) / 2;
                // Both control points sit at the middle x, one at the previous height and one at
                // the current height, giving flat tangents at each point so the curve does not
                // overshoot between them.
                path.cubicTo(midX, getIndexY(i - 1), midX, y, x, y);
            }
        }
        canvas.drawPath(path, linePaint);
        // 曲线下方的填充
        Path fill = new Path(path);
        fill.lineTo(getIndexX(count - 1), TOP_SPACE + CHART_HEIGHT);
        fill.lineTo(getIndexX(0), TOP_SPACE + CHART_HEIGHT);
        fill.close();
        canvas.drawPath(fill, fillPaint);
        // The text baseline sits at 70% of the label band below the chart.
        float baseline = TOP_SPACE + CHART_HEIGHT + LABEL_HEIGHT * 0.7F;
        for (int i = 0; i < count; i++) {
            DTOTidalEvent event = events.get(i);
            // An invalid point still gets a "--" label, so labels stay aligned with their slots.
            canvas.drawText(DTOBaseModel.isValidate(event) ? event.getTimeTxt() : "--", getIndexX(i), baseline, labelPaint);
        }
    }
}
