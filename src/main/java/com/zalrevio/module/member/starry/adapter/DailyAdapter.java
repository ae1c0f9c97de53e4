/*
 * Binds one day of the stargazing index: week label, date, score, level name and description; only
 * the level name falls back to "--".
 */
package com.zalrevio.module.member.starry.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.member.starry.bean.DTOStarry;

/**
 * 逐日观星指数
 */
public class DailyAdapter extends BaseQuickAdapter<DTOStarry.DTODaily, BaseViewHolder> {

    public DailyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOStarry.DTODaily item) {
        helper.setText(R.id.tv_week, StringUtil.toSafeString(item.getWeek()));
        helper.setText(R.id.tv_date, StringUtil.toSafeString(item.getDate()));
        // The int score goes through String.valueOf because an int passed to setText would be read
        // as a string resource id. A missing score therefore shows as "0".
        helper.setText(R.id.tv_score, String.valueOf(item.getScore()));
        helper.setText(R.id.tv_level, StringUtil.isNotEmpty(item.getLevelName()) ? item.getLevelName() : "--");
        helper.setText(R.id.tv_desc, StringUtil.toSafeString(item.getDesc()));
    }
}
