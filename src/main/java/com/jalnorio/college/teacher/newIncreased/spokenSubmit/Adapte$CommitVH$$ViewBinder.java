/*
 * Binds the four text views of a committed-user row (rank, name, time, score) into a CommitVH
 * holder and releases them again. bind looks up each view by id as a required view and casts it to
 * the field's type. unbind nulls the same four fields, so the holder stops referring to the row's
 * views.
 */
package com.jalnorio.college.teacher.newIncreased.spokenSubmit;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class Adapte$CommitVH$$ViewBinder<T extends Adapte.CommitVH> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field description is what a failed lookup or cast reports, so it names the holder
    // field that could not be filled.
    view = finder.findRequiredView(source, R.id.rank, "field 'tvRank'");
    target.tvRank = finder.castView(view, R.id.rank, "field 'tvRank'");
    view = finder.findRequiredView(source, R.id.name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.score, "field 'tvScore'");
  }

  @Override
  public void unbind(T target) {
    target.tvRank = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvScore = null;
  }
}
