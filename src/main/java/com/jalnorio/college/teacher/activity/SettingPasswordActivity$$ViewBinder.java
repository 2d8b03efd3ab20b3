/*
 * Binds the seven views of the password-setting layout into the matching fields of
 * SettingPasswordActivity and clears them again. bind looks up each id with findRequiredView,
 * which throws with the quoted field text if the layout lacks that id. castView then turns the
 * view into the field's declared type. unbind nulls the same seven fields, so the activity holds
 * no views after it is torn down.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class SettingPasswordActivity$$ViewBinder<T extends SettingPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when ButterKnife.bind(this) is called from onCreate, after setContentView, so every id
   * must already be inflated. The seven pairs do not depend on each other's order.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'username'");
    target.username = finder.castView(view, R.id.user_name, "field 'username'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.confirm_password, "field 'confirmPassword'");
    target.confirmPassword = finder.castView(view, R.id.confirm_password, "field 'confirmPassword'");
    view = finder.findRequiredView(source, R.id.next_step, "field 'nextStep'");
    target.nextStep = finder.castView(view, R.id.next_step, "field 'nextStep'");
    view = finder.findRequiredView(source, R.id.register_layout, "field 'registerLayout'");
    target.registerLayout = finder.castView(view, R.id.register_layout, "field 'registerLayout'");
    view = finder.findRequiredView(source, R.id.success_layout, "field 'successLayout'");
    target.successLayout = finder.castView(view, R.id.success_layout, "field 'successLayout'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroy; after this any access to these fields gives
   * null.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.username = null;
    target.password = null;
    target.confirmPassword = null;
    target.nextStep = null;
    target.registerLayout = null;
    target.successLayout = null;
  }
}
