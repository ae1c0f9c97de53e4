/*
 * Binds one hour of the stargazing index. The entry flagged nowTime gets the label "现在" in bold,
 * while every other hour shows its own time in normal weight.
 */
package com.zalrevio.module.member.starry.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.member.starry.bean.DTOStarry;

/**
 * 逐小时观星指数，当前小时加粗
 */
public class HourlyAdapter extends BaseQuickAdapter<DTOStarry.DTOHourly, BaseViewHolder> {

    public HourlyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOStarry.DTOHourly item) {
        helper.setText(R.id.tv_time, item.isNowTime() ? "现在" : StringUtil.toSafeString(item.getTime()));
        helper.setText(R.id.tv_score, String.valueOf(item.getScore()));
        helper.setText(R.id.tv_level, StringUtil.isNotEmpty(item.getLevelName()) ? item.getLevelName() : "--");
        TextView timeView = helper.getView(R.id.tv_time);
        // Both weights are set explicitly because rows are recycled. Setting only BOLD would leave
        // a reused row bold after the current hour moves on.
        timeView.setTypeface(null, item.isNowTime() ? Typeface.BOLD : Typeface.NORMAL);
    }
}
