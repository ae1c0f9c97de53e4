package com.zalrevio.module.tools;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.R;

/**
 * One entry of the tools grid: its icon and title, and the divider of the list form.
 */
public class ToolsViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconImage;
    public final TextView titleText;
    /** Only in the list layout; null in the grid one. */
    public final View divider;

    public ToolsViewHolder(@NonNull View itemView) {
        super(itemView);
        iconImage = itemView.findViewById(R.id.tools_item_icon);
        titleText = itemView.findViewById(R.id.tools_item_title);
        divider = itemView.findViewById(R.id.tools_item_divider);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
