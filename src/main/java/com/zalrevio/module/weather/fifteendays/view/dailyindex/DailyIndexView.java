/*
 * Hosts the daily index list in a vertical RecyclerView and feeds it module lists, adding an ad
 * row below the first index when the ad position setting asks for it. saveIndexVisibility and
 * restoreIndexVisibility work as a pair: the first hides the ad row and remembers its earlier
 * visibility, and the second puts that visibility back once. clickItem forwards to the adapter.
 * Every public call does nothing until initView has created the adapter and the layout manager.
 */
package com.zalrevio.module.weather.fifteendays.view.dailyindex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.DailyIndexViewLayoutBinding;
import com.zalrevio.module.weather.fifteendays.DailyWeatherFragment;
import com.zalrevio.module.weather.fifteendays.adapter.DailyDetailMultipleItem;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;

import java.util.ArrayList;

public class DailyIndexView extends BaseFrameLayout<DailyIndexViewLayoutBinding> {
    private RecyclerView.LayoutManager layoutManager;
    private DailyIndexAdapter adapter;

    /**
     * -1 means no visibility is saved. Any other value is the ad row's visibility from the first
     * save since the last restore.
     */
    private int pendingVisibility = -1;

    public DailyIndexView(Context context) {
        super(context);
    }

    public DailyIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.daily_index_view_layout;
    }

    @Override
    protected DailyIndexViewLayoutBinding createBinding() {
        return DailyIndexViewLayoutBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * The lint suppression covers passing the int field to setVisibility. The saved value is
     * cleared even when the ad row has no view at that moment, so it is applied at most once.
     */
    @SuppressLint("WrongConstant")
    public void restoreIndexVisibility() {
        if (adapter == null || layoutManager == null || pendingVisibility == -1) {
            return;
        }
        int adPosition = adapter.findAdPosition();
        if (adPosition >= 0) {
            View adView = layoutManager.findViewByPosition(adPosition);
            if (adView != null) {
                adView.setVisibility(pendingVisibility);
            }
        }
        pendingVisibility = -1;
    }

    @Override
    protected void initView(View view) {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The adapter's item-click listener is a no-op here, so taps only toggle rows inside the
        // adapter.
        adapter = new DailyIndexAdapter(position -> {
        });

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
    }

    // Hides the ad item and remembers its visibility for restoreIndexVisibility()
    public void saveIndexVisibility() {
        if (adapter == null || layoutManager == null) {
            return;
        }
        int adPosition = adapter.findAdPosition();
        if (adPosition >= 0) {
            View adView = layoutManager.findViewByPosition(adPosition);
            if (adView != null) {
                // Only the first save after a restore records the visibility, so repeated saves do
                // not overwrite it with GONE.
                if (pendingVisibility == -1) {
                    pendingVisibility = adView.getVisibility();
                }
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets callers expand or collapse a row without a tap; isManual changes only the reported
     * trigger.
     */
    public void clickItem(int position, boolean isManual) {
        if (adapter != null) {
            adapter.handleItemClick(position, isManual);
        }
    }

    private DailyWeatherFragment.IDayIndexListener dayIndexListener;
    public void bindData(DTODailyDetail dailyDetail, DailyWeatherFragment.IDayIndexListener listener) {
        // Returns without storing the listener or changing the list when the detail is invalid,
        // has no modules, or the view has not been initialised.
        if (!DTOBaseModel.isValidate(dailyDetail) || !CollectionUtil.isAllNotEmpty(dailyDetail.getModuleList()) || adapter == null) {
            return;
        }
        this.dayIndexListener = listener;
        ArrayList<DTODailyDetailModule> moduleList = dailyDetail.getModuleList();
        // Insert an ad placeholder as the second item unless one is already there
        if (DailyDetailMultipleItem.getFirstAdPosition() == DailyDetailMultipleItem.FirstAdPosition.BELOW_FIRST_WEATHER_INDEX) {
            // For example, modules [wind, humidity] become [wind, ad, humidity], and a one-module
            // list gets the ad appended as its second item. The list is changed in place, so
            // checking index 1 keeps a second bind of the same detail from adding another ad.
            DTODailyDetailModule adItem = moduleList.size() > 1 ? moduleList.get(1) : null;
            if (adItem == null || (adItem.getItemType() != DailyIndexAdapter.TYPE_AD)) {
                // An anonymous subclass whose only change is reporting TYPE_AD as its item type.
                moduleList.add(1, new DTODailyDetailModule() {
                    @Override
                    public int getItemType() {
                        return DailyIndexAdapter.TYPE_AD;
                    }
                });
            }
        }
        adapter.setData(moduleList);
    }

    public interface IDailyIndexViewListener {
        void onItemClick(int position);
    }
}
