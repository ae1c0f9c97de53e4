/*
 * A horizontal list of flu forecast entries that switches between daily and hourly data through
 * the embedded switch view, with a membership lock on the hourly side. setData stores the forecast
 * and selects the daily tab, and the switch then calls onSelectTab. onSelectTab loads the matching
 * list into the adapter, resets that tab's slide-tracking flag and calls updateLock. updateLock
 * shows the mask and blocks horizontal dragging only when the hourly tab is shown while locked,
 * and it reinstalls a scroll listener that reports the first drag after each tab selection. Taps
 * on the mask, and the first move of a blocked drag, both go to the VIP mask listener.
 */
package com.zalrevio.module.member.influenza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewInfluenzaDailyHourBinding;
import com.zalrevio.module.member.influenza.adapter.DailyHourAdapter;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.skiing.manager.OnVipMaskClickListener;

public class InfluenzaDailyHourView extends BaseFrameLayout<ViewInfluenzaDailyHourBinding> {

    /**
     * True when the fluForecast member function is not enabled; setLock can override it later.
     */
    private boolean isLock;

    private DailyHourAdapter adapter;
    /**
     * Set by setData and read by onSelectTab. The tab callbacks dereference it, so setData must
     * have stored valid data before a tab selection reaches onSelectTab.
     */
    private DTOInfluenza.DTOForecast forecast;

    public InfluenzaDailyHourView(Context context) {
        super(context);
    }

    public InfluenzaDailyHourView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View rootView) {
        isLock = !MemberFuncManager.getInstance().getFuncStatus("fluForecast").isEnable();

        adapter = new DailyHourAdapter(R.layout.view_daily_hour_list_item);
        binding.rcvDailyHour.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rcvDailyHour.setAdapter(adapter);

        binding.viewMask.setOnClickListener(v -> {
            onClickMask();
        });

        // The lambda parameter is true for daily and false for hourly.
        binding.switchView.setOnSelectListener(select -> {
            onSelectTab(select);
        });

    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_influenza_daily_hour;
    }

    @Override
    protected ViewInfluenzaDailyHourBinding createBinding() {
        return ViewInfluenzaDailyHourBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setData(DTOInfluenza data) {
        // Both the response and its forecast must pass validation. Otherwise the whole view is
        // hidden and the previously stored forecast is kept.
        boolean valid = DTOBaseModel.isValidate(data) && DTOBaseModel.isValidate(data.getForecast());
        setVisibility(valid ? VISIBLE : GONE);

        if (valid) {
            forecast = data.getForecast();
            // Forces the daily tab. Through the switch listener this refills the adapter and
            // reapplies the lock state, even when daily was already selected.
            binding.switchView.select(true);
        }
    }

    private void onClickMask() {
        if (vipMaskClickListener != null) {
            vipMaskClickListener.onClick();
        }
    }

    /**
     * Reapplies the mask and touch handling for whichever tab the switch currently reports.
     */
    public void setLock(boolean lock) {
        this.isLock = lock;
        updateLock(binding.switchView.isSelect(), isLock);
    }

    /**
     * Per-gesture flag that lets only the first MOVE of a blocked drag call the mask listener.
     * DOWN, UP and CANCEL clear it.
     */
    private boolean tiggerMaskClick;

    // 不可横向滑动时拦截列表的触摸事件
    private boolean setRcvCanScrollHorizontally(boolean scrollHorizontally, View view, MotionEvent event) {
        // Returning false lets the list handle the event normally.
        if (scrollHorizontally) {
            return false;
        }

        // Past this point every event is consumed, so the list never scrolls. For example, DOWN
        // clears the flag, the first MOVE sets it and calls the listener once, later MOVEs return
        // true without a call, and UP clears the flag for the next gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tiggerMaskClick = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 触发一次蒙层点击
                if (!tiggerMaskClick && vipMaskClickListener != null) {
                    tiggerMaskClick = true;
                    vipMaskClickListener.onClick();
                } else {
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                tiggerMaskClick = false;
                break;
        }
        return true;
    }

    private OnVipMaskClickListener vipMaskClickListener;

    public void setVipMaskClickListener(OnVipMaskClickListener vipMaskClickListener) {
        this.vipMaskClickListener = vipMaskClickListener;
    }

    private void updateLock(boolean select, boolean isLock) {
        // The mask appears only when the hourly tab is shown while locked. Daily data stays
        // visible and scrollable even when locked.
        binding.viewMask.setVisibility(!select && isLock ? View.VISIBLE : View.GONE);
        // Scrolling is allowed except when the hourly tab is shown while locked, which is the same
        // case that shows the mask.
        setRcvCanScrollHorizontally(select || !isLock);

        setScrollListener(select);
    }

    private void setScrollListener(boolean daily) {
        // Existing listeners are cleared first, so only one listener, bound to the current tab,
        // reports drags. Without this, a new listener would be added on every tab change.
        binding.rcvDailyHour.clearOnScrollListeners();
        binding.rcvDailyHour.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    // Only the start of a user drag is reported; settling and idle states are
                    // ignored.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (daily) {
                            trackDailySlide();
                        } else {
                            trackHourlySlide();
                        }
                        break;
                }
            }

        });

    }

    /**
     * select is true for daily. Resetting that tab's tracking flag lets the first drag after each
     * selection report again.
     */
    private void onSelectTab(boolean select) {
        if (select) {
            if (adapter != null) {
                adapter.setNewData(forecast.getDailyList());
            }
            hasTrackDailySlide = false;
        } else {
            // An hourly show event is reported each time the hourly tab is selected, including
            // while locked.
            trackHourForecastShow();

            if (adapter != null) {
                adapter.setNewData(forecast.getHourlyList());
            }
            hasTrackHourlySlide = false;
        }

        updateLock(select, isLock);
    }

    /**
     * Replaces any earlier touch listener with one that captures the given flag.
     */
    private void setRcvCanScrollHorizontally(boolean scrollHorizontally) {
        binding.rcvDailyHour.setOnTouchListener((View view, MotionEvent event) -> {
            return setRcvCanScrollHorizontally(scrollHorizontally, view, event);
        });
    }

    private void trackHourForecastShow() {
        EventReporter.report(new EventBuilder()
                .action("show")
                .element("hourForecast")
                .page("fluForecastPage"));
    }

    /**
     * One-shot flags for the two drag reports. The track methods set them and onSelectTab resets
     * them.
     */
    private boolean hasTrackDailySlide;
    private boolean hasTrackHourlySlide;

    private void trackDailySlide() {
        if (hasTrackDailySlide) {
            return;
        }

        hasTrackDailySlide = true;
        EventReporter.report(new EventBuilder()
                .action("slide")
                .element("dailyForecast")
                .page("fluForecastPage"));
    }

    private void trackHourlySlide() {
        if (hasTrackHourlySlide) {
            return;
        }

        hasTrackHourlySlide = true;
        EventReporter.report(new EventBuilder()
                .action("slide")
                .element("hourForecast")
                .page("fluForecastPage"));
    }
}
