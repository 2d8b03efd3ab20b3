/*
 * Butter Knife binder that looks up five views of AboutSettingActivity by resource id, casts them
 * and stores them in the activity's fields. When a view is missing from the layout,
 * findRequiredView fails and names the field in its message. bind must therefore run after the
 * content view has been set.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class AboutSettingActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.AboutSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.opinion, "field 'opinion'");
    target.opinion = finder.castView(view, R.id.opinion, "field 'opinion'");
    view = finder.findRequiredView(source, R.id.opinion_layout, "field 'opinionLayout'");
    target.opinionLayout = finder.castView(view, R.id.opinion_layout, "field 'opinionLayout'");
    view = finder.findRequiredView(source, R.id.versions, "field 'versions'");
    target.versions = finder.castView(view, R.id.versions, "field 'versions'");
    view = finder.findRequiredView(source, R.id.about_us, "field 'aboutusLayout'");
    target.aboutusLayout = finder.castView(view, R.id.about_us, "field 'aboutusLayout'");
  }

  /**
   * Nulls each field that bind assigned, so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.opinion = null;
    target.opinionLayout = null;
    target.versions = null;
    target.aboutusLayout = null;
  }
}
