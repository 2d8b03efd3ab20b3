/*
 * Wires the eight views of a grade row to the GradeViewHolder fields. Each view is looked up by id
 * and cast to its field's type: TextView, RatingBarView, ImageView or LinearLayout. Binding fails
 * with the quoted field name if an id is absent or the view has a different type. unbind nulls the
 * same eight fields in the same order.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.view.RatingBarView;

public class GradeListAdapter$GradeViewHolder$$ViewBinder<T extends GradeListAdapter.GradeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.student_name, "field 'studentName'");
    target.studentName = (TextView) finder.castView(view, R.id.student_name, "field 'studentName'");
    // The id ratingBar and the field ratingbar differ only in case; the message quotes the field
    // name.
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'ratingbar'");
    target.ratingbar = (RatingBarView) finder.castView(view, R.id.ratingBar, "field 'ratingbar'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = (TextView) finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.thumbs_icon, "field 'thumbsIcon'");
    target.thumbsIcon = (ImageView) finder.castView(view, R.id.thumbs_icon, "field 'thumbsIcon'");
    view = finder.findRequiredView(source, R.id.thumbs, "field 'thumbs'");
    target.thumbs = (TextView) finder.castView(view, R.id.thumbs, "field 'thumbs'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.content, "field 'content'");
    // thumbsLayout is the view that GradeListAdapter attaches the thumbs click listener to.
    view = finder.findRequiredView(source, R.id.thumbs_layout, "field 'thumbsLayout'");
    target.thumbsLayout = (LinearLayout) finder.castView(view, R.id.thumbs_layout, "field 'thumbsLayout'");
  }

  @Override
  public void unbind(T target) {
    // After every field is cleared, the holder drops its view references; each field must be bound
    // again before it is used.
    target.studentName = null;
    target.ratingbar = null;
    target.score = null;
    target.time = null;
    target.thumbsIcon = null;
    target.thumbs = null;
    target.content = null;
    target.thumbsLayout = null;
  }
}
