/*
 * Fills a ClassActivity's back container and class list fields from the views with ids back and
 * class_lv found in the source, casting each to its widget type; unbind sets both fields back to
 * null.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class ClassActivity$$ViewBinder<T extends ClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (LinearLayout) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.class_lv, "field 'lv'");
    target.lv = (ListView) finder.castView(view, R.id.class_lv, "field 'lv'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.lv = null;
  }
}
