/*
 * Copies eight views from an inflated layout into a NoteDetailActivity's fields and clears them
 * again; bind and unbind must list the same fields.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class NoteDetailActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.NoteDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is absent from the layout, and
   * castView fails when the found view is not of the field's type. A layout change therefore shows
   * up here rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.note_title, "field 'noteTitle'");
    target.noteTitle = finder.castView(view, R.id.note_title, "field 'noteTitle'");
    view = finder.findRequiredView(source, R.id.note_content, "field 'noteContent'");
    target.noteContent = finder.castView(view, R.id.note_content, "field 'noteContent'");
    view = finder.findRequiredView(source, R.id.pics, "field 'pics'");
    target.pics = finder.castView(view, R.id.pics, "field 'pics'");
    view = finder.findRequiredView(source, R.id.non_recommend, "field 'nonRecommend'");
    target.nonRecommend = finder.castView(view, R.id.non_recommend, "field 'nonRecommend'");
    view = finder.findRequiredView(source, R.id.recommend, "field 'recommend'");
    target.recommend = finder.castView(view, R.id.recommend, "field 'recommend'");
  }

  /**
   * After this the target holds none of these views; a field added to bind needs a matching null
   * here.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.userName = null;
    target.timeTv = null;
    target.noteTitle = null;
    target.noteContent = null;
    target.pics = null;
    target.nonRecommend = null;
    target.recommend = null;
  }
}
