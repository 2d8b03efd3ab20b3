/*
 * Fills the @Bind fields of a DiscussionDetailActivity from its layout. bind looks up each
 * required view by id, casts it to the field's declared type and assigns it. unbind sets the same
 * 22 fields back to null. The activity calls bind in onCreate and unbind in onDestroy, so these
 * views can be used only between those two calls.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.view.AudioRecordButton;
import com.jalnorio.college.teacher.view.MyGridView;
import com.jalnorio.college.teacher.view.RoundProgressBar;

/**
 * Assigns the activity's fields directly from the same package, which is why the matching fields
 * there are package-private and not private.
 */
@SuppressWarnings("unchecked")
public class DiscussionDetailActivity$$ViewBinder<T extends DiscussionDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // The reply list and its pull-to-refresh container come from the loadingviewfinal library.
        // The activity adds the post header to this list itself, so the header views are not bound
        // here.
        view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerViewFinal) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");

        view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayoutFinal) finder.castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");

        // These are the reply bar views: the "reply to" hint, the text input, the send button and
        // the bar around them.
        view = (View) finder.findRequiredView(source, R.id.hint, "field 'hint'");
        target.hint = (TextView) finder.castView(view, R.id.hint, "field 'hint'");

        view = (View) finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
        target.replyContent = (EditText) finder.castView(view, R.id.reply_content, "field 'replyContent'");

        view = (View) finder.findRequiredView(source, R.id.reply_tv, "field 'replyTv'");
        target.replyTv = (TextView) finder.castView(view, R.id.reply_tv, "field 'replyTv'");

        view = (View) finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
        target.replyLayout = (LinearLayout) finder.castView(view, R.id.reply_layout, "field 'replyLayout'");

        // These are the picture attachment controls: camera and gallery buttons, and the grid of
        // chosen pictures with the add tile.
        view = (View) finder.findRequiredView(source, R.id.camera_tv, "field 'cameraTv'");
        target.cameraTv = (TextView) finder.castView(view, R.id.camera_tv, "field 'cameraTv'");

        view = (View) finder.findRequiredView(source, R.id.pic_tv, "field 'picTv'");
        target.picTv = (TextView) finder.castView(view, R.id.pic_tv, "field 'picTv'");

        view = (View) finder.findRequiredView(source, R.id.pic_gridview, "field 'picGridview'");
        target.picGridview = (MyGridView) finder.castView(view, R.id.pic_gridview, "field 'picGridview'");

        // These are the voice recording controls: the press-and-hold button, its progress ring,
        // the two horn images shown while recording, the play button with its seconds label, and
        // the label that switches between the idle text and re-record.
        view = (View) finder.findRequiredView(source, R.id.recordButton, "field 'recordButton'");
        target.recordButton = (AudioRecordButton) finder.castView(view, R.id.recordButton, "field 'recordButton'");

        view = (View) finder.findRequiredView(source, R.id.roundProgressBar, "field 'roundProgressBar'");
        target.roundProgressBar  = (RoundProgressBar) finder.castView(view, R.id.roundProgressBar, "field 'roundProgressBar'");

        view = (View) finder.findRequiredView(source, R.id.left_horn, "field 'leftHorn'");
        target.leftHorn = (ImageView) finder.castView(view, R.id.left_horn, "field 'leftHorn'");

        view = (View) finder.findRequiredView(source, R.id.right_horn, "field 'rightHorn'");
        target.rightHorn = (ImageView) finder.castView(view, R.id.right_horn, "field 'rightHorn'");

        view = (View) finder.findRequiredView(source, R.id.play, "field 'play'");
        target.play = (ImageView) finder.castView(view, R.id.play, "field 'play'");

        view = (View) finder.findRequiredView(source, R.id.play_time, "field 'playTime'");
        target.playTime = (TextView) finder.castView(view, R.id.play_time, "field 'playTime'");

        view = (View) finder.findRequiredView(source, R.id.begin, "field 'begin'");
        target.begin = (TextView) finder.castView(view, R.id.begin, "field 'begin'");

        // These are the panels and toolbar icons that the activity's more and microphone taps show
        // and hide. picNum shows how many pictures are chosen and how many remain.
        view = (View) finder.findRequiredView(source, R.id.speak_layout, "field 'speakLayout'");
        target.speakLayout = (LinearLayout) finder.castView(view, R.id.speak_layout, "field 'speakLayout'");

        view = (View) finder.findRequiredView(source, R.id.picture_lly, "field 'pictureLly'");
        target.pictureLly = (LinearLayout) finder.castView(view, R.id.picture_lly, "field 'pictureLly'");

        view = (View) finder.findRequiredView(source, R.id.more_iv, "field 'moreIv'");
        target.moreIv = (ImageView) finder.castView(view, R.id.more_iv, "field 'moreIv'");

        view = (View) finder.findRequiredView(source, R.id.microphone_iv, "field 'microphoneIv'");
        target.microphoneIv = (ImageView) finder.castView(view, R.id.microphone_iv, "field 'microphoneIv'");

        view = (View) finder.findRequiredView(source, R.id.pic_num, "field 'picNum'");
        target.picNum = (TextView) finder.castView(view, R.id.pic_num, "field 'picNum'");

        // The title bar text, which onCreate sets once.
        view = (View) finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.title_tv, "field 'mTitle'");

    }


    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.hint = null;
        target.replyContent = null;
        target.replyTv = null;
        target.replyLayout = null;
        target.cameraTv = null;
        target.picTv = null;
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
        target.moreIv = null;
        target.microphoneIv = null;
        target.picNum = null;
        target.mTitle = null;
    }
}
