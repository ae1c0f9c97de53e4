/*
 * Shows the ski area's name and address, putting "--" in any field that has no value.
 */
package com.zalrevio.module.weather.skiing.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewSkiingDetailHeaderBinding;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;

public class SkiingDetailHeaderView extends BaseFrameLayout<ViewSkiingDetailHeaderBinding> {

    public SkiingDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_skiing_detail_header;
    }

    @Override
    protected ViewSkiingDetailHeaderBinding createBinding() {
        return ViewSkiingDetailHeaderBinding.inflate(LayoutInflater.from(getContext()),this, true);
    }

    /**
     * Nothing to prepare, because both text fields are filled entirely in setData.
     */
    @Override
    protected void initView(View view) {

    }

    public SkiingDetailHeaderView(Context context) {
        super(context);
    }

    public void setData(DTOSkiingDetail detail) {
        // Unlike the other detail views, this one never hides itself. An invalid detail or ski
        // info shows "--" in both fields.
        if (!DTOBaseModel.isValidate(detail)
                || !DTOBaseModel.isValidate(detail.getSkiInfo())) {
            mBinding.tvName.setText("--");
            mBinding.tvAddress.setText("--");
        } else {
            DTOSkiingDetail.DTOSkiInfo skiInfo = detail.getSkiInfo();
            // Each field falls back on its own. For example, a name with an empty address shows
            // the name next to "--".
            mBinding.tvName.setText(StringUtil.isNotEmpty(skiInfo.getName()) ? skiInfo.getName() : "--");
            mBinding.tvAddress.setText(StringUtil.isNotEmpty(skiInfo.getAddress()) ? skiInfo.getAddress() : "--");
        }
    }
}
