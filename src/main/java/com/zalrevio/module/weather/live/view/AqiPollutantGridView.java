/*
 * Lays out pollutant cells in rows of three inside this vertical LinearLayout. setItems rebuilds
 * every row from the list, and createCell builds each cell from three stacked text views. The
 * click listener field is read when a cell is tapped, not when the cell is built, so it can be set
 * before or after setItems.
 */
package com.zalrevio.module.weather.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.module.weather.live.PollutantItem;

import java.util.List;

/**
 * The pollutants of the live weather page, three to a row: each cell its value in its level's
 * colour over its symbol and name. A tap tells the listener the cell, its position and value.
 */
public class AqiPollutantGridView extends LinearLayout {

    private static final int COLUMN_COUNT = 3;

    private OnItemClickListener onItemClickListener;

    public AqiPollutantGridView(Context context) {
        this(context, null);
    }

    public AqiPollutantGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setItems(List<PollutantItem> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // Every third index starts a new row, and the following indices fill it; seven items
            // give rows of 3, 3 and 1.
            if (i % COLUMN_COUNT == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Zero width with weight 1 shares a row's width equally among its three slots.
            row.addView(createCell(items.get(i), i), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (row != null) {
            // Pads the last row with empty weighted views up to three slots, so its cells keep a
            // third of the width. Four items leave 4 % 3 = 1, so two spacers are added; five leave
            // 2, so one is added; a full row leaves 0 and the loop does not run.
            for (int i = items.size() % COLUMN_COUNT; i > 0 && i < COLUMN_COUNT; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
            }
        }
    }

    private View createCell(final PollutantItem item, final int position) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dp2px(10);
        cell.setPadding(0, padding, 0, padding);

        TextView valueView = new TextView(getContext());
        valueView.setText(item.getValue());
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        valueView.setTypeface(Typeface.DEFAULT_BOLD);
        // An index of zero or less gets no level colour, and the value is drawn grey instead.
        valueView.setTextColor(item.getAqi() > 0 ? AqiHelper.getLevelColor(item.getAqi()) : ColorUtil.parseColor("#999999"));
        cell.addView(valueView);

        TextView nameView = new TextView(getContext());
        nameView.setText(item.getName());
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameView.setTextColor(ColorUtil.parseColor("#222222"));
        cell.addView(nameView);

        TextView subNameView = new TextView(getContext());
        subNameView.setText(item.getSubName());
        subNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        subNameView.setTextColor(ColorUtil.parseColor("#999999"));
        cell.addView(subNameView);

        // Position is the item's index in the list given to setItems, and the listener is looked
        // up at tap time.
        cell.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position, item.getValue());
            }
        });
        return cell;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, String value);
    }
}
