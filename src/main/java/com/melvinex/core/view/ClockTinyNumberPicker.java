package com.melvinex.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A compact scroll wheel for picking one entry of a list of texts, such as a province, year or
 * month; values are indexes into that list. Built on the platform NumberPicker, with keyboard
 * entry switched off.
 */
public class ClockTinyNumberPicker extends FrameLayout {

    public interface OnValueChangedListener {
        void onValueChange(ClockTinyNumberPicker picker, int oldVal, int newVal);
    }

    private final NumberPicker picker;

    public ClockTinyNumberPicker(Context context) {
        this(context, null);
    }

    public ClockTinyNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockTinyNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setWrapSelectorWheel(boolean wrap) {
        picker.setWrapSelectorWheel(wrap);
    }

    /**
     * The texts shown for the values min..max; null shows the numbers themselves.
     */
    public void setDisplayedValues(List<String> values) {
        picker.setDisplayedValues(values == null ? null : values.toArray(new String[0]));
    }

    public void setMinValue(int minValue) {
        picker.setMinValue(minValue);
    }

    public void setMaxValue(int maxValue) {
        picker.setMaxValue(maxValue);
    }

    /**
     * Selects the value; one outside min..max selects the nearest end.
     */
    public void setValue(int value) {
        picker.setValue(value);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        picker.setOnValueChangedListener(listener == null ? null
                : (numberPicker, oldVal, newVal) -> listener.onValueChange(this, oldVal, newVal));
    }
}
