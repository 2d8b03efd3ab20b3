/*
 * Binds a ClassListAdapter row holder to its views. bind looks up each required view by id in the
 * source and casts it into the matching holder field; the quoted text names that field if the view
 * is missing or of the wrong type. unbind clears the same three fields so the holder keeps no view
 * references.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class ClassListAdapter$GridViewHolder$$ViewBinder<T extends ClassListAdapter.GridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.class_layout, "field 'classLayout'");
    target.classLayout = finder.castView(view, R.id.class_layout, "field 'classLayout'");
    view = finder.findRequiredView(source, R.id.choose_layout, "field 'chooseLayout'");
    target.chooseLayout = finder.castView(view, R.id.choose_layout, "field 'chooseLayout'");
  }

  @Override public void unbind(T target) {
    target.className = null;
    target.classLayout = null;
    target.chooseLayout = null;
  }
}
