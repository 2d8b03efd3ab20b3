/*
 * Links the single title view of a spoken-practice row, speaking_name, to the SpokenViewHolder
 * field mSpeakingName when the holder binds itself, and nulls that field again on unbind.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class HomeworkAdapter$SpokenViewHolder$$ViewBinder<T extends com.jalnorio.college.teacher.adapter.HomeworkAdapter.SpokenViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.speaking_name, "field 'mSpeakingName'");
    target.mSpeakingName = finder.castView(view, R.id.speaking_name, "field 'mSpeakingName'");
  }

  @Override public void unbind(T target) {
    target.mSpeakingName = null;
  }
}
