/*
 * Reports real visibility changes to one listener. The listener gets true only for VISIBLE, so
 * INVISIBLE and GONE both count as hidden, and expand is a plain way to show the panel.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 一键修复面板：显示/隐藏时通知监听者，expand手动展开
 */
public class OnekeyFixConstraintLayout extends ConstraintLayout {

    public interface OnDisplayListener {
        void onDisplayChanged(boolean display);
    }

    private OnDisplayListener onDisplayListener;

    public OnekeyFixConstraintLayout(Context context) {
        super(context);
    }

    public OnekeyFixConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDisplayListener(OnDisplayListener listener) {
        this.onDisplayListener = listener;
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Compared before super, because afterwards getVisibility already returns the new value. A
        // repeated value sends nothing, while INVISIBLE to GONE still sends false.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && onDisplayListener != null) {
            onDisplayListener.onDisplayChanged(visibility == VISIBLE);
        }
    }
}
