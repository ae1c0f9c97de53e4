/*
 * Binds each layer type to an icon and a name. It picks the selected or normal icon, and the theme
 * or grey colour, by comparing the item's index with selectedPosition.
 */
package com.zalrevio.module.weather.map.view.toolsview;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.utils.ColorUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

/**
 * The layer types of the weather map tools: each type's icon and name, the selected one with its
 * selected icon and the theme colour.
 */
public class WeatherMapTypeListAdapter extends BaseQuickAdapter<WeatherMapTypeEnum, BaseViewHolder> {

    /**
     * Position 0 starts as selected.
     */
    private int selectedPosition = 0;

    public WeatherMapTypeListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WeatherMapTypeEnum item) {
        if (item == null) {
            return;
        }
        // The index is found with indexOf at each bind, not taken from the holder's position.
        boolean selected = getData().indexOf(item) == selectedPosition;
        helper.setImageResource(R.id.iv_type_icon, selected ? item.getSelectIcon() : item.getNormalIcon());
        helper.setText(R.id.tv_type_name, item.getName());
        helper.setTextColor(R.id.tv_type_name, ColorUtil.parseColor(selected ? "#367CF6" : "#333333"));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index. Rows keep their old icon and colour until the caller rebinds them,
     * for example with notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
