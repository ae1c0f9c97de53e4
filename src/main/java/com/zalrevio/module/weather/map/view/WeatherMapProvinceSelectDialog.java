/*
 * Shows a screen-wide dialog anchored to the bottom, holding a wheel of province names, and
 * reports the user's choice through CallBack. show builds the wheel from the valid entries of the
 * list, preselects the given province, and keeps selectProvince in step with the wheel. Confirm
 * hands that province to onConfirm and cancel calls onCancel. Because both buttons dismiss the
 * dialog, they also trigger onDismiss.
 */
package com.zalrevio.module.weather.map.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.view.ClockTinyNumberPicker;
import com.zalrevio.R;
import com.zalrevio.module.weather.map.bean.DTOProvince;

import java.util.ArrayList;
import java.util.List;

public class WeatherMapProvinceSelectDialog {

    /**
     * Set to the preselected province when the dialog is shown, and again whenever the wheel
     * value changes.
     */
    private DTOProvince selectProvince;

    /**
     * A null or empty list returns without showing anything or calling back. Any exception while
     * building the dialog is printed and reported as onCancel.
     */
    public void show(Context context, String province, List<DTOProvince> list, final CallBack callBack) {
        try {
            if (!CollectionUtil.isNotEmpty(list)) {
                return;
            }

            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            Window dialogWindow = alertDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.DialogAnimation);
            alertDialog.setCanceledOnTouchOutside(true);
            dialogWindow.setBackgroundDrawable(new ColorDrawable());
            alertDialog.show();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.weather_map_province_select_layout, null);
            final View tvCancel = view.findViewById(R.id.tv_cancel);

            final View tvConfirm = view.findViewById(R.id.tv_confirm);
            final ClockTinyNumberPicker wheelView = view.findViewById(R.id.popup_content_wheel_city);

            tvCancel.setOnClickListener(v -> {
                alertDialog.dismiss();
                if (callBack != null) {
                    callBack.onCancel();
                }
            });

            tvConfirm.setOnClickListener(v -> onConfirmClick(alertDialog, callBack, v));
            List<String> resultList = new ArrayList<>();
            // resultList and validList grow together, so a wheel index picks the matching province
            // in validList.
            List<DTOProvince> validList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                DTOProvince item = list.get(i);
                if (!DTOBaseModel.isValidate(item)) {
                    continue;
                }
                resultList.add(item.getName());
                validList.add(item);
            }
            wheelView.setWrapSelectorWheel(true);
            wheelView.setDisplayedValues(resultList);
            wheelView.setMaxValue(resultList.size() - 1);
            // A province name that is not in the list, or null, gives indexOf -1. That is raised
            // to 0, so the first valid province is preselected.
            int index = Math.max(0, resultList.indexOf(province));
            wheelView.setValue(index);
            // Stays null when no entry is valid; onConfirm then receives null.
            selectProvince = validList.isEmpty() ? null : validList.get(index);

            wheelView.setOnValueChangedListener((numberPicker, oldVal, newVal) -> onProvinceChanged(validList, numberPicker, oldVal, newVal));

            alertDialog.setContentView(view);
            alertDialog.setOnDismissListener(dialogInterface -> {
                if (null != callBack) {
                    callBack.onDismiss();
                }
            });
            // The width is set after the dialog is shown, stretching the window to the full screen
            // width.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            int width = ScreenUtil.getScreenWidth(context);
            lp.width = width;
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onCancel();
        }
    }

    /**
     * When the list is empty or newVal is out of range, the earlier selection is kept.
     */
    private void onProvinceChanged(List<DTOProvince> list, ClockTinyNumberPicker numberPicker, int oldVal, int newVal) {
        // newVal is used as an index into the list of shown provinces, guarded against running past its end.
        if (CollectionUtil.isNotEmpty(list) && list.size() > newVal) {
            selectProvince = list.get(newVal);
        }
    }

    /**
     * Dismisses first, then passes whatever selectProvince holds at that moment.
     */
    private void onConfirmClick(AlertDialog alertDialog, CallBack callBack, View v) {
        alertDialog.dismiss();
        if (null != callBack) {
            callBack.onConfirm(selectProvince);
        }
    }

    public interface CallBack {
        void onCancel();

        void onDismiss();

        void onConfirm(DTOProvince province);
    }

}
