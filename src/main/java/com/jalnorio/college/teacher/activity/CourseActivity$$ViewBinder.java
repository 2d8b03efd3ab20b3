/*
 * Binds the six view fields of a CourseActivity to views looked up in a source by resource id, and
 * clears them again on unbind. bind finds each view as required and then casts it to the field's
 * type, and unbind sets each of those fields back to null.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class CourseActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.CourseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup: a view is found first, then cast with the same id and field label
    // before being stored in its target field.
    View view;
    view = finder.findRequiredView(source, R.id.course_iv, "field 'courseImg'");
    target.courseImg = finder.castView(view, R.id.course_iv, "field 'courseImg'");
    view = finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.course_name, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.teacher_name, "field 'teacherName'");
    target.teacherName = finder.castView(view, R.id.teacher_name, "field 'teacherName'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.integral_tv, "field 'integralTv'");
    target.integralTv = finder.castView(view, R.id.integral_tv, "field 'integralTv'");
    view = finder.findRequiredView(source, R.id.cached_tv, "field 'cachedTv'");
    target.cachedTv = finder.castView(view, R.id.cached_tv, "field 'cachedTv'");
  }

  @Override
  public void unbind(T target) {
    target.courseImg = null;
    target.courseName = null;
    target.teacherName = null;
    target.mTitle = null;
    target.integralTv = null;
    target.cachedTv = null;
  }
}
