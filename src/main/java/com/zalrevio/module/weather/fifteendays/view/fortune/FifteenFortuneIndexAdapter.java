/*
 * Binds fortune index entries to list rows: convert writes each entry's name into tv_title and its
 * value into tv_value of the row layout given to the constructor.
 */
package com.zalrevio.module.weather.fifteendays.view.fortune;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.dto.DTOZodiac;

/**
 * The lucky items of the chosen constellation, each its name and value (e.g. "幸运颜色" "红色").
 */
public class FifteenFortuneIndexAdapter extends BaseQuickAdapter<DTOZodiac.DTOFortuneIndex, BaseViewHolder> {

    public FifteenFortuneIndexAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOZodiac.DTOFortuneIndex item) {
        // A null entry is skipped before any text is set, so a recycled row keeps the texts it
        // showed last.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_value, item.getValue());
    }
}
