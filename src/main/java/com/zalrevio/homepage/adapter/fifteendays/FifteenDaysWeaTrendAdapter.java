/*
 * Feeds a horizontal RecyclerView with one cell per forecast day, optionally wrapped by a single
 * header view at position 0 and a single footer view at the last position. The base adapter holds
 * the day list, the AQI map and the yesterday flag, and routes cell binds to bindItem. This
 * subclass adds the header and footer to the item count and view-type logic and skips binding for
 * them. When a header is present, it also shifts each adapter position back by one before reading
 * the day list. Clicking a day cell notifies the listener, opens the fifteen-day page at that date
 * and reports a click event.
 */
package com.zalrevio.homepage.adapter.fifteendays;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.homepage.HomeEventTracker;
import com.zalrevio.homepage.data.weather.WeatherRepository;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.utils.WeatherIconUtil;

import java.util.Map;

public class FifteenDaysWeaTrendAdapter extends FifteenDaysWeatherTrendBaseAdapter<FifteenDaysWeaTrendAdapter.ItemViewHolder> {
    /**
     * getItemViewType checks footer first and header second, so these two types always win over
     * TYPE_NORMAL at their positions.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_HEADER = 2;
    /**
     * Header and footer views come from outside and are wrapped as-is in their holders; each flag
     * mirrors whether its view is non-null and drives the position arithmetic below.
     */
    private View headerView;
    private boolean hasHeader;
    private View footerView;
    private boolean hasFooter;

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(@NonNull View view) {
            super(view);

        }
    }
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View view) {
            super(view);

        }
    }
    @Override
    protected int getItemLayoutId() {
        // Either layout must contain every id looked up in ItemViewHolder.
        return TQPlatform.isBf() ? R.layout.item_wea_trend_bf_b : R.layout.item_wea_trend;

    }

    /**
     * Resolves a colour resource through the application context rather than through a holder's
     * context.
     */
    public int getColor(int colorId) {
        return ContextCompat.getColor(AppContext.getContext(), colorId);
    }

    @Override
    public ItemViewHolder createItemViewHolder(View itemView) {
        return new ItemViewHolder(itemView);
    }


    /**
     * 是否有任一天的AQI大于0，否则不显示AQI
     *
     * @return 是否显示AQI
     */
    private boolean hasAqiValues() {
        // Scans the whole map on every call, so each bind repeats the scan; a null map hides the
        // badge for every day.
        if (timeAqiMap == null) {
            return false;
        }
        for (Map.Entry<String, Integer> entry : timeAqiMap.entrySet()) {
            if (entry != null && entry.getValue() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder vHolder, int index) {
        FifteenDaysWeaTrendAdapter.ItemViewHolder holder = (FifteenDaysWeaTrendAdapter.ItemViewHolder) vHolder;
        // With a header, adapter position 1 is the first day, so the index drops by one; for
        // example, position 3 reads dataList[2]. Position 0 never reaches this point because
        // onBindViewHolder skips the header type.
        if (hasHeader) {
            index--;
            if (index < 0 || index > dataList.size()) {
                return;
            }
        }
        // An empty list or an index at or past the list size yields null, and the cell keeps
        // whatever it showed when it was last bound.
        OneDayWeather dayWea = CollectionUtil.isAllNotEmpty(dataList) && index < dataList.size() ? dataList.get(index) : null;
        if (null == dayWea) {
            return;
        }
        long dayTimeMillis = dayWea.getTimeMill();
        AreaWeatherInfo areaWeatherInfo = WeatherRepository.getInstance().getAreaWeatherInfo();
        // The weekday label is computed relative to the server time from the repository, or 0 when
        // no area info has been loaded yet.
        String week = dayWea.getWeekChinese(null == areaWeatherInfo ? 0 : areaWeatherInfo.getServerTimeMill());
        holder.tvWeek.setText(week);
        holder.tvDate.setText(DateUtil.formatMillis(dayTimeMillis, "MM/dd"));
        holder.tvDayWea.setText(dayWea.getDayWea());
        holder.tvNightWea.setText(dayWea.getNightWea());
        String dayImgUrl = dayWea.getDayImg();
        if (!TextUtils.isEmpty(dayImgUrl)) {
            // The icon code is turned into a drawable name; day icons always use the "a_" prefix,
            // while night icons use "b_" only when WeatherIconUtil reports a night variant and
            // otherwise reuse the "a_" drawable.
            ImageService.loadImage(holder.ivDayWea, ResUtils.getDrawableId("a_" + dayImgUrl));
        }
        String nightImgUrl = dayWea.getNightImg();
        if (!TextUtils.isEmpty(nightImgUrl)) {
            ImageService.loadImage(holder.ivNightWea, ResUtils.getDrawableId((WeatherIconUtil.hasNightIcon(nightImgUrl) ? "b_" : "a_") + nightImgUrl));
        }
        String windStr;
        String windPowerStr;
        // Day or night wind is chosen by the current clock, not by the row's date, so every row
        // shows the same half of the day.
        if (DateUtil.isDaytime()) {
            windStr = dayWea.getDayWindDirection();
            windPowerStr = dayWea.getDayWindLevel();
        } else {
            windStr = dayWea.getNightWindDirection();
            windPowerStr = dayWea.getNightWindLevel();
        }
        holder.tvWind.setText(windStr);
        holder.tvWindLevel.setText(windPowerStr);

        String time = dayWea.getTime();
        // AQI is keyed by the day's time string; a null or empty map or a missing key gives 0.
        int aqi = timeAqiMap != null && timeAqiMap.size() > 0 && timeAqiMap.get(time) != null ? timeAqiMap.get(time) : 0;
        if (hasAqiValues()) {
            // When at least one day has AQI, days without it show the not-available text on the
            // background for 0, so the badge stays present in every row.
            String aqiText = aqi > 0 ? AqiHelper.getAqiText(aqi) : AppContext.getContext().getResources().getString(R.string.not_available);
            holder.tvAqi.setText(aqiText);
            // The cast requires the AQI background resource to be a shape drawable; a 14dp corner
            // radius on the 18dp-high badge rounds its ends fully.
            GradientDrawable gradientDrawable = (GradientDrawable) ResUtils.getDrawable(AqiHelper.getAqiBgRes(aqi));
            if (null != gradientDrawable) {
                gradientDrawable.setCornerRadius(DensityUtil.dp2px(14.0F));
                holder.tvAqi.setBackground(gradientDrawable);
            }
            // The cast assumes tvAqi sits in a LinearLayout, and the fixed 40x18dp size is applied
            // again on every bind.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.tvAqi.getLayoutParams();
            if (null != linearLayoutParams) {
                linearLayoutParams.width = DensityUtil.dp2px(40.0F);
                linearLayoutParams.height = DensityUtil.dp2px(18.0F);
                holder.tvAqi.setLayoutParams(linearLayoutParams);
            }
            holder.tvAqi.setVisibility(View.VISIBLE);
        } else {
            holder.tvAqi.setVisibility(View.GONE);
        }
        // When the list starts with yesterday, the first day is dimmed to 60% opacity. The else
        // branch resets every view to full opacity, because a recycled holder otherwise keeps the
        // alpha of the day it showed before.
        if (hasYesterday && index == 0) {
            holder.tvWeek.setAlpha(0.6f);
            holder.tvDayWea.setAlpha(0.6f);
            holder.tvDate.setAlpha(0.6f);
            holder.tvWind.setAlpha(0.6f);
            holder.tvNightWea.setAlpha(0.6f);
            holder.tvWindLevel.setAlpha(0.6f);
            holder.tvAqi.setAlpha(0.6f);
            holder.ivDayWea.setAlpha(0.6f);
            holder.ivNightWea.setAlpha(0.6f);
        } else {
            holder.tvWeek.setAlpha(1f);
            holder.tvDayWea.setAlpha(1f);
            holder.tvDate.setAlpha(1f);
            holder.tvWind.setAlpha(1f);
            holder.tvNightWea.setAlpha(1f);
            holder.tvWindLevel.setAlpha(1f);
            holder.tvAqi.setAlpha(1f);
            holder.ivDayWea.setAlpha(1f);
            holder.ivNightWea.setAlpha(1f);
        }
        //今天添加背景
        if(DateUtil.isToday(dayTimeMillis) && PrivacyStateManager.isAgreed()){
            // The today highlight appears only after privacy consent, with a drawable that depends
            // on the platform; other days get the default selector, which also clears a highlight
            // left on a recycled holder.
            holder.vBg.setBackgroundResource(
                    TQPlatform.isMain()?R.drawable.main_home_15_days_trend_bg_v2:TQPlatform.isYbx()?R.drawable.main_home_15_days_trend_bg_tt_hw:R.drawable.main_home_15_days_trend_bg);
        }else {
            holder.vBg.setBackgroundResource(R.drawable.card_inner_item_selector);
        }
        // Taken after the header shift, so this is the index into dataList.
        final int finalIndex = index;
        holder.itemRoot.setOnClickListener(new PrivacyClickListener(
                holder.itemRoot,
                "首页15日天气") {
            @Override
            protected void onValidClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClickItem();
                }
                PageRouter.openFifteenDaysByDate(
                        DateUtil.formatDateCompact(dayTimeMillis));
                // The tracked value for the first day is "1" without a header but "0" with one,
                // because only the headerless case adds one.
                HomeEventTracker.trackClick("趋势", String.valueOf(hasHeader?finalIndex:finalIndex+1));
            }
        });
    }

    @Override
    public int getItemCount() {
        // For example, 15 days with both a header and a footer give 17 positions.
        int count = super.getItemCount();
        if (hasFooter) {
            count += 1;
        }
        if(hasHeader){
            count +=1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        //最后一个设置为Footer
        if (hasFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if(hasHeader && position == 0){
            return TYPE_HEADER;
        }
        //不属于以上情况的设置为普通类型
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer have nothing to bind; day cells go through the base class, which
        // defers binds at positions 5 and above.
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        super.onBindViewHolder(holder,position);
    }

    public void setFooterView(View footerView) {
        // Passing null removes the view. A full refresh is needed because every day's position and
        // the count change.
        hasFooter = footerView != null;
        this.footerView = footerView;
        notifyDataSetChanged();
    }
    public void setHeaderView(View headerView){
        hasHeader = headerView != null;
        this.headerView = headerView;
        notifyDataSetChanged();

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type wraps its single stored view instance instead of inflating a new one.
        if(viewType == TYPE_FOOTER){
            return new FooterViewHolder(footerView);
        }
        if(viewType == TYPE_HEADER){
            return new HeaderViewHolder(headerView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        View vBg;
        TextView tvWeek, tvDate, tvDayWea, tvNightWea, tvWind, tvWindLevel, tvAqi;
        ImageView ivDayWea, ivNightWea;
        View viewLine;

        public ItemViewHolder(View itemView) {
            super(itemView);
            if (itemView.getLayoutParams() != null) {
                // Fixes each cell to the shared item width so that five cells span the screen
                // minus padding; this is skipped when the inflated view has no layout params.
                itemView.getLayoutParams().width = getItemWidth();
            }
            itemRoot = itemView;
            tvWeek = itemView.findViewById(R.id.tv_week_item_15);
            tvDate = itemView.findViewById(R.id.tv_month_item_15);
            tvDayWea = itemView.findViewById(R.id.tv_wea_day_item_15);
            ivDayWea = itemView.findViewById(R.id.iv_wea_day_item_15);
            viewLine = itemView.findViewById(R.id.view_line);
            ivNightWea = itemView.findViewById(R.id.iv_wea_night_item_15);
            tvNightWea = itemView.findViewById(R.id.tv_wea_night_item_15);
            tvWind = itemView.findViewById(R.id.tv_wind);
            tvWindLevel = itemView.findViewById(R.id.tv_wind_level);
            tvAqi = itemView.findViewById(R.id.tv_aqi_item_15);
            vBg = itemView.findViewById(R.id.v_bg);
        }
    }
}
