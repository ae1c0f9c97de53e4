/*
 * Binds the constellations of a choose dialog to grid cells built from a layout id, and marks the
 * cell whose code matches selectedCode. convert first makes sure the cell has its icon, name and
 * date views. It then fills them and sets the text colours and the view's selected state from
 * whether the codes match. setSelectedCode rebinds all cells, so both the old and the new choice
 * redraw.
 */
package com.zalrevio.module.weather.fifteendays.view.constellation;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;

/**
 * The constellation grid of the choose dialog: each cell shows the icon, name and date range;
 * the chosen one is highlighted.
 */
public class ConstellationDialogAdapter extends BaseQuickAdapter<ConstellationTypeEnum, BaseViewHolder> {

    /**
     * These colours are parsed once when the class loads and shared by all cells. When a cell is
     * chosen, both its texts switch to SELECTED_COLOR.
     */
    private static final int SELECTED_COLOR = ColorUtil.parseColor("#2F7BFF");
    private static final int NAME_COLOR = ColorUtil.parseColor("#222222");
    private static final int TIME_COLOR = ColorUtil.parseColor("#999999");

    /**
     * If this is null, or a code that no constellation has, no cell is highlighted.
     */
    private String selectedCode;

    public ConstellationDialogAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setSelectedCode(String selectedCode) {
        this.selectedCode = selectedCode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ConstellationTypeEnum item) {
        if (item == null) {
            return;
        }
        // This has to run before the setters below, because they look the views up by id.
        ensureItemViews(helper);
        boolean selected = TextUtils.equals(item.getCode(), selectedCode);
        helper.setImageResource(R.id.iv_constellation_icon, item.getIcon());
        helper.setText(R.id.tv_constellation_name, item.getName());
        helper.setTextColor(R.id.tv_constellation_name, selected ? SELECTED_COLOR : NAME_COLOR);
        helper.setText(R.id.tv_constellation_time, item.getTime());
        helper.setTextColor(R.id.tv_constellation_time, selected ? SELECTED_COLOR : TIME_COLOR);
        // Sets the view's selected state so that state-based drawables on the cell can show the
        // choice.
        helper.itemView.setSelected(selected);
    }

    /**
     * The item layout may come without the cell's views; they are then added to its root, icon
     * over name over date range.
     */
    private void ensureItemViews(BaseViewHolder helper) {
        // Views are added only once. A cell that already has the name view, either from its layout
        // or from an earlier bind, is left as it is, and a root that cannot hold children is
        // skipped.
        if (helper.getView(R.id.tv_constellation_name) != null || !(helper.itemView instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) helper.itemView;
        Context context = root.getContext();
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) root).setGravity(Gravity.CENTER_HORIZONTAL);
        }
        ImageView icon = new ImageView(context);
        icon.setId(R.id.iv_constellation_icon);
        // The icon is a fixed 48 dp square, while the name and date views wrap their text.
        root.addView(icon, new LinearLayout.LayoutParams(DensityUtil.dp2px(48), DensityUtil.dp2px(48)));
        TextView name = new TextView(context);
        name.setId(R.id.tv_constellation_name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        name.setTypeface(Typeface.DEFAULT_BOLD);
        name.setGravity(Gravity.CENTER);
        root.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView time = new TextView(context);
        time.setId(R.id.tv_constellation_time);
        time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        time.setGravity(Gravity.CENTER);
        root.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
