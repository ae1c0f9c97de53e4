package com.zalrevio.module.weather.map.view.timearea;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DensityUtil;

/**
 * Spacing of the time-area tabs: 8dp between tabs and 12dp before the first and after the last.
 */
public class WeatherMapTimeAreaDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        outRect.left = position == 0 ? DensityUtil.dpToPx(12.0F) : DensityUtil.dpToPx(8.0F);
        outRect.right = position == count - 1 ? DensityUtil.dpToPx(12.0F) : 0;
    }
}
