/*
 * Binds flower status items into RecyclerView rows through BaseQuickAdapter, filling an image, a
 * description and a date, with dashes for missing text. Every bind resizes the image so rows split
 * the screen width into three columns. A lock flag, changed only through setLock, swaps every
 * row's date for a placeholder and rebinds the whole list.
 */
package com.zalrevio.module.weather.flowers.detail.adapter;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.module.weather.flowers.detail.bean.DTOFlowersDetailState;

/**
 * @Desc 花开花落等状态（展示），
 */
public class FlowersDetailStateAdapter extends BaseQuickAdapter<DTOFlowersDetailState, BaseViewHolder> {

    /**
     * When true, convert shows "-" in a different color in the date field instead of each item's
     * own date.
     */
    private boolean locked;

    public FlowersDetailStateAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOFlowersDetailState item) {
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }

        helper.setImageResource(R.id.iv_img, item.getImg());
        helper.setText(R.id.tv_desc, StringUtil.isNotEmpty(item.getDesc()) ? item.getDesc() : "--");

        int marginSpace = DensityUtil.dp2px(8);
        int totalMargin = DensityUtil.dp2px(10);
        // Screen width minus four outer margins and two gaps, split three ways; if dp2px(10)
        // returns 30, dp2px(8) returns 24 and the screen is 1080 px, width is (1080 - 120 - 48) /
        // 3 = 304.
        int width = (ScreenUtil.getScreenWidth(AppContext.getContext()) - totalMargin * 4 - marginSpace * 2) / 3;
        if (helper.getView(R.id.iv_img) != null && helper.getView(R.id.iv_img).getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) helper.getView(R.id.iv_img).getLayoutParams();
            lp.width = width;
            // Multiplying before dividing keeps a 107:75 ratio in integer math, so 304 * 75 / 107
            // gives 213.
            lp.height = width * 75 / 107;
            helper.getView(R.id.iv_img).setLayoutParams(lp);
        }

        if (locked) {
            helper.setText(R.id.tv_date, "-");
            helper.setTextColor(R.id.tv_date, ColorUtil.parseColor("#E6359C"));
        } else {
            helper.setText(R.id.tv_date, StringUtil.isNotEmpty(item.getShowDate()) ? item.getShowDate() : "--");
            helper.setTextColor(R.id.tv_date, ColorUtil.parseColor("#666666"));
        }
    }

    public void setLock(boolean lock) {
        locked = lock;
        notifyDataSetChanged();
    }
}
