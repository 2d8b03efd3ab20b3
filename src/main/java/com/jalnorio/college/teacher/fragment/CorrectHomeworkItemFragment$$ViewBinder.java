/*
 * Connects the eleven views of the CorrectHomeworkItemFragment layout to that fragment's fields
 * through ButterKnife's Finder, and clears them again. bind must run on the inflated view before
 * the fragment reads any of these fields. After unbind, every field reads null until bind runs
 * again.
 */
package com.jalnorio.college.teacher.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class CorrectHomeworkItemFragment$$ViewBinder<T extends CorrectHomeworkItemFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source and then cast to the field's declared type. The quoted
   * field description only feeds findRequiredView's error message, so a layout missing one of
   * these ids fails here, and the lookups after it do not run.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.titleType, "field 'titleType'");
    target.titleType = finder.castView(view, R.id.titleType, "field 'titleType'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.layout_webview, "field 'layoutWebview'");
    target.layoutWebview = finder.castView(view, R.id.layout_webview, "field 'layoutWebview'");
    view = finder.findRequiredView(source, R.id.layout_answer, "field 'layoutAnswer'");
    target.layoutAnswer = finder.castView(view, R.id.layout_answer, "field 'layoutAnswer'");
    view = finder.findRequiredView(source, R.id.show_answer, "field 'showAnswer'");
    target.showAnswer = finder.castView(view, R.id.show_answer, "field 'showAnswer'");
    view = finder.findRequiredView(source, R.id.left_next, "field 'leftNext'");
    target.leftNext = finder.castView(view, R.id.left_next, "field 'leftNext'");
    view = finder.findRequiredView(source, R.id.right_next, "field 'rightNext'");
    target.rightNext = finder.castView(view, R.id.right_next, "field 'rightNext'");
    view = finder.findRequiredView(source, R.id.score_et, "field 'scoreEt'");
    target.scoreEt = finder.castView(view, R.id.score_et, "field 'scoreEt'");
    view = finder.findRequiredView(source, R.id.exercise_detail, "field 'exerciseDetail'");
    target.exerciseDetail = finder.castView(view, R.id.exercise_detail, "field 'exerciseDetail'");
    view = finder.findRequiredView(source, R.id.correct_image_layout, "field 'correctImageLayout'");
    target.correctImageLayout = finder.castView(view, R.id.correct_image_layout, "field 'correctImageLayout'");
  }

  /**
   * Resets all eleven fields to null so the fragment keeps no references into the destroyed view
   * tree.
   */
  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.titleType = null;
    target.score = null;
    target.layoutWebview = null;
    target.layoutAnswer = null;
    target.showAnswer = null;
    target.leftNext = null;
    target.rightNext = null;
    target.scoreEt = null;
    target.exerciseDetail = null;
    target.correctImageLayout = null;
  }
}
