/*
 * A frame holding one gray, centered text that fills it. The text starts as a default "no content"
 * message, and setEmptyTips replaces it.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shown in place of an empty list, with a line of text.
 */
public class EmptyView extends FrameLayout {

    private final TextView tipsView;

    /**
     * The only constructor is the two-argument one used when inflating from XML.
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipsView = new TextView(context);
        tipsView.setTextColor(Color.GRAY);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setText("暂无内容");
        addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEmptyTips(String tips) {
        tipsView.setText(tips);
    }
}
