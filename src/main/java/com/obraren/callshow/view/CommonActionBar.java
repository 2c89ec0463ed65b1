/*
 * Builds its three children in code rather than inflating XML. Each child gets a fixed resource id
 * so screens can still reach it with findViewById. All heights are 48 dp, converted per density,
 * and the right-hand action stays hidden until one of its setters runs. The setters act on one
 * child each; the back button is also exposed directly through getBackButton.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obraren.callshow.R;

import unnamed.NavigationBarUtils;

/**
 * The pages' title bar: a back button (iv_back) on the left, the title (tv_coin_tip) in the
 * middle, and an optional action button (btn_action_right, text or icon) on the right.
 */
public class CommonActionBar extends RelativeLayout {

    private final ImageView backButton;
    private final TextView titleView;
    private final TextView actionButton;

    public CommonActionBar(Context context) {
        // The code-only constructor passes no attributes to the XML one, so both build the same
        // bar.
        this(context, null);
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One size serves as the bar's height and as the back button's width, which makes the back
        // button a 48 dp square.
        int height = NavigationBarUtils.dp2px(context, 48);
        int padding = NavigationBarUtils.dp2px(context, 12);
        backButton = new ImageView(context);
        // Ids are set so layouts and callers can find the children by id.
        backButton.setId(R.id.iv_back);
        backButton.setImageResource(R.drawable.action_bar_back_black);
        // 12 dp on each side leaves a 48 − 2 × 12 = 24 dp area for the icon.
        backButton.setPadding(padding, padding, padding, padding);
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(backButton, backParams);

        titleView = new TextView(context);
        titleView.setId(R.id.tv_coin_tip);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Centered on the bar's full width, without reference to the side buttons.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        actionButton = new TextView(context);
        actionButton.setId(R.id.btn_action_right);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setPadding(padding, 0, padding, 0);
        // Hidden until setActionName or setActionBg shows it, so a bar with no action shows
        // nothing on the right.
        actionButton.setVisibility(GONE);
        LayoutParams actionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        actionParams.addRule(ALIGN_PARENT_RIGHT);
        addView(actionButton, actionParams);
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public void setBackButtonImg(int resId) {
        backButton.setImageResource(resId);
    }

    public void setBackButtonOnClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Colors only the title, not the action button.
     */
    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Setting text also makes the action visible; an icon-only action can use setActionBg instead.
     */
    public void setActionName(String name) {
        actionButton.setText(name);
        actionButton.setVisibility(VISIBLE);
    }

    public void setActionBg(int resId) {
        actionButton.setBackgroundResource(resId);
        actionButton.setVisibility(VISIBLE);
    }

    public void setActionButtonOnClickListener(View.OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
