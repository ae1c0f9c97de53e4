/*
 * Shows the ski area's description and slope text, each in its own section. A section with no text
 * is hidden, and the whole view is hidden when the detail or ski info is invalid or both texts are
 * empty.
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
import com.zalrevio.databinding.ViewSkiingDetailIntroduceBinding;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;

public class SkiingDetailIntroduceView extends BaseFrameLayout<ViewSkiingDetailIntroduceBinding> {

    public SkiingDetailIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_skiing_detail_introduce;
    }

    @Override
    protected ViewSkiingDetailIntroduceBinding createBinding() {
        return ViewSkiingDetailIntroduceBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Nothing to prepare, because the sections are shown and filled entirely in setData.
     */
    @Override
    protected void initView(View view) {

    }

    public SkiingDetailIntroduceView(Context context) {
        super(context);
    }

    public void setData(DTOSkiingDetail detail) {
        if (!DTOBaseModel.isValidate(detail)
                || !DTOBaseModel.isValidate(detail.getSkiInfo())) {
            setVisibility(GONE);
        } else {
            DTOSkiingDetail.DTOSkiInfo skiInfo = detail.getSkiInfo();
            // Hides the whole view only when both texts are empty. For example, a description with
            // an empty slope text keeps the view visible with just the description section.
            if (StringUtil.isAllEmpty(skiInfo.getDesc(), skiInfo.getSlipway())) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                // Each section is shown or hidden on every call, so a section hidden for earlier
                // data comes back when new data has text for it.
                if (StringUtil.isNotEmpty(skiInfo.getDesc())) {
                    mBinding.descLayout.setVisibility(VISIBLE);
                    mBinding.tvDesc.setText(skiInfo.getDesc());
                } else {
                    mBinding.descLayout.setVisibility(GONE);
                }
                if (StringUtil.isNotEmpty(skiInfo.getSlipway())) {
                    mBinding.slipwayLayout.setVisibility(VISIBLE);
                    mBinding.tvSlipway.setText(skiInfo.getSlipway());
                } else {
                    mBinding.slipwayLayout.setVisibility(GONE);
                }
            }
        }
    }
}
