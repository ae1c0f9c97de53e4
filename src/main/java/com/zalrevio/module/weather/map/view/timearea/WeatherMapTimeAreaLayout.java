/*
 * Horizontal tab strip that puts WeatherMapTimeAreaAdapter in a RecyclerView with a
 * CenterLayoutManager and a spacing decoration. initViews creates the adapter, so it must run
 * before loadTabs. loadTabs takes the tabs from WeatherMapManager and passes them to the adapter.
 * It then reports the tab already marked selected with isUserOp false, so the caller can sync its
 * starting state without a tap.
 */
package com.zalrevio.module.weather.map.view.timearea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.R;
import com.zalrevio.databinding.LayoutWeatherMapTypeTabBinding;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.view.CenterLayoutManager;

import java.util.List;

/**
 * 地图时间区域标签栏
 */
public class WeatherMapTimeAreaLayout extends BaseFrameLayout<LayoutWeatherMapTypeTabBinding> {

    private WeatherMapTimeAreaAdapter adapter;
    public WeatherMapTimeAreaLayout(Context context) {
        super(context);
    }

    public WeatherMapTimeAreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherMapTimeAreaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_weather_map_type_tab;
    }

    @Override
    protected void initViews(View contentView) {
        CenterLayoutManager layoutManager = new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false, 0.5F);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new WeatherMapTimeAreaDecoration());
        adapter = new WeatherMapTimeAreaAdapter();
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Only moves the strip. The selection stays the same and the listener is not called.
     */
    public void scrollToPosition(int position) {
        binding.recyclerView.smoothScrollToPosition(position);
    }

    @Override
    protected LayoutWeatherMapTypeTabBinding inflateBinding() {
        return LayoutWeatherMapTypeTabBinding.inflate(getLayoutInflater(), this, true);
    }

    public void loadTabs(WeatherMapTimeAreaAdapter.OnTabSelectedListener tabListener) {
        List<WeatherMapTimeAreaTabBean> tabs = WeatherMapManager.getInstance().getTimeAreaTabs();
        // A null list keeps the old tabs and calls nothing, while an empty list clears the strip.
        if (tabs == null) {
            return;
        }
        adapter.updateTabs(tabs, tabListener);
        // Reports only the first selected bean and skips null entries. If no bean is selected, the
        // listener is never called.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i) != null && tabs.get(i).isSelected()) {
                if (tabListener != null) {
                    tabListener.onTabSelected(false, i, tabs.get(i));
                }
                break;
            }
        }
    }
}
