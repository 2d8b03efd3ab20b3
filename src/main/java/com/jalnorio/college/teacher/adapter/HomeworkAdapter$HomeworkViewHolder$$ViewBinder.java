/*
 * Copies the eight row views of a homework or test list item into the matching HomeworkViewHolder
 * fields, and clears them again on unbind. bind runs when the holder's constructor calls
 * ButterKnife.bind on the inflated homework_item layout. Each lookup pairs a layout id with a
 * field, and the quoted text names that field in the error raised if the view is missing or has
 * the wrong type.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class HomeworkAdapter$HomeworkViewHolder$$ViewBinder<T extends com.jalnorio.college.teacher.adapter.HomeworkAdapter.HomeworkViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are assigned directly, so each one must stay non-private on the holder and keep a type
   * that matches its view in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_img, "field 'titleImg'");
    target.titleImg = finder.castView(view, R.id.title_img, "field 'titleImg'");
    view = finder.findRequiredView(source, R.id.homework_title, "field 'homeworkTitle'");
    target.homeworkTitle = finder.castView(view, R.id.homework_title, "field 'homeworkTitle'");
    view = finder.findRequiredView(source, R.id.submit_num, "field 'submitNum'");
    target.submitNum = finder.castView(view, R.id.submit_num, "field 'submitNum'");
    view = finder.findRequiredView(source, R.id.begin_time, "field 'beginTime'");
    target.beginTime = finder.castView(view, R.id.begin_time, "field 'beginTime'");
    view = finder.findRequiredView(source, R.id.begin_end, "field 'beginEnd'");
    target.beginEnd = finder.castView(view, R.id.begin_end, "field 'beginEnd'");
    view = finder.findRequiredView(source, R.id.limit_time, "field 'limitTime'");
    target.limitTime = finder.castView(view, R.id.limit_time, "field 'limitTime'");
    view = finder.findRequiredView(source, R.id.end_time, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.end_time, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.begin_test, "field 'beginTest'");
    target.beginTest = finder.castView(view, R.id.begin_test, "field 'beginTest'");
  }

  /**
   * Afterwards every view field is null, so the holder must be bound again before onBindViewHolder
   * touches it.
   */
  @Override public void unbind(T target) {
    target.titleImg = null;
    target.homeworkTitle = null;
    target.submitNum = null;
    target.beginTime = null;
    target.beginEnd = null;
    target.limitTime = null;
    target.endTime = null;
    target.beginTest = null;
  }
}
