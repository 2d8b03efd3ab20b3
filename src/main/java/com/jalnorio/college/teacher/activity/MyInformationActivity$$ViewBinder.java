/*
 * Copies views from an inflated layout into the fields of a MyInformationActivity and clears them
 * again later. bind looks up each of the nine views by id, casts it to the field's declared type
 * and assigns it. unbind sets the same nine fields back to null, so every field that bind fills
 * must also be listed there.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class MyInformationActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.MyInformationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout that lacks one of these ids fails here with the
   * quoted field name in the message instead of leaving a null field. castView fails the same way
   * when the found view does not match the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.back_iv, "field 'backIv'");
    target.backIv = finder.castView(view, R.id.back_iv, "field 'backIv'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.mobile_phone, "field 'mobilePhone'");
    target.mobilePhone = finder.castView(view, R.id.mobile_phone, "field 'mobilePhone'");
    view = finder.findRequiredView(source, R.id.school_name, "field 'schoolName'");
    target.schoolName = finder.castView(view, R.id.school_name, "field 'schoolName'");
    view = finder.findRequiredView(source, R.id.phase_name, "field 'phaseName'");
    target.phaseName = finder.castView(view, R.id.phase_name, "field 'phaseName'");
    view = finder.findRequiredView(source, R.id.post_name, "field 'postName'");
    target.postName = finder.castView(view, R.id.post_name, "field 'postName'");
    view = finder.findRequiredView(source, R.id.subject_name, "field 'subjectName'");
    target.subjectName = finder.castView(view, R.id.subject_name, "field 'subjectName'");
  }

  /**
   * After this the target no longer holds any of these views; a field later added to bind needs a
   * matching null line here.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.backIv = null;
    target.userHead = null;
    target.userName = null;
    target.mobilePhone = null;
    target.schoolName = null;
    target.phaseName = null;
    target.postName = null;
    target.subjectName = null;
  }
}
