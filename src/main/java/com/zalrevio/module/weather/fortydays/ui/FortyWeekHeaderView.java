/*
 * Draws one row of seven weekday labels, each centred in an equal column of the padded width. init
 * reads the text colour, text size and first day of the week from styled attributes. It also
 * configures the shared Paint once and caches the seven labels starting from the chosen first day,
 * so onDraw only works out positions and draws text.
 */
package com.zalrevio.module.weather.fortydays.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;

import java.util.Calendar;

/**
 * 40天页星期表头：一行显示一周七天
 **/
public class FortyWeekHeaderView extends View {

    private static final int DAY_COUNT = 7;

    private Paint paint = new Paint();
    private int textColor = Color.parseColor("#CCFFFFFF");
    private float textSize;
    private String[] dayLabels = new String[DAY_COUNT]; // 缓存一周文本以避免绘制频繁调用
    /**
     * Holds a Calendar day constant, from SUNDAY = 1 to SATURDAY = 7, with Sunday as the default.
     */
    private int firstDayOfWeek;

    public FortyWeekHeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public FortyWeekHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FortyWeekHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private int getColumnX(int index) {
        // Multiplies before dividing so the integer columns add up to the full width, e.g. width
        // 700 with no padding gives starts 0, 100, …, 600, and 700 for index 7.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) * index / DAY_COUNT + getPaddingLeft();
    }

    private void init(Context context, AttributeSet attrs) {
        textSize = DensityUtil.toPx(context, 13f);
        firstDayOfWeek = Calendar.SUNDAY;

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.FortyWeekHeaderView, 0, 0);
        if (typedArray != null) {
            // Attributes are read by index in the FortyWeekHeaderView styleable array: 2 for
            // colour, 0 for size and 1 for the first day; the defaults set above apply when an
            // attribute is absent.
            textColor =
                    typedArray.getColor(2, Color.parseColor("#CCFFFFFF"));
            textSize = typedArray.getDimension(0, textSize);
            firstDayOfWeek =
                typedArray.getInteger(1, firstDayOfWeek);
            // The TypedArray must be recycled once it has been read.
            typedArray.recycle();
        }

        paint.setColor(textColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT);

        // cache day labels
        for (int i = 0; i < DAY_COUNT; i++) {
            // Wraps around the week, e.g. firstDayOfWeek 2 (Monday) gives 2 for i = 0 and (2 + 6 -
            // 1) % 7 + 1 = 1, Sunday, for i = 6.
            int day = (firstDayOfWeek + i - 1) % 7 + 1;
            dayLabels[i] = DateUtil.formatWeekDay(day, "");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Places the baseline so that the text box, from the top metric to the bottom metric, is
        // centred vertically. For example, height 40 with top -12 and bottom 3 gives y = 24.5,
        // leaving 12.5 above and 12.5 below.
        float y = getHeight() - metrics.bottom - (getHeight() - (metrics.bottom - metrics.top)) / 2;
        for (int i = 0; i < dayLabels.length; i++) {
            int start = getColumnX(i);
            // Half the column width; with centre text alignment, start + width is the column's
            // centre.
            int width = (getColumnX(i + 1) - start) / 2;
            canvas.drawText(dayLabels[i], start + width, y, paint);
        }
    }
}
