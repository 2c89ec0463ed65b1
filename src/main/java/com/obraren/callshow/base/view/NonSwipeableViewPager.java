package com.obraren.callshow.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping between pages can be switched off; pages still change by code and
 * by the tab strip.
 */
public class NonSwipeableViewPager extends ViewPager {

    /**
     * False by default, so swiping stays off until setSwipeable(true) is called.
     */
    public boolean swipeable;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When not swipeable, this returns false without asking ViewPager. Children then keep
        // every touch, and the pager never starts a drag.
        return swipeable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that reach the pager itself are refused too, so no drag can start from them.
        return swipeable && super.onTouchEvent(ev);
    }
}
