/*
 * Shows a two-row grid of eight main weather names, four per row, for the user to pick one, plus a
 * panel of sub-weather choices for the names that have them. The constructor fills the sub-weather
 * map and then builds the rows. Tapping a main item unselects every item in both rows, marks the
 * tapped one, records it, clears any sub choice and notifies the listener with a null sub-weather.
 * It then rebuilds the panel under the row that holds the item. Picking in that panel stores the
 * sub-weather and notifies the listener again with both values. Four of the eight names have no
 * map entry and get no panel.
 */
package com.zalrevio.module.weather.aiphotofeedback.view;

import android.content.Context;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewManualSelectWeatherBinding;
import com.zalrevio.module.weather.aiphotofeedback.util.WeatherIconMapper;

import java.util.Arrays;
import java.util.List;

public class ManualSelectWeatherView extends LinearLayout {

    /**
     * Indices 0–3 go to the top rows and 4–7 to the bottom rows; index % 4 gives the column used
     * for the indicator arrow.
     */
    private static final int ITEMS_PER_ROW = 4;
    private ViewManualSelectWeatherBinding binding;
    private SelectListener listener;
    /**
     * The order fixes each name's index, and so its row and column.
     */
    private final List<String> weatherNames = Arrays.asList("晴", "多云", "阴", "雨", "雪", "冰雹", "雾霾", "沙尘");
    /**
     * Keys must match the entries of weatherNames exactly, because showSubWeathers looks them up
     * by the clicked name.
     */
    private final ArrayMap<String, List<String>> subWeatherMap = new ArrayMap<>();

    private String selectedWeather = null;
    private String selectedSubWeather = null;

    public ManualSelectWeatherView(Context context) {
        this(context, null);
    }

    public ManualSelectWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualSelectWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSubWeatherMap();
        initViews(context);
    }

    private void showSubWeathers(String weather, int index) {
        if (binding == null) {
            return;
        }
        // Both sub rows are cleared first, so only one panel exists at a time, and none is left
        // showing when the new name has no sub list.
        binding.subTopRow.removeAllViews();
        binding.subBottomRow.removeAllViews();
        // Returns null for names with no entry, and then the panel stays cleared.
        List<String> subWeathers = subWeatherMap.get(weather);
        if (!CollectionUtil.isAllNotEmpty(subWeathers)) {
            return;
        }
        View subItemView = createSubWeatherView(subWeathers, index);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The panel goes into the sub row below the tapped item's row; for example "雾霾" at index 6
        // lands in subBottomRow with its arrow in column 6 % 4 = 2.
        if (index < ITEMS_PER_ROW) {
            binding.subTopRow.addView(subItemView, param);
        } else {
            binding.subBottomRow.addView(subItemView, param);
        }
    }

    @NonNull
    private View createWeatherItem(String weatherName, int index) {
        // Inflated without a parent; its layout params are supplied when initViews adds it to a
        // row.
        View item = ViewUtils.getLayoutInflater(getContext())
                .inflate(R.layout.item_ai_photo_feedback_manual_select_weather, null, false);
        View contentView = item.findViewById(R.id.vg_item_content);
        ImageView iconView = item.findViewById(R.id.iv_weather_icon);
        TextView nameView = item.findViewById(R.id.tv_weather);
        ImageView selectView = item.findViewById(R.id.iv_selected);
        iconView.setImageResource(WeatherIconMapper.getIconRes(weatherName));
        nameView.setText(weatherName);
        selectView.setSelected(false);
        // The index is captured here so that selectWeather can find this item's view again.
        contentView.setOnClickListener(view -> onWeatherClick(weatherName, index, view));
        return item;
    }

    @NonNull
    private View createSubWeatherView(List<String> subWeathers, int index) {
        ManualSelectSubWeatherView subWeatherView = new ManualSelectSubWeatherView(getContext());
        subWeatherView.setSubWeatherData(subWeathers, ITEMS_PER_ROW, index % ITEMS_PER_ROW);
        subWeatherView.setListener(subName -> onSubWeatherSelected(subName));
        return subWeatherView;
    }

    private void initSubWeatherMap() {
        // Starts with no main weather and no sub-weather chosen.
        selectedWeather = null;
        selectedSubWeather = null;
        subWeatherMap.clear();
        subWeatherMap.put("雨", Arrays.asList("零星小雨", "小雨", "中雨", "大雨", "暴雨", "雷阵雨", "不确定"));
        subWeatherMap.put("雪", Arrays.asList("零星小雪", "小雪", "中雪", "大雪", "暴雪", "雨夹雪", "不确定"));
        subWeatherMap.put("雾霾", Arrays.asList("雾", "霾", "不确定"));
        subWeatherMap.put("沙尘", Arrays.asList("浮尘", "扬沙", "沙尘暴", "不确定"));
    }

    private void initViews(Context context) {
        binding = ViewManualSelectWeatherBinding.inflate(
                ViewUtils.getLayoutInflater(context), this, true);
        if (binding == null) {
            return;
        }
        int weatherCount = weatherNames.size();
        for (int i = 0; i < weatherCount; i++) {
            String weatherName = weatherNames.get(i);
            View weatherItem = createWeatherItem(weatherName, i);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.weight = 1;
            // Every item after the first in a row overlaps its left neighbour by 12dp; the first
            // item in each row has no margin.
            param.leftMargin = (i % ITEMS_PER_ROW == 0) ? 0 : -DensityUtil.dpToPx(12f);
            if (i < ITEMS_PER_ROW) {
                binding.topRow.addView(weatherItem, param);
            } else {
                binding.bottomRow.addView(weatherItem, param);
            }
        }
    }

    private void onWeatherClick(String weatherName, int index, View view) {
        selectWeather(weatherName, index);
    }

    private void onSubWeatherSelected(String subName) {
        this.selectedSubWeather = subName;
        if (listener != null) {
            // Reports the current main weather together with the newly chosen sub-weather.
            listener.onSelect(getSelectedWeather(), getSelectedSubWeather());
        }
    }

    private void selectWeather(String weatherName, int index) {
        if (binding == null) {
            return;
        }
        // The rows themselves and all their children are unselected before the tapped item is
        // marked, so only one item in the grid stays selected.
        binding.topRow.setSelected(false);
        for (int i = 0; i < binding.topRow.getChildCount(); i++) {
            binding.topRow.getChildAt(i).setSelected(false);
        }
        binding.bottomRow.setSelected(false);
        for (int i = 0; i < binding.bottomRow.getChildCount(); i++) {
            binding.bottomRow.getChildAt(i).setSelected(false);
        }
        if (index >= 0) {
            // Top-row indices are below 4, so the modulo changes them only for the bottom row; for
            // example index 5 becomes child 1 of bottomRow.
            View item = index < ITEMS_PER_ROW ? binding.topRow.getChildAt(index % ITEMS_PER_ROW) : binding.bottomRow.getChildAt(index % ITEMS_PER_ROW);
            if (item != null) {
                item.setSelected(true);
            }
        }
        this.selectedWeather = weatherName;
        // A sub-weather chosen earlier belonged to the previous main weather, so it is dropped and
        // the listener receives null for it.
        this.selectedSubWeather = null;
        if (listener != null) {
            listener.onSelect(getSelectedWeather(), getSelectedSubWeather());
        }
        // The panel is rebuilt after notifying, and the new sub view starts with no sub item
        // marked.
        showSubWeathers(weatherName, index);
    }


    public String getSelectedSubWeather() {
        return selectedSubWeather;
    }

    public String getSelectedWeather() {
        return selectedWeather;
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void onSelect(String weather, String subWeather);
    }
}
