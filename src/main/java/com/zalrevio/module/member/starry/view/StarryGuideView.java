/*
 * Shows stargazing guide entries as a two-column grid. setData turns the raw guide info into
 * display items through StarryHelper.toGuideItems and shows the module only when that converted
 * list passes CollectionUtil.isAllNotEmpty. initViews builds the adapter and grid and adds an item
 * decoration that spaces the cells by adapter position.
 */
package com.zalrevio.module.member.starry.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewStarryGuideBinding;
import com.zalrevio.module.member.starry.helper.StarryHelper;
import com.zalrevio.module.member.starry.adapter.GuideInfoAdapter;
import com.zalrevio.module.member.starry.bean.DTOGuideInfoItem;
import com.zalrevio.module.member.starry.bean.DTOStarry;

import java.util.List;

/**
 * 观星指南模块
 */

public class StarryGuideView extends BaseFrameLayout<ViewStarryGuideBinding> {

    /**
     * Created in initViews and filled by setData.
     */
    private GuideInfoAdapter adapter;

    public StarryGuideView(Context context) {
        super(context);
    }

    public StarryGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View v) {
        adapter = new GuideInfoAdapter(R.layout.view_starry_guide_item_main);
        // Two spans, so even adapter positions land in the left column and odd positions in the
        // right.
        binding.rvGuide.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.rvGuide.setAdapter(adapter);
        binding.rvGuide.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets depend only on the adapter position, so they follow the grid's
                // left-to-right, row-by-row order.
                int position = parent.getChildAdapterPosition(view);
                // Left cells get 4dp on their right and right cells 4dp on their left, which
                // together form an 8dp gap between the columns.
                if (position % 2 == 0) {
                    outRect.right = DensityUtil.dpToPx(4.0F);
                } else {
                    outRect.left = DensityUtil.dpToPx(4.0F);
                }

                // Positions 0 and 1 make up the first row and get no top gap; for example,
                // position 3 gets a 4dp left offset and an 8dp top offset.
                if (position >= 2) {
                    outRect.top = DensityUtil.dpToPx(8.0F);
                }
            }
        });
    }

    @Override
    protected ViewStarryGuideBinding createBinding() {
        return ViewStarryGuideBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * 设置数据
     *
     * @param starry starry
     */
    public void setData(DTOStarry starry) {
        if (!DTOBaseModel.isValidate(starry)) {
            setVisibility(GONE);
            return;
        }

        // The check below runs on the converted items and not on the raw guide info, so guide info
        // that converts to nothing also hides the module.
        List<DTOGuideInfoItem> items = StarryHelper.toGuideItems(starry.getGuideInfo());

        if (CollectionUtil.isAllNotEmpty(items)) {
            setVisibility(VISIBLE);
            if (adapter != null) {
                adapter.setNewData(items);
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_starry_guide;
    }
}
