/*
 * Connects LoginActivity's five view fields to the views in its layout. bind looks up each id in
 * source, casts the view and stores it on the target. unbind clears the same fields so the
 * activity stops referencing those views.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the id is absent from source. castView
    // fails the same way if the view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.confirmBt, "field 'confirmBt'");
    target.confirmBt = finder.castView(view, R.id.confirmBt, "field 'confirmBt'");
    view = finder.findRequiredView(source, R.id.remember_psw_checkbox, "field 'rememberPsw'");
    target.rememberPsw = finder.castView(view, R.id.remember_psw_checkbox, "field 'rememberPsw'");
    view = finder.findRequiredView(source, R.id.setting_auto_login_checkbox, "field 'autoLogin'");
    target.autoLogin = finder.castView(view, R.id.setting_auto_login_checkbox, "field 'autoLogin'");
  }

  @Override public void unbind(T target) {
    target.username = null;
    target.password = null;
    target.confirmBt = null;
    target.rememberPsw = null;
    target.autoLogin = null;
  }
}
