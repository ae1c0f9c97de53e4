/*
 * Paints a translucent cover over its whole area, with a rounded hole where a target view sits. It
 * uses one even-odd path made of the full rectangle plus the hole's rounded rectangle, so the
 * overlap is left unpainted. onDraw reads both views' screen positions on every pass, so a target
 * that moves needs another invalidate.
 */
package com.zalrevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A dimmed cover with a clear rounded hole over a target view, to point the user at it.
 */
public class GuideHighLightView extends View {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private final Path path = new Path();
    private final float corner;
    private View targetView;

    public GuideHighLightView(Context context) {
        this(context, null);
    }

    public GuideHighLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideHighLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(Color.parseColor("#99000000"));
        corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    /** The target must be laid out; its place on screen decides the hole. */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // Even-odd fill leaves the area inside both shapes unpainted; with the default fill the
        // hole would be painted over too.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // A width of 0 means the target is not laid out yet, so the whole cover is drawn without a
        // hole.
        if (targetView != null && targetView.getWidth() > 0) {
            int[] target = new int[2];
            int[] self = new int[2];
            targetView.getLocationOnScreen(target);
            getLocationOnScreen(self);
            // Example: a target at screen (100, 400) and this view at (0, 80) give a hole whose
            // left is 100 and top is 320 in this view's coordinates.
            float left = target[0] - self[0];
            float top = target[1] - self[1];
            hole.set(left, top, left + targetView.getWidth(), top + targetView.getHeight());
            path.addRoundRect(hole, corner, corner, Path.Direction.CW);
        }
        canvas.drawPath(path, maskPaint);
    }
}
