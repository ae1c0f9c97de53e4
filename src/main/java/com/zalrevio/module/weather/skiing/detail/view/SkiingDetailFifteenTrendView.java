/*
 * Shows the daily ski weather as a horizontal row of items with a curve drawn over them, and hides
 * itself when the detail has no daily entries. setData is the entry point. It checks the detail,
 * gives the adapter the layout type and the list, gives the curve view the yesterday flag and
 * curve data built from the same list, and then positions the curve. setData uses the adapter
 * created in initView, so initView must run first.
 */
package com.zalrevio.module.weather.skiing.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.LayoutSkiingDetailFifteenTrendBinding;
import com.zalrevio.module.ski.detail.helper.SkiingDisplayHelper;
import com.zalrevio.module.weather.skiing.detail.adapter.SkiingDetailFifteenAdapter;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;

public class SkiingDetailFifteenTrendView extends BaseFrameLayout<LayoutSkiingDetailFifteenTrendBinding> {

    /**
     * Created once in initView and kept for the life of the view; each valid setData replaces its
     * contents through setNewData.
     */
    private SkiingDetailFifteenAdapter adapter;

    public SkiingDetailFifteenTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_skiing_detail_fifteen_trend;
    }

    @Override
    protected LayoutSkiingDetailFifteenTrendBinding createBinding() {
        return LayoutSkiingDetailFifteenTrendBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    @Override
    protected void initView(View view) {
        adapter = new SkiingDetailFifteenAdapter(R.layout.view_skiing_detail_fifteen_item);
        // Horizontal and not reversed, so the days run left to right in list order.
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false));
        mBinding.recyclerView.setAdapter(adapter);
    }

    public SkiingDetailFifteenTrendView(Context context) {
        super(context);
    }

    public void setData(DTOSkiingDetail detail) {
        // The checks short-circuit, so getDailyWeather is only called on a valid detail and
        // getList only on valid daily weather; failing any of them hides the whole view.
        if (!DTOBaseModel.isValidate(detail)
                || !DTOBaseModel.isValidate(detail.getDailyWeather())
                || !CollectionUtil.isAllNotEmpty(detail.getDailyWeather().getList())) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The layout type is handed over before the list, so rows drawn for the new list use
            // the matching type.
            adapter.setLayoutType(SkiingDisplayHelper.getLayoutType(detail));
            adapter.setNewData(detail.getDailyWeather().getList());
            // The curve is built from the same list the adapter shows, so curve points and items
            // come from the same entries.
            mBinding.curveView.setCurveData(detail.getDailyWeather().isHasYesterday(),
                    SkiingDisplayHelper.buildCurveData(detail.getDailyWeather().getList()));
            // Runs last because it reads the layout type again from the detail to decide where the
            // curve goes, or whether it shows at all.
            setCurveViewLayout(detail);
        }
    }

    // The curve sits below the item rows, so its top margin depends on which rows are shown.
    private void setCurveViewLayout(DTOSkiingDetail detail) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                mBinding.curveView.getLayoutParams();
        // BOTH puts the curve 220dp down and WEATHER_ONLY puts it 150dp down. Any other type hides
        // the curve and leaves its previous margin as it was.
        SkiingDetailFifteenAdapter.LayoutType layoutType = SkiingDisplayHelper.getLayoutType(detail);
        if (layoutType == SkiingDetailFifteenAdapter.LayoutType.BOTH) {
            mBinding.curveView.setVisibility(VISIBLE);
            // Margins are given in dp and converted to pixels, so the gap keeps the same look
            // across screen densities.
            params.topMargin = DensityUtil.dp2px(220.0F);
            mBinding.curveView.setLayoutParams(params);
        } else if (layoutType == SkiingDetailFifteenAdapter
                .LayoutType.WEATHER_ONLY) {
            mBinding.curveView.setVisibility(VISIBLE);
            params.topMargin = DensityUtil.dp2px(150.0F);
            mBinding.curveView.setLayoutParams(params);
        } else {
            mBinding.curveView.setVisibility(GONE);
        }
    }
}
