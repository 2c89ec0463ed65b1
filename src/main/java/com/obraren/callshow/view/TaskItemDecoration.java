/*
 * Gives every task row except the last a 31 dp bottom gap, so rows are spaced without extra space
 * after the final one.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.NavigationBarUtils;

public class TaskItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
            @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Needs an adapter on the parent; a view with no known position (-1) also counts as not
        // last.
        if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount()-1) {
            outRect.set(0, 0, 0, NavigationBarUtils.dp2px(view.getContext(),31));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}
