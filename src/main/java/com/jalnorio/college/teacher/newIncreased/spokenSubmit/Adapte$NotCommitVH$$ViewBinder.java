/*
 * Binds the name text and portrait image of a not-committed user cell into a NotCommitVH holder.
 * bind looks up each view by its required id and casts it to the field's type. unbind nulls both
 * fields again.
 */
package com.jalnorio.college.teacher.newIncreased.spokenSubmit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class Adapte$NotCommitVH$$ViewBinder<T extends Adapte.NotCommitVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.user_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.user_portrait, "field 'imgPortrait'");
    target.imgPortrait = finder.castView(view, R.id.user_portrait, "field 'imgPortrait'");
  }

  @Override
  public void unbind(T target) {
    target.tvName = null;
    target.imgPortrait = null;
  }
}
