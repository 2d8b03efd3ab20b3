/*
 * Fills and clears the two view fields of a sign-in grid holder. bind finds each required view by
 * id on the source and casts it to the field's type, failing with the quoted field name if the
 * layout lacks it. unbind sets both fields back to null.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.R;

public class SignListAdapter$GridViewHolder$$ViewBinder<T extends SignListAdapter.GridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
  }

  @Override public void unbind(T target) {
    target.headImage = null;
    target.userName = null;
  }
}
