/*
 * Fills StudentQuestionActivity's five view fields (the empty view, recycler view, refresh layout
 * and the two filter tabs) from the layout by id, and clears them on unbind. Every lookup is a
 * required one, so a layout missing any of these ids makes bind fail instead of leaving a field
 * null.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.jalnorio.college.teacher.R;

public class StudentQuestionActivity$$ViewBinder<T extends StudentQuestionActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.fl_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.unsolved_question, "field 'unsolvedQuestion'");
    target.unsolvedQuestion = finder.castView(view, R.id.unsolved_question, "field 'unsolvedQuestion'");
    view = finder.findRequiredView(source, R.id.all_question, "field 'allQuestion'");
    target.allQuestion = finder.castView(view, R.id.all_question, "field 'allQuestion'");
  }

  /**
   * Nulls the same five fields that bind set, so the activity keeps no views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.unsolvedQuestion = null;
    target.allQuestion = null;
  }
}
