/*
 * Arranges a spinner above white text in a centred vertical column, built in code and hidden at
 * first. showLoading sets the text and shows the view. startLoading shows it with whatever text
 * was last set. hideLoading and stopLoading both just hide it.
 */
package com.obraren.callshow.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text, shown while something loads.
 */
public class LoadingView extends LinearLayout {
    private final TextView textView;

    /**
     * Only the XML-inflation constructor exists.
     */
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(textView);
        // Starts GONE, so it takes no space until a show call.
        setVisibility(GONE);
    }

    public void showLoading(String text) {
        textView.setText(text);
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
    }

    public void stopLoading() {
        setVisibility(GONE);
    }
}
