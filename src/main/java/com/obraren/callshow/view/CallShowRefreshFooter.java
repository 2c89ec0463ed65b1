/*
 * A gray, centered text view that serves as the list's load-more footer. It shows a fixed loading
 * message, and all its look is set in the constructor.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The app's load-more footer.
 */
public class CallShowRefreshFooter extends TextView implements RefreshFooter {

    public CallShowRefreshFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        // Fixed text; nothing in this class changes it when loading ends.
        setText("正在加载…");
    }
}
