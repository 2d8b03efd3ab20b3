/*
 * Copies three views from the inflated layout into the activity's package-private fields, and
 * clears them again. bind looks up each id as a required view, so a layout without one fails at
 * bind time and the error names the quoted field. It then casts the view to the field's type.
 * unbind sets all three fields back to null.
 */
package com.jalnorio.college.teacher.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class CourseDetailActivity1$$ViewBinder<T extends CourseDetailActivity1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.mTitle = null;
  }
}
