/*
 * Lays out weather-detail items in a two-column grid built in code inside the bound container.
 * buildElements turns the detail into an ordered list of icon, name and value entries, setData
 * clears the container and groups that list into rows of two equal-width cells, and addElementView
 * fills one cell with an icon, a name line and a value line positioned by RelativeLayout rules.
 * Each call rebuilds every view from scratch, so nothing is reused between updates.
 */
package com.zalrevio.module.member.fish.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFishSixElementBinding;
import com.zalrevio.module.member.fish.bean.DTODailyWeatherDetail;

import java.util.ArrayList;
import java.util.List;

public class FishSixElementView extends BaseFrameLayout<ViewFishSixElementBinding> {

    public FishSixElementView(Context context) {
        this(context, null);
    }

    public FishSixElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindViews(View rootView) {

    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_fish_six_element;
    }

    @Override
    protected ViewFishSixElementBinding inflateBinding() {
        return ViewFishSixElementBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * The container is cleared before the empty check, so an invalid detail leaves the grid empty
     * rather than showing stale items.
     */
    public void setData(DTODailyWeatherDetail detail) {
        // 每行放两项
        List<DTODailyWeatherDetail.DTOSixElement> toAddList = buildElements(detail);
        ViewUtils.removeAllViews(binding.elementContainer);
        // For a valid detail the list is never empty, because four entries are always added; it
        // holds four to six items, and only an invalid detail gives an empty list.
        if(!CollectionUtil.isAllNotEmpty(toAddList)){
            return;
        }
        // Rounds up: 5 items give 3 rows, 4 give 2, 6 give 3.
        int rows = (toAddList.size() + 1) / 2;
        for (int i = 0; i < rows; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 2; j++) {
                RelativeLayout cellLayout = new RelativeLayout(getContext());
                // Zero width with weight 1 splits each row evenly; an empty second cell is still
                // added in an odd last row so the lone left cell keeps half the width.
                cellLayout.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtil.dp2px(50f), 1));
                int position = i * 2 + j;
                if (position < toAddList.size()) {
                    addElementView(cellLayout, toAddList.get(position));
                }
                // Only the right-hand cell gets the 18dp left inset.
                if(j == 1){
                    cellLayout.setPadding(DensityUtil.dp2px(18f), 0, 0, 0);
                }
                rowLayout.addView(cellLayout);
            }
            binding.elementContainer.addView(rowLayout);
            if (i != 0) {
                // The cast needs rowLayout's params to still be LinearLayout.LayoutParams after
                // addView; the first row gets no top margin and each later row sits 33dp below the
                // previous one.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rowLayout.getLayoutParams();
                params.topMargin = DensityUtil.dp2px(33f);
                rowLayout.setLayoutParams(params);
            }
        }
        // Set on every call to the same 25dp on both sides, so repeated updates do not accumulate
        // padding.
        binding.elementContainer.setPadding(DensityUtil.dp2px(25f),0,DensityUtil.dp2px(25f),0);
    }

    /**
     * Entries are added in a fixed order: weather and sunrise/sunset only when both of their
     * strings are present, while pressure, wind, humidity and temperature difference are always
     * added.
     */
    private List<DTODailyWeatherDetail.DTOSixElement> buildElements(DTODailyWeatherDetail detail) {
        List<DTODailyWeatherDetail.DTOSixElement> elements = new ArrayList<>();
        if(!DTOBaseModel.isValidate(detail)){
            return elements;
        }
        // 天气
        if(StringUtil.isAllNotEmpty(detail.getWholeWea(), detail.getWholeTemp())) {
            elements.add(new DTODailyWeatherDetail.DTOSixElement(R.drawable.fish_element_icon_weather, detail.getWholeWea(), detail.getWholeTemp()));
        }
        // 气压
        elements.add(new DTODailyWeatherDetail.DTOSixElement(R.drawable.fish_element_icon_pressure, "气压", detail.getPressure() + "hpa"));
        // 风
        String windDesc = StringUtil.isAllNotEmpty(detail.getDayWindDirection()) ? detail.getDayWindDirection() : "--";
        // Equal day and night levels are shown once; otherwise they are joined with the fixed
        // separator, for example "3" and "4" give "3转4". TextUtils.equals treats two nulls as
        // equal.
        String windLevel = TextUtils.equals(detail.getDisplayShowDayWindLevel(), detail.getDisplayShowNightWindLevel()) ? detail.getDisplayShowDayWindLevel() : detail.getDisplayShowDayWindLevel() + "转" + detail.getDisplayShowNightWindLevel();
        elements.add(new DTODailyWeatherDetail.DTOSixElement(R.drawable.fish_element_icon_wind, windDesc, windLevel));
        // 湿度
        elements.add(new DTODailyWeatherDetail.DTOSixElement(R.drawable.fish_element_icon_humidity, "湿度", detail.getHumidity() + "%"));
        // 日出日落
        if(StringUtil.isAllNotEmpty(detail.getSunrise(), detail.getSunset())) {
            elements.add(new DTODailyWeatherDetail.DTOSixElement(R.drawable.fish_element_icon_sun, "日出日落", detail.getSunrise() + "/" + detail.getSunset()));
        }
        // 昼夜温差
        elements.add(new DTODailyWeatherDetail.DTOSixElement(R.drawable.fish_element_icon_temp_diff, "昼夜温差", detail.getDayNightTempDiff() + "°"));
        return elements;
    }

    private void addElementView(ViewGroup container, DTODailyWeatherDetail.DTOSixElement element) {
        // Cells passed in by setData are freshly created, so clearing matters only if a reused
        // container is passed.
        ViewUtils.removeAllViews(container);
        // icon
        ImageView iconView = new ImageView(getContext());
        // Generated ids are needed because the name and value views are positioned relative to the
        // icon and name by id; the value view has no id since no rule refers to it.
        iconView.setId(View.generateViewId());
        iconView.setLayoutParams(new RelativeLayout.LayoutParams(DensityUtil.dp2px(44f), DensityUtil.dp2px(44f)));
        // An invalid element gets a fallback drawable here and a single-space name and value
        // below, so the cell keeps its shape.
        iconView.setImageResource(DTOBaseModel.isValidate(element) ? element.getIcon() : R.drawable.a_null);
        container.addView(iconView);
        // Params are read back after addView and then changed; the cast requires the container to
        // be a RelativeLayout.
        RelativeLayout.LayoutParams lpIcon = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        lpIcon.addRule(RelativeLayout.CENTER_VERTICAL);
        lpIcon.leftMargin = DensityUtil.dp2px(10f);
        iconView.setLayoutParams(lpIcon);

        // item name
        TextView nameView = new TextView(getContext());
        nameView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nameView.setId(View.generateViewId());
        nameView.setText(DTOBaseModel.isValidate(element) ? element.getName() : " ");
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        nameView.setTextColor(ColorUtil.parseColor("#666666"));
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        container.addView(nameView);
        // nameView was given plain ViewGroup.LayoutParams, and ViewGroup.addView replaces params
        // that fail the parent's check with ones it generates, which is why this cast to
        // RelativeLayout.LayoutParams works.
        RelativeLayout.LayoutParams lpName = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
        lpName.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        lpName.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpName.leftMargin = DensityUtil.dp2px(8f);
        lpName.topMargin = DensityUtil.dp2px(5f);
        nameView.setLayoutParams(lpName);

        // 内容
        TextView contentView = new TextView(getContext());
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentView.setText(DTOBaseModel.isValidate(element) ? element.getDesc() : " ");
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        contentView.setTextColor(ColorUtil.parseColor("#222222"));
        contentView.setMaxLines(1);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        container.addView(contentView);
        RelativeLayout.LayoutParams lpContent = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // The value line starts at the name's left edge, 3dp below it, so both text lines sit to
        // the right of the icon.
        lpContent.addRule(RelativeLayout.ALIGN_START, nameView.getId());
        lpContent.addRule(RelativeLayout.BELOW, nameView.getId());
        lpContent.topMargin = DensityUtil.dp2px(3f);
        contentView.setLayoutParams(lpContent);
    }
}
