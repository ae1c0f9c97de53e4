/*
 * Stacks a coordinate grid view and a path view from an inflated binding and feeds both the same
 * data. setTrendData computes one axis minimum and passes it, together with the display type read
 * from XML, to both children, so the grid labels and the plotted path share a scale. Selection
 * changes go only to the path view.
 */
package com.zalrevio.module.weather.fifteendays.view.humidityvisibility;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.LayoutHumVisViewBinding;
import com.zalrevio.module.weather.fifteendays.dto.DTOGraphInfo;

import java.util.List;

public class HumVisView extends BaseFrameLayout<LayoutHumVisViewBinding> {

    private HumVisCoordinateView coordinateView;

    private HumVisPathView pathView;
    /**
     * 当前显示类型
     */
    private int displayType;

    /**
     * Only feelTemperature and pressure get a nonzero minimum: the smallest valid value, minus 1,
     * floored to a multiple of 10, then clamped per type.
     */
    private int computeAxisMin(String type, List<DTOGraphInfo> pHumVisViewData) {
        if (!TextUtils.equals(type, "feelTemperature") && !TextUtils.equals(type, "pressure")) {
            return 0;
        }

        if (pHumVisViewData == null || pHumVisViewData.size() == 0) {
            return 0;
        }

        // An invalid first point does not seed the search; 0 is used only when no point is valid.
        float minValue = DTOBaseModel.isValidate(pHumVisViewData.get(0))? pHumVisViewData.get(0).getValue() : Float.MAX_VALUE;
        for (int i = 1; i < pHumVisViewData.size(); i++) {
            if (DTOBaseModel.isValidate(pHumVisViewData.get(i))) {
                if (pHumVisViewData.get(i).getValue() < minValue) {
                    minValue = pHumVisViewData.get(i).getValue();
                }
            }
        }

        if (minValue == Float.MAX_VALUE) {
            minValue = 0;
        }

        // Examples: 23.4 → 22.4 → 20; 5 → 4 → 0; 0 → −1 → −10; 1003.2 → 1002.2 → 1000.
        int steppedMin = (int) (Math.floor((minValue - 1.0f) / 10) * 10);
        if (TextUtils.equals(type, "pressure")) {
            // Pressure never starts below 800.
            return Math.max(steppedMin, 800);
        }

        // feelTemperature is clamped to −40..10, so 20 becomes 10 and −55 becomes −40.
        return (steppedMin > -40) ? ((steppedMin < 10) ? steppedMin : 10) : -40;
    }

    public HumVisView(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public HumVisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public HumVisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // attrs is null for the one-argument constructor, leaving the default; the TypedArray must
        // be recycled after reading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HumVisView);
        // The display type defaults to 0.
        displayType = typedArray.getInt(R.styleable.HumVisView_humVisDisplayType, 0);
        typedArray.recycle();
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_hum_vis_view;
    }

    @Override
    protected void bindViews(View root) {
        coordinateView = binding.coordinateView;
        pathView = binding.pathView;
    }
    @Override
    protected LayoutHumVisViewBinding createBinding() {
        return LayoutHumVisViewBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * Empty input leaves both children unchanged. The view type is set before the data so the
     * grid's width and spacing are recomputed for the new layout before the points are applied.
     */
    public void setTrendData(List<DTOGraphInfo> dtoGraphInfos, String type) {
        if (!CollectionUtil.isAllNotEmpty(dtoGraphInfos)) {
            return;
        }
        int min = computeAxisMin(type, dtoGraphInfos);
        if (coordinateView != null) {
            coordinateView.setViewType(displayType);
            coordinateView.setData(dtoGraphInfos, type, min);
        }

        if (pathView != null) {
            pathView.setViewType(displayType);
            pathView.setTrendData(dtoGraphInfos, type, min);
        }
    }

    /**
     * Forwarded to the path view only.
     */
    public void setSelectedIndex(int index) {
        if (pathView != null) {
            pathView.setSelectedIndex(index);
        }
    }
}
