package com.obraren.callshow.view.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.NavigationBarUtils;

/**
 * Gap between the rows of the seven-column sign grid: 8 dp above every row but the first.
 */
public class SignItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
            @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Positions 0 to 6 form the first row of seven. Position 7 starts row two, so it is the
        // first to get the 8 dp gap.
        int top = parent.getChildAdapterPosition(view) >= 7 ? NavigationBarUtils.dp2px(view.getContext(), 8) : 0;
        // Only the top is set, so columns get no horizontal spacing from this decoration.
        outRect.set(0, top, 0, 0);
    }
}
