/*
 * Fills SingleRewardActivity's userName and stars fields from the views with ids userName and
 * star_many. Each view is looked up as a required view and cast to the field's type, and both
 * fields are cleared on unbind.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.jalnorio.college.teacher.R;

public class SingleRewardActivity$$ViewBinder<T extends SingleRewardActivity> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userName = finder.castView(view, R.id.userName, "field 'userName'");
    view = finder.findRequiredView(source, R.id.star_many, "field 'stars'");
    target.stars = finder.castView(view, R.id.star_many, "field 'stars'");
  }

  /**
   * Nulls both fields so the target no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.userName = null;
    target.stars = null;
  }
}
