/*
 * Holds the day list, AQI map and yesterday flag shared by the trend adapters, and sizes cells so
 * that five fit across the screen. Layout choice, holder creation and per-cell binding are left to
 * subclasses. Cells at position five and beyond are bound on a later handler turn instead of at
 * once, and setData drops any such binds that are still pending.
 */
package com.zalrevio.homepage.adapter.fifteendays;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;

import java.util.List;
import java.util.Map;

public abstract class FifteenDaysWeatherTrendBaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<OneDayWeather> dataList;
    protected AreaWeatherInfo areaWeatherInfo;
    public Map<String, Integer> timeAqiMap;
    public boolean hasYesterday;
    protected OnItemClickListener itemClickListener;
    /**
     * Bound to the looper of the thread that constructs the adapter, which is where deferred binds
     * run.
     */
    public Handler handler = new Handler();

    public static int getVisibleCount() {
        return 5;
    }

    /**
     * For example, on a 1080px screen at 3x density, (1080 − 60) / 5 gives 204px; a screen no
     * wider than 20dp falls back to 60dp.
     */
    public static int getItemWidth() {
        int padding = DensityUtil.dp2px(20.0F);
        final float width = ScreenUtil.getScreenWidth(AppContextHolder.getContext()) - padding;
        final float step =  width> 0 ? width/ getVisibleCount() :DensityUtil.dp2px(60.0F);
        return Math.round(step);

    }

    public static int getTotalWidth() {
        // With five visible cells this evaluates to 1, so the total is one cell width plus 20dp on
        // the main platform: 204px or 264px in the example above.
        final int min = Math.max(1, getVisibleCount()-4);
        final int totalWidth = getItemWidth() * min;
        return TQPlatform.isMain()? DensityUtil.dp2px(20.0F) + totalWidth: totalWidth;
    }

    private void bindItemDelayed(RecyclerView.ViewHolder holder, int position) {
        // A holder that was rebound to another position, or that lost its position, before the
        // post ran is skipped, so stale data never lands in it.
        if (holder.getAdapterPosition() != position) {
            return;
        }
        bindItem(holder, position);
    }

    protected abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    public void setData(boolean hasYesterday, List<OneDayWeather> dataList, Map<String, Integer> timeAqiMap) {
        this.hasYesterday = hasYesterday;
        this.dataList = CollectionUtil.removeDuplicates(dataList);
        this.timeAqiMap = timeAqiMap;
        notifyDataSetChanged();
        // Pending deferred binds belong to the old list. Removing them before the refresh's layout
        // pass stops them from overwriting the new cells.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    protected abstract int getItemLayoutId();

    public abstract T createItemViewHolder(View view);

    @Override
    public int getItemCount() {
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position here is the raw adapter position, header included. Positions 0 to 4 bind at
        // once and later ones wait one handler turn.
        if (position >= getVisibleCount()) {
            if (null != handler) {
                handler.post(() -> bindItemDelayed(holder, position));
            }
        } else {
            bindItem(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutId(), parent, false);
        return createItemViewHolder(view);
    }

    public interface OnItemClickListener {

        void onClickItem();
    }

}
