/*
 * Fills the three view fields of a MyGridViewAdapter row holder from its inflated row and clears
 * them again. bind looks up each id with findRequiredView and casts it to the field's type, and
 * unbind sets the same three fields to null.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class MyGridViewAdapter$GridViewHolder$$ViewBinder<T extends MyGridViewAdapter.GridViewHolder>
    implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the row layout lacks pic, course_name or teacher_name, findRequiredView fails and names
    // the quoted field.
    view = finder.findRequiredView(source, R.id.pic, "field 'courseImg'");
    target.courseImg = finder.castView(view, R.id.pic, "field 'courseImg'");
    view = finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.course_name, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.teacher_name, "field 'teacherName'");
    target.teacherName = finder.castView(view, R.id.teacher_name, "field 'teacherName'");
  }

  @Override public void unbind(T target) {
    target.courseImg = null;
    target.courseName = null;
    target.teacherName = null;
  }
}
