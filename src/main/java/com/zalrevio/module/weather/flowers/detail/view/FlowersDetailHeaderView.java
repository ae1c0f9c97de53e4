/*
 * Fills a header with the destination's name and area from a flower detail's location block,
 * showing "--" for any missing value; the view never hides itself.
 */
package com.zalrevio.module.weather.flowers.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFlowersDetailHeaderBinding;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;

/**
 * @Desc 赏花目的地首页头部view
 */
public class FlowersDetailHeaderView extends BaseFrameLayout<ViewFlowersDetailHeaderBinding> {
    public FlowersDetailHeaderView(Context context) {
        super(context);
    }

    public FlowersDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_flowers_detail_header;
    }

    @Override
    protected void initView(View parent) {
    }

    @Override
    protected ViewFlowersDetailHeaderBinding createBinding() {
        return ViewFlowersDetailHeaderBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setData(DTOFlowersDetail data) {
        // An invalid detail or location block sets both fields to "--" rather than leaving text
        // from an earlier call in place.
        if (!DTOBaseModel.isValidate(data) || !DTOBaseModel.isValidate(data.getPoiInfo())) {
            mBinding.nameText.setText("--");
            mBinding.areaText.setText("--");
            return;
        }

        DTOFlowersDetail.DTOPoiInfo info = data.getPoiInfo();
        // Each field falls back to "--" on its own, so a name can show while the area is dashed.
        mBinding.nameText.setText(StringUtil.isNotEmpty(info.getName()) ? info.getName() : "--");
        mBinding.areaText.setText(StringUtil.isNotEmpty(info.getShowAreaName()) ? info.getShowAreaName() : "--");
    }
}
