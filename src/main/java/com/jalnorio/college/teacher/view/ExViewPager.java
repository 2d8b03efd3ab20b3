/*
 * A ViewPager whose finger swiping can be turned off with setNoScroll(true). While it is off, both
 * touch hooks return false before the pager sees the event, so pages change only through
 * setCurrentItem.
 */
package com.jalnorio.college.teacher.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager,禁止后只能用setCurrentItem切换
 */
public class ExViewPager extends ViewPager {

    private boolean noScroll = false;

    public ExViewPager(Context context) {
        super(context);
    }

    public ExViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When noScroll is true, the short-circuit skips super entirely, so the pager never tracks
        // a drag.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
