package com.zalrevio.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the widget's city among the cities of the app ("我的城市"). The located
 * city is shown as "我的位置（name）", the label the widget setting page uses. A city missing from
 * the list has to be added in the app first, which the "添加城市" button leads to.
 */
public class CitySelectDialog {

    public interface CallBack {
        void onDismiss();

        /**
         * The chosen city, or null when nothing was chosen.
         */
        void onConfirm(DBMenuArea area);

        void onCancel();

        /**
         * The user wants to add a city in the app.
         */
        void onAdvance();
    }

    private static String displayName(DBMenuArea area) {
        String name = area.getWidgetDisplayedName();
        return area.isLocation() ? "我的位置（" + name + "）" : name;
    }

    /**
     * @param currentName the label of the city the widget shows now; that city is preselected.
     */
    public void showDialog(Activity activity, String currentName, final CallBack callBack) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final List<DBMenuArea> areas = new ArrayList<>();
        for (DBMenuArea area : UserAreaRepository.getInstance().loadAllMenuAreas(false)) {
            if (area != null) {
                areas.add(area);
            }
        }
        String[] names = new String[areas.size()];
        int checked = areas.isEmpty() ? -1 : 0;
        for (int i = 0; i < areas.size(); i++) {
            names[i] = displayName(areas.get(i));
            if (TextUtils.equals(names[i], currentName)) {
                checked = i;
            }
        }
        final int[] selected = {checked};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("选择地区");
        if (areas.isEmpty()) {
            builder.setMessage("还没有城市，请先在天气中添加城市");
        } else {
            builder.setSingleChoiceItems(names, checked, (d, which) -> selected[0] = which)
                    .setPositiveButton("确定", (d, which) -> {
                        if (callBack != null) {
                            callBack.onConfirm(selected[0] >= 0 ? areas.get(selected[0]) : null);
                        }
                    });
        }
        builder.setNegativeButton("取消", (d, which) -> {
                    if (callBack != null) {
                        callBack.onCancel();
                    }
                })
                .setNeutralButton("添加城市", (d, which) -> {
                    if (callBack != null) {
                        callBack.onAdvance();
                    }
                })
                .setOnDismissListener(d -> {
                    if (callBack != null) {
                        callBack.onDismiss();
                    }
                });
        builder.show();
    }
}
