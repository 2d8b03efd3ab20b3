/*
 * Binds the result screen's required userName text view into the target activity and nulls it
 * again on unbind. The layout must contain that id.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class RollResultActivity$$ViewBinder<T extends RollResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userName, "field 'userName'");
    target.userName = (TextView) finder.castView(view, R.id.userName, "field 'userName'");
  }

  @Override public void unbind(T target) {
    target.userName = null;
  }
}
