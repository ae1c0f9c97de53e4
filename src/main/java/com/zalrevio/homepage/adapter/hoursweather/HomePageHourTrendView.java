/*
 * Shows a horizontal RecyclerView of hourly weather and links it to the fifteen-day page.
 * setupRecyclerView runs from initView and builds the adapter and layout manager; setArea then
 * adds one footer, either a tourist guide or a look-more view, depending on tourist mode, and
 * setData fills and trims the rows and wires item clicks. An outer scroll view is expected to call
 * handleScrollStateChanged, which checks on idle whether the footer at the end is fully in view.
 * The fields area, hourAdapter, lookMoreView, touristsGuideView and wasLastItemVisible are shared
 * state across these calls.
 */
package com.zalrevio.homepage.adapter.hoursweather;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.databinding.HomePageHourWeaTrendLayoutBinding;
import com.zalrevio.module.weather.hourdetail.adapater.HomePageHourAdapter;
import com.zalrevio.module.weather.hourdetail.adapater.HourBaseAdapter;
import com.zalrevio.privacy.PrivacyGuideClickListener;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.view.ObservableScrollView;
import com.zalrevio.view.RecyclerViewPlus;

import java.util.List;

public class HomePageHourTrendView extends BaseFrameLayout<HomePageHourWeaTrendLayoutBinding> {
    
    
    /**
     * Outer callback, notified on a non-tourist item click before navigation happens.
     */
    private OnItemClickListener itemClickListener;
    
    /**
     * Stays null until setArea receives a non-null value; scroll handling and look-more clicks do
     * nothing while it is null.
     */
    private DBMenuArea area;
    private HourBaseAdapter hourAdapter;
    private LinearLayoutManager linearLayoutManager;
    
    /**
     * Non-null only while the normal-mode footer has been created; it is created once and reused
     * by later setArea calls.
     */
    private HomeHoursWeatherLookMoreView lookMoreView;
    private View touristsGuideView; // 游客模式下的引导
    /** 前一次状态，最终位置是否已显示 */
    private boolean wasLastItemVisible;
    
    public HomePageHourTrendView(@NonNull Context context) {
        this(context, null);
    }

    public HomePageHourTrendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageHourTrendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.home_page_hour_wea_trend_layout;
    }

    @Override
    protected HomePageHourWeaTrendLayoutBinding createBinding() {
        return HomePageHourWeaTrendLayoutBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initView(View view) {
        setupRecyclerView();
    }
    
    /**
     * Works only once setArea has supplied an area, setupRecyclerView has built the adapter and a
     * footer exists, and it acts only when scrolling settles to IDLE.
     */
    public void handleScrollStateChanged(ObservableScrollView.ScrollType scrollType) {
        if (area == null || linearLayoutManager == null || hourAdapter == null) return;

        if (!hourAdapter.hasFooterView()) return;

        if (scrollType == ObservableScrollView.ScrollType.IDLE) {
            // 获取最后一个可见view的位置
            int itemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // 获取lastView
            View lastView = linearLayoutManager.findViewByPosition(itemPosition);

            // Acts only when the last visible position is the adapter's final item and that item's
            // view is still attached.
            if (itemPosition == hourAdapter.getItemCount() - 1 && null != lastView) {

                Rect rect = new Rect();
                // getLocalVisibleRect is true when any part of the view is on screen; rect is in
                // the view's own coordinates, so rect.right reaches the view's width only when its
                // right edge is visible.
                boolean visible = lastView.getLocalVisibleRect(rect);// right 参数等于控件可见的宽度
                if (visible) {// 可见的时候

                    if (lookMoreView != null) {
                        int itemWidth = lastView.getWidth();
                        // On special devices the compared width is 4dp smaller, so an item 200px
                        // wide at density 2 needs rect.right near 192 rather than 200.
                        if (TQPlatform.isSpecialDevice()) {
                            // 宽度减去4dp
                            itemWidth = itemWidth - DensityUtil.dp2px(4.0F);
                        }
                        // 可见宽度与控件宽度相差不到2像素时，视为完全显示
                        if (Math.abs(rect.right - itemWidth) < 2) {
                            // Fires on every idle settle while the footer is fully shown; it is
                            // not gated by wasLastItemVisible.
                            trackDailyEntranceShow();
                            lookMoreView.startAnimation();
                        }
                    } else if (touristsGuideView != null) {
                        // The guide page opens only when the footer goes from hidden at the
                        // previous idle to visible now, so staying at the end does not relaunch
                        // it.
                        if (!wasLastItemVisible) {
                            TouristsGuideActivity.launch("首页24小时");
                        }
                    }


                } else {
                    // Resetting while the footer is out of view lets the animation play again on
                    // the next full reveal.
                    if (lookMoreView != null) {
                        lookMoreView.resetAnimation();
                    }

                }
                // Updated only when the last item was checked, so idle states elsewhere in the
                // list keep the previous value.
                wasLastItemVisible = visible;
            }
        }
    }

    /**
     * Opens the fifteen-day page at the current date, and only after setArea has received a
     * non-null area.
     */
    private void onLookMoreClick(View v) {
        if (area != null) {
            trackDailyEntranceClick();
            PageRouter.openFifteenDaysByDate(DateUtil.formatDateCompact(System.currentTimeMillis()));
        }
    }


    /**
     * The header inflates a blank left spacer ahead of the hour items; the layout manager is
     * horizontal and not reversed.
     */
    private void setupRecyclerView() {


        hourAdapter = new HomePageHourAdapter();
        // 加一个空白的leftview
        hourAdapter.addHeaderView(new RecyclerViewPlus.HeaderFooterItemAdapter.ViewHolderWrapper() {
            @Override
            protected View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(HomePageHourTrendView.this.getContext()).inflate(R.layout.home_hour_header_left_space, parent, false);
            }
        });
        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setAdapter(hourAdapter);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        // This turns off the scroll bar of this frame layout, not the RecyclerView's.
        setHorizontalScrollBarEnabled(false);
    }
    
    public HourBaseAdapter getHourAdapter() {
        return hourAdapter;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    public RecyclerView getRecyclerView() {
        return binding.recyclerView;
    }

    /**
     * The area is stored even if the method then returns early because the adapter is missing or
     * the area is null.
     */
    public void setArea(DBMenuArea area) {
        this.area = area;
        if (hourAdapter == null) return;
        if (area == null) return;
        if (PrivacyStateManager.isTouristMode()) {

            // Skips the footer if one already exists, so repeated calls in tourist mode do not add
            // a second one.
            if (!hourAdapter.hasFooterView()) {

                // It is inflated without a parent and then given 14dp of extra top padding on top
                // of its own.
                touristsGuideView = LayoutInflater.from(getContext()).inflate(R.layout.view_24_hours_tourists_guide,null);
                touristsGuideView.setPadding(
                        touristsGuideView.getPaddingLeft(),
                        touristsGuideView.getPaddingTop() + DensityUtil.dp2px(14.0F),
                        touristsGuideView.getPaddingRight(),
                        touristsGuideView.getPaddingBottom());

                touristsGuideView.setOnClickListener(new PrivacyGuideClickListener(getContext(), "首页24小时"));

                hourAdapter.addFooterView(new RecyclerViewPlus.HeaderFooterItemAdapter.ViewHolderWrapper() {
                    @Override
                    protected View onCreateView(ViewGroup parent) {
                        return touristsGuideView;
                    }
                });
                hourAdapter.notifyDataSetChanged();
            }
        } else {
            // When leaving tourist mode, the guide footer is removed before the look-more footer
            // is added.
            if (touristsGuideView != null) {
                hourAdapter.deleteFooterView();
                touristsGuideView = null;
            }

            if (lookMoreView == null) {
                lookMoreView = new HomeHoursWeatherLookMoreView(getContext());
                lookMoreView.setOnClickListener(this::onLookMoreClick);
                hourAdapter.addFooterView(new RecyclerViewPlus.HeaderFooterItemAdapter.ViewHolderWrapper() {
                    @Override
                    protected View onCreateView(ViewGroup parent) {
                        return lookMoreView;
                    }
                });
            }
            // The list is refreshed on every non-tourist call, even when no footer changed.
            hourAdapter.notifyDataSetChanged();
        }

    }

    /**
     * hourAdapter must already exist, because this method uses it without a null check. In tourist
     * mode a list of 10 hours is cut to a view of its first 7.
     */
    public void setData(List<DTOHourData> hourDataList) {
        if (PrivacyStateManager.isTouristMode()) {
            if (hourDataList != null && hourDataList.size() > 7) {
                hourDataList = hourDataList.subList(0, 7);
            }
        }
        hourAdapter.setData(hourDataList);
        // The listener is replaced each time data is set; the new one reads the adapter's current
        // items when a row is clicked.
        hourAdapter.setOnItemClickListener(new HourBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, DTOHourData data) {

                // In tourist mode a click opens the guide and skips both the outer callback and
                // navigation.
                if (PrivacyStateManager.isTouristMode()) {
                    TouristsGuideActivity.launch("首页24小时");
                    return;
                }

                if (itemClickListener != null) {
                    itemClickListener.onClickItem();
                }

                // 更多位置设置时间
                if (data != null) {
                    // A zero time is replaced by the previous item's time, or by the next item's
                    // time if there is no previous item. If neither neighbour exists, zero is used
                    // as it stands.
                    long timeMill = data.getTimeMill();
                    if (timeMill == 0) {
                        DTOHourData preData = hourAdapter.getItem(position - 1);
                        if (preData != null) {
                            timeMill = preData.getTimeMill();
                        } else {
                            DTOHourData nextData = hourAdapter.getItem(position + 1);
                            if (nextData != null) {
                                timeMill = nextData.getTimeMill();
                            }
                        }
                    }
                    // The tracked extra is "today" or "tomorrow", depending on whether the
                    // resolved time falls on the current day.
                    trackHourWeatherClick(DateUtil.isToday(timeMill));
                    PageRouter.openFifteenDaysByDate(DateUtil.formatDateCompact(timeMill));
                }


            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * A single callback with no arguments; which hour was clicked is not passed on.
     */
    public interface OnItemClickListener {
        void onClickItem();
    }

    /**
     * 天气点击
     */
    private void trackHourWeatherClick(boolean isToday) {
        // Reports a click on an hour cell on the home page's 24-hour module, tagged with its day.
        EventReporter.report(new EventBuilder().setAction("click")
                .setElement("hourWeather")
                .setPage("homePage")
                .setModule("24hWeather")
                .setExtra(isToday ? "today" : "tomorrow"));
    }

    /**
     * 逐日天气入口点击
     */
    private void trackDailyEntranceClick() {
        // Reports a tap on the look-more footer that leads to the daily forecast.
        EventReporter.report(new EventBuilder().setAction("click")
                .setElement("dailyWeatherEntrance")
                .setPage("homePage")
                .setModule("24hWeather"));
    }

    /**
     * 逐日天气入口展示
     */
    private void trackDailyEntranceShow() {
        // Reports that the look-more footer was fully revealed; it is sent from
        // handleScrollStateChanged.
        EventReporter.report(new EventBuilder().setAction("show")
                .setElement("dailyWeatherEntrance")
                .setPage("homePage")
                .setModule("24hWeather"));
    }
    
}
