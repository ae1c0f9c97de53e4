package com.zalrevio.module.weather.flowers.list.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.flowers.detail.FlowersDetailActivity;
import com.zalrevio.module.weather.map.bean.DTOFlowerPoiInfo;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

/**
 * The places of the flower list page. A row shows the place's name, its area, its distance
 * (nearby mode) or nothing there (nationwide or province mode), and its bloom state and best date,
 * which a locked list (no member) covers with the member hint. Tapping a row opens the place.
 */
public class FlowersListAdapter extends BaseQuickAdapter<DTOFlowerPoiInfo, BaseViewHolder> {

    private boolean locked;
    private boolean nationwideMode;

    public FlowersListAdapter(int layoutResId) {
        super(layoutResId);
        setOnItemClickListener((adapter, view, position) -> openDetail(getItem(position), view));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOFlowerPoiInfo item) {
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }
        helper.setText(R.id.tv_name, StringUtil.isNotEmpty(item.getName()) ? item.getName() : "--");
        helper.setText(R.id.tv_area, StringUtil.getOrDefault(item.getShowAreaName(), ""));
        helper.setGone(R.id.tv_distance, !nationwideMode && StringUtil.isNotEmpty(item.getDistance()));
        helper.setText(R.id.tv_distance, StringUtil.getOrDefault(item.getDistance(), ""));
        helper.setGone(R.id.iv_lock, locked);
        if (locked) {
            helper.setText(R.id.tv_state, "开通会员查看花期");
            helper.setText(R.id.tv_best_date, "");
        } else {
            helper.setText(R.id.tv_state, StringUtil.isNotEmpty(item.getStateDesc()) ? item.getStateDesc() : "--");
            helper.setText(R.id.tv_best_date, StringUtil.isNotEmpty(item.getBestDate()) ? "最佳观赏：" + item.getBestDate() : "");
        }
    }

    /**
     * The lock covers every row's bloom texts, so all rows are rebound.
     */
    public void setLock(boolean lock) {
        locked = lock;
        notifyDataSetChanged();
    }

    public void setNationwideMode(boolean nationwideMode) {
        this.nationwideMode = nationwideMode;
    }

    private void openDetail(DTOFlowerPoiInfo item, View view) {
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }
        String type = item instanceof DTOSakuraNearbyPois.SakuraInfo
                ? WeatherMapTypeEnum.Sakura.getType() : WeatherMapTypeEnum.OilseedRapeFlower.getType();
        FlowersDetailActivity.start(view.getContext(), String.valueOf(item.getId()), item.getName(), type);
    }
}
