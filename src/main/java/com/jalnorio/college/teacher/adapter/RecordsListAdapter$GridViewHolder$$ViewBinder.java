/*
 * Binds the five views of one records-list row into a GridViewHolder and clears them again. bind
 * looks up each view by its id in the source, casts it to the field's type and assigns it. unbind
 * nulls the same five fields, so the holder stops referencing views once it is unbound.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.R;

/**
 * The type bound T lets the same binder fill a GridViewHolder or any subclass of it.
 */
public class RecordsListAdapter$GridViewHolder$$ViewBinder<T extends RecordsListAdapter.GridViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used to describe the field in the error raised when the view
    // is missing or cannot be cast.
    view = finder.findRequiredView(source, R.id.num_imge, "field 'numImge'");
    target.numImge = finder.castView(view, R.id.num_imge, "field 'numImge'");
    view = finder.findRequiredView(source, R.id.num_tv, "field 'numTv'");
    target.numTv = finder.castView(view, R.id.num_tv, "field 'numTv'");
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.points, "field 'points'");
    target.points = finder.castView(view, R.id.points, "field 'points'");
  }

  /**
   * This nulls exactly the fields that bind set, so a later bind starts from a clean holder.
   */
  @Override public void unbind(T target) {
    target.numImge = null;
    target.numTv = null;
    target.headImage = null;
    target.userName = null;
    target.points = null;
  }
}
