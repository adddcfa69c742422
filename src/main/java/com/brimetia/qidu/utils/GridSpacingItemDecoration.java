/*
 * Each cell's insets are worked out from its adapter position alone, so every item is treated as
 * filling exactly one column.
 */
package com.brimetia.qidu.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing in a grid of spanCount columns: between columns (and at the sides when includeEdge),
 * between rows, above the first row when includeTop and below the last when includeBottom.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    private final boolean includeTop;
    private final boolean includeBottom;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean includeTop, boolean includeBottom) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeTop = includeTop;
        this.includeBottom = includeBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // Worked example with spanCount 3 and spacing 30: the columns get left/right of 30/10,
            // 20/20 and 10/30, so each gap between columns totals 30 and both outer edges get 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // With the same numbers and no edge, the columns get 0/20, 10/10 and 20/0, so the gaps
            // still total 30 and the outer sides stay flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        // Every row after the first gets spacing above it, and the first row gets it only when
        // includeTop is set.
        outRect.top = position >= spanCount || includeTop ? spacing : 0;
        // Integer division finds the last row: 7 items in 3 columns give (7 - 1) / 3 = 2, so only
        // position 6 sits in it.
        int lastRow = (state.getItemCount() - 1) / spanCount;
        outRect.bottom = includeBottom && position / spanCount == lastRow ? spacing : 0;
    }
}
