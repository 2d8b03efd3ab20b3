/*
 * Finds each required view of a HomeworkActivity by resource id and stores it in the matching
 * field, and unbind clears those same nine fields. bind and unbind must list the same fields, so a
 * field added to one belongs in the other.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.jalnorio.college.teacher.R;

public class HomeworkActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.HomeworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and names the quoted field in
    // its message; castView then checks the view against the field's declared type.
    view = (View) finder.findRequiredView(source, R.id.fl_empty_view, "field 'mEmptyView'");
    target.mEmptyView = (RelativeLayout) finder.castView(view, R.id.fl_empty_view, "field 'mEmptyView'");
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerViewFinal) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = (SwipeRefreshLayoutFinal) finder.castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.homework_title, "field 'homeworkTitle'");
    target.homeworkTitle = (TextView) finder.castView(view, R.id.homework_title, "field 'homeworkTitle'");
    view = (View) finder.findRequiredView(source, R.id.homework_line, "field 'mHomeWorkLine'");
    // The underline fields are declared as plain View, so the found view is stored without a
    // castView check.
    target.mHomeWorkLine = view;
    view = (View) finder.findRequiredView(source, R.id.test_title, "field 'testTitle'");
    target.testTitle = (TextView) finder.castView(view, R.id.test_title, "field 'testTitle'");
    view = (View) finder.findRequiredView(source, R.id.test_line, "field 'mTestLine'");
    target.mTestLine = view;
    view = (View) finder.findRequiredView(source, R.id.spoken_title, "field 'mSpokenTitle'");
    target.mSpokenTitle = (TextView) finder.castView(view, R.id.spoken_title, "field 'mSpokenTitle'");
    view = (View) finder.findRequiredView(source, R.id.spoken_line, "field 'mSpokenLine'");
    target.mSpokenLine = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views; HomeworkActivity.onDestroy
    // reaches this through ButterKnife.unbind.
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.homeworkTitle = null;
    target.mHomeWorkLine = null;
    target.testTitle = null;
    target.mTestLine = null;
    target.mSpokenTitle = null;
    target.mSpokenLine = null;
  }
}
