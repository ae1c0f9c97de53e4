package com.melvinex.core.widget.recycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder that binds one item of type T; see {@link BaseAdapter}.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Shows the item at the adapter position.
     */
    public abstract void onBind(T item, int position);
}
