/*
 * Fills the five view fields of a NoteListAdapter row holder from its layout and clears them in
 * unbind. bind finds each id with findRequiredView and casts it to the field's declared type. So
 * note_recommend must be an ImageView and the other four must be TextViews, or the cast fails.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class NoteListAdapter$NoteViewHolder$$ViewBinder<T extends NoteListAdapter.NoteViewHolder>
    implements ButterKnife.ViewBinder<T> {

  /**
   * Called once per holder, from the NoteViewHolder constructor through ButterKnife.bind.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.note_title, "field 'noteTitle'");
    target.noteTitle = finder.castView(view, R.id.note_title, "field 'noteTitle'");
    view = finder.findRequiredView(source, R.id.note_recommend, "field 'noteRecommend'");
    target.noteRecommend = finder.castView(view, R.id.note_recommend, "field 'noteRecommend'");
    view = finder.findRequiredView(source, R.id.note_content, "field 'noteContent'");
    target.noteContent = finder.castView(view, R.id.note_content, "field 'noteContent'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
  }

  /**
   * Clears the same five fields that bind set, so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.noteTitle = null;
    target.noteRecommend = null;
    target.noteContent = null;
    target.userName = null;
    target.timeTv = null;
  }
}
