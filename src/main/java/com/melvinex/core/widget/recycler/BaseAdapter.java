package com.melvinex.core.widget.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T. Subclasses create the holders; binding hands each holder
 * its item.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    protected List<T> dataList = new ArrayList<>();

    public List<T> getData() {
        return dataList;
    }

    /**
     * Shows these items instead of the current ones; null shows none. The adapter keeps its own
     * copy, so later changes to the given list do not reach it.
     */
    public void setData(List<? extends T> data) {
        dataList = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBind(dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}
