/*
 * Shows the spot's tree types as the single joined string from DTOPoiInfo.getTreeType, and hides
 * itself when the detail or its place block is missing or that string is empty.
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
import com.zalrevio.databinding.ViewRedLeafDetailPlantBinding;
import com.zalrevio.module.weather.redleaf.detail.bean.DTORedLeafDetail;

public class RedLeafDetailPlantView extends BaseFrameLayout<ViewRedLeafDetailPlantBinding> {
    public RedLeafDetailPlantView(Context context) {
        super(context);
    }

    public RedLeafDetailPlantView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DTORedLeafDetail detail) {
        if (!DTOBaseModel.isValidate(detail)) {
            setVisibility(GONE);
            return;
        }

        // getTreeType returns "" rather than null when there are no non-empty names. This one
        // check therefore covers both a list CollectionUtil rejects and a list holding only empty
        // names.
        if (!DTOBaseModel.isValidate(detail.getPoiInfo()) || !StringUtil.isNotEmpty(detail.getPoiInfo().getTreeType())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Calls getTreeType again, which rebuilds the joined string on each call.
        binding.tvPlant.setText(detail.getPoiInfo().getTreeType());
    }

    @Override
    protected void onInflated(View view) {
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_red_leaf_detail_plant;
    }

    @Override
    protected ViewRedLeafDetailPlantBinding createBinding() {
        return ViewRedLeafDetailPlantBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }
}
