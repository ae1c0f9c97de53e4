/*
 * Shows the hourly ski weather as a horizontal list scrolled near the current hour, behind a
 * member-lock mask. initView reads the lock state, builds the adapter and list, and adds a scroll
 * listener that reports the first drag. setData fills the adapter, scrolls, and reapplies the
 * lock. The listener is kept in a field so that removeScrollListener can detach the very instance
 * that initView added.
 */
package com.zalrevio.module.weather.skiing.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewSkiingDetailHourBinding;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.skiing.detail.adapter.SkiingDetailHourAdapter;
import com.zalrevio.module.weather.skiing.detail.bean.DTOSkiingDetail;
import com.zalrevio.module.weather.skiing.manager.IFuncGuideView;
import com.zalrevio.module.weather.skiing.manager.OnVipMaskClickListener;

public class SkiingDetailHourView extends BaseFrameLayout<ViewSkiingDetailHourBinding> implements IFuncGuideView {

    private SkiingDetailHourAdapter adapter;
    private OnVipMaskClickListener vipMaskClickListener;
    /**
     * Kept so that removeScrollListener passes the same object that addOnScrollListener received.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Set by the first drag and never cleared, so each instance reports at most one slide.
     */
    private boolean slideReported = false;
    private boolean locked;

    public SkiingDetailHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_skiing_detail_hour;
    }

    @Override
    protected ViewSkiingDetailHourBinding createBinding() {
        return ViewSkiingDetailHourBinding.inflate(LayoutInflater.from(getContext()),this, true);
    }

    /**
     * Detaches only the slide-report listener. The adapter and its data stay in place.
     */
    public void removeScrollListener() {
        if (null != mBinding.recyclerView) {
            mBinding.recyclerView
                    .removeOnScrollListener(scrollListener);
        }
    }

    @Override
    protected void initView(View view) {
        // Locked exactly when the "mapSkiing" function is not enabled; setLock can change this
        // later.
        locked = !MemberFuncManager.getInstance().getFuncStatus("mapSkiing").isEnable();
        adapter = new SkiingDetailHourAdapter(R.layout.view_skiing_detail_hour_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mBinding.recyclerView.setAdapter(adapter);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the first drag is reported.
                if (!slideReported
                        && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    reportSlide();
                    slideReported = true;
                }
            }
        };
        mBinding.recyclerView.addOnScrollListener(scrollListener);
        mBinding.vipMask.setOnClickListener(this::onMaskClick);
    }

    public SkiingDetailHourView(Context context) {
        super(context);
    }

    public void setData(DTOSkiingDetail data) {
        if (!DTOBaseModel.isValidate(data)
                || !CollectionUtil.isAllNotEmpty(data.getHourlyWeather())) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (null != adapter) {
                adapter.setNewData(data.getHourlyWeather());
            }
            // The value is used as an adapter position. For example, 5 scrolls until the sixth
            // hour is on screen.
            mBinding.recyclerView.scrollToPosition(data.getOneHourBeforeNowTime());
            // Reapplies the stored lock after every refresh so the mask and list visibility match
            // it.
            setLock(locked);
        }
    }

    private void onMaskClick(View v) {
        if (vipMaskClickListener != null) {
            vipMaskClickListener.onClick();
        }
    }

    private void reportSlide() {
        EventReporter.report(new EventBuilder()
                .setType("slide")
                .setPosition("hourWeather")
                .setPage("skiDetailPage"));
    }

    @Override
    public void setLock(boolean isLock) {
        this.locked = isLock;
        if (isLock) {
            mBinding.vipMask.setVisibility(VISIBLE);
            mBinding.recyclerView.setVisibility(GONE);
        } else {
            mBinding.vipMask.setVisibility(GONE);
            mBinding.recyclerView.setVisibility(VISIBLE);
        }
    }

    public void setVipMaskClickListener(OnVipMaskClickListener vipMaskClickListener) {
        this.vipMaskClickListener = vipMaskClickListener;
    }
}
