/*
 * A gray, centered text view that serves as the pull-to-refresh header. It shows a fixed
 * refreshing message, and all its look is set in the constructor.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The app's pull-to-refresh header.
 */
public class CallShowRefreshHeader extends TextView implements RefreshHeader {

    public CallShowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        // Fixed text; nothing in this class updates it as the pull or refresh state changes.
        setText("正在刷新…");
    }
}
