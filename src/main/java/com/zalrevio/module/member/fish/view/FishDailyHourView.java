/*
 * Shows a list of hourly weather entries in a horizontal RecyclerView and, on each data update,
 * jumps to the first valid entry whose time text is the fixed label "现在". The constructor wires
 * the adapter and a scroll listener, setData hands the list to the adapter and then asks
 * findCurrentHourIndex where to scroll, and the listener reports the first user drag to
 * FishTrackHelper once for the life of the view.
 */
package com.zalrevio.module.member.fish.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFishDailyHourBinding;
import com.zalrevio.module.member.fish.helper.FishTrackHelper;
import com.zalrevio.module.member.fish.adapter.FishDailyHourAdapter;
import com.zalrevio.module.member.fish.bean.DTOHourlyWeather;

import java.util.List;

public class FishDailyHourView extends BaseFrameLayout<ViewFishDailyHourBinding> {

    private FishDailyHourAdapter adapter;

    /**
     * Set after the first drag is reported and never cleared, so later drags and later setData
     * calls do not report again.
     */
    private boolean scrollTracked;

    public FishDailyHourView(@NonNull Context context) {
        this(context, null);
    }

    public FishDailyHourView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView(context);
    }

    private void initRecyclerView(Context context) {
        adapter = new FishDailyHourAdapter(R.layout.view_fish_daily_hour_item);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SCROLL_STATE_DRAGGING is entered only by a touch drag, so the jump made by
                // scrollToPosition in setData and fling settling do not count as the first scroll.
                if (!scrollTracked && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    FishTrackHelper.onHourlyListScrolled();
                    scrollTracked = true;
                }
            }
        });
    }

    @Override
    protected void onBindViews(View rootView) {

    }

    @Override
    protected ViewFishDailyHourBinding inflateBinding() {
        return ViewFishDailyHourBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_fish_daily_hour;
    }

    public void setData(List<DTOHourlyWeather> dataList) {
        if (adapter != null) {
            adapter.setNewData(dataList);
        }
        // A null or empty list gives 0, and currentIndex > 0 short-circuits before size() is read,
        // so a null list is never dereferenced here. Index 0 needs no scroll because the list
        // already starts there.
        int currentIndex = findCurrentHourIndex(dataList);
        if (currentIndex > 0 && currentIndex < dataList.size()) {
            binding.recyclerView.scrollToPosition(currentIndex);
        }
    }

    /**
     * Linear search from the front, so with duplicate matches the earliest one wins; for example,
     * with 24 entries and the label at index 5 it returns 5 and setData scrolls there. Null, empty
     * or no-match input all return 0.
     */
    private int findCurrentHourIndex(List<DTOHourlyWeather> dataList) {
        if (!CollectionUtil.isAllNotEmpty(dataList)) {
            return 0;
        }

        for (int i = 0; i < dataList.size(); i++) {
            // Invalid entries are skipped before getTimeText is read, so a bad element is never
            // matched and never dereferenced.
            if (DTOBaseModel.isValidate(dataList.get(i))
                    && TextUtils.equals("现在", dataList.get(i).getTimeText())) {
                return i;
            }
        }

        return 0;
    }
}
