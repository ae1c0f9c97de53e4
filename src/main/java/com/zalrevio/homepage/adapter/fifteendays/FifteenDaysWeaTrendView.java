/*
 * Hosts the home-screen fifteen-day trend: a curve view drawn over a horizontal RecyclerView of
 * day cells fed by FifteenDaysWeaTrendAdapter. bindData pushes the same day list to both views.
 * When the forty-day entrance is enabled, it also adds a history header and a forty-day footer,
 * shifts the curve, and pre-scrolls the enclosing scroll view past the start. handleScrollIdle,
 * called by the owner when scrolling stops, reports exposure events once the header or the footer
 * is almost fully on screen.
 */
package com.zalrevio.homepage.adapter.fifteendays;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOFortyTrend;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.databinding.ViewHome15daysWeaTrendBinding;
import com.zalrevio.module.weather.fortydays.FortyDaysDetailActivity;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.view.ObservableScrollView;

import java.util.List;
import java.util.Map;

public class FifteenDaysWeaTrendView extends BaseFrameLayout<ViewHome15daysWeaTrendBinding> {
    private FifteenDaysCurveView ctvWeather;
    private RecyclerView rvWeatherTrend;
    private FifteenDaysWeaTrendAdapter adapter;
    private LinearLayoutManager manager;

    public FifteenDaysWeaTrendView(@NonNull Context context) {
        this(context, null);
    }

    public FifteenDaysWeaTrendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FifteenDaysWeaTrendView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_15days_wea_trend;
    }

    @Override
    protected void initView(View view) {
        // The adapter is created here, so bindData and setOnItemClickListener find it non-null
        // once the view is initialised.
        rvWeatherTrend = binding.rvWeatherTrend;
        ctvWeather = binding.ctvWeather;
        setupRecyclerView();
    }


    @Override
    protected ViewHome15daysWeaTrendBinding createBinding() {
        return ViewHome15daysWeaTrendBinding.inflate(getLayoutInflater(), this, true);
    }

    private void setupRecyclerView() {
        adapter = new FifteenDaysWeaTrendAdapter();
        if (null == adapter) {
            return;
        }
        rvWeatherTrend.setAdapter(adapter);
        // Horizontal and not reversed; handleScrollIdle queries this same manager for positions.
        manager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvWeatherTrend.setLayoutManager(manager);
        setHorizontalScrollBarEnabled(false);
    }

    public void bindData(boolean hasYesterday, List<OneDayWeather> dataList, Map<String, Integer> timeAqiMap, final DTOFortyTrend fortyDaysTrendData) {
        // A null or empty list leaves the previous content untouched.
        if (CollectionUtil.isAllNotEmpty(dataList)) {
            if (null != adapter && null != ctvWeather) {
                ctvWeather.setData(hasYesterday, dataList);
                if(FortyDaysDetailActivity.isEntranceEnabled()){
                    // Every call inflates fresh header and footer views and replaces the old ones;
                    // each setter triggers a full refresh, and setData triggers another.
                    final View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_fifteen_history_more, null);
                    adapter.setHeaderView(headerView);
                    headerView.setOnClickListener(new PrivacyClickListener(getContext(), "15日查看历史") {
                        @Override
                        protected void onValidClick(View view) {
                            PageRouter.openFortyDaysHistory(null, false, 1);
                            trackHistoryEntrance("click");
                        }
                    });
                    final View footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_fifteen_40_more, null);
                    adapter.setFooterView(footerView);
                    footerView.setOnClickListener(new PrivacyClickListener(getContext(), "15日查看40日") {
                        @Override
                        protected void onValidClick(View view) {
                            PageRouter.openFortyDays();
                            trackFortyDaysEntrance("click");
                        }
                    });
                    // The curve moves right by 62dp and the parent scroll view is scrolled by the
                    // same 62dp, so the leftmost strip, where the header begins, starts
                    // off-screen.
                    int width = DensityUtil.dp2px(62.0F);
                    ctvWeather.setTranslationX(width);
                    if(getParent() instanceof  ObservableScrollView){
                        final ObservableScrollView scrollView = (ObservableScrollView)getParent();
                        // Posted so the scroll runs after the current pass, once the new header
                        // and footer content has been laid out.
                        scrollView.post(()->{
                            scrollView.scrollTo(width,0);
                        });
                    }

                }
                // Day data is set last, after the header and footer are installed, so the final
                // refresh sees the shifted positions.
                adapter.setData(hasYesterday, dataList, timeAqiMap);
            }
        }
    }

    public void setOnItemClickListener(FifteenDaysWeatherTrendBaseAdapter.OnItemClickListener onItemClickListener) {
        if (null != adapter) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * The footer and header events differ only in position, and both are reported under the
     * homePage page and the 15dayWeather module.
     */
    private void trackFortyDaysEntrance(String action) {
        EventReporter.onEvent(new EventBuilder().setAction(action)
                .setPosition("40dayWeatherEntrance")
                .setPageName("homePage")
                .setModule("15dayWeather"));
    }

    private void trackHistoryEntrance(String action) {
        EventReporter.onEvent(new EventBuilder().setAction(action)
                .setPosition("historyWeatherEntrance")
                .setPageName("homePage")
                .setModule("15dayWeather"));
    }

    /**
     * Only an idle stop is measured, so exposure is reported once per settled scroll rather than
     * on every frame.
     */
    public void handleScrollIdle(ObservableScrollView.ScrollType scrollType) {
        if(!FortyDaysDetailActivity.isEntranceEnabled()){
            return;
        }
        if(scrollType!= ObservableScrollView.ScrollType.IDLE){
            return;
        }
        if(manager == null || adapter == null){
            return;
        }
        // Position 0 is the history header once bindData has installed it. getLocalVisibleRect
        // gives the on-screen part in the view's own coordinates, including clipping by the
        // enclosing scroll view, and a left edge under 15dp means the header is almost fully
        // shown.
        final int firstItem = 0;
        final View firstItemView = manager.findViewByPosition(firstItem);
        if(firstItemView != null){
            final Rect rect = new Rect();
            final boolean visible = firstItemView.getLocalVisibleRect(rect);
            if (visible && Math.abs(rect.left) < DensityUtil.dp2px(15.0F)) {
//                visible
                trackHistoryEntrance("show");
            }
        }
        // For example, with a footer 186px wide whose visible rect ends at 170px, the 16px gap is
        // under 15dp (45px at 3x density), so the forty-day entrance counts as shown.
        final int pos =  manager.findLastVisibleItemPosition();
        if(pos == adapter.getItemCount()-1){
            final View lastItemView = manager.findViewByPosition(pos);
            if(lastItemView != null){
                final Rect rect = new Rect();
                final boolean visible = lastItemView.getLocalVisibleRect(rect);
                final int itemWidth = lastItemView.getWidth();
                if(visible && Math.abs(rect.right - itemWidth ) < DensityUtil.dp2px(15.0F)){
                   trackFortyDaysEntrance("show");
                }
            }
        }
    }
}
