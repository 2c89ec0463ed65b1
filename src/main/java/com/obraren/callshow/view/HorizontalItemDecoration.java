/*
 * Gives each item half the spacing on both sides, so two neighbours together make one full gap.
 * The first and last items get the full spacing on their outer side.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * A horizontal list's gap (in dp) between items and at both ends.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public HorizontalItemDecoration(int spacingDp) {
        this.spacing = SizeUtils.dp2px(spacingDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with 10 dp at density 3 (30 px), the first item gets 30 on the left and the
        // others 15, so the space between items is 15 + 15 = 30.
        outRect.left = position == 0 ? spacing : spacing / 2;
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A one-item list gets the full spacing on both sides.
        outRect.right = adapter != null && position == adapter.getItemCount() - 1 ? spacing : spacing / 2;
    }
}
