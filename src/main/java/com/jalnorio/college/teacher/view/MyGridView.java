/*
 * A GridView that measures to the full height of all its rows so it can sit inside a scrolling
 * parent. It raises the static isOnMeasure flag from onMeasure until the following onLayout.
 */
package com.jalnorio.college.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部行、不自己滚动的GridView(放在滚动控件中使用)。
 * 测量期间isOnMeasure为true,适配器此时可以不绑定数据
 */
public class MyGridView extends GridView {

    /**
     * This flag is static and shared by every instance, so a measure or layout pass of any grid
     * changes it for all of them.
     */
    public static boolean isOnMeasure;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // AT_MOST with a huge bound makes the grid report the height of every row instead of its
        // parent's limit. The value is shifted right by two because the top two bits of a measure
        // spec hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
