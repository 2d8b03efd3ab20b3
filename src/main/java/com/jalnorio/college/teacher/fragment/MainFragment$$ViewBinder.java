/*
 * Attaches the three views that MainFragment declares with @Bind. bind looks up each id in the
 * source, requires it to exist, casts it and stores it on the target's field. unbind nulls the
 * same three fields so the fragment keeps no view references after its view is gone.
 */
package com.jalnorio.college.teacher.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class MainFragment$$ViewBinder<T extends com.jalnorio.college.teacher.fragment.MainFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field in the error raised if the layout has no view with this
        // id.
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.search_content, "field 'searchContent'");
        target.searchContent = finder.castView(view, R.id.search_content, "field 'searchContent'");
    }

    @Override
    public void unbind(T target) {
        target.tabLayout = null;
        target.viewPager = null;
        target.searchContent = null;
    }
}
