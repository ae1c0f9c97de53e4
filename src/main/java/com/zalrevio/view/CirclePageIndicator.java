/*
 * Draws one dot per pager page, or a sliding window of at most maxCircle dots, and moves the
 * filled dot when the attached pager reports a newly selected page. setViewPager registers this
 * view as the pager's page-change listener and reads the starting page. onMeasure and onDraw both
 * read the adapter's count each time, so a changed page count shows only after the next layout.
 */
package com.zalrevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Dots for the pages of a ViewPager, the current page filled. With the limit on, at most
 * {@code maxCircle} dots show and the window of dots follows the current page.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The dot radius is 2.5dp, and the gap between dots is one diameter. At density 2 that is a
     * 5px radius and 10px gaps.
     */
    private final float radius;
    private final float gap;

    private ViewPager viewPager;
    private int currentPage;
    private boolean centered = true;
    private boolean limitCircle;
    /**
     * Only used while limitCircle is on; MAX_VALUE means no cap.
     */
    private int maxCircle = Integer.MAX_VALUE;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, getResources().getDisplayMetrics());
        gap = radius * 2;
        pagePaint.setColor(Color.parseColor("#66FFFFFF"));
        fillPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager pager) {
        // Attaching the same pager again returns early, so the listener is never added to it
        // twice.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            // Detaching from the old pager stops its page changes from moving these dots.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setLimitCircle(boolean limitCircle) {
        this.limitCircle = limitCircle;
        requestLayout();
        invalidate();
    }

    public void setMaxCircle(int maxCircle) {
        // Clamped to at least 1, so the limit never hides every dot of a non-empty pager.
        this.maxCircle = Math.max(1, maxCircle);
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        return adapter != null ? adapter.getCount() : 0;
    }

    private int getShownCount() {
        int count = getPageCount();
        return limitCircle ? Math.min(count, maxCircle) : count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getShownCount();
        // Example with 5 dots of radius 5px: 5*10 + 4*10 + 1 = 91px plus padding. The extra 1
        // offsets the truncation of the int cast.
        int wanted = (int) (getPaddingLeft() + getPaddingRight() + count * radius * 2 + Math.max(0, count - 1) * gap + 1);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pageCount = getPageCount();
        int shown = getShownCount();
        if (shown == 0) {
            return;
        }
        // The window of shown dots keeps the current page inside it.
        int first = Math.max(0, Math.min(currentPage - shown / 2, pageCount - shown));
        // With 10 pages, 5 shown and current page 8, first is max(0, min(6, 5)) = 5, so pages 5 to
        // 9 show and the fourth dot is filled. At page 1, first clamps to 0.
        float total = shown * radius * 2 + (shown - 1) * gap;
        // When centered, the row is centred in the full width and padding is ignored; otherwise it
        // starts at the left padding.
        float start = centered ? (getWidth() - total) / 2f : getPaddingLeft();
        float cy = getHeight() / 2f;
        for (int i = 0; i < shown; i++) {
            float cx = start + radius + i * (radius * 2 + gap);
            // first + i is the page that dot stands for.
            canvas.drawCircle(cx, cy, radius, first + i == currentPage ? fillPaint : pagePaint);
        }
    }

    /**
     * Drag offsets are ignored, so the filled dot jumps only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
