/*
 * Shows a bottom-anchored dialog with two wheel pickers of string values and reports the chosen
 * pair. The caller fills both lists with setLeftRange and setRightRange, sets the starting pair
 * and leftMaxValue, then calls show. show builds the window, binds each list to its wheel and
 * attaches the listeners. The listeners keep leftSelectValue and rightSelectValue current, and
 * confirm passes them to CallBack.onConfirm. Choosing the last left entry shortens the right wheel
 * to leftMaxValue entries. Cancel, or an exception while building, ends in onCancel.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.view.ClockTinyNumberPicker;
import com.zalrevio.R;

import java.util.ArrayList;
import java.util.List;

public class CalendarMonthPickerDialog {
    /**
     * Holds the current choice as the list strings themselves, not indexes. setSelectedValues
     * seeds it, the wheel listeners change it, and the confirm button reports it.
     */
    private String leftSelectValue;
    private String rightSelectValue;
    public List<String> leftValues = new ArrayList();
    /**
     * Number of right entries the right wheel allows while the last left entry is selected.
     */
    public int leftMaxValue;
    public List<String> rightValues = new ArrayList();

    public interface CallBack {
        void onCancel();

        void onConfirm(String leftValue, String rightValue);
    }


    /**
     * Dismisses first, then reports the stored strings; if neither wheel moved, these are still
     * the values given to setSelectedValues.
     */
    private  void onConfirmClick(AlertDialog dialog, CallBack callBack, View view) {
        dialog.dismiss();
        callBack.onConfirm(this.leftSelectValue, this.rightSelectValue);
    }

    /**
     * rightPicker is the right-hand picker; the listener passes the pickers in that order. newIndex
     * is the new left index.
     */
    private  void onLeftValueChanged(ClockTinyNumberPicker rightPicker, ClockTinyNumberPicker leftPicker, int oldIndex, int newIndex) {
        if (CollectionUtil.isValidListIndex(this.leftValues, newIndex)) {
            this.leftSelectValue = this.leftValues.get(newIndex);
            // the last left value limits the right picker to leftMaxValue entries
            if (newIndex == this.leftValues.size() - 1) {
                rightPicker.setMaxValue(this.leftMaxValue - 1);
                // Example: leftValues "2023".."2025", rightValues "1".."12", leftMaxValue 6.
                // Picking "2025" caps the right wheel at index 5 ("6"). A stored right value "9"
                // (index 8, which is ≥ 6) is clamped to "6". A stored value not in rightValues has
                // index -1 and is kept.
                if (this.rightValues.indexOf(this.rightSelectValue) >= this.leftMaxValue && CollectionUtil.isValidListIndex(this.rightValues, this.leftMaxValue - 1)) {
                    this.rightSelectValue = this.rightValues.get(this.leftMaxValue - 1);
                }
            } else {
                // Any other left entry brings back the full right list, so moving off the last
                // entry lifts the cap.
                rightPicker.setMaxValue(this.rightValues.size() - 1);
            }
        }
    }

    private  void onRightValueChanged(ClockTinyNumberPicker rightPicker, int oldIndex, int newIndex) {
        // Out-of-range indexes are ignored, so the previous right selection stays.
        if (CollectionUtil.isValidListIndex(this.rightValues, newIndex)) {
            this.rightSelectValue = this.rightValues.get(newIndex);
        }
    }

    /**
     * Fills leftValues with every integer from first to last inclusive, e.g. (2023, 2025) gives "2023",
     * "2024", "2025". If first > last, the current list is left untouched.
     */
    public  void setLeftRange(int first, int last) {
        if (first > last) {
            return;
        }
        if (this.leftValues == null) {
            this.leftValues = new ArrayList();
        }
        this.leftValues.clear();
        while (first <= last) {
            this.leftValues.add(String.valueOf(first));
            first++;
        }
    }


    /**
     * Both strings must equal list entries exactly, such as "2024" from setLeftRange, because show
     * finds the starting wheel positions with indexOf.
     */
    public  void setSelectedValues(String leftValue, String rightValue) {
        this.leftSelectValue = leftValue;
        this.rightSelectValue = rightValue;
    }

    public  void setLeftMaxValue(int value) {
        this.leftMaxValue = value;
    }

    /**
     * Fills rightValues the same way setLeftRange fills leftValues; for example (1, 12) gives "1"
     * to "12". An inverted range keeps the old list.
     */
    public  void setRightRange(int first, int last) {
        if (first > last) {
            return;
        }
        if (this.rightValues == null) {
            this.rightValues = new ArrayList();
        }
        this.rightValues.clear();
        while (first <= last) {
            this.rightValues.add(String.valueOf(first));
            first++;
        }
    }

    public  void show(Context context, CallBack callBack) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog dialog = builder.create();
             Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimation);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            // The dialog is shown before setContentView at the end, so the custom layout replaces
            // the content AlertDialog installs when it is shown.
            dialog.show();
            View inflateRoot = LayoutInflater.from(context).inflate(R.layout.common_alert_time_picker_dialog_clock, null);
             TextView hintView = inflateRoot.findViewById(R.id.tv_hint);
            TextView confirmView = inflateRoot.findViewById(R.id.popup_button_confirm);
            TextView cancelView = inflateRoot.findViewById(R.id.popup_button_cancel);
            ClockTinyNumberPicker leftPicker = inflateRoot.findViewById(R.id.popup_content_wheel_left);
            ClockTinyNumberPicker rightPicker = inflateRoot.findViewById(R.id.popup_content_wheel_right);
            leftPicker.setWrapSelectorWheel(false);
            rightPicker.setWrapSelectorWheel(false);
            leftPicker.setMinValue(0);
            leftPicker.setMaxValue(this.leftValues.size() - 1);
            leftPicker.setDisplayedValues(this.leftValues);
            rightPicker.setMinValue(0);
            rightPicker.setMaxValue(this.rightValues.size() - 1);
            rightPicker.setDisplayedValues(this.rightValues);
            if (this.leftValues != null) {
                leftPicker.setValue(this.leftValues.indexOf(this.leftSelectValue));
            }
            if (this.rightValues != null) {
                rightPicker.setValue(this.rightValues.indexOf(this.rightSelectValue));
            }
            // Runs the left handler once with the starting left index, so the right-wheel cap and
            // clamp apply before any scrolling. A starting value missing from leftValues gives -1,
            // which the handler's index check skips.
            onLeftValueChanged(rightPicker, leftPicker, 0, this.leftValues.indexOf(this.leftSelectValue));
            confirmView.setOnClickListener(view -> onConfirmClick(dialog, callBack, view));
            cancelView.setOnClickListener(view ->  {
                dialog.dismiss();
                callBack.onCancel();
            });
            leftPicker.setOnValueChangedListener((numberPicker, oldIndex, newIndex) ->
            {
                onLeftValueChanged(rightPicker, numberPicker, oldIndex, newIndex);
            });
            rightPicker.setOnValueChangedListener((numberPicker, oldIndex, newIndex) ->
            {
                onRightValueChanged(numberPicker, oldIndex, newIndex);
            });
            dialog.setContentView(inflateRoot);
             // Widens the window to the full screen width after the content is set, so the bottom
             // sheet spans edge to edge.
             WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ScreenUtil.getScreenWidth(context);
            window.setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCancel();
        }
    }
}
