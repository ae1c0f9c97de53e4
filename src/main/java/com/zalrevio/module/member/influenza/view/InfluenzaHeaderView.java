/*
 * Shows today's flu level icon, level name and summary from a DTOInfluenza. The view hides itself
 * when the data or its today info fails validation, or when both the level name and the summary
 * are empty.
 */
package com.zalrevio.module.member.influenza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewInfluenzaHeaderBinding;
import com.zalrevio.module.member.influenza.level.InfluenzaLevelIcon;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;

public class InfluenzaHeaderView extends BaseFrameLayout<ViewInfluenzaHeaderBinding> {

    public InfluenzaHeaderView(Context context) {
        super(context);
    }

    public InfluenzaHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_influenza_header;
    }

    @Override
    protected ViewInfluenzaHeaderBinding createBinding() {
        return ViewInfluenzaHeaderBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Each call sets the visibility itself, so a view hidden by earlier bad data shows again once
     * valid data arrives.
     */
    public void setData(DTOInfluenza data) {
        boolean valid = DTOBaseModel.isValidate(data) && DTOBaseModel.isValidate(data.getTodayInfo());
        if (!valid) {
            setVisibility(GONE);
            return;
        }

        DTOInfluenza.DTOTodayInfo todayInfo = data.getTodayInfo();

        // The view is hidden only when both texts are empty. If one of them is present the view
        // shows, and the missing one falls back to "--".
        if (StringUtil.isAllEmpty(todayInfo.getLevelName(), todayInfo.getSummary())) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // InfluenzaLevelIcon picks the icon from the numeric level, whether or not the level name
        // text is present.
        binding.ivLevel.setImageResource(InfluenzaLevelIcon.getIcon(todayInfo.getLevel()));
        binding.tvLevelName.setText(StringUtil.isNotEmpty(todayInfo.getLevelName()) ? todayInfo.getLevelName() : "--");
        binding.tvSummary.setText(StringUtil.isNotEmpty(todayInfo.getSummary()) ? todayInfo.getSummary() : "--");
    }
}
