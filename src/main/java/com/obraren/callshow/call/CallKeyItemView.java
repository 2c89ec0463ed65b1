/*
 * A keypad key text view that reports each change of its pressed state to a single listener.
 */
package com.obraren.callshow.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A key of the in-call keypad; it tells its listener when it is pressed and released.
 */
public class CallKeyItemView extends AppCompatTextView {

    public interface OnPressedListener {
        void onPressed(View view, boolean pressed);
    }

    private OnPressedListener onPressedListener;

    public CallKeyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPressedListener(OnPressedListener listener) {
        this.onPressedListener = listener;
    }

    /**
     * isPressed() is compared before super changes the state. That way the listener hears only
     * real transitions and not repeated setPressed(true) calls during one touch. Without a
     * listener the state still changes.
     */
    @Override
    public void setPressed(boolean pressed) {
        boolean changed = pressed != isPressed();
        super.setPressed(pressed);
        if (changed && onPressedListener != null) {
            onPressedListener.onPressed(this, pressed);
        }
    }
}
