/*
 * Binds one influenza forecast entry, either a day or an hour, into a row. The row shows the time
 * label, a level icon that InfluenzaLevelIcon picks from the numeric level, and the level name; a
 * missing time or name shows as "--".
 */
package com.zalrevio.module.member.influenza.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;
import com.zalrevio.module.member.influenza.level.InfluenzaLevelIcon;

/**
 * 流感逐日、逐小时等级
 */
public class DailyHourAdapter extends BaseQuickAdapter<DTOInfluenza.DTOForecastItem, BaseViewHolder> {

    public DailyHourAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOInfluenza.DTOForecastItem item) {
        helper.setText(R.id.tv_time, StringUtil.isNotEmpty(item.getTime()) ? item.getTime() : "--");
        // Any level outside 1 to 4 still binds, including 0 from an absent field, and gets the
        // a_null drawable.
        helper.setImageResource(R.id.iv_level, InfluenzaLevelIcon.getIcon(item.getLevel()));
        helper.setText(R.id.tv_level, StringUtil.isNotEmpty(item.getLevelName()) ? item.getLevelName() : "--");
    }
}
