/*
 * Builds the "today" strip of a ski detail screen as up to three equal-width cells: live weather,
 * ski suitability and snow quality, separated by thin dividers, with an optional tips row below.
 * setData rebuilds the cells on each call, and the snow-quality cell stores its views in fields so
 * that setLock can later switch them between a locked state and an open state. The locked state
 * comes from the member feature status when the binding is ready. After that it follows the most
 * recent setLock call, and setData reapplies it to each freshly built cell.
 */
package com.zalrevio.module.weather.skiing.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewSkiingDetailTodayBinding;
import com.zalrevio.module.ski.detail.helper.SkiingDisplayHelper;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;
import com.zalrevio.module.weather.skiing.manager.IFuncGuideView;
import com.zalrevio.module.weather.skiing.manager.OnVipMaskClickListener;

import java.util.ArrayList;
import java.util.List;

public class SkiingDetailTodayView extends BaseFrameLayout<ViewSkiingDetailTodayBinding> implements IFuncGuideView {
    /**
     * Starts from the member feature check in onBindingReady and is overwritten by every setLock
     * call. setData reapplies it because it rebuilds the snow-quality views.
     */
    private boolean locked;
    private OnVipMaskClickListener vipMaskClickListener;
    /**
     * Height of every cell in dp. All three cell builders convert it with dp2px, so the cells
     * share one row height.
     */
    public static final int ITEM_HEIGHT_DP = 105;
    /**
     * These fields point at views inside the most recently built snow-quality cell. setLock checks
     * each one for null because it can run before any cell exists.
     */
    private TextView snowTypeText;
    private TextView snowLevelText;
    private ImageView vipMaskView;
    private LinearLayout rootLayout;
    private LinearLayout questionLayout;
    public SkiingDetailTodayView(Context context) {
        super(context);
    }

    public SkiingDetailTodayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindingReady(View root) {
        // Locked when the "mapSkiing" feature status reports not enabled.
        locked = !MemberFuncManager.getInstance().getFuncStatus("mapSkiing").isEnable();
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_skiing_detail_today;
    }

    @Override
    protected ViewSkiingDetailTodayBinding createBinding() {
        return ViewSkiingDetailTodayBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * An invalid detail hides the whole view and leaves the previous cells in place. A valid
     * detail clears the container and rebuilds it from scratch.
     */
    public void setData(DTOSkiingDetail detail) {
        if (!DTOBaseModel.isValidate(detail)) {
            setVisibility(GONE);
            return;
        }
        // Clearing first keeps repeated setData calls from stacking old cells and dividers next to
        // new ones.
        ViewUtils.removeAllChildViews(viewBinding.itemContainer);
        List<View> cachedViewList = new ArrayList<>();
        View liveWeatherView = createLiveWeatherView(detail);
        // The ski-suitability cell and the snow-quality cell both depend only on getSkiInfo. They
        // are therefore either both present or both absent.
        View skiSuitableView = createSkiSuitableView(detail);
        View snowQualityView = createSnowQualityView(detail);
        if (liveWeatherView != null) {
            cachedViewList.add(liveWeatherView);
        }
        if (skiSuitableView != null) {
            cachedViewList.add(skiSuitableView);
        }
        if (snowQualityView != null) {
            cachedViewList.add(snowQualityView);
        }

        // This is reached when neither the realtime weather nor the ski info is valid.
        if (cachedViewList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        for (int i = 0; i < cachedViewList.size(); i++) {
            viewBinding.itemContainer.addView(cachedViewList.get(i));
            // A divider goes only between cells. With 3 cells, indices 0 and 1 get one and index 2
            // does not, so the container holds 5 children. With 1 cell it holds no divider.
            boolean noNeedAddDivider = (i == cachedViewList.size() - 1);
            if (!noNeedAddDivider) {
                // 添加下分割线
                viewBinding.itemContainer.addView(createDividerView());
            }
        }
        viewBinding.itemContainer.setGravity(Gravity.CENTER_VERTICAL);

        // tips
        if (StringUtil.isNotEmpty(detail.getTips())) {
            viewBinding.tipsLayout.setVisibility(VISIBLE);
            viewBinding.tipsText.setText(detail.getTips());
        } else {
            viewBinding.tipsLayout.setVisibility(GONE);
        }

        // This must run after the cells are built, because createSnowQualityView has just replaced
        // the fields that setLock toggles.
        setLock(locked);
    }

    /**
     * Returns null when the realtime weather is invalid, so setData can skip the cell.
     */
    private View createLiveWeatherView(DTOSkiingDetail detail) {
        if (!DTOBaseModel.isValidate(detail) || !DTOBaseModel.isValidate(detail.getRealtimeWeather())) {
            return null;
        }
        DTOSkiingDetail.DTORealtimeWeather bean = detail.getRealtimeWeather();
        // Width 0 with weight 1 makes each cell take an equal share of the container width. Two
        // cells get half each and three cells get a third each.
        LinearLayout.LayoutParams vgParams = new LinearLayout.LayoutParams(0,
                DensityUtil.dp2px(ITEM_HEIGHT_DP), 1f);
        View liveWeatherView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_skiing_detail_live_weather, this, false);
        liveWeatherView.setLayoutParams(vgParams);
        TextView teWeaTemp = liveWeatherView.findViewById(R.id.tv_wea_temp);
        teWeaTemp.setText(bean.getWeaTempDisplay());
        TextView windTv = liveWeatherView.findViewById(R.id.tv_wind);
        windTv.setText(bean.getWindDisplay());
        return liveWeatherView;
    }

    /**
     * Builds a 1dp by 30dp vertical line that setData places between adjacent cells.
     */
    private View createDividerView() {
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(1f),
                DensityUtil.dp2px(30f));
        View dividerView = new View(getContext(), null, 0);
        dividerView.setLayoutParams(dividerParams);
        dividerView.setBackgroundColor(ColorUtil.parseColor("#EDEDED"));
        return dividerView;
    }

    private View createSkiSuitableView(DTOSkiingDetail detail) {
        if (!DTOBaseModel.isValidate(detail) || !DTOBaseModel.isValidate(detail.getSkiInfo())) {
            return null;
        }
        DTOSkiingDetail.DTOSkiInfo bean = detail.getSkiInfo();
        LinearLayout.LayoutParams vgParams = new LinearLayout.LayoutParams(0,
                DensityUtil.dp2px(ITEM_HEIGHT_DP), 1f);
        View skiSuitableView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_skiing_detail_ski_suitable, this, false);
        skiSuitableView.setLayoutParams(vgParams);

        ImageView skiIcon = skiSuitableView.findViewById(R.id.iv_ski);
        skiIcon.setImageResource(SkiingDisplayHelper.getSkiLevelIconRes(bean.getSkiLevel()));
        TextView skiText = skiSuitableView.findViewById(R.id.tv_ski);
        skiText.setText(bean.getSkiLevelDescDisplay());
        return skiSuitableView;
    }

    /**
     * Besides building the cell, this replaces the fields used by setLock. It wires the mask click
     * to the listener and the question row click to the description dialog.
     */
    private View createSnowQualityView(DTOSkiingDetail detail) {
        if (!DTOBaseModel.isValidate(detail) || !DTOBaseModel.isValidate(detail.getSkiInfo())) {
            return null;
        }
        DTOSkiingDetail.DTOSkiInfo bean = detail.getSkiInfo();
        LinearLayout.LayoutParams vgParams = new LinearLayout.LayoutParams(0,
                DensityUtil.dp2px(ITEM_HEIGHT_DP), 1f);
        View snowQualityView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_skiing_detail_snow_quality, this, false);
        snowQualityView.setLayoutParams(vgParams);

        snowTypeText = snowQualityView.findViewById(R.id.tv_snow_type);
        snowLevelText = snowQualityView.findViewById(R.id.tv_snow_level);
        vipMaskView = snowQualityView.findViewById(R.id.iv_vip_mask);
        snowTypeText.setText(SkiingDisplayHelper.getSnowTypeText(bean.getSnowLevel()));
        snowLevelText.setText(SkiingDisplayHelper.getSnowLevelText(bean.getSnowLevel()));
        vipMaskView.setOnClickListener(this::onVipMaskClick);

        rootLayout = snowQualityView.findViewById(R.id.ll_root);
        questionLayout = snowQualityView.findViewById(R.id.ll_question);
        // The question row opens the description dialog whether or not the view is locked.
        questionLayout.setOnClickListener(this::onQuestionClick);
        return snowQualityView;
    }

    /**
     * Does nothing if no listener has been set.
     */
    private void onVipMaskClick(View view) {
        if (vipMaskClickListener != null) {
            vipMaskClickListener.onClick();
        }
    }

    private void onQuestionClick(View view) {
        SnowQualityDescriptionDialog.show(getContext());
    }

    private void onRootClick(View view) {
        SnowQualityDescriptionDialog.show(getContext());
    }

    /**
     * Locked hides the snow type and level, shows the member mask and removes the root click.
     * Unlocked reverses all three. Fields that are still null are skipped, so calling this before
     * setData only records the flag.
     */
    @Override
    public void setLock(boolean isLock) {
        locked = isLock;
        if (locked) {
            if (snowTypeText != null) {
                snowTypeText.setVisibility(View.GONE);
            }
            if (snowLevelText != null) {
                snowLevelText.setVisibility(View.GONE);
            }
            if (vipMaskView != null) {
                vipMaskView.setVisibility(View.VISIBLE);
            }
            // While locked, a tap on the cell root does nothing. Only the mask tap (routed to the
            // listener) and the question row tap respond.
            if (rootLayout != null) {
                rootLayout.setOnClickListener(null);
            }
        } else {
            if (snowTypeText != null) {
                snowTypeText.setVisibility(View.VISIBLE);
            }
            if (snowLevelText != null) {
                snowLevelText.setVisibility(View.VISIBLE);
            }
            if (vipMaskView != null) {
                vipMaskView.setVisibility(View.GONE);
            }
            if (rootLayout != null) {
                rootLayout.setOnClickListener(this::onRootClick);
            }
        }
    }

    /**
     * Receives mask taps from the snow-quality cell. It can be set before or after setData,
     * because onVipMaskClick reads the field at click time.
     */
    public void setVipMaskClickListener(OnVipMaskClickListener listener) {
        this.vipMaskClickListener = listener;
    }
}
