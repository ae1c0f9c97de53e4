/*
 * Lists a spot's travel directions, one text row for driving and one for public transport, built
 * in code inside trafficContainer. The view is hidden when the detail or its place block is
 * missing, or when both directions are empty. Otherwise each non-empty direction gets its own row,
 * driving first.
 */
package com.zalrevio.module.weather.redleaf.detail.view;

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
import com.zalrevio.databinding.ViewRedLeafDetailTrafficBinding;
import com.zalrevio.module.weather.redleaf.detail.bean.DTORedLeafDetail;

public class RedLeafDetailTrafficView extends BaseFrameLayout<ViewRedLeafDetailTrafficBinding> {
    public RedLeafDetailTrafficView(Context context) {
        super(context);
    }

    public RedLeafDetailTrafficView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DTORedLeafDetail detail) {
        if (!DTOBaseModel.isValidate(detail)) {
            setVisibility(GONE);
            return;
        }

        if (!DTOBaseModel.isValidate(detail.getPoiInfo())) {
            setVisibility(GONE);
            return;
        }

        // Hidden only when both strings are empty; one non-empty direction is enough to show the
        // section with a single row.
        if (StringUtil.isAllEmpty(detail.getPoiInfo().getTrafficDrive(), detail.getPoiInfo().getTrafficPub())) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Old rows are cleared first, so repeated setData calls replace the list instead of
        // appending to it.
        ViewUtils.removeAllChildViews(binding.trafficContainer);
        // The 20dp horizontal padding is reapplied on every call, so it replaces any padding set
        // by the layout.
        binding.trafficContainer.setPadding(DensityUtil.dpToPx(20), 0, DensityUtil.dpToPx(20), 0);
        if (StringUtil.isNotEmpty(detail.getPoiInfo().getTrafficDrive())) {
            TextView textView = new TextView(getContext());
            textView.setText(detail.getPoiInfo().getTrafficDrive());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setTextColor(ColorUtil.parseColor("#555555"));
            binding.trafficContainer.addView(textView);
        }
        // Public transport is added after driving, so it appears second whenever both are present.
        if (StringUtil.isNotEmpty(detail.getPoiInfo().getTrafficPub())) {
            TextView textView = new TextView(getContext());
            textView.setText(detail.getPoiInfo().getTrafficPub());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setTextColor(ColorUtil.parseColor("#555555"));
            binding.trafficContainer.addView(textView);
        }
    }

    @Override
    protected void onInflated(View view) {
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_red_leaf_detail_traffic;
    }

    @Override
    protected ViewRedLeafDetailTrafficBinding createBinding() {
        return ViewRedLeafDetailTrafficBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }
}
