/*
 * Feeds a RecyclerView from one untyped list that holds one kind of place entry or warnings, and
 * picks each card's icon and text by the entry's runtime class. setData fills the list, and
 * getItemCount adds one trailing card when the list holds places rather than warnings.
 * onBindViewHolder fills either a place card or that trailing card. A tap goes back through
 * onItemClick, which casts the entry again and calls the matching method of OnItemClickListener.
 * Member status is read at every bind, so refresh only has to rebind.
 */
package com.zalrevio.module.weather.map.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.ski.detail.helper.SkiingDisplayHelper;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.map.bean.DTOMapWarning;
import com.zalrevio.module.weather.map.bean.DTOOilseedFlowerNearbyPois;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSakuraNearbyPois;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.utils.AlertIconMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal strip of nearby places (red leaves, ski resorts, sakura, oilseed rape flowers) or
 * warnings under the weather map. A card shows the name, the state line and the distance; the
 * state of flowers and resorts is a member function and shows the member hint without it. Place
 * lists end with a "more" card that opens the full list.
 */
public class NearbyPoisAdapter extends RecyclerView.Adapter<NearbyPoisAdapter.ItemHolder> {

    /**
     * View types: TYPE_ITEM is any entry of data, and TYPE_MORE is the extra card past its end,
     * which has no entry of its own.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MORE = 1;

    /**
     * Holds the cards in order. Its indices are the adapter positions of the item cards, and the
     * trailing card sits at index data.size().
     */
    private final List<Object> data = new ArrayList<>();
    private final OnItemClickListener itemClickListener;
    private final OnMoreClickListener moreClickListener;

    public NearbyPoisAdapter(OnItemClickListener itemClickListener, OnMoreClickListener moreClickListener) {
        this.itemClickListener = itemClickListener;
        this.moreClickListener = moreClickListener;
    }

    /**
     * Replaces the cards; null empties the strip.
     */
    public void setData(List<?> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. A change made through it skips notifyDataSetChanged, so
     * the strip shows the change only at the next rebind.
     */
    public List<Object> getData() {
        return data;
    }

    /**
     * Rebinds the cards, for a changed member state.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only the first entry decides. A list whose first entry is a DTOMapWarning gets no trailing
     * card, and any other non-empty list gets one.
     */
    private boolean hasMoreCard() {
        return !data.isEmpty() && !(data.get(0) instanceof DTOMapWarning);
    }

    @Override
    public int getItemCount() {
        // Example: three red-leaf entries give 4 rows, with rows 0 to 2 as items and row 3 as the
        // trailing card. Two warnings give 2 rows, and an empty list gives 0.
        return data.size() + (hasMoreCard() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past data.size() is the trailing card. This holds because
        // getItemCount adds at most one row past data.
        return position >= data.size() ? TYPE_MORE : TYPE_ITEM;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types share ItemHolder. For the trailing card its four view fields are looked
        // up but never used, since that bind path returns before holder.bind.
        int layout = viewType == TYPE_MORE ? R.layout.item_weather_map_nearby_more : R.layout.item_weather_map_nearby_poi;
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        if (getItemViewType(position) == TYPE_MORE) {
            TextView moreText = holder.itemView.findViewById(R.id.tv_nearby_more);
            moreText.setText("查看更多");
            holder.itemView.setOnClickListener(v -> {
                if (moreClickListener != null) {
                    moreClickListener.onMoreClick();
                }
            });
            return;
        }
        Object item = data.get(position);
        if (item instanceof DTORedLeafNearbyPois.NearbyPois) {
            DTORedLeafNearbyPois.NearbyPois pois = (DTORedLeafNearbyPois.NearbyPois) item;
            // A red-leaf entry with no poi passes a null name, which bind shows as "--". Its state
            // line has no member gate, unlike the other place kinds.
            holder.bind(R.drawable.ic_weather_map_leaf_best, pois.getPoi() != null ? pois.getPoi().getName() : null,
                    pois.getStateDesc(), pois.getDistance());
        } else if (item instanceof DTOSkiingNearbyPois.SkiingInfo) {
            DTOSkiingNearbyPois.SkiingInfo info = (DTOSkiingNearbyPois.SkiingInfo) item;
            // Member status is read for each card at each bind, so refresh() is enough to swap
            // between the state line and the member hint after the status changes.
            boolean enable = MemberFuncManager.getInstance().getFuncStatus(WeatherMapTypeEnum.Skiing.getType()).isEnable();
            holder.bind(SkiingDisplayHelper.getSkiLevelIconRes(info.getSkiLevel()), info.getName(), enable ? info.getSkiLevelDesc() : "开通会员查看滑雪指数", info.getDistance());
        } else if (item instanceof DTOSakuraNearbyPois.SakuraInfo) {
            DTOSakuraNearbyPois.SakuraInfo info = (DTOSakuraNearbyPois.SakuraInfo) item;
            boolean enable = MemberFuncManager.getInstance().getFuncStatus(WeatherMapTypeEnum.Sakura.getType()).isEnable();
            holder.bind(R.drawable.ic_weather_map_sakura, info.getName(), enable ? info.getStateDesc() : "开通会员查看花期", info.getDistance());
        } else if (item instanceof DTOOilseedFlowerNearbyPois.OilseedFlowerInfo) {
            DTOOilseedFlowerNearbyPois.OilseedFlowerInfo info = (DTOOilseedFlowerNearbyPois.OilseedFlowerInfo) item;
            boolean enable = MemberFuncManager.getInstance().getFuncStatus(WeatherMapTypeEnum.OilseedRapeFlower.getType()).isEnable();
            holder.bind(R.drawable.ic_weather_map_oilseed_flower, info.getName(), enable ? info.getStateDesc() : "开通会员查看花期", info.getDistance());
        } else if (item instanceof DTOMapWarning) {
            DTOMapWarning warning = (DTOMapWarning) item;
            // publishTime is multiplied by 1000 for formatMillis, so it is taken as epoch seconds.
            // A value of 0 or less passes null, which hides the distance view; for warnings that
            // view carries the publish time.
            holder.bind(AlertIconMapper.getIconRes(warning.getAlertCode()), warning.getTitle(), warning.getAreaName(),
                    warning.getPublishTime() > 0 ? DateUtil.formatMillis(warning.getPublishTime() * 1000L, "HH:mm") + "发布" : null);
        }
        // The position is read at tap time, not captured at bind, so a card moved by later changes
        // still reports its current index. A card being removed reports -1 (NO_POSITION), which
        // onItemClick drops.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getBindingAdapterPosition()));
    }

    private void onItemClick(int position) {
        // Also drops any index past data, which covers the trailing card's position.
        if (itemClickListener == null || position < 0 || position >= data.size()) {
            return;
        }
        Object item = data.get(position);
        if (item instanceof DTORedLeafNearbyPois.NearbyPois) {
            itemClickListener.onRedLeafItemClick(position, (DTORedLeafNearbyPois.NearbyPois) item);
        } else if (item instanceof DTOSkiingNearbyPois.SkiingInfo) {
            itemClickListener.onSkiingItemClick(position, (DTOSkiingNearbyPois.SkiingInfo) item);
        } else if (item instanceof DTOSakuraNearbyPois.SakuraInfo) {
            itemClickListener.onSakuraItemClick(position, (DTOSakuraNearbyPois.SakuraInfo) item);
        } else if (item instanceof DTOOilseedFlowerNearbyPois.OilseedFlowerInfo) {
            itemClickListener.onOilseedFlowerItemClick(position, (DTOOilseedFlowerNearbyPois.OilseedFlowerInfo) item);
        } else if (item instanceof DTOMapWarning) {
            itemClickListener.onWarningItemClick(position, (DTOMapWarning) item);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameText;
        private final TextView descText;
        private final TextView distanceText;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_nearby_icon);
            nameText = itemView.findViewById(R.id.tv_nearby_name);
            descText = itemView.findViewById(R.id.tv_nearby_desc);
            distanceText = itemView.findViewById(R.id.tv_nearby_distance);
        }

        /**
         * A null or empty name shows "--". The distance view is hidden, not just blanked, when its
         * text is empty, so the card loses that row.
         */
        void bind(int iconRes, String name, String desc, String distance) {
            iconView.setImageResource(iconRes);
            nameText.setText(StringUtil.isNotEmpty(name) ? name : "--");
            descText.setText(StringUtil.getOrDefault(desc, ""));
            distanceText.setText(StringUtil.getOrDefault(distance, ""));
            distanceText.setVisibility(StringUtil.isNotEmpty(distance) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each method gets the entry and its index in data. An entry of any class not listed here does
     * nothing when tapped.
     */
    public interface OnItemClickListener {
        void onRedLeafItemClick(int position, DTORedLeafNearbyPois.NearbyPois item);

        void onSkiingItemClick(int position, DTOSkiingNearbyPois.SkiingInfo item);

        void onSakuraItemClick(int position, DTOSakuraNearbyPois.SakuraInfo item);

        void onOilseedFlowerItemClick(int position, DTOOilseedFlowerNearbyPois.OilseedFlowerInfo item);

        void onWarningItemClick(int position, DTOMapWarning item);
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }
}
