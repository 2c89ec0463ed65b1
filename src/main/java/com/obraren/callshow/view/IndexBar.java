/*
 * Draws the 27 labels of LETTERS in equal rows. A touch maps its y to a row, shows that letter in
 * the toast view while the finger is down, and jumps the list to the first contact with that
 * letter. letterOf is shared with ContactItemDecoration, so the strip and the list headers group
 * names the same way. The three setters wire it up; each is optional, and a missing one only skips
 * its own part.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.icu.text.Transliterator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obraren.callshow.bean.ContactInfo;

import java.util.List;
import java.util.Locale;

/**
 * The A–Z strip beside the contact list: touching a letter shows it in the toast view and scrolls
 * the list to the first contact under it.
 */
public class IndexBar extends View {
    public static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    /**
     * Created on the first letterOf call and then reused by all callers, since it is static.
     */
    private static Transliterator toLatin;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ContactInfo> contacts;
    private LinearLayoutManager layoutManager;
    private TextView toastView;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(28);
    }

    /** The section letter of a name: its (pinyin) initial, or '#'. */
    public static String letterOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        if (toLatin == null) {
            // An ICU transliterator, available in android.icu from API 24. It turns Han characters
            // into pinyin Latin, then strips accents down to ASCII.
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        // Only the first character is converted. For example, a name starting with a character
        // whose pinyin is "zhang" gives "ZHANG", so the letter is Z.
        String latin = toLatin.transliterate(name.substring(0, 1)).toUpperCase(Locale.US);
        char first = latin.isEmpty() ? '#' : latin.charAt(0);
        // Digits, symbols and other scripts fall back to '#', the last label.
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public void setDataSource(List<ContactInfo> contacts) {
        this.contacts = contacts;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setToastView(TextView toastView) {
        this.toastView = toastView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a height of 540 px gives 540 / 27 = 20 px per row, and row 0's baseline
        // sits at 15 px.
        float cell = getHeight() / (float) LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y = 270 of 540 gives row 13, which is 'N'.
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        // The finger can move outside the view while the touch continues. A y above the top clamps
        // to 0 ('A'), and y equal to the height gives 27, which clamps to 26 ('#').
        index = Math.max(0, Math.min(LETTERS.length() - 1, index));
        String letter = String.valueOf(LETTERS.charAt(index));
        // Lifting or cancelling the touch hides the toast and skips the scroll.
        boolean up = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
        if (toastView != null) {
            toastView.setText(letter);
            toastView.setVisibility(up ? GONE : VISIBLE);
        }
        if (!up && contacts != null && layoutManager != null) {
            // Stops at the first match. A letter with no contacts leaves the list where it is.
            for (int i = 0; i < contacts.size(); i++) {
                if (letter.equals(letterOf(contacts.get(i).getName()))) {
                    // Offset 0 puts that contact at the top of the list.
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
        // Returning true for every event, including the first down, keeps the move events coming
        // to this view.
        return true;
    }
}
