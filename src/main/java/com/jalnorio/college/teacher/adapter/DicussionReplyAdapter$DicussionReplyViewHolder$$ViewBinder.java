/*
 * Wires the reply item's child views into a DicussionReplyViewHolder for ButterKnife and clears
 * them again. bind looks up each of the twelve view ids in source, casts the view to the field's
 * widget type and stores it on the target. unbind nulls the same twelve fields so the holder no
 * longer references its views. bind must run before the adapter reads any holder field.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

/**
 * The type parameter lets this binder fill any subclass of the holder, because every field it
 * writes is declared on DicussionReplyViewHolder.
 */
public class DicussionReplyAdapter$DicussionReplyViewHolder$$ViewBinder<T extends DicussionReplyAdapter.DicussionReplyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the field name in the message when the id is missing from
        // source, and castView does the same on a wrong widget type, so a layout mismatch fails at
        // bind time instead of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.reply_user_name, "field 'replyUserName'");
        target.replyUserName = (TextView) finder.castView(view, R.id.reply_user_name, "field 'replyUserName'");
        view = (View) finder.findRequiredView(source, R.id.reply_time, "field 'replyTime'");
        target.replyTime = (TextView) finder.castView(view, R.id.reply_time, "field 'replyTime'");
        view = (View) finder.findRequiredView(source, R.id.red_tag, "field 'redTag'");
        target.redTag = (ImageView) finder.castView(view, R.id.red_tag, "field 'redTag'");
        view = (View) finder.findRequiredView(source, R.id.recorder_length, "field 'recorderLength'");
        target.recorderLength = (FrameLayout) finder.castView(view, R.id.recorder_length, "field 'recorderLength'");
        view = (View) finder.findRequiredView(source, R.id.recorder_time, "field 'recorderTime'");
        target.recorderTime = (TextView) finder.castView(view, R.id.recorder_time, "field 'recorderTime'");
        view = (View) finder.findRequiredView(source, R.id.yuyin_lly, "field 'yuyinLly'");
        target.yuyinLly = (LinearLayout) finder.castView(view, R.id.yuyin_lly, "field 'yuyinLly'");
        view = (View) finder.findRequiredView(source, R.id.reply_conten, "field 'replyConten'");
        target.replyConten = (TextView) finder.castView(view, R.id.reply_conten, "field 'replyConten'");
        view = (View) finder.findRequiredView(source, R.id.pic_layout, "field 'picLayout'");
        target.picLayout = (LinearLayout) finder.castView(view, R.id.pic_layout, "field 'picLayout'");
        view = (View) finder.findRequiredView(source, R.id.reply_comment, "field 'replyComment'");
        target.replyComment = (TextView) finder.castView(view, R.id.reply_comment, "field 'replyComment'");
        view = (View) finder.findRequiredView(source, R.id.delete_tv, "field 'deleteTv'");
        target.deleteTv = (TextView) finder.castView(view, R.id.delete_tv, "field 'deleteTv'");
        view = (View) finder.findRequiredView(source, R.id.open_img, "field 'openImg'");
        target.openImg = (ImageView) finder.castView(view, R.id.open_img, "field 'openImg'");
        view = (View) finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
        target.replyLayout = (LinearLayout) finder.castView(view, R.id.reply_layout, "field 'replyLayout'");
    }

    @Override
    public void unbind(T target) {
        // Every field set in bind is nulled here, so the holder stops referencing its view tree;
        // after this call the fields must not be read.
        target.replyUserName = null;
        target.replyTime = null;
        target.redTag = null;
        target.recorderLength = null;
        target.recorderTime = null;
        target.yuyinLly = null;
        target.replyConten = null;
        target.picLayout = null;
        target.replyComment = null;
        target.deleteTv = null;
        target.openImg = null;
        target.replyLayout = null;
    }
}
