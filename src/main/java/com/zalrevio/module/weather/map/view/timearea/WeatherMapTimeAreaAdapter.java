/*
 * Shows a horizontal row of time-range tabs from a list of tab beans and tracks which one is
 * selected. updateTabs swaps in the list and listener and redraws every row. onCreateViewHolder
 * inflates a row and fixes its height and padding. bind fills the title, the selected state, the
 * vip icon visibility and the click handler. A tap rewrites the selected flag on every bean in the
 * shared list, redraws, then calls the listener with isUserOp true.
 */
package com.zalrevio.module.weather.map.view.timearea;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.weather.map.WeatherMapManager;

import java.util.List;

public class WeatherMapTimeAreaAdapter extends RecyclerView.Adapter<WeatherMapTimeAreaAdapter.TabViewHolder> {

    /**
     * The caller's list is stored as given, not copied, so selection flags written on a tap show
     * up in that same list.
     */
    private List<WeatherMapTimeAreaTabBean> tabs;
    private OnTabSelectedListener tabListener;

    @Override
    public void onBindViewHolder(@NonNull TabViewHolder holder, int position) {
        // Skips positions past the end of the list, which can happen just after the list is
        // replaced with a shorter one.
        if (CollectionUtil.isAllNotEmpty(tabs) && position < tabs.size()) {
            holder.bind(tabs.get(position), position);
        }
    }

    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View tabItem = inflater.inflate(R.layout.layout_weather_map_type_tab_item,
                parent, false);
        return new TabViewHolder(tabItem);
    }

    /**
     * Sets list and listener together and rebinds every row. It does not call the listener. A null
     * or empty list gives zero items through getItemCount.
     */
    public void updateTabs(List<WeatherMapTimeAreaTabBean> tabs, OnTabSelectedListener tabListener) {
        this.tabs = tabs;
        this.tabListener = tabListener;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return CollectionUtil.isAllNotEmpty(tabs) ? tabs.size() : 0;
    }

    public interface OnTabSelectedListener {
        /**
         * isUserOp is true for a tap and false when WeatherMapTimeAreaLayout reports the tab that
         * was already selected on load.
         */
        void onTabSelected(boolean isUserOp, int position, WeatherMapTimeAreaTabBean tab);
    }

    /**
     * Not static, so it can read tabs and tabListener and call notifyDataSetChanged on the outer
     * adapter.
     */
    class TabViewHolder extends RecyclerView.ViewHolder{

        private final TextView titleView;
        private final ImageView vipIcon;

        public TabViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tabText);
            vipIcon = itemView.findViewById(R.id.iv_tab_vip);
            // Height of 31dp and side padding of 14dp are set in code, which overrides whatever
            // the row layout declares.
            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
            titleView.setBackgroundResource(R.drawable.weather_map_type_tab_bg);
            layoutParams.height = DensityUtil.dpToPx(31.0F);
            titleView.setPadding(DensityUtil.dpToPx(14.0F), 0, DensityUtil.dpToPx(14.0F), 0);
            titleView.setLayoutParams(layoutParams);
        }

        /**
         * Selection is exclusive: every bean is written, and only index == position becomes true.
         * A full redraw is needed so the previously selected row is cleared. Tapping the tab that
         * is already selected still notifies the listener.
         */
        private void onTabClicked(int position, WeatherMapTimeAreaTabBean tab, View v) {
            for (int i = 0; i < tabs.size(); i ++) {
                WeatherMapTimeAreaTabBean weatherMapTypeTabBean = tabs.get(i);
                weatherMapTypeTabBean.setSelected(i == position);
            }
            notifyDataSetChanged();
            if (tabListener != null) {
                tabListener.onTabSelected(true, position, tab);
            }
        }
        public void bind(WeatherMapTimeAreaTabBean tab, int position) {
            if (!DTOBaseModel.isValidate(tab) || !CollectionUtil.isAllNotEmpty(tabs) || position >= tabs.size()) {
                return;
            }
            titleView.setText(tab.getTitle());
            titleView.setSelected(tab.isSelected());
            // 降水地图的未来120分钟标签不显示会员图标
            boolean isCanShowVipIcon = UserManager.getInstance().isUserCenterSupported();
            if (TextUtils.equals(WeatherMapManager.getInstance().getSelectedMapType().getType(), "mapRain")
                    && TextUtils.equals(tab.getCode(), "future120m")) {
                isCanShowVipIcon = false;
            }
            vipIcon.setVisibility(isCanShowVipIcon ? View.VISIBLE : View.GONE);
            // The lambda keeps the position from bind time. This stays correct because every
            // change here goes through notifyDataSetChanged, which rebinds all rows.
            itemView.setOnClickListener(v -> {
                onTabClicked(position, tab, v);
            });

        }
    }
}
