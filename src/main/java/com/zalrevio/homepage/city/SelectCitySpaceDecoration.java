package com.zalrevio.homepage.city;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the city selection grid: cells in a row are spaced evenly by {@code spacing}; a
 * section title gets {@code titleOffset} added above it (a negative offset pulls it up), except
 * the first one.
 */
public class SelectCitySpaceDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final int titleOffset;

    public SelectCitySpaceDecoration(int spanCount, int spacing, int titleOffset) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.titleOffset = titleOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.getSpanSize() >= spanCount) {
            if (position > 0) {
                outRect.top = titleOffset;
            }
            return;
        }
        int column = params.getSpanIndex();
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        outRect.bottom = spacing;
    }
}
