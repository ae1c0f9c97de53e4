/*
 * Shows the surroundings text from a flower spot's POI info, hiding the whole view when the
 * detail, its POI info or that text is invalid or empty.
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
import com.zalrevio.databinding.ViewFlowersDetailSurroundingsBinding;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;

/*
 * 描述：周边风景
 */
public class FlowersDetailSurroundingsView extends BaseFrameLayout<ViewFlowersDetailSurroundingsBinding> {

    public FlowersDetailSurroundingsView(Context context) {
        super(context);
    }

    public FlowersDetailSurroundingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_flowers_detail_surroundings;
    }

    @Override
    protected ViewFlowersDetailSurroundingsBinding inflateBinding() {
        return ViewFlowersDetailSurroundingsBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    @Override
    protected void setupViews(View root) {

    }

    /**
     * Every early return sets GONE and the success path sets VISIBLE again, so a view hidden by an
     * earlier call reappears when later data has text.
     */
    public void setData(DTOFlowersDetail dataDetail) {
        if (!DTOBaseModel.isValidate(dataDetail)) {
            setVisibility(View.GONE);
            return;
        }
        if (!DTOBaseModel.isValidate(dataDetail.getPoiInfo())) {
            setVisibility(View.GONE);
            return;
        }
        DTOFlowersDetail.DTOPoiInfo poiInfo = dataDetail.getPoiInfo();
        if (!StringUtil.isNotEmpty(poiInfo.getSurroundings())) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        binding.textView.setText(poiInfo.getSurroundings());
    }
}
