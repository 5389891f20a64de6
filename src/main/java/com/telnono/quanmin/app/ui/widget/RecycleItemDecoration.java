package com.telnono.quanmin.app.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnono.quanmin.app.utils.UIUtils;

/**
 * Even gaps (space in dp) between the columns and below the rows of a grid of spanCount columns.
 */
public class RecycleItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public RecycleItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px = UIUtils.dip2Px(parent.getContext(), space);
        int column = parent.getChildAdapterPosition(view) % spanCount;
        // Each column gives up the same width: column 0 of 2 keeps px/2 on its right, column 1
        // px/2 on its left.
        outRect.left = column * px / spanCount;
        outRect.right = px - (column + 1) * px / spanCount;
        outRect.bottom = px;
    }
}
