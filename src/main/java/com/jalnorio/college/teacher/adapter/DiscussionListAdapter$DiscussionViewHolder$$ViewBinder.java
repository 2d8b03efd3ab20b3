/*
 * Binds the discussion row's title view onto a DiscussionViewHolder when ButterKnife.bind runs,
 * and clears that reference on unbind so the holder no longer holds the view.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class DiscussionListAdapter$DiscussionViewHolder$$ViewBinder<T extends DiscussionListAdapter.DiscussionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time with the quoted field description if the row layout has
    // no view with this id.
    view = finder.findRequiredView(source, R.id.discussion_title, "field 'discussionTitle'");
    target.discussionTitle = finder.castView(view, R.id.discussion_title, "field 'discussionTitle'");
  }

  @Override
  public void unbind(T target) {
    target.discussionTitle = null;
  }
}
