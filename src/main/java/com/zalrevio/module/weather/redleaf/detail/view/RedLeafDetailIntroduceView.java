/*
 * Shows a spot's description text and hides itself whenever the detail, its place block or the
 * description is missing, so callers can pass any detail without checking it first.
 */
package com.zalrevio.module.weather.redleaf.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewRedLeafDetailIntroduceBinding;
import com.zalrevio.module.weather.redleaf.detail.bean.DTORedLeafDetail;

public class RedLeafDetailIntroduceView extends BaseFrameLayout<ViewRedLeafDetailIntroduceBinding> {
    public RedLeafDetailIntroduceView(Context context) {
        super(context);
    }

    public RedLeafDetailIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DTORedLeafDetail detail) {
        if (!DTOBaseModel.isValidate(detail)) {
            setVisibility(GONE);
            return;
        }

        // An empty description hides the card instead of showing a blank body.
        if (!DTOBaseModel.isValidate(detail.getPoiInfo()) || !StringUtil.isNotEmpty(detail.getPoiInfo().getDesc())) {
            setVisibility(GONE);
            return;
        }
        // Visibility is set back to VISIBLE on each valid call, since an earlier call may have
        // hidden the view.
        setVisibility(VISIBLE);
        binding.tvIntroduce.setText(detail.getPoiInfo().getDesc());
    }

    @Override
    protected void onInflated(View view) {
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_red_leaf_detail_introduce;
    }

    @Override
    protected ViewRedLeafDetailIntroduceBinding createBinding() {
        return ViewRedLeafDetailIntroduceBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }
}
