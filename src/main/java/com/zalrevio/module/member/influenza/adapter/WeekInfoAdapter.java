/*
 * Fills one row of the weekly monitoring indicators from a DTOItem; an empty title or value shows
 * as "--".
 */
package com.zalrevio.module.member.influenza.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;

/**
 * 一周流感监测指标
 */
public class WeekInfoAdapter extends BaseQuickAdapter<DTOInfluenza.DTOItem, BaseViewHolder> {

    public WeekInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * convert runs for every bound row, recycled ones included, so each field is set on every
     * call.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOInfluenza.DTOItem item) {
        helper.setText(R.id.tv_title, StringUtil.isNotEmpty(item.getTitle()) ? item.getTitle() : "--");
        helper.setText(R.id.tv_value, StringUtil.isNotEmpty(item.getValue()) ? item.getValue() : "--");
        // The description has no "--" fallback and goes through StringUtil.toSafeString instead.
        helper.setText(R.id.tv_desc, StringUtil.toSafeString(item.getDesc()));
    }
}
