/*
 * Binds one seaport row: the name or "--", and the distance or an empty string. The item's own
 * isSelected flag decides the name's style: blue and bold when selected, grey and normal
 * otherwise. A null item is shown as an unselected row with "--".
 */
package com.zalrevio.module.member.fish.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.member.fish.bean.DTOSeaport;

/**
 * 港口列表，选中的港口高亮
 */
public class FishSeaPortAdapter extends BaseQuickAdapter<DTOSeaport, BaseViewHolder> {

    public FishSeaPortAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOSeaport item) {
        boolean selected = item != null && item.isSelected();
        helper.setText(R.id.tv_port_name, item != null && StringUtil.isNotEmpty(item.getName()) ? item.getName() : "--");
        helper.setText(R.id.tv_port_distance, item != null ? StringUtil.toSafeString(item.getDistance()) : "");
        // Both the colour and the typeface are set on every bind, because holders are reused and a
        // row must not keep a style from an earlier item.
        helper.setTextColor(R.id.tv_port_name, ColorUtil.parseColor(selected ? "#3097FD" : "#666666"));
        TextView nameView = helper.getView(R.id.tv_port_name);
        nameView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
