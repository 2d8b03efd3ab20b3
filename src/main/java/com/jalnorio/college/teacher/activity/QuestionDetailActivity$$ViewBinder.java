/*
 * Copies the views of QuestionDetailActivity's layout into its package-visible fields in bind, and
 * sets those fields back to null in unbind. bind looks up each of the twenty-two ids in the given
 * source, raises an error if one is missing, casts the view to the field's declared type and
 * stores it. unbind clears the same twenty-two fields. bind must run after the layout is set and
 * before any of these fields is read; after unbind, every one of them reads as null.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class QuestionDetailActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.QuestionDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is whatever the Finder searches, here the activity passed to ButterKnife.bind(this)
   * in onCreate. The single local view is reused for every lookup. The quoted field names only
   * appear in the error raised when a lookup or cast fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id has to exist in the layout that onCreate sets before binding; renaming one there
    // without changing it here makes binding fail when the screen opens, because findRequiredView
    // does not hand back null.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.more_iv, "field 'moreIv'");
    target.moreIv = finder.castView(view, R.id.more_iv, "field 'moreIv'");
    view = finder.findRequiredView(source, R.id.microphone_iv, "field 'microphoneIv'");
    target.microphoneIv = finder.castView(view, R.id.microphone_iv, "field 'microphoneIv'");
    view = finder.findRequiredView(source, R.id.hint, "field 'hint'");
    target.hint = finder.castView(view, R.id.hint, "field 'hint'");
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = finder.castView(view, R.id.reply_content, "field 'replyContent'");
    view = finder.findRequiredView(source, R.id.reply_tv, "field 'replyTv'");
    target.replyTv = finder.castView(view, R.id.reply_tv, "field 'replyTv'");
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
    target.replyLayout = finder.castView(view, R.id.reply_layout, "field 'replyLayout'");
    view = finder.findRequiredView(source, R.id.pic_tv, "field 'picTv'");
    target.picTv = finder.castView(view, R.id.pic_tv, "field 'picTv'");
    view = finder.findRequiredView(source, R.id.camera_tv, "field 'cameraTv'");
    target.cameraTv = finder.castView(view, R.id.camera_tv, "field 'cameraTv'");
    // castView takes its target type from the field it is assigned to, so the view found under
    // this id has to really be a MyGridView; any other widget class fails the cast during bind.
    view = finder.findRequiredView(source, R.id.pic_gridview, "field 'picGridview'");
    target.picGridview = finder.castView(view, R.id.pic_gridview, "field 'picGridview'");
    view = finder.findRequiredView(source, R.id.recordButton, "field 'recordButton'");
    target.recordButton = finder.castView(view, R.id.recordButton, "field 'recordButton'");
    view = finder.findRequiredView(source, R.id.roundProgressBar, "field 'roundProgressBar'");
    target.roundProgressBar = finder.castView(view, R.id.roundProgressBar, "field 'roundProgressBar'");
    view = finder.findRequiredView(source, R.id.left_horn, "field 'leftHorn'");
    target.leftHorn = finder.castView(view, R.id.left_horn, "field 'leftHorn'");
    view = finder.findRequiredView(source, R.id.right_horn, "field 'rightHorn'");
    target.rightHorn = finder.castView(view, R.id.right_horn, "field 'rightHorn'");
    view = finder.findRequiredView(source, R.id.play, "field 'play'");
    target.play = finder.castView(view, R.id.play, "field 'play'");
    view = finder.findRequiredView(source, R.id.play_time, "field 'playTime'");
    target.playTime = finder.castView(view, R.id.play_time, "field 'playTime'");
    view = finder.findRequiredView(source, R.id.begin, "field 'begin'");
    target.begin = finder.castView(view, R.id.begin, "field 'begin'");
    view = finder.findRequiredView(source, R.id.speak_layout, "field 'speakLayout'");
    target.speakLayout = finder.castView(view, R.id.speak_layout, "field 'speakLayout'");
    view = finder.findRequiredView(source, R.id.picture_lly, "field 'pictureLly'");
    target.pictureLly = finder.castView(view, R.id.picture_lly, "field 'pictureLly'");
    view = finder.findRequiredView(source, R.id.pic_num, "field 'picNum'");
    target.picNum = finder.castView(view, R.id.pic_num, "field 'picNum'");
  }

  /**
   * Drops every view reference so the activity no longer holds the views; the activity's onDestroy
   * reaches this through ButterKnife.unbind as its last step, after the receiver, presenter,
   * handler and player are released.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mTitle = null;
    target.moreIv = null;
    target.microphoneIv = null;
    target.hint = null;
    target.replyContent = null;
    target.replyTv = null;
    target.replyLayout = null;
    target.picTv = null;
    target.cameraTv = null;
    target.picGridview = null;
    target.recordButton = null;
    target.roundProgressBar = null;
    target.leftHorn = null;
    target.rightHorn = null;
    target.play = null;
    target.playTime = null;
    target.begin = null;
    target.speakLayout = null;
    target.pictureLly = null;
    target.picNum = null;
  }
}
