/*
 * Builds the introduction block of a flower destination from its ticket info, address and
 * description, adding one TextView per non-empty field. The whole view is hidden when the detail,
 * its location block, or all three fields are empty. Otherwise it is shown and its rows are
 * rebuilt from scratch on each setData call.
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
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFlowersDetailIntroduceBinding;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;

/**
 * @Desc 赏花目的地首页概览/风采
 */
public class FlowersDetailIntroduceView extends BaseFrameLayout<ViewFlowersDetailIntroduceBinding> {
    public FlowersDetailIntroduceView(Context context) {
        super(context);
    }

    public FlowersDetailIntroduceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_flowers_detail_introduce;
    }

    @Override
    protected void initView(View parent) {
    }

    @Override
    protected ViewFlowersDetailIntroduceBinding createBinding() {
        return ViewFlowersDetailIntroduceBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setData(DTOFlowersDetail dtoFlowersDetail) {
        if (!DTOBaseModel.isValidate(dtoFlowersDetail)) {
            setVisibility(GONE);
            return;
        }

        if (!DTOBaseModel.isValidate(dtoFlowersDetail.getPoiInfo())) {
            setVisibility(GONE);
            return;
        }

        DTOFlowersDetail.DTOPoiInfo poi = dtoFlowersDetail.getPoiInfo();
        // Visible as soon as any one of the three fields has text; a location with only an
        // address, for example, gets a single row.
        if (StringUtil.isAllEmpty(poi.getDesc(), poi.getTicketInfo(), poi.getAddress())) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // Clearing first keeps repeated calls from stacking duplicate rows.
        ViewUtils.removeAllViews(mBinding.container);
        TextView textView;
        // Rows are added in a fixed order, ticket, address, then description, each at 13dip in the
        // same color; only ticket and address carry a label prefix.
        if (StringUtil.isNotEmpty(poi.getTicketInfo())) {
            textView = new TextView(getContext());
            textView.setText("门票：" + poi.getTicketInfo());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setTextColor(ColorUtil.parseColor("#555555"));
            mBinding.container.addView(textView);
        }
        if (StringUtil.isNotEmpty(poi.getAddress())) {
            textView = new TextView(getContext());
            textView.setText("地址：" + poi.getAddress());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setTextColor(ColorUtil.parseColor("#555555"));
            mBinding.container.addView(textView);
        }
        // The description goes last with no prefix, though it is the first field the emptiness
        // check looks at.
        if (StringUtil.isNotEmpty(poi.getDesc())) {
            textView = new TextView(getContext());
            textView.setText(poi.getDesc());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setTextColor(ColorUtil.parseColor("#555555"));
            mBinding.container.addView(textView);
        }
    }
}
