/*
 * Shows a weather comparison as a vertical list of days for two areas, with a title and both area
 * names above it. setData keeps the day array and gives the adapter a resizable copy. It also
 * passes the compare type and the index CompareTrendUtil reports as the first missing one, then
 * refreshes the title and names. updateCompareType later repeats the adapter setup on the kept
 * array without replacing rows. Both need initView to have created the adapter first; until then
 * they only update the texts.
 */
package com.zalrevio.module.member.compare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.CompareListViewBinding;
import com.zalrevio.module.compare.trend.CompareTrendUtil;
import com.zalrevio.module.member.compare.adapter.CompareListAdapter;
import com.zalrevio.module.member.compare.bean.CompareWeatherArea;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather;
import com.zalrevio.module.member.compare.bean.WeatherCompareType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompareListView extends BaseFrameLayout<CompareListViewBinding> {
    private CompareListAdapter adapter;
    private DTOCompareWeather.DailyWeatherList[] dailyWeatherLists;

    public CompareListView(Context context) {
        super(context);
    }

    public CompareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.compare_list_view;
    }

    // Shows the detail title for the compare type; the title view is hidden when there is none.
    private void updateTitle(WeatherCompareType type) {
        // Starts empty; any type not matched below keeps it empty, which hides the title view.
        String title = "";
        if (type == WeatherCompareType.WEATHER_ALL) {
            title = "天气详情";
        } else if (type == WeatherCompareType.TEMPERATURE_FEEL) {
            title = "体感温度详情";
        } else if (type == WeatherCompareType.WIND_DIRECTION) {
            title = "风力详情";
        } else if (type == WeatherCompareType.AIR_QUALITY) {
            title = "空气详情";
        } else if (type == WeatherCompareType.HUMIDITY) {
            title = "湿度详情";
        } else if (type == WeatherCompareType.PRESSURE || type == WeatherCompareType.UV) {
            title = "";
        } else if (type == WeatherCompareType.VISIBILITY) {
            title = "能见度详情";
        } else if (type == WeatherCompareType.DAY_WEATHER || type == WeatherCompareType.NIGHT_WEATHER) {
            title = "天气详情";
        } else if (type == WeatherCompareType.DAY_TEMPERATURE_FEEL || type == WeatherCompareType.NIGHT_TEMPERATURE_FEEL) {
            title = "体感温度详情";
        } else if (type == WeatherCompareType.TEMPERATURE_DIFFERENCE) {
            title = "昼夜温差详情";
        } else if (type == WeatherCompareType.SUNRISE || type == WeatherCompareType.SUNSET) {
            title = "";
        }
        // The empty title is still written to the view, so no earlier title text remains behind
        // the hidden view.
        mViewBinding.tvTitle.setVisibility(StringUtil.isNotEmpty(title) ? View.VISIBLE : View.GONE);
        mViewBinding.tvTitle.setText(title);

    }

    public void updateCompareType(WeatherCompareType type) {
        if (adapter != null) {
            // Recomputes the missing index for the new type from the array kept by the last
            // setData; if setData never kept one, null is passed. notifyDataSetChanged then
            // rebinds every row under the new type.
            adapter.setCompareType(type, CompareTrendUtil.findFirstMissingIndex(type, dailyWeatherLists));
            adapter.notifyDataSetChanged();
        }
        updateTitle(type);
    }

    @Override
    protected void initView(View rootView) {
        adapter = new CompareListAdapter(R.layout.compare_list_view_item);
        mViewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mViewBinding.recyclerView.setAdapter(adapter);
        // Turns off the list's own nested scrolling, so an enclosing scrolling parent handles the
        // scroll.
        mViewBinding.recyclerView.setNestedScrollingEnabled(false);
    }

    public void setData(DTOCompareWeather.DailyWeatherList[] dailyWeatherList, WeatherCompareType type, CompareWeatherArea city1, CompareWeatherArea city2) {
        // A null array leaves the previous array and rows in place, while the title and names
        // below are still updated.
        if (adapter != null && dailyWeatherList != null) {
            dailyWeatherLists = dailyWeatherList;
            // Arrays.asList is fixed-size and backed by the array. Copying it into an ArrayList
            // gives the adapter a resizable list that does not write through to the kept array.
            List<DTOCompareWeather.DailyWeatherList> weatherLists = new ArrayList<>(Arrays.asList(dailyWeatherList));
            // Type and index are set before the new rows arrive, so the rows are bound under the
            // right type.
            adapter.setCompareType(type, CompareTrendUtil.findFirstMissingIndex(type, dailyWeatherList));
            adapter.setNewData(weatherLists);
        }
        updateTitle(type);
        // A null area shows "--" instead of a name.
        mViewBinding.tvArea1Name.setText(city1 != null ? city1.getAreaName() : "--");
        mViewBinding.tvArea2Name.setText(city2 != null ? city2.getAreaName() : "--");
    }


    @Override
    protected CompareListViewBinding createBinding() {
        // Passing true attaches the inflated layout directly to this view as its children.
        return CompareListViewBinding.inflate(getLayoutInflater(), this, true);
    }
}
