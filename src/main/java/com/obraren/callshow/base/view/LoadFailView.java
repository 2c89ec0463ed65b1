/*
 * Builds its grey, centred prompt in code and makes the whole frame clickable, so a tap anywhere
 * on the frame is forwarded to the listener given through setOnRefreshListener. show and hide only
 * switch visibility.
 */
package com.obraren.callshow.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shown in place of content that failed to load. A tap anywhere on it asks the listener to
 * reload.
 */
public class LoadFailView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Stays null until a listener is set, and taps before then do nothing.
     */
    private OnRefreshListener onRefreshListener;

    public LoadFailView(Context context) {
        this(context, null);
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView tips = new TextView(context);
        tips.setText("加载失败，点击重试");
        tips.setTextColor(Color.GRAY);
        tips.setGravity(Gravity.CENTER);
        addView(tips, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the view also gives up its layout space.
        setVisibility(GONE);
    }
}
