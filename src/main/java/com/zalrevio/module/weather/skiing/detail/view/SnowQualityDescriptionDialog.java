/*
 * Builds one line for each snow quality level, from 4 down to 1, pairing the level's name with its
 * snow type from SkiingDisplayHelper. The lines are shown in a plain alert dialog with a single
 * dismiss button.
 */
package com.zalrevio.module.weather.skiing.detail.view;

import android.app.AlertDialog;
import android.content.Context;

import com.zalrevio.module.ski.detail.helper.SkiingDisplayHelper;

/**
 * Explains the snow quality grades of the ski resort page: each grade with its kind of snow.
 */
public class SnowQualityDescriptionDialog {

    public static void show(Context context) {
        if (context == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int level = 4; level >= 1; level--) {
            // The newline goes before every line except the first, so the text has no trailing
            // break.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(SkiingDisplayHelper.getSnowLevelText(level)).append("：")
                    .append(SkiingDisplayHelper.getSnowTypeText(level));
        }
        new AlertDialog.Builder(context)
                .setTitle("雪质说明")
                .setMessage(text.toString())
                .setPositiveButton("知道了", null)
                .show();
    }
}
