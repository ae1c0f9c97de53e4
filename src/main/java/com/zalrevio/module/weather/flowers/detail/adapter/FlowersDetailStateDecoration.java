package com.zalrevio.module.weather.flowers.detail.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DensityUtil;

/**
 * Spacing of the bloom stages: a 10dp gap before every stage and after the last, the gaps the
 * stage adapter takes off the screen width when it sizes three stages across.
 */
public class FlowersDetailStateDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        outRect.left = DensityUtil.dp2px(10);
        outRect.right = position == count - 1 ? DensityUtil.dp2px(10) : 0;
    }
}
