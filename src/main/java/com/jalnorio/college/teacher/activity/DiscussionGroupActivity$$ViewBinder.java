/*
 * Copies view references from an inflated layout into the fields of a DiscussionGroupActivity.
 * bind looks up each of the 13 ids with findRequiredView and casts the result to the target
 * field's type, and unbind sets the same 13 fields back to null. Each lookup passes a field
 * description, which ButterKnife puts in the error it raises when that id is missing from the
 * source. A layout change therefore has to keep every id listed here, and any field added to the
 * activity needs a matching line in both methods.
 */
package com.jalnorio.college.teacher.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

/**
 * The generic bound lets one binder serve DiscussionGroupActivity and any subclass, writing
 * straight into its package-private fields.
 */
public class DiscussionGroupActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.DiscussionGroupActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for each lookup, so each field is read right after its
        // own findRequiredView call and before the next call replaces it.
        View view;
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        // castView converts the found View to the field's declared type, such as TextView here, so
        // a layout that puts another widget type under this id fails during binding rather than
        // later.
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.discussion_title, "field 'discussionTitle'");
        target.discussionTitle = finder.castView(view, R.id.discussion_title, "field 'discussionTitle'");
        view = finder.findRequiredView(source, R.id.discuss_content, "field 'discussContent'");
        target.discussContent = finder.castView(view, R.id.discuss_content, "field 'discussContent'");
        view = finder.findRequiredView(source, R.id.pic_layout, "field 'picLayout'");
        target.picLayout = finder.castView(view, R.id.pic_layout, "field 'picLayout'");
        view = finder.findRequiredView(source, R.id.video_img, "field 'videoImg'");
        target.videoImg = finder.castView(view, R.id.video_img, "field 'videoImg'");
        view = finder.findRequiredView(source, R.id.video_time_tv, "field 'videoTimeTv'");
        target.videoTimeTv = finder.castView(view, R.id.video_time_tv, "field 'videoTimeTv'");
        view = finder.findRequiredView(source, R.id.video_view, "field 'videoView'");
        target.videoView = finder.castView(view, R.id.video_view, "field 'videoView'");
        view = finder.findRequiredView(source, R.id.audio_recorder_anim, "field 'audioRecorderAnim'");
        // The field is declared as a plain View, so the found view is stored with no cast; the
        // activity later casts its background to AnimationDrawable.
        target.audioRecorderAnim = view;
        view = finder.findRequiredView(source, R.id.isReaded_tag, "field 'isReadedTag'");
        target.isReadedTag = finder.castView(view, R.id.isReaded_tag, "field 'isReadedTag'");
        view = finder.findRequiredView(source, R.id.audio_view, "field 'audioView'");
        target.audioView = finder.castView(view, R.id.audio_view, "field 'audioView'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.go_to_discuss, "field 'goToDiscuss'");
        target.goToDiscuss = finder.castView(view, R.id.go_to_discuss, "field 'goToDiscuss'");
        view = finder.findRequiredView(source, R.id.group_name, "field 'groupName'");
        target.groupName = finder.castView(view, R.id.group_name, "field 'groupName'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field drops the activity's hold on the view tree; any use of these fields
        // after unbind throws a NullPointerException.
        target.titleTv = null;
        target.discussionTitle = null;
        target.discussContent = null;
        target.picLayout = null;
        target.videoImg = null;
        target.videoTimeTv = null;
        target.videoView = null;
        target.audioRecorderAnim = null;
        target.isReadedTag = null;
        target.audioView = null;
        target.viewPager = null;
        target.goToDiscuss = null;
        target.groupName = null;
    }
}
