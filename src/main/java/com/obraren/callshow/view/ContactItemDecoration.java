/*
 * Reserves header room above each contact whose section letter differs from the previous
 * contact's, then paints a gray band with that letter into the room. getItemOffsets makes the
 * space and onDraw fills it; both decide through isFirstOfLetter and the same IndexBar.letterOf. A
 * header appears at every change of letter, so the list needs to be grouped by letter to get one
 * header per letter.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.bean.ContactInfo;

import java.util.List;

/**
 * A letter header above the first contact of each letter (see IndexBar.letterOf).
 */
public class ContactItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Held by reference, so changes the owner makes to the list are seen on the next layout.
     */
    private final List<ContactInfo> contacts;
    private final int headerHeight;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ContactItemDecoration(Context context, List<ContactInfo> contacts) {
        this.contacts = contacts;
        float density = context.getResources().getDisplayMetrics().density;
        // 28 dp in pixels, for example 84 px at density 3.
        headerHeight = (int) (28 * density);
        background.setColor(Color.parseColor("#F2F2F2"));
        text.setColor(Color.parseColor("#717070"));
        text.setTextSize(14 * density);
    }

    private boolean isFirstOfLetter(int position) {
        // getChildAdapterPosition returns −1 for a view being removed. Positions outside the list,
        // or a missing list, get no header.
        if (contacts == null || position < 0 || position >= contacts.size()) {
            return false;
        }
        // Position 0 always starts a section. For example, "Bob" followed by "Carl" gives B then
        // C, so Carl gets a header, while "Carl" after "Cole" does not.
        return position == 0 || !IndexBar.letterOf(contacts.get(position).getName())
                .equals(IndexBar.letterOf(contacts.get(position - 1).getName()));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = isFirstOfLetter(parent.getChildAdapterPosition(view)) ? headerHeight : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isFirstOfLetter(position)) {
                // The band sits in the gap getItemOffsets left above this child's top.
                int bottom = child.getTop();
                canvas.drawRect(parent.getPaddingLeft(), bottom - headerHeight, parent.getWidth() - parent.getPaddingRight(), bottom, background);
                // The letter starts half a header in from the left padding, with its baseline a
                // third of a header above the band's bottom.
                canvas.drawText(IndexBar.letterOf(contacts.get(position).getName()), parent.getPaddingLeft() + headerHeight / 2f,
                        bottom - headerHeight / 3f, text);
            }
        }
    }
}
