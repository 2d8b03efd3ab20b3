/*
 * Looks up each view the roll-call screen needs in the given source and stores it, cast to its
 * widget type, in the matching field of the target activity. unbind later clears those same
 * fields. Every lookup is a required one, and each carries a description naming the field for
 * error messages. bind therefore has to run after a layout containing all these ids has been set.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.view.MyGridView1;

public class RollCallActivity$$ViewBinder<T extends RollCallActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_title, "field 'leftTittle'");
    target.leftTittle = (TextView) finder.castView(view, R.id.left_title, "field 'leftTittle'");
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.titleTv, "field 'titleTv'");
    // The id star_answer feeds the field rightTittle, so the description string names the field
    // rather than the id.
    view = finder.findRequiredView(source, R.id.star_answer, "field 'rightTittle'");
    target.rightTittle = (TextView) finder.castView(view, R.id.star_answer, "field 'rightTittle'");
    view = finder.findRequiredView(source, R.id.roll_textview, "field 'rollTextView'");
    target.rollTextView = (TextView) finder.castView(view, R.id.roll_textview, "field 'rollTextView'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = (MyGridView1) finder.castView(view, R.id.gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.gridview_bg, "field 'gridLayout'");
    target.gridLayout = (LinearLayout) finder.castView(view, R.id.gridview_bg, "field 'gridLayout'");
    // The id clock_layout is stored in the field noOneLayout, the layout shown when nobody is
    // online.
    view = finder.findRequiredView(source, R.id.clock_layout, "field 'noOneLayout'");
    target.noOneLayout = (RelativeLayout) finder.castView(view, R.id.clock_layout, "field 'noOneLayout'");
  }

  /**
   * Nulls every field that bind set, so the activity stops holding its views after teardown.
   */
  @Override public void unbind(T target) {
    target.leftTittle = null;
    target.titleTv = null;
    target.rightTittle = null;
    target.rollTextView = null;
    target.gridView = null;
    target.gridLayout = null;
    target.noOneLayout = null;
  }
}
