/*
 * Spaces grid items: the item in span 0 gets the start spacing on its left and half the column gap
 * on its right, any other span the reverse, and every item a bottom gap.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class ThemeListItemDecoration extends RecyclerView.ItemDecoration {

    public int startSpacing = SizeUtils.dp2px(0);
    public int columnSpacing = SizeUtils.dp2px(16);
    public int bottomSpacing = SizeUtils.dp2px(16);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Needs a GridLayoutManager. With the defaults, a two-column row gets 0 and 8 dp on the
        // first item and 8 and 0 dp on the second, leaving a 16 dp gap between them.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();

        if (lp.getSpanIndex() == 0) {
            outRect.left = startSpacing;
            outRect.right = columnSpacing / 2;
        } else {
            outRect.left = columnSpacing / 2;
            outRect.right = startSpacing;
        }
        outRect.bottom = bottomSpacing;
    }
}
