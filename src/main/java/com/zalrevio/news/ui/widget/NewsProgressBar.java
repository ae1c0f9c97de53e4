package com.zalrevio.news.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * <p>新闻详情页加载进度条</p>
 * A thin bar over the article: it appears when a page starts, follows the page's progress (0 to
 * 1000) and goes away when the page finished or failed. While loading it keeps up with the web
 * view's own progress, read through the listener.
 */
public class NewsProgressBar extends View {

    public static final int MAX_PROGRESS = 1000;
    /** A page started loading. */
    public static final int STATE_START = 1;
    /** The page finished. */
    public static final int STATE_FINISH = 2;
    /** The page's progress changed. */
    public static final int STATE_PROGRESS = 3;
    /** The page failed. */
    public static final int STATE_ERROR = 4;

    private static final long FRAME_DELAY = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ProgressChangeListener progressChangeListener;
    private int progress;
    private boolean loading;

    private final Runnable followProgress = new Runnable() {
        @Override
        public void run() {
            if (!loading) {
                return;
            }
            if (progressChangeListener != null) {
                int webProgress = progressChangeListener.getWebViewLoadingProgress();
                if (webProgress > progress) {
                    progress = Math.min(webProgress, MAX_PROGRESS);
                    invalidate();
                }
            }
            postDelayed(this, FRAME_DELAY);
        }
    };

    /**
     * Gives the web view's loading progress, scaled to 0..1000.
     */
    public interface ProgressChangeListener {
        int getWebViewLoadingProgress();
    }

    public NewsProgressBar(Context context) {
        this(context, null);
    }

    public NewsProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#3097FD"));
        setVisibility(GONE);
    }

    public void setProgressChangeListener(ProgressChangeListener listener) {
        progressChangeListener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * @param progress 0..1000
     * @param state    one of the STATE_ values
     */
    public void updateProgress(int progress, int state) {
        switch (state) {
            case STATE_START:
                loading = true;
                this.progress = Math.max(0, Math.min(progress, MAX_PROGRESS));
                setVisibility(VISIBLE);
                removeCallbacks(followProgress);
                post(followProgress);
                break;
            case STATE_PROGRESS:
                if (progress > this.progress) {
                    this.progress = Math.min(progress, MAX_PROGRESS);
                }
                break;
            case STATE_FINISH:
            case STATE_ERROR:
            default:
                loading = false;
                this.progress = MAX_PROGRESS;
                removeCallbacks(followProgress);
                setVisibility(GONE);
                break;
        }
        invalidate();
    }

    /**
     * Stops following the page and drops the listener.
     */
    public void release() {
        loading = false;
        removeCallbacks(followProgress);
        progressChangeListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * (float) progress / MAX_PROGRESS, getHeight(), paint);
    }
}
