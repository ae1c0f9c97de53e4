/*
 * Tool panel with a vertical map-type list that expands and collapses, a level icon, a legend, and
 * search, locate and tutorial buttons. Tapping a type calls setSelectedPosition, which updates the
 * base state, the level icon and the adapter highlight. It then scrolls, notifies onTypeSelected,
 * updates the legend and tracks a click. setTypeList restores the saved expanded state and resizes
 * the list. Each type's exposure is reported once per attachment; exposedTypes prevents repeats
 * and is cleared on detach.
 */
package com.zalrevio.module.weather.map.view.toolsview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewWeatherMapToolsBinding;
import com.zalrevio.module.weather.map.WeatherMapManager;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.utils.RecyclerViewExposeUtil;
import com.zalrevio.view.CenterLayoutManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WeatherMapToolsView  extends AbsWeatherMapToolsView<ViewWeatherMapToolsBinding> {

    private WeatherMapTypeListAdapter typeAdapter;
    /**
     * Pixel heights are computed once, when the class loads.
     */
    private static final int expandedHeight = DensityUtil.dpToPx(207.0F);
    private static final int collapsedHeight = DensityUtil.dpToPx(92.0F);
    private RecyclerViewExposeUtil exposeUtil;
    private Set<WeatherMapTypeEnum> exposedTypes = new HashSet<>();
    /**
     * setTypeList overwrites this from saved state, and toggleExpand saves it back.
     */
    private boolean expanded = true; // 默认展开

    public WeatherMapToolsView(Context context) {
        super(context);
    }

    public WeatherMapToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 点击搜索按钮
    private void onSearchButtonClick(View v) {
        onSearchClick();
    }

    // 点击定位按钮
    private void onLocateButtonClick(View v) {
        onLocateClick();
    }

    // 展开更多
    private void onMoreClick(View v) {
        toggleExpand();
    }

    // 地图图例
    private void onFeedbackButtonClick(View v) {
        // Tapping the level icon takes the same path as the tutorial button, so it only acts while
        // the rain map is selected.
        markTutorialShown(getContext());
    }

    // 地图教程
    private void onTutorialClick(View v) {
        markTutorialShown(getContext());
    }

    // 点击type item view
    private void onTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the type that is already selected is ignored, so no repeat selection event
        // fires. A new type scrolls smoothly into place.
        if (selectedPosition == position) {
            return;
        }
        setSelectedPosition(position, true);
    }

    // type item 曝光
    private void trackExposure(int position) {
        // Guards against positions outside the adapter and against null items.
        if (typeAdapter == null || position < 0 || position >= typeAdapter.getItemCount()) {
            return;
        }
        WeatherMapTypeEnum type = typeAdapter.getItem(position);
        if (type == null) {
            return;
        }
        // A type is reported only the first time it is seen. The value records whether the list
        // was expanded at that moment.
        if (!exposedTypes.contains(type)) {
            exposedTypes.add(type);
            EventReporter.report(new EventBuilder()
                    .setEvent("show")
                    .setElement("itemList")
                    .setPage("weatherMapPage")
                    .setName(type.getName())
                    .setValue(expanded ? "展开" : "收起")
            );
        }
    }

    /**
     * The scroll direction is not used; only the position matters.
     */
    private void onExposed(boolean isForward, int position) {
        trackExposure(position);
    }

    /**
     * 展开/收起
     */
    private void toggleExpand() {
        // The event name is the label before the toggle. For example, collapsing from the expanded
        // state reports "收起", and expanding reports "更多".
        EventReporter.report(new EventBuilder().setEvent("click")
                .setElement("showMore")
                .setPage("weatherMapPage")
                .setName(binding.moreText.getText().toString()));
        // The order is flip, resize, relabel, then save, so the saved value matches what is on
        // screen.
        expanded = !expanded;
        updateListHeight();
        updateExpandUi();
        WeatherMapManager.saveToolsExpanded(expanded);
        // 收起时滚到当前选中位置
        if (!expanded && typeAdapter != null) {
            RecyclerView.LayoutManager layoutManager = binding.typeList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(typeAdapter.getSelectedPosition(), 0);
            }
        }
    }

    private void updateExpandUi() {
        // When expanded, the arrow is turned 180 degrees and the label offers "收起".
        binding.more.setRotation(expanded ? 180 : 0);
        binding.moreText.setText(expanded ? "收起" : "更多");
    }

    /**
     * 联动更新level图标
     */
    private void updateLevelIcon(int position) {
        if (typeAdapter == null) {
            return;
        }
        WeatherMapTypeEnum type = typeAdapter.getItem(position);
        // A level icon of 0 is treated as no icon. INVISIBLE keeps the view's space, so the layout
        // does not shift.
        if (type == null || type.getLevelIcon() == 0) {
            binding.level.setVisibility(View.INVISIBLE);
        } else {
            binding.level.setImageResource(type.getLevelIcon());
            binding.level.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新列表高度
     */
    private void updateListHeight() {
        ViewGroup.LayoutParams params = binding.typeList.getLayoutParams();
        // 列表项比较少时直接全部展示
        if (typeList == null || typeList.size() <= 2) {
            typeAdapter.setNewData(typeList);
            params.height = collapsedHeight;
        } else {
            params.height = expanded ? expandedHeight : collapsedHeight;
        }
        binding.typeList.setLayoutParams(params);
    }

    @Override
    protected void initViews(View contentView) {
        binding.searchLayout.setOnClickListener(this::onSearchButtonClick);
        binding.locationLayout.setOnClickListener(this::onLocateButtonClick);
        binding.moreLayout.setOnClickListener(this::onMoreClick);
        binding.level.setOnClickListener(this::onFeedbackButtonClick);
        binding.tutorial.setOnClickListener(this::onTutorialClick);
        // A list passed to setTypeList before this point is stored by the base but not loaded into
        // this new adapter here.
        typeAdapter = new WeatherMapTypeListAdapter(R.layout.weather_map_type_adapter_item_v5);
        typeAdapter.setOnItemClickListener(this::onTypeItemClick);
        Context context = getContext();
        binding.typeList.setLayoutManager(new CenterLayoutManager(context, RecyclerView.VERTICAL, false, 0.5f));
        binding.typeList.setAdapter(typeAdapter);
        // Pushes the stored position into the adapter and the list. Because the position is
        // unchanged, the base call also clears isFirstSelect.
        setSelectedPosition(selectedPosition, false);
        // Search is only wired when the view sits in a FragmentActivity.
        if (context instanceof FragmentActivity) {
            initCityHelper((FragmentActivity) context);
        }
        exposeUtil = new RecyclerViewExposeUtil();
        // Exposure callbacks from the list go to onExposed, which reports each type once.
        exposeUtil.attach(binding.typeList, this::onExposed, true);
    }

    @Override
    public void refreshSearchVisibility() {
        // The tutorial button follows hasTutorial: it is shown only for the rain map when a
        // tutorial URL exists.
        if (hasTutorial()) {
            binding.tutorial.setVisibility(VISIBLE);
        } else {
            binding.tutorial.setVisibility(GONE);
        }
    }

    @Override
    public void setSelectedPosition(int position, boolean smoothScroll) {
        // The base either stores the position or clears isFirstSelect. Everything below runs in
        // both cases.
        super.setSelectedPosition(position, smoothScroll);
        if (typeAdapter != null) {
            updateLevelIcon(position);
            typeAdapter.setSelectedPosition(position);
            // A full redraw clears the highlight on the previously selected row.
            typeAdapter.notifyDataSetChanged();
        }
        // Scrolling only happens with a CenterLayoutManager, which initViews installs.
        if (binding.typeList.getLayoutManager() instanceof CenterLayoutManager) {
            if (smoothScroll) {
                binding.typeList.smoothScrollToPosition(position);
            } else {
                binding.typeList.scrollToPosition(position);
            }
        }
        // Legend updates and click tracking happen only when a listener is set and the position
        // has an item. isFirstSelect is cleared after the first report, so later reports pass
        // false.
        if (toolsClickListener != null) {
            WeatherMapTypeEnum weatherMapTypeEnum = typeAdapter.getItem(position);
            if (weatherMapTypeEnum != null) {
                toolsClickListener.onTypeSelected(typeAdapter.getItem(position), isFirstSelect);
                isFirstSelect = false;
                binding.leafLegend.setMapType(weatherMapTypeEnum);
                trackClick(weatherMapTypeEnum.getName());
            }
        }
    }

    @Override
    protected ViewWeatherMapToolsBinding inflateBinding() {
        return ViewWeatherMapToolsBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing lets types be reported again after the view is reattached. exposeUtil is
        // released and set to null and is not recreated here.
        exposedTypes.clear();
        if (exposeUtil != null) {
            exposeUtil.release();
            exposeUtil = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setTypeList(List<WeatherMapTypeEnum> typeList) {
        super.setTypeList(typeList);
        // The expanded state is restored before the resize and relabel below use it.
        expanded = WeatherMapManager.isToolsExpanded(); // 更新展开状态
        if (typeAdapter != null) {
            typeAdapter.setNewData(typeList);
            updateListHeight();
            updateExpandUi();
            // The level icon follows the first item, not selectedPosition.
            updateLevelIcon(0);
        }
    }

    @Override
    public Rect getTypeVisibleRect() {
        // Always returns null, so callers get no rect from this panel.
        return null;
    }
}
