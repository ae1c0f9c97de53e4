/*
 * Wraps the fifteen-day trend with a title, a member-lock mask and a one-time slide report.
 * initView sets the starting lock state from the "mapSkiing" function status and wires mask taps
 * to an outside listener. setData uses the same validity checks as the trend view, fills the title
 * and trend, and shifts the mask by layout type. It then attaches the scroll listener and
 * reapplies the stored lock. Callers can change the lock through setLock at any time, and the next
 * setData reapplies the stored flag.
 */
package com.zalrevio.module.weather.skiing.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewSkiingDetailFifteenBinding;
import com.zalrevio.module.ski.detail.helper.SkiingDisplayHelper;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.skiing.detail.adapter.SkiingDetailFifteenAdapter;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;
import com.zalrevio.module.weather.skiing.manager.IFuncGuideView;
import com.zalrevio.module.weather.skiing.manager.OnVipMaskClickListener;
import com.zalrevio.view.ObservableScrollView;

public class SkiingDetailFifteenView extends BaseFrameLayout<ViewSkiingDetailFifteenBinding> implements IFuncGuideView {

    /**
     * May stay null; onMaskClick checks it before forwarding a tap.
     */
    private OnVipMaskClickListener vipMaskClickListener;
    /**
     * Set once the first touch scroll is reported and never cleared in this class, so each
     * instance reports at most one slide.
     */
    private boolean slideReported = false;
    /**
     * Starts as the inverse of the "mapSkiing" enabled flag and is then overwritten by every
     * setLock call.
     */
    private boolean locked;

    public SkiingDetailFifteenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_skiing_detail_fifteen;
    }

    @Override
    protected ViewSkiingDetailFifteenBinding createBinding() {
        return ViewSkiingDetailFifteenBinding.inflate(LayoutInflater.from(getContext()),this, true);
    }

    @Override
    protected void initView(View view) {
        locked = !MemberFuncManager.getInstance().getFuncStatus("mapSkiing").isEnable();
        mBinding.vipMask.setOnClickListener(this::onMaskClick);
    }

    public SkiingDetailFifteenView(Context context) {
        super(context);
    }

    public void setData(DTOSkiingDetail data) {
        // Matches the trend view's own checks, so this wrapper and its trend hide together on
        // missing daily data.
        if (!DTOBaseModel.isValidate(data)
                || !DTOBaseModel.isValidate(data.getDailyWeather())
                || !CollectionUtil.isAllNotEmpty(data.getDailyWeather().getList())) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mBinding.tvTitle.setText(data.getDailyWeather().getTitle());
            mBinding.trendView.setData(data);
            // The cast needs the mask to sit directly inside a RelativeLayout in the inflated
            // layout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBinding.vipMask.getLayoutParams();
            // WEATHER_ONLY keeps the mask at 0dp. Any other type pulls it up by 22dp.
            if (SkiingDisplayHelper.getLayoutType(data) == SkiingDetailFifteenAdapter.LayoutType.WEATHER_ONLY) {
                params.topMargin = DensityUtil.dp2px(0.0F);
            } else {
                params.topMargin = DensityUtil.dp2px(-22.0F);
            }
            mBinding.vipMask.setLayoutParams(params);
            // The listener is only attached after valid data is shown, so scrolling a hidden or
            // empty view reports nothing.
            mBinding.scrollView.setScrollViewListener(this::onScroll);
            // Reapplies the stored lock so the mask matches the current state after each data
            // refresh.
            setLock(locked);
        }
    }

    private void onMaskClick(View v) {
        if (vipMaskClickListener != null) {
            vipMaskClickListener.onClick();
        }
    }

    // Only the first touch scroll is reported.
    private void onScroll(ObservableScrollView.ScrollType type) {
        if (!slideReported && type == ObservableScrollView.ScrollType.TOUCH_SCROLL) {
            reportSlide();
            slideReported = true;
        }
    }

    private void reportSlide() {
        EventReporter.report(new EventBuilder()
                .setType("slide")
                .setPosition("dayWeather")
                .setPage("skiDetailPage"));
    }

    @Override
    public void setLock(boolean isLock) {
        this.locked = isLock;
        if (isLock) {
            mBinding.vipMask.setVisibility(VISIBLE);
        } else {
            mBinding.vipMask.setVisibility(GONE);
        }
    }

    public void setVipMaskClickListener(OnVipMaskClickListener vipMaskClickListener) {
        this.vipMaskClickListener = vipMaskClickListener;
    }
}
