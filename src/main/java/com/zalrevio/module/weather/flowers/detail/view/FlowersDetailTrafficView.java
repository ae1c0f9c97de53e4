/*
 * Lists a flower spot's driving and public-transport directions as text rows created at run time.
 * setData hides the view when the detail or POI info is invalid or both direction strings are
 * empty. Otherwise it empties the container and adds one row per non-empty string, driving first.
 */
package com.zalrevio.module.weather.flowers.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFlowersDetailTrafficBinding;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;

/*
 * 描述：交通指南
 */
public class FlowersDetailTrafficView extends BaseFrameLayout<ViewFlowersDetailTrafficBinding> {

    public FlowersDetailTrafficView(Context context) {
        super(context);
    }

    public FlowersDetailTrafficView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_flowers_detail_traffic;
    }

    @Override
    protected ViewFlowersDetailTrafficBinding inflateBinding() {
        return ViewFlowersDetailTrafficBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    @Override
    protected void setupViews(View root) {

    }

    public void setData(DTOFlowersDetail dataDetail) {
        if (!DTOBaseModel.isValidate(dataDetail)) {
            setVisibility(View.GONE);
            return;
        }
        if (!DTOBaseModel.isValidate(dataDetail.getPoiInfo())) {
            setVisibility(View.GONE);
            return;
        }
        // The view is hidden only when both strings are empty; with just one present it shows a
        // single row.
        if (StringUtil.isAllEmpty(dataDetail.getPoiInfo().getTrafficDrive(), dataDetail.getPoiInfo().getTrafficPub())) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Clearing first stops repeated setData calls from stacking rows left over from earlier
        // data.
        ViewUtils.clearViews(binding.container);
        // 20 dp side padding and no vertical padding, reapplied on each call.
        binding.container.setPadding(DensityUtil.dp2px(20f), 0, DensityUtil.dp2px(20f), 0);

        // Both rows share the same 13 dp size and grey color and are added in this order, so
        // driving comes before public transport when both exist.
        if (StringUtil.isNotEmpty(dataDetail.getPoiInfo().getTrafficDrive())) {
            TextView itemText = new TextView(getContext());
            itemText.setText(dataDetail.getPoiInfo().getTrafficDrive());
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            itemText.setTextColor(ColorUtil.parseColor("#555555"));
            binding.container.addView(itemText);
        }

        if (StringUtil.isNotEmpty(dataDetail.getPoiInfo().getTrafficPub())) {
            TextView itemText = new TextView(getContext());
            itemText.setText(dataDetail.getPoiInfo().getTrafficPub());
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            itemText.setTextColor(ColorUtil.parseColor("#555555"));
            binding.container.addView(itemText);
        }
    }
}
