/*
 * Wires the video screen's three views into its fields. bind looks up each required view by
 * resource id in the source and casts it to the field's type, and unbind sets the same three
 * fields back to null.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class OpenVideoFileActivity$$ViewBinder<T extends OpenVideoFileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.titl_yout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.titl_yout, "field 'titleLayout'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
  }

  /**
   * Clearing the fields lets the activity drop its view references once ButterKnife.unbind is
   * called.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.titleLayout = null;
    target.videoView = null;
  }
}
