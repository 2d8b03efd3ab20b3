/*
 * A NestedScrollView that calls its ScrollViewListener whenever a downward scroll brings the
 * bottom of its first child into view.
 */
package com.jalnorio.college.teacher.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 滚动到底部时通知ScrollViewListener(用于加载更多)
 */
public class MyNestedScrollView2 extends NestedScrollView {

    private ScrollViewListener scrollViewListener;

    public MyNestedScrollView2(Context context) {
        super(context);
    }

    public MyNestedScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This fires only when moving down (t greater than oldt) and the first child's height is
        // at most t plus the view height. For example, with a child of 2000 and a view of 800, it
        // fires once t reaches 1200, and again on each later downward change there.
        if (scrollViewListener != null && t > oldt
                && getChildAt(0).getMeasuredHeight() <= t + getHeight()) {
            scrollViewListener.onScroll(this);
        }
    }

    public interface ScrollViewListener {
        void onScroll(MyNestedScrollView2 scrollView);
    }
}
