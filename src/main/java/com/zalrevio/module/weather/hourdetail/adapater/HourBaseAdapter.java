package com.zalrevio.module.weather.hourdetail.adapater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.view.RecyclerViewPlus;

import java.util.ArrayList;
import java.util.List;

/**
 * The hours of an hourly strip, with the strip's optional header and footer around them.
 * Positions given to subclasses and to the item click listener count the hours only.
 */
public abstract class HourBaseAdapter extends RecyclerViewPlus.HeaderFooterItemAdapter {

    protected final List<DTOHourData> dataList = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public void setData(List<DTOHourData> hourDataList) {
        dataList.clear();
        if (hourDataList != null) {
            dataList.addAll(hourDataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Null for a position outside the hours.
     */
    public DTOHourData getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getContentItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindContentViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DTOHourData data = getItem(position);
        bindHour(holder, position, data);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position, data);
            }
        });
    }

    /**
     * Shows one hour in its row view.
     */
    protected abstract void bindHour(@NonNull RecyclerView.ViewHolder holder, int position, DTOHourData data);

    public interface OnItemClickListener {
        void onItemClick(int position, DTOHourData data);
    }
}
