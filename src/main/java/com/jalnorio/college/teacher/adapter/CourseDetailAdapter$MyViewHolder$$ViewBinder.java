/*
 * Attaches a CourseDetailAdapter row holder to its title text and its container layout. bind looks
 * up each required view by id and casts it into the holder, and unbind nulls both fields so no
 * view references remain.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class CourseDetailAdapter$MyViewHolder$$ViewBinder<T extends CourseDetailAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.first_title, "field 'firstTitle'");
    target.firstTitle = finder.castView(view, R.id.first_title, "field 'firstTitle'");
    view = finder.findRequiredView(source, R.id.statement_layout, "field 'statementLayout'");
    target.statementLayout = finder.castView(view, R.id.statement_layout, "field 'statementLayout'");
  }

  @Override public void unbind(T target) {
    target.firstTitle = null;
    target.statementLayout = null;
  }
}
