/*
 * Binds ImageTextActivity's web-view container, image-list container and title view by id; a
 * missing id fails with the quoted field name. unbind nulls the same three fields so the activity
 * no longer holds its views.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class ImageTextActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.ImageTextActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_webview, "field 'layoutWebview'");
        target.layoutWebview = finder.castView(view, R.id.layout_webview, "field 'layoutWebview'");
        view = finder.findRequiredView(source, R.id.imageLayout, "field 'imageLayout'");
        target.imageLayout = finder.castView(view, R.id.imageLayout, "field 'imageLayout'");
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    }

    @Override
    public void unbind(T target) {
        // Fields cleared here must match those assigned in bind.
        target.layoutWebview = null;
        target.imageLayout = null;
        target.titleTv = null;
    }
}
