/*
 * Draws five rounded vertical bars, evenly spaced and centred vertically. Each bar's height is the
 * clamped volume scaled by that bar's weight. setMute and setCurrentVolume only store their value
 * and invalidate, and onDraw reads them. While muted, every bar is drawn at the minimum height,
 * but the stored volume is kept and shows again once mute is turned off.
 */
package com.zalrevio.aiassist.view.actionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;

/**
 * Bars that follow the input volume while the assistant listens; grey and flat while muted.
 */
public class StreamVoiceWaveView extends View {

    /**
     * Must equal the length of BAR_WEIGHTS, because onDraw reads one weight per bar index.
     */
    private static final int BAR_COUNT = 5;
    /** How much of its height each bar takes at full volume, so the middle one is highest. */
    private static final float[] BAR_WEIGHTS = {0.4f, 0.7f, 1f, 0.7f, 0.4f};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private float volume;
    private boolean mute;

    public StreamVoiceWaveView(Context context) {
        this(context, null);
    }

    public StreamVoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamVoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(ColorUtil.parseColor("#3D7BFF"));
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        barPaint.setColor(ColorUtil.parseColor(mute ? "#BBBBBB" : "#3D7BFF"));
        invalidate();
    }

    /**
     * The volume from 0 to 1; values outside are clamped, null is silence.
     */
    public void setCurrentVolume(Float volume) {
        float value = volume == null ? 0f : volume;
        this.volume = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Nothing is drawn before layout gives the view a size.
        if (width <= 0 || height <= 0) {
            return;
        }
        float barWidth = DensityUtil.dp2px(3);
        // Six gaps for five bars: one at each edge and one between each pair. A 100 px wide view
        // with 6 px bars gives (100 − 30) / 6 ≈ 11.7 px per gap.
        float gap = (width - barWidth * BAR_COUNT) / (BAR_COUNT + 1);
        float minHeight = barWidth;
        float level = mute ? 0f : volume;
        for (int i = 0; i < BAR_COUNT; i++) {
            // A 60 px high view at weight 0.7 and level 0.5 gives a 21 px bar. At level 0, or
            // while muted, each bar falls back to barWidth and is drawn as a dot.
            float barHeight = Math.max(minHeight, height * BAR_WEIGHTS[i] * level);
            float left = gap + i * (barWidth + gap);
            float top = (height - barHeight) / 2f;
            barRect.set(left, top, left + barWidth, top + barHeight);
            canvas.drawRoundRect(barRect, barWidth / 2f, barWidth / 2f, barPaint);
        }
    }
}
