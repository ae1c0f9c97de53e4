package com.zalrevio.module.weather.live;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melvinex.core.utils.DensityUtil;

/**
 * A white rounded bubble around one content view with a pointer at its bottom edge, placed at
 * the given offset from the bubble's left edge (the anchor's centre).
 */
public class WeatherBubbleView extends FrameLayout {

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bubblePath = new Path();
    private final int radius = DensityUtil.dp2px(8);
    private final int arrowWidth = DensityUtil.dp2px(12);
    private final int arrowHeight = DensityUtil.dp2px(6);
    private int prototypeOffset = -1;

    public WeatherBubbleView(Context context) {
        this(context, null);
    }

    public WeatherBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        bubblePaint.setColor(0xFFFFFFFF);
        bubblePaint.setShadowLayer(DensityUtil.dp2px(3), 0, DensityUtil.dp2px(1), 0x33000000);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int padding = DensityUtil.dp2px(10);
        setPadding(padding, padding, padding, padding + arrowHeight);
    }

    /**
     * Replaces the bubble's content.
     */
    public void setContentView(View content) {
        removeAllViews();
        if (content != null) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Measures the bubble for its content, so its measured size can place it before it is shown.
     */
    public void refresh() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        invalidate();
    }

    /**
     * Where the pointer sits, in pixels from the bubble's left edge; -1 centres it.
     */
    public void setPrototypeOffset(int prototypeOffset) {
        this.prototypeOffset = prototypeOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float bodyBottom = getHeight() - arrowHeight;
        float arrowCenter = prototypeOffset < 0 ? width / 2f : prototypeOffset;
        arrowCenter = Math.max(radius + arrowWidth / 2f, Math.min(width - radius - arrowWidth / 2f, arrowCenter));
        bubblePath.reset();
        bubblePath.addRoundRect(new RectF(0, 0, width, bodyBottom), radius, radius, Path.Direction.CW);
        bubblePath.moveTo(arrowCenter - arrowWidth / 2f, bodyBottom);
        bubblePath.lineTo(arrowCenter, getHeight());
        bubblePath.lineTo(arrowCenter + arrowWidth / 2f, bodyBottom);
        bubblePath.close();
        canvas.drawPath(bubblePath, bubblePaint);
        super.onDraw(canvas);
    }
}
