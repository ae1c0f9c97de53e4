/*
 * Shows the hourly stargazing strip: a horizontal list of hour entries under a scrolling summary
 * line, plus a one-time analytics event when the user first drags the list. setData hides the
 * whole module unless both the data object and its hourly list pass their checks, then fills the
 * list and scrolls it to the hour flagged as now. initViews creates the adapter that setData
 * fills. The slideReported flag is shared between setData, which clears it, and the scroll
 * listener, which sets it through reportSlideOnce.
 */
package com.zalrevio.module.member.starry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewStarryHourlyBinding;
import com.zalrevio.module.member.starry.adapter.HourlyAdapter;
import com.zalrevio.module.member.starry.bean.DTOStarry;

/**
 * 逐小时详情模块
 */

public class StarrHourlyView extends BaseFrameLayout<ViewStarryHourlyBinding> {

    /**
     * Created in initViews; setData skips the list update while it is still null.
     */
    private HourlyAdapter adapter;
    /**
     * True once a drag has been reported for the data currently shown; reportSlideOnce checks it
     * so each setData produces at most one slide event.
     */
    private boolean slideReported;

    public StarrHourlyView(Context context) {
        super(context);
    }

    public StarrHourlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A repeat limit of -1 makes the marquee loop without end, and selecting the view lets it run
     * without holding focus.
     */
    private void enableMarquee() {
        if (binding.tvSummary != null) {
            binding.tvSummary.setMarqueeEnable(true);
            binding.tvSummary.setSelected(true);
            binding.tvSummary.setMarqueeRepeatLimit(-1);
        }
    }

    @Override
    protected void initViews(View v) {
        adapter = new HourlyAdapter(R.layout.view_starry_hourly_item);
        binding.rvHourly.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,
                false));
        binding.rvHourly.setAdapter(adapter);
        enableMarquee();
    }

    @Override
    protected ViewStarryHourlyBinding createBinding() {
        return ViewStarryHourlyBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setData(DTOStarry starry) {
        if (!DTOBaseModel.isValidate(starry)) {
            setVisibility(GONE);
            return;
        }

        // The module is also hidden when the hourly list fails CollectionUtil.isAllNotEmpty, so no
        // empty strip is shown.
        if (!CollectionUtil.isAllNotEmpty(starry.getHourlyList())) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        binding.tvSummary.setText(starry.getSummary());

        if (adapter != null) {
            adapter.setNewData(starry.getHourlyList());
        }

        // Defaults to the first hour; for example, if the third entry is the valid one marked
        // isNowTime, targetPosition becomes 2, and if none is marked the list stays at 0.
        int targetPosition = 0;
        for (int i = 0; i < starry.getHourlyList().size(); i++) {
            DTOStarry.DTOHourly oneHour = starry.getHourlyList().get(i);
            if (DTOBaseModel.isValidate(oneHour) && oneHour.isNowTime()) {
                targetPosition = i;
                break;
            }
        }
        binding.rvHourly.scrollToPosition(targetPosition);
        // 每次 setData 都是新数据，重置上报标志，确保新的滑动都能触发上报
        slideReported = false;
        // Removing earlier listeners stops repeated setData calls from stacking several listeners
        // on the same RecyclerView; it also drops any other scroll listener attached to rvHourly.
        binding.rvHourly.clearOnScrollListeners();
        binding.rvHourly.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the dragging state counts, so the programmatic scrollToPosition above and
                // later settling do not trigger the report.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    reportSlideOnce();
                }
            }
        });
    }

    /**
     * Sets the flag before sending, so later drags on the same data return at the first check.
     */
    private void reportSlideOnce() {
        if (slideReported) {
            return;
        }
        slideReported = true;
        EventBuilder builder = new EventBuilder()
                .action("slide")
                .target("hourForecast")
                .page("starForecastPage");
        EventReporter.report(builder);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_starry_hourly;
    }
}
