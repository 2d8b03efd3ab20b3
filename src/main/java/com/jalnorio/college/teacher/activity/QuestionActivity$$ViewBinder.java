/*
 * Fills the question list screen's five view fields. bind finds each required view by resource id
 * in the source and casts it to its field type, so a missing id fails during binding. unbind
 * clears the same five fields to null.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class QuestionActivity$$ViewBinder<T extends QuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.fl_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    // left_title and right_title are the two tab headers; in QuestionActivity, clicking them
    // switches the list type between 1 and 3.
    view = finder.findRequiredView(source, R.id.left_title, "field 'allQuestion'");
    target.allQuestion = finder.castView(view, R.id.left_title, "field 'allQuestion'");
    view = finder.findRequiredView(source, R.id.right_title, "field 'myCollection'");
    target.myCollection = finder.castView(view, R.id.right_title, "field 'myCollection'");
  }

  @Override
  public void unbind(T target) {
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.allQuestion = null;
    target.myCollection = null;
  }
}
