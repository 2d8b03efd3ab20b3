/*
 * Fills the five view fields of a RankListAdapter row holder and clears them in unbind. Each id is
 * found with findRequiredView and cast to the field's type. So head_image must be a
 * RoundedImageView, num_imge an ImageView, and the other three TextViews.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class RankListAdapter$GridViewHolder$$ViewBinder<T extends RankListAdapter.GridViewHolder>
    implements ButterKnife.ViewBinder<T> {

  /**
   * Called once per holder, from the GridViewHolder constructor through ButterKnife.bind.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
   * Sets each of the five fields back to null so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.numImge = null;
    target.numTv = null;
    target.headImage = null;
    target.userName = null;
    target.points = null;
  }
}
