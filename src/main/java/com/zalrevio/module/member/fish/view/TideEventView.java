/*
 * Horizontal row that setData rebuilds each time: one equal-width column per valid tide event,
 * showing name, time and height stacked vertically.
 */
package com.zalrevio.module.member.fish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.module.member.fish.bean.DTOTidalEvent;

import java.util.List;

/**
 * 当天的满潮、干潮时刻，横向平分排列：名称、时间、潮高
 */
public class TideEventView extends LinearLayout {

    public TideEventView(Context context) {
        this(context, null);
    }

    public TideEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<DTOTidalEvent> events) {
        // Clearing first makes repeated calls replace the columns instead of appending; a null
        // list leaves the row empty.
        removeAllViews();
        if (events == null) {
            return;
        }
        for (DTOTidalEvent event : events) {
            // Invalid events get no column at all, so the columns share the width among valid
            // events only.
            if (!DTOBaseModel.isValidate(event)) {
                continue;
            }
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.addView(createText(StringUtil.isNotEmpty(event.getTypeName()) ? event.getTypeName() : "--", 12, "#999999"));
            item.addView(createText(event.getTimeTxt(), 15, "#222222"));
            // Formats with the device's default locale to two decimals, so a height of 1.5 shows
            // as "1.50m".
            item.addView(createText(String.format("%.2fm", event.getValue()), 12, "#666666"));
            // A width of 0 with weight 1 splits the row evenly, however long each column's text
            // is.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private TextView createText(String text, int sizeDp, String color) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        // Sizes are in dp rather than sp, so this text does not follow the system font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        textView.setTextColor(ColorUtil.parseColor(color));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
