// Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry serves: a row of titled tabs that
// follows a ViewPager and switches its page on a tap.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Unlike FlycoTabLayout, this stub draws no indicator under the selected tab; it only recolours
 * the tab text.
 */
public class SlidingTabLayout extends LinearLayout {

    private ViewPager viewPager;
    private float textSizeSp = 14;
    private int selectColor = 0xFFFFFFFF;
    private int unselectColor = 0xAAFFFFFF;
    private float tabPaddingDp = 20;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Nothing is checked here. The library throws IllegalStateException when titles are empty or
     * their count differs from the pager's page count.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        this.viewPager = vp;
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        updateTabs();
    }

    public void setTextsize(float textSizeSp) {
        this.textSizeSp = textSizeSp;
        updateTabs();
    }

    public void setTextSelectColor(int color) {
        this.selectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        this.unselectColor = color;
        updateTabs();
    }

    public void setTabPadding(float paddingDp) {
        this.tabPaddingDp = paddingDp;
        updateTabs();
    }

    private void updateTabs() {
        int current = viewPager == null ? 0 : viewPager.getCurrentItem();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingDp, getResources().getDisplayMetrics());
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tab.setTextColor(i == current ? selectColor : unselectColor);
            tab.setPadding(padding, 0, padding, 0);
        }
    }
}
