package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;

/**
 * The month label over a calendar month, e.g. "5月", set in the column of the month's first day.
 */
public class FortyCalendarMonthLabelView extends AppCompatTextView {

    public FortyCalendarMonthLabelView(Context context) {
        this(context, null);
    }

    public FortyCalendarMonthLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setTextColor(ColorUtil.parseColor("#111111"));
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinHeight(DensityUtil.dp2px(36));
    }

    /**
     * month is 1 to 12.
     */
    public void setMonthText(int month) {
        setText(month + "月");
    }
}
