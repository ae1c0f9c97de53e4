/*
 * Shows the daily stargazing forecast as a vertical list. initViews sets up the adapter and layout
 * manager, and setData either hides the module or passes the daily list to the adapter.
 */
package com.zalrevio.module.member.starry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewStarryDailyBinding;
import com.zalrevio.module.member.starry.adapter.DailyAdapter;
import com.zalrevio.module.member.starry.bean.DTOStarry;

/**
 * 逐日详情模块
 */

public class StarryDailyView extends BaseFrameLayout<ViewStarryDailyBinding> {

    /**
     * Created in initViews; setData only fills it when it exists.
     */
    private DailyAdapter adapter;

    public StarryDailyView(Context context) {
        super(context);
    }

    public StarryDailyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View v) {
        adapter = new DailyAdapter(R.layout.view_starry_daily_item);
        // Vertical, not reversed, so the days appear in list order from top to bottom.
        binding.rvDaily.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,
                false));
        binding.rvDaily.setAdapter(adapter);
    }

    @Override
    protected ViewStarryDailyBinding createBinding() {
        return ViewStarryDailyBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Visibility follows the data: an invalid starry object or a daily list rejected by
     * CollectionUtil.isAllNotEmpty hides the whole module.
     */
    public void setData(DTOStarry starry) {
        if (!DTOBaseModel.isValidate(starry)) {
            setVisibility(GONE);
            return;
        }

        if (!CollectionUtil.isAllNotEmpty(starry.getDailyList())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Visibility is set before this check, so the module can show while the adapter has not
        // been created yet.
        if (adapter != null) {
            adapter.setNewData(starry.getDailyList());
        }
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_starry_daily;
    }
}
