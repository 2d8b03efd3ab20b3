/*
 * Fills the view fields of a reply row holder from its layout, and clears them again. bind looks
 * up each view by its resource id on the source through the finder, then casts it to the type of
 * the matching field. unbind sets the same fourteen fields back to null so the holder keeps no
 * view references. ButterKnife.bind in the holder's constructor runs bind, and the binder is
 * matched to the holder by its class name, so both class names must stay in step.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.R;

public class ReplyListAdapter$ReplyViewHolder$$ViewBinder<T extends ReplyListAdapter.ReplyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with an error naming the quoted field if the
   * id is absent from the row, so each of these ids must exist in the row layout. castView
   * converts to the field's declared type, so a layout view of another type fails here at bind
   * time, not later in the adapter.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.teacher_replied, "field 'teacher_replied'");
    target.teacher_replied = finder.castView(view, R.id.teacher_replied, "field 'teacher_replied'");
    view = finder.findRequiredView(source, R.id.recommend, "field 'recommendImg'");
    target.recommendImg = finder.castView(view, R.id.recommend, "field 'recommendImg'");
    view = finder.findRequiredView(source, R.id.head_image, "field 'head'");
    target.head = finder.castView(view, R.id.head_image, "field 'head'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.time, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.time, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.red_tag, "field 'redTag'");
    target.redTag = finder.castView(view, R.id.red_tag, "field 'redTag'");
    view = finder.findRequiredView(source, R.id.recorder_length, "field 'recorder_length'");
    target.recorder_length = finder.castView(view, R.id.recorder_length, "field 'recorder_length'");
    view = finder.findRequiredView(source, R.id.recorder_time, "field 'recorder_time'");
    target.recorder_time = finder.castView(view, R.id.recorder_time, "field 'recorder_time'");
    view = finder.findRequiredView(source, R.id.yuyin_lly, "field 'audio'");
    target.audio = finder.castView(view, R.id.yuyin_lly, "field 'audio'");
    view = finder.findRequiredView(source, R.id.reply_detail, "field 'replyDetail'");
    target.replyDetail = finder.castView(view, R.id.reply_detail, "field 'replyDetail'");
    view = finder.findRequiredView(source, R.id.pic_layout, "field 'picLayout'");
    target.picLayout = finder.castView(view, R.id.pic_layout, "field 'picLayout'");
    view = finder.findRequiredView(source, R.id.delete_tv, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete_tv, "field 'delete'");
    view = finder.findRequiredView(source, R.id.recommend_and_delete, "field 'recommendAndDelete'");
    target.recommendAndDelete = finder.castView(view, R.id.recommend_and_delete, "field 'recommendAndDelete'");
    view = finder.findRequiredView(source, R.id.recommend_tv, "field 'recommendTv'");
    target.recommendTv = finder.castView(view, R.id.recommend_tv, "field 'recommendTv'");
  }

  /**
   * Clears exactly the fields that bind sets. A field added to bind must also be nulled here, or
   * the holder would keep a reference to that view after unbinding.
   */
  @Override public void unbind(T target) {
    target.teacher_replied = null;
    target.recommendImg = null;
    target.head = null;
    target.userName = null;
    target.createTime = null;
    target.redTag = null;
    target.recorder_length = null;
    target.recorder_time = null;
    target.audio = null;
    target.replyDetail = null;
    target.picLayout = null;
    target.delete = null;
    target.recommendAndDelete = null;
    target.recommendTv = null;
  }
}
