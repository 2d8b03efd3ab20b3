/*
 * Binds the eight views of one course-content row to the fields of ContentViewHolder and sets them
 * back to null on unbind. The holder's constructor passes its own item view as source, so each
 * lookup searches only that row and not the whole screen.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class CourseDetailActivity$ContentAapter$ContentViewHolder$$ViewBinder<T extends com.jalnorio.college.teacher.activity.CourseDetailActivity.ContentAapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The activity uses title_tv as well, but because source is the row view, this lookup
        // returns the row's own title text. Any id here that is absent from the row layout makes
        // the bind fail with the quoted description.
        view = finder.findRequiredView(source, R.id.title_tv, "field 'title'");
        target.title = finder.castView(view, R.id.title_tv, "field 'title'");
        view = finder.findRequiredView(source, R.id.size_tv, "field 'videoSize'");
        target.videoSize = finder.castView(view, R.id.size_tv, "field 'videoSize'");
        view = finder.findRequiredView(source, R.id.video_time_tv, "field 'videoTime'");
        target.videoTime = finder.castView(view, R.id.video_time_tv, "field 'videoTime'");
        view = finder.findRequiredView(source, R.id.download_state, "field 'downLoadState'");
        target.downLoadState = finder.castView(view, R.id.download_state, "field 'downLoadState'");
        view = finder.findRequiredView(source, R.id.course_img, "field 'course_img'");
        target.course_img = finder.castView(view, R.id.course_img, "field 'course_img'");
        view = finder.findRequiredView(source, R.id.type_iv, "field 'typeImage'");
        target.typeImage = finder.castView(view, R.id.type_iv, "field 'typeImage'");
        view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayout'");
        target.relativeLayout = finder.castView(view, R.id.relativeLayout, "field 'relativeLayout'");
        view = finder.findRequiredView(source, R.id.contentType, "field 'contentType'");
        target.contentType = finder.castView(view, R.id.contentType, "field 'contentType'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder no longer refers to its row's views.
        target.title = null;
        target.videoSize = null;
        target.videoTime = null;
        target.downLoadState = null;
        target.course_img = null;
        target.typeImage = null;
        target.relativeLayout = null;
        target.contentType = null;
    }
}
