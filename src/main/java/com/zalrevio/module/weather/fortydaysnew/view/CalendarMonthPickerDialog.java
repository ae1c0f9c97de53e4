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

/**
 * Bottom sheet with two wheel pickers whose labels come from leftValues and rightValues. The
 * selections are kept as label strings, not indexes.
 */
public class CalendarMonthPickerDialog {
    private String leftSelectValue;
    private String rightSelectValue;
    /**
     * Both lists are public but are cleared and refilled by setLeftRange and setRightRange. Fill
     * them before show(), which reads them once.
     */
    public List<String> leftValues = new ArrayList();
    public int leftMaxValue;
    public List<String> rightValues = new ArrayList();

    public interface CallBack {
        void onCancel();

        void onConfirm(String str, String str2);
    }


    private  void onConfirmClick(AlertDialog dialog, CallBack callBack, View view) {
        dialog.dismiss();
        callBack.onConfirm(this.leftSelectValue, this.rightSelectValue);
    }

    /**
     * timePickerGroups is the right-hand picker; the listener passes the pickers in that order. i2
     * is the new left index.
     */
    private  void onLeftValueChanged(ClockTinyNumberPicker timePickerGroups, ClockTinyNumberPicker timePickerGroups2, int i, int i2) {
        if (CollectionUtil.isValidListIndex(this.leftValues, i2)) {
            this.leftSelectValue = this.leftValues.get(i2);
            // the last left value limits the right picker to leftMaxValue entries
            if (i2 == this.leftValues.size() - 1) {
                // With leftMaxValue = 3, the right wheel is limited to indexes 0..2.
                timePickerGroups.setMaxValue(this.leftMaxValue - 1);
                if (this.rightValues.indexOf(this.rightSelectValue) >= this.leftMaxValue && CollectionUtil.isValidListIndex(this.rightValues, this.leftMaxValue - 1)) {
                    this.rightSelectValue = this.rightValues.get(this.leftMaxValue - 1);
                }
            } else {
                timePickerGroups.setMaxValue(this.rightValues.size() - 1);
            }
        }
    }

    private  void onRightValueChanged(ClockTinyNumberPicker timePickerGroups, int i, int i2) {
        if (CollectionUtil.isValidListIndex(this.rightValues, i2)) {
            this.rightSelectValue = this.rightValues.get(i2);
        }
    }

    /**
     * Fills leftValues with every integer from i to i2 inclusive, e.g. (2023, 2025) gives "2023",
     * "2024", "2025". If i > i2, the current list is left untouched.
     */
    public  void setLeftRange(int i, int i2) {
        if (i > i2) {
            return;
        }
        if (this.leftValues == null) {
            this.leftValues = new ArrayList();
        }
        this.leftValues.clear();
        while (i <= i2) {
            this.leftValues.add(String.valueOf(i));
            i++;
        }
    }


    /**
     * Each value must match a list entry's text exactly, e.g. "5" not "05", because show() locates
     * it with indexOf.
     */
    public  void setSelectedValues(String str, String str2) {
        this.leftSelectValue = str;
        this.rightSelectValue = str2;
    }

    /**
     * Applied as leftMaxValue - 1 to the right wheel, and only while the last left entry is
     * selected.
     */
    public  void setLeftMaxValue(int valule) {
        this.leftMaxValue = valule;
    }

    /**
     * Same rule as setLeftRange: (1, 12) yields "1" through "12".
     */
    public  void setRightRange(int i, int i2) {
        if (i > i2) {
            return;
        }
        if (this.rightValues == null) {
            this.rightValues = new ArrayList();
        }
        this.rightValues.clear();
        while (i <= i2) {
            this.rightValues.add(String.valueOf(i));
            i++;
        }
    }

    /**
     * Any exception during setup is printed and reported through onCancel, so the caller is not
     * left waiting.
     */
    public  void show(Context context, CallBack callBack) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog create = builder.create();
             Window window = create.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimation);
            create.setCanceledOnTouchOutside(true);
            // A ColorDrawable built with no colour is transparent. This removes the default window
            // frame so the layout's own background shows.
            create.getWindow().setBackgroundDrawable(new ColorDrawable());
            // AlertDialog installs its own content when first shown. The custom view is therefore
            // set after show(), or it would be replaced.
            create.show();
            View inflateRoot = LayoutInflater.from(context).inflate(R.layout.common_alert_time_picker_dialog_clock, null);
             TextView textView =  (TextView) inflateRoot.findViewById(R.id.tv_hint);
            TextView textView2 = (TextView) inflateRoot.findViewById(R.id.popup_button_confirm);
            TextView textView3 = (TextView) inflateRoot.findViewById(R.id.popup_button_cancel);
            ClockTinyNumberPicker weatherNumberPicker = (ClockTinyNumberPicker) inflateRoot.findViewById(R.id.popup_content_wheel_left);
            ClockTinyNumberPicker weatherNumberPicker2 =  (ClockTinyNumberPicker) inflateRoot.findViewById(R.id.popup_content_wheel_right);
            weatherNumberPicker.setWrapSelectorWheel(false);
            weatherNumberPicker2.setWrapSelectorWheel(false);
            weatherNumberPicker.setMinValue(0);
            weatherNumberPicker.setMaxValue(this.leftValues.size() - 1);
            weatherNumberPicker.setDisplayedValues(this.leftValues);
            weatherNumberPicker2.setMinValue(0);
            weatherNumberPicker2.setMaxValue(this.rightValues.size() - 1);
            weatherNumberPicker2.setDisplayedValues(this.rightValues);
            List<String> list = this.leftValues;
            if (list != null) {
                weatherNumberPicker.setValue(list.indexOf(this.leftSelectValue));
            }
            List<String> list2 = this.rightValues;
            if (list2 != null) {
                weatherNumberPicker2.setValue(list2.indexOf(this.rightSelectValue));
            }
            onLeftValueChanged(weatherNumberPicker2, weatherNumberPicker, 0, this.leftValues.indexOf(this.leftSelectValue));
            // Confirm returns the last strings picked. If a wheel was never moved, it returns the
            // values from setSelectedValues.
            textView2.setOnClickListener(view -> onConfirmClick(create, callBack, view));
            textView3.setOnClickListener(view ->  {
                create.dismiss();
                callBack.onCancel();
            });
            // The right picker is passed first so the left wheel can resize it.
            weatherNumberPicker.setOnValueChangedListener((numberPicker, i, i2) ->
            {
                onLeftValueChanged(weatherNumberPicker2, numberPicker, i, i2);
            });
            weatherNumberPicker2.setOnValueChangedListener((numberPicker, i, i2) ->
            {
                onRightValueChanged(numberPicker, i, i2);
            });
            create.setContentView(inflateRoot);
             WindowManager.LayoutParams attributes = window.getAttributes();
            // Width is applied after the content is set, making the sheet span the full screen
            // width.
            attributes.width = ScreenUtil.getScreenWidth(context);
            window.setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCancel();
        }
    }
}
