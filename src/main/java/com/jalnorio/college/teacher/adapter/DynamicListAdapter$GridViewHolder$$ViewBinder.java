/*
 * Looks up the five views of a student-activity row by id and assigns each to the matching
 * GridViewHolder field, cast to that field's type. unbind nulls the same five fields. Each lookup
 * is independent, so their order does not affect the result.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.R;

public class DynamicListAdapter$GridViewHolder$$ViewBinder<T extends DynamicListAdapter.GridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with the quoted field name, rather than leaving a null field to fail
    // later in onBindViewHolder.
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    // castView fails with the field name if the view found is not a RoundedImageView.
    target.headImage = (RoundedImageView) finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.dotime, "field 'dotime'");
    target.dotime = (TextView) finder.castView(view, R.id.dotime, "field 'dotime'");
    view = finder.findRequiredView(source, R.id.dothing, "field 'dothing'");
    target.dothing = (TextView) finder.castView(view, R.id.dothing, "field 'dothing'");
    view = finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.courseName = (TextView) finder.castView(view, R.id.course_name, "field 'courseName'");
  }

  @Override
  public void unbind(T target) {
    target.headImage = null;
    target.userName = null;
    target.dotime = null;
    target.dothing = null;
    target.courseName = null;
  }
}
