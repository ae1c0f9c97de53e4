/*
 * Lists a flower spot's tree count and tree varieties as text rows created at run time. setData
 * hides the view when the detail or POI info is invalid, or when the count string is empty and the
 * variety list fails isAllNotEmpty. Otherwise it clears the container and adds a count row and a
 * variety row, each only when its own source has data.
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
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFlowersDetailTypeBinding;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;

import java.util.List;

/*
 * 描述：品种
 */
public class FlowersDetailTypeView extends BaseFrameLayout<ViewFlowersDetailTypeBinding> {

    public FlowersDetailTypeView(Context context) {
        super(context);
    }

    public FlowersDetailTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_flowers_detail_type;
    }

    @Override
    protected ViewFlowersDetailTypeBinding inflateBinding() {
        return ViewFlowersDetailTypeBinding.inflate(LayoutInflater.from(getContext()), this, true);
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
        // Both sources must be missing to hide the view; either one alone keeps it visible.
        if (!StringUtil.isNotEmpty(dataDetail.getPoiInfo().getTreeNumber()) && !CollectionUtil.isAllNotEmpty(dataDetail.getPoiInfo().getTreeType())) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Clearing first stops repeated setData calls from stacking rows from earlier data;
        // padding is 20 dp on the sides only.
        ViewUtils.clearViews(binding.container);
        binding.container.setPadding(DensityUtil.dp2px(20f), 0, DensityUtil.dp2px(20f), 0);
        if (StringUtil.isNotEmpty(dataDetail.getPoiInfo().getTreeNumber())) {
            TextView itemText = new TextView(getContext());
            // The count string is shown exactly as given after the label, with no number
            // formatting.
            itemText.setText("樱花树数量：" + dataDetail.getPoiInfo().getTreeNumber());
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            itemText.setTextColor(ColorUtil.parseColor("#555555"));
            binding.container.addView(itemText);
        }
        // Empty names are skipped while joining, so names A, an empty string and B produce "A、B".
        if (CollectionUtil.isAllNotEmpty(dataDetail.getPoiInfo().getTreeType())) {
            List<String> typeList = dataDetail.getPoiInfo().getTreeType();
            StringBuilder typeText = new StringBuilder();
            for (int i = 0; i < typeList.size(); i++) {
                if (StringUtil.isNotEmpty(typeList.get(i))) {
                    // The length check puts a separator only between names, never after the last one.
                    if (typeText.length() > 0) {
                        typeText.append("、");
                    }
                    typeText.append(typeList.get(i));
                }
            }
            // Same 13 dp size and grey color as the count row, added after it.
            TextView itemText = new TextView(getContext());
            itemText.setText("樱花品种：" + typeText.toString());
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            itemText.setTextColor(ColorUtil.parseColor("#555555"));
            binding.container.addView(itemText);
        }
    }
}
