/*
 * Connects MainDetailActivity's fifteen view fields to its layout. bind looks up each id in
 * source, casts the view to the field's type and stores it on the target. unbind sets the same
 * fields back to null so the activity no longer references its views.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class MainDetailActivity$$ViewBinder<T extends MainDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each looked-up view until it is cast into its field.
    View view;
    // findRequiredView fails, naming the quoted field, when the id is missing from source, so
    // every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.student_dynamic, "field 'studentDynamic'");
    target.studentDynamic = finder.castView(view, R.id.student_dynamic, "field 'studentDynamic'");
    view = finder.findRequiredView(source, R.id.learning_records, "field 'learningRecords'");
    target.learningRecords = finder.castView(view, R.id.learning_records, "field 'learningRecords'");
    // castView fails, again naming the field, if the found view is not an instance of the field's
    // declared type, here MyNestedScrollView2.
    view = finder.findRequiredView(source, R.id.myscrollview, "field 'myscrollview'");
    target.myscrollview = finder.castView(view, R.id.myscrollview, "field 'myscrollview'");
    view = finder.findRequiredView(source, R.id.dynamic_color, "field 'dynamicColor'");
    target.dynamicColor = finder.castView(view, R.id.dynamic_color, "field 'dynamicColor'");
    view = finder.findRequiredView(source, R.id.dynamic_tab, "field 'dynamicTab'");
    target.dynamicTab = finder.castView(view, R.id.dynamic_tab, "field 'dynamicTab'");
    view = finder.findRequiredView(source, R.id.records_color, "field 'recordsColor'");
    target.recordsColor = finder.castView(view, R.id.records_color, "field 'recordsColor'");
    view = finder.findRequiredView(source, R.id.records_tab, "field 'recordsTab'");
    target.recordsTab = finder.castView(view, R.id.records_tab, "field 'recordsTab'");
    view = finder.findRequiredView(source, R.id.class_num, "field 'classNum'");
    target.classNum = finder.castView(view, R.id.class_num, "field 'classNum'");
    view = finder.findRequiredView(source, R.id.course_num, "field 'courseNum'");
    target.courseNum = finder.castView(view, R.id.course_num, "field 'courseNum'");
    view = finder.findRequiredView(source, R.id.homework_num, "field 'homeworkNum'");
    target.homeworkNum = finder.castView(view, R.id.homework_num, "field 'homeworkNum'");
    view = finder.findRequiredView(source, R.id.punch_num, "field 'punchNum'");
    target.punchNum = finder.castView(view, R.id.punch_num, "field 'punchNum'");
    // In MainDetailActivity, bgLayout receives the position-based background and contentLayout
    // hosts the tab fragments.
    view = finder.findRequiredView(source, R.id.bg_layout, "field 'bgLayout'");
    target.bgLayout = finder.castView(view, R.id.bg_layout, "field 'bgLayout'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.content_layout, "field 'contentLayout'");
    // share is later hidden for domains without "fzkt", but it is still required to exist here.
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
  }

  /**
   * This must clear exactly the fields bind set. A field added to bind but not here would keep its
   * view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.className = null;
    target.studentDynamic = null;
    target.learningRecords = null;
    target.myscrollview = null;
    target.dynamicColor = null;
    target.dynamicTab = null;
    target.recordsColor = null;
    target.recordsTab = null;
    target.classNum = null;
    target.courseNum = null;
    target.homeworkNum = null;
    target.punchNum = null;
    target.bgLayout = null;
    target.contentLayout = null;
    target.share = null;
  }
}
