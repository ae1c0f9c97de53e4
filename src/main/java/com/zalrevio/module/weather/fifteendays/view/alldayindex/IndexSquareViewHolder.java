/*
 * Binds one square index card with its name, short description and value, and styles it as
 * selected, abnormal or normal. The adapter passed in supplies both the selected position and the
 * dismissed-dot bitmask, so a rebind shows the card differently after AllDayLifeIndexView updates
 * either one.
 */
package com.zalrevio.module.weather.fifteendays.view.alldayindex;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.ResUtils;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;

public class IndexSquareViewHolder extends AllDayLifeIndexAdapter.BaseIndexViewHolder {

    private TextView nameText;
    private TextView shortDescText;
    private TextView valueText;
    private ImageView arrowImage;
    private RelativeLayout rootLayout;
    private ImageView redDotImage;

    /**
     * May be null; then no card is drawn as selected and every abnormal card shows the red dot.
     */
    private AllDayLifeIndexAdapter adapter;

    public IndexSquareViewHolder(@NonNull View itemView, AllDayLifeIndexAdapter adapter) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_item_index_square_name);
        shortDescText = itemView.findViewById(R.id.tv_item_index_square_short_desc);
        valueText = itemView.findViewById(R.id.tv_item_index_square_value_str);
        arrowImage = itemView.findViewById(R.id.iv_item_index_square_arrow);
        rootLayout = itemView.findViewById(R.id.rl_item_index_square_root);
        redDotImage = itemView.findViewById(R.id.iv_item_index_square_red_dot);
        this.adapter = adapter;
    }

    @Override
    public void bind(BaseIndexModel item, int position) {
        if (item == null || !(item instanceof DTODailyDetailModule)) {
            return;
        }
        DTODailyDetailModule module = (DTODailyDetailModule) item;
        if (module == null) {
            return;
        }
        nameText.setText(module.getTypeName());
        shortDescText.setText(module.getShortDesc());
        valueText.setText(module.getValueStr());
        // The selected state takes priority over the abnormal state: a selected abnormal card gets
        // the white style and hides its dot even if the dot was not yet dismissed.
        if (adapter != null && position == adapter.getSelectedPosition()) {
            rootLayout.setBackground(ResUtils.getDrawable(R.drawable.index_card_bg_selected));
            applySelectedStyle(true);
            redDotImage.setVisibility(View.GONE);
            return;
        } else {
            // Abnormal cards get the yellow background; their dot is hidden once the adapter's
            // mask has the type's bit per IndexStatusCache.
            if (module.isAbnormal()) {
                if (adapter != null && IndexStatusCache.hasStatus(adapter.getAbnormalStatus(), module.getType())) {
                    redDotImage.setVisibility(View.GONE);
                } else {
                    redDotImage.setVisibility(View.VISIBLE);
                }
                rootLayout.setBackground(ResUtils.getDrawable(R.drawable.index_card_bg_yellow));
            } else {
                rootLayout.setBackground(ResUtils.getDrawable(R.drawable.index_card_bg_blue));
                redDotImage.setVisibility(View.GONE);
            }
            // Every branch sets the background, the dot and the text style, so a recycled holder
            // never keeps the look of a previous card.
            applySelectedStyle(false);
        }
    }

    /**
     * 处理选中和不选中的颜色样式一些改动
     *
     * @param isSelected true表示选中的Item
     */
    private void applySelectedStyle(boolean isSelected) {
        // Unselected text uses fixed ARGB colors parsed from strings; selected text is plain
        // white.
        nameText.setTextColor(isSelected ? Color.WHITE : ColorUtil.parseColor("#A1393939"));
        valueText.setTextColor(isSelected ? Color.WHITE : ColorUtil.parseColor("#CC000000"));
        shortDescText.setTextColor(isSelected ? Color.WHITE : ColorUtil.parseColor("#B8000000"));
        arrowImage.setImageResource(isSelected ? R.drawable.ic_index_card_arrow_white : R.drawable.ic_index_card_arrow);
    }

}
