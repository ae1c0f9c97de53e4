/*
 * Shows a horizontally scrolling row of daily weather items for a flower scenic spot, and reports
 * one slide event the first time the row is scrolled. initView creates the adapter, adds a left
 * inset for the first item and attaches the scroll listener. setData then hides the whole view
 * when the detail or its daily weather list is invalid or empty. Otherwise it stores the function
 * flag and hands the list to the adapter. The scroll listener reads that stored flag later to
 * choose the sakura or oilseed topic for the event.
 */
package com.zalrevio.module.weather.flowers.detail.view;

import android.content.Context;
import android.graphics.Rect;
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
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFlowersDetailWeatherBinding;
import com.zalrevio.module.flower.common.util.FlowerFuncFlagUtil;
import com.zalrevio.module.weather.flowers.detail.adapter.FlowersDetailWeatherAdapter;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

public class FlowersDetailWeatherView extends BaseFrameLayout<ViewFlowersDetailWeatherBinding> {

    private FlowersDetailWeatherAdapter adapter;
    /**
     * Set only when setData accepts data. The scroll listener reads it to pick the topic name.
     */
    private String mFuncFlag;
    // 滑动埋点只上报一次
    private boolean isTracked = false;

    public FlowersDetailWeatherView(Context context) {
        super(context);
    }

    public FlowersDetailWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sends a slide event for the day-weather position of the scenic detail page, with the flower
     * type name in column1.
     */
    private void trackSlide(String tracker) {
        EventReporter.report(new EventBuilder()
                .setEventType("slide")
                .setPosition("dayWeather")
                .setPageName("scenicDetailPage")
                .setColumn1(tracker));
    }

    @Override
    protected ViewFlowersDetailWeatherBinding inflateBinding() {
        return ViewFlowersDetailWeatherBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    @Override
    protected void initView(View view) {
        adapter = new FlowersDetailWeatherAdapter(R.layout.view_red_leaf_detail_weather_rcv_item);
        mBinding.weatherRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mBinding.weatherRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 首项左侧留出间距
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = DensityUtil.dp2px(15.0F);
                }
            }
        });
        mBinding.weatherRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(!isTracked){
                    // Movement on either axis counts. The flag is set before reporting, so later
                    // scroll callbacks skip straight past.
                    if(Math.abs(dx) > 0 || Math.abs(dy) > 0){
                        isTracked = true;
                        // Any flag that isSakura rejects is reported under the oilseed name.
                        trackSlide(FlowerFuncFlagUtil.isSakura(mFuncFlag) ? WeatherMapTypeEnum.Sakura.getName() : WeatherMapTypeEnum.OilseedRapeFlower.getName());
                    }
                }
            }
        });
        mBinding.weatherRecyclerView.setAdapter(adapter);
    }

    public void setData(DTOFlowersDetail flowersDetail, String funcFlag) {
        // An invalid detail, or one without daily weather, hides the view and returns early. The
        // adapter keeps its previous items and mFuncFlag keeps its previous value.
        if (!DTOBaseModel.isValidate(flowersDetail)) {
            setVisibility(GONE);
            return;
        }
        if (CollectionUtil.isNotEmpty(flowersDetail.getDailyWeather())) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            return;
        }
        // Stored only on the path that shows data, so the slide event is tagged with the type of
        // the items actually displayed.
        mFuncFlag = funcFlag;
        adapter.setNewData(flowersDetail.getDailyWeather());
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_flowers_detail_weather;
    }
}
