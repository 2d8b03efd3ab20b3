/*
 * Connects the DailyPunchActivity fields to the views of its inflated layout and releases them
 * again. DailyPunchActivity.onCreate triggers bind by calling ButterKnife.bind(this) right after
 * setContentView, and unbind clears every field that bind filled.
 */
package com.jalnorio.college.teacher.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class DailyPunchActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.DailyPunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView looks up the id in source and fails with the quoted field description
    // if the layout lacks it, so a renamed or removed id in activity_daily_punch breaks binding at
    // startup instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTittle'");
    target.mTittle = finder.castView(view, R.id.title_tv, "field 'mTittle'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.class_layout, "field 'classLayout'");
    // classLayout is declared as a plain View, so no cast is needed; the activity uses it as the
    // anchor that the class dropdown opens below.
    target.classLayout = view;
    view = finder.findRequiredView(source, R.id.punch_records_color, "field 'punchRecordsColor'");
    target.punchRecordsColor = finder.castView(view, R.id.punch_records_color, "field 'punchRecordsColor'");
    view = finder.findRequiredView(source, R.id.punch_records_tab, "field 'punchRecordsTab'");
    target.punchRecordsTab = finder.castView(view, R.id.punch_records_tab, "field 'punchRecordsTab'");
    view = finder.findRequiredView(source, R.id.punch_list_color, "field 'punchListColor'");
    target.punchListColor = finder.castView(view, R.id.punch_list_color, "field 'punchListColor'");
    view = finder.findRequiredView(source, R.id.punch_list_tab, "field 'punchListTab'");
    target.punchListTab = finder.castView(view, R.id.punch_list_tab, "field 'punchListTab'");
    view = finder.findRequiredView(source, R.id.myscrollview, "field 'myscrollview'");
    target.myscrollview = finder.castView(view, R.id.myscrollview, "field 'myscrollview'");
    view = finder.findRequiredView(source, R.id.drop_icon, "field 'dropIcon'");
    target.dropIcon = finder.castView(view, R.id.drop_icon, "field 'dropIcon'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same nine fields that bind set, so the target no longer holds on to its views once
    // unbound.
    target.mTittle = null;
    target.className = null;
    target.classLayout = null;
    target.punchRecordsColor = null;
    target.punchRecordsTab = null;
    target.punchListColor = null;
    target.punchListTab = null;
    target.myscrollview = null;
    target.dropIcon = null;
  }
}
