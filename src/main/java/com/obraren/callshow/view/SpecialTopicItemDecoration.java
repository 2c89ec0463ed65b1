/*
 * Spacing for a two-column staggered grid. Span 0 gets the 16 dp edge outside and half the 12 dp
 * gap inside, and any other span gets the mirror image, so the middle gap totals 12 dp. Every
 * non-full-span item gets 12 dp below it.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Gaps of the topic's two-column staggered grid; the full-width header gets none.
 */
public class SpecialTopicItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Public fields, read on each getItemOffsets call, so changes affect the next layout.
     */
    public int edgeSpacing = SizeUtils.dp2px(16);
    public int columnSpacing = SizeUtils.dp2px(12);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast requires the list to use StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // Full-span items, such as the header, keep zero offsets.
        if (lp.isFullSpan()) {
            return;
        }
        if (lp.getSpanIndex() == 0) {
            outRect.left = edgeSpacing;
            outRect.right = columnSpacing / 2;
        } else {
            outRect.left = columnSpacing / 2;
            outRect.right = edgeSpacing;
        }
        outRect.bottom = columnSpacing;
    }
}
