/*
 * Wires the eight view fields of a CorrectResultActivity to views found by id in the bound source,
 * and clears them again on unbind. bind looks up each required view through the ButterKnife finder
 * and then casts it to the field's declared type. unbind sets each field that bind filled back to
 * null.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class CorrectResultActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.CorrectResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, so bind must run after the
    // content view is set; the quoted text names the field in that failure message.
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.totalScore_tv, "field 'totalScoreTv'");
    target.totalScoreTv = finder.castView(view, R.id.totalScore_tv, "field 'totalScoreTv'");
    view = finder.findRequiredView(source, R.id.tscore_tv, "field 'tscoreTv'");
    target.tscoreTv = finder.castView(view, R.id.tscore_tv, "field 'tscoreTv'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.next_paper, "field 'nextPaper'");
    target.nextPaper = finder.castView(view, R.id.next_paper, "field 'nextPaper'");
    view = finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.course_name, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.homework_title, "field 'homeworkTitle'");
    target.homeworkTitle = finder.castView(view, R.id.homework_title, "field 'homeworkTitle'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views once the page is torn down.
    target.gridview = null;
    target.titleTv = null;
    target.totalScoreTv = null;
    target.tscoreTv = null;
    target.submit = null;
    target.nextPaper = null;
    target.courseName = null;
    target.homeworkTitle = null;
  }
}
