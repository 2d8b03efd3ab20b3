/*
 * Adds a third tab colour for pages in a corrected list. resetTextView stores that list and
 * recolours only one tab; the other tabs pick up the list the next time setCurrentItem recolours
 * them.
 */
package com.jalnorio.college.teacher.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * 批改用的标签条:已批改的题目标签另用颜色标出
 */
public class TabPageIndicator1 extends TabPageIndicator {

    private static final int COLOR_CORRECTED = Color.parseColor("#3c8fd8");

    private List<Integer> mCorrectedList;

    public TabPageIndicator1(Context context) {
        super(context);
    }

    public TabPageIndicator1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param correctedList 已批改题目的位置
     * @param position      刚改动的题目位置
     */
    public void resetTextView(List<Integer> correctedList, int position) {
        // The list is kept by reference, so later changes to it take effect the next time tabs are
        // recoloured. Only the tab at position is updated right away.
        mCorrectedList = correctedList;
        ((TextView) mTabLayout.getChildAt(position)).setTextColor(tabColor(position));
    }

    @Override
    protected int tabColor(int index) {
        // The selected tab keeps the selected colour even when it is corrected. contains(index)
        // boxes the int, so Integer elements are matched by value.
        if (index != mSelectedTabIndex && mCorrectedList != null && mCorrectedList.contains(index)) {
            return COLOR_CORRECTED;
        }
        return super.tabColor(index);
    }
}
