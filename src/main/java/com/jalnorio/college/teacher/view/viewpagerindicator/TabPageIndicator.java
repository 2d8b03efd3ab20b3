/*
 * setViewPager builds one TextView tab per adapter page inside a horizontal LinearLayout, so the
 * pager must already have its adapter. Tab clicks move the pager, and the pager's onPageSelected
 * comes back to setCurrentItem. setCurrentItem stores the index, recolours every tab through the
 * overridable tabColor, and scrolls the chosen tab toward the centre.
 */
package com.jalnorio.college.teacher.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的横向标签条:每页一个标签(文字取适配器的getPageTitle),点击标签切换页面,
 * 页面切换时选中对应标签并滚动到可见;ViewPager的翻页事件转给setOnPageChangeListener设置的监听
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * These colours are protected so a subclass's tabColor can fall back on the same normal and
     * selected colours.
     */
    protected static final int COLOR_NORMAL = Color.parseColor("#666666");
    protected static final int COLOR_SELECTED = Color.parseColor("#68c04a");

    protected LinearLayout mTabLayout;
    protected int mSelectedTabIndex;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        // The single child that holds the tabs. WRAP_CONTENT width lets it grow wider than the
        // screen so the strip can scroll.
        addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so they match adapter.getCount() at this moment. A later
        // change to the adapter is not shown until this runs again.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setPadding(pad, pad / 2, pad, pad / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Highlights the pager's current page once all the tabs exist.
        setCurrentItem(mViewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            ((TextView) mTabLayout.getChildAt(i)).setTextColor(tabColor(i));
        }
        // The scroll is posted so it runs after the tabs are laid out and have real positions. The
        // target centres the tab: for example, tab left 600, tab width 100 and strip width 400
        // give 600 - 150 = 450.
        final View tab = mTabLayout.getChildAt(item);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    /**
     * 标签文字颜色:选中的标签高亮
     */
    protected int tabColor(int index) {
        // setCurrentItem calls this for each tab after updating mSelectedTabIndex; subclasses
        // override it to add more colours.
        return index == mSelectedTabIndex ? COLOR_SELECTED : COLOR_NORMAL;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Selection from swiping goes through setCurrentItem, so tab colours and scroll position
        // follow the pager before the outside listener is told.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
