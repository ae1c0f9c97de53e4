/*
 * Shows sub-weather names with icons in a Flexbox-wrapped list where only one can be selected,
 * above an indicator row whose arrow points at the column of the parent item. Inflating the
 * binding triggers onViewInflated, which builds the adapter. setSubWeatherData then fills the
 * adapter and rebuilds the indicator. Tapping an item stores its layout position in selectedIndex,
 * redraws every row so only that row is marked, and passes the item's name to the listener.
 */
package com.zalrevio.module.weather.aiphotofeedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewManualSelectSubWeatherBinding;
import com.zalrevio.module.weather.aiphotofeedback.util.WeatherIconMapper;

import java.util.List;

public class ManualSelectSubWeatherView
        extends BaseFrameLayout<ViewManualSelectSubWeatherBinding> {

    /**
     * Created in initAdapter after inflation; stays null until then, and setSubWeatherData skips
     * the data while it is null.
     */
    private BaseQuickAdapter<String, BaseViewHolder> adapter;

    /**
     * -1 marks no item; convert compares it with each row's layout position to decide which
     * iv_selected is shown as selected.
     */
    private int selectedIndex = -1;

    private SelectListener listener;

    public ManualSelectSubWeatherView(Context context) {
        this(context, null);
    }

    public ManualSelectSubWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManualSelectSubWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_manual_select_sub_weather;
    }

    @Override
    protected void onViewInflated(View inflatedView) {
        initAdapter();
    }

    @Override
    protected ViewManualSelectSubWeatherBinding inflateBinding() {
        return ViewManualSelectSubWeatherBinding.inflate(getLayoutInflater(), this, true);
    }

    private void initAdapter() {
        if (binding == null) {
            return;
        }
        // Resets the selection so a freshly built adapter starts with no item marked.
        selectedIndex = -1;
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ai_photo_feedback_manual_select_sub_weather) {

            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, String item) {
                if (item == null) {
                    return;
                }
                // Read at bind time and used both for the selected state and inside the click
                // lambda; the listener is rebuilt on each bind, so the position stays current.
                int position = baseViewHolder.getLayoutPosition();
                baseViewHolder.setImageResource(R.id.iv_weather_icon,
                        WeatherIconMapper.getIconRes(item));
                baseViewHolder.setText(R.id.tv_weather, item);
                // Only the row whose position equals selectedIndex is selected; with selectedIndex
                // 2, only the third item is marked.
                baseViewHolder.getView(R.id.iv_selected)
                        .setSelected(position == selectedIndex);

                View rootView = baseViewHolder.getView(R.id.vg_item_root);
                rootView.setOnClickListener(view -> onItemClick(item, position, view));
            }

            private void onItemClick(String item, int position, View view) {
                selectItem(item, position);
            }
        };
        // Flexbox places the items left to right and wraps them into new lines by their width, not
        // by a fixed column count.
        binding.recyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
    }

    public void setSubWeatherData(List<String> subWeatherList, int itemPerRow, int columnIndex) {
        if (adapter != null) {
            // The indicator is rebuilt even if the adapter does not exist yet.
            adapter.setNewData(subWeatherList);
        }
        updateIndicator(itemPerRow, columnIndex);
    }

    public void updateIndicator(int itemPerRow, int columnIndex) {
        // columnIndex must fall in [0, itemPerRow). Otherwise the old indicator views are left
        // unchanged.
        if (binding == null
                || columnIndex < 0
                || columnIndex >= itemPerRow) {
            return;
        }
        // Clears the previous spacers and arrow so that repeated calls do not stack extra cells.
        binding.indicatorContainer.removeAllViews();
        // Adds itemPerRow - 1 equal-weight spacers, then inserts the arrow cell at columnIndex.
        // With 4 per row and column 2, the arrow sits in the third of four equal slots, under that
        // parent item.
        for (int i = 0; i < itemPerRow - 1; i++) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            param.weight = 1;
            Space space = new Space(getContext());
            binding.indicatorContainer.addView(space, param);
        }
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        param.weight = 1;
        FrameLayout frameLayout = new FrameLayout(getContext());
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.ic_triangle_up_gray);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // The arrow is 13dp wide and centred inside its weighted cell.
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(DensityUtil.dpToPx(13f), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Inserting at columnIndex pushes later spacers to the right; when columnIndex is
        // itemPerRow - 1 the arrow ends up last.
        binding.indicatorContainer.addView(frameLayout, columnIndex, param);
    }

    private void selectItem(String item, int position) {
        selectedIndex = position;
        if (adapter != null) {
            // A full refresh is needed because the row selected before must be unmarked as well as
            // the new one marked.
            adapter.notifyDataSetChanged();
        }
        if (listener != null) {
            // The listener gets the item's name, not its position.
            listener.onSelect(item);
        }
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void onSelect(String item);
    }
}
