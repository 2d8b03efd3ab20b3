/*
 * Connects ExerciseDetailActivity to its layout. bind finds six required views by resource id (the
 * title, question number, score, web view container, course name and homework title) and casts
 * each into its field. unbind sets the same six fields back to null.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import com.jalnorio.college.teacher.R;

public class ExerciseDetailActivity$$ViewBinder<T extends ExerciseDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * mTitle comes from R.id.title_tv, the same id the activity binds. A missing id makes the finder
   * fail with the quoted field name.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.titleType, "field 'titleType'");
    target.titleType = finder.castView(view, R.id.titleType, "field 'titleType'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.layout_webview, "field 'layoutWebview'");
    target.layoutWebview = finder.castView(view, R.id.layout_webview, "field 'layoutWebview'");
    view = finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.course_name, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.homework_title, "field 'homeworkTitle'");
    target.homeworkTitle = finder.castView(view, R.id.homework_title, "field 'homeworkTitle'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.titleType = null;
    target.score = null;
    target.layoutWebview = null;
    target.courseName = null;
    target.homeworkTitle = null;
  }
}
