/*
 * A text view built in code: white text in 12 dp padding, on a translucent black background with
 * rounded corners. It carries a fixed hint telling the user to find the permission entry and turn
 * on the needed permissions, then come back.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import unnamed.NavigationBarUtils;

/**
 * The hint shown over the system settings while the user turns on the denied permissions.
 */
public class DenyPermissionToastView extends TextView {

    public DenyPermissionToastView(Context context) {
        super(context);
        int padding = NavigationBarUtils.dp2px(context, 12);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText("请找到【权限】，开启所需权限后返回");
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        // The same 12 dp serves as the corner radius.
        background.setCornerRadius(padding);
        setBackground(background);
    }
}
