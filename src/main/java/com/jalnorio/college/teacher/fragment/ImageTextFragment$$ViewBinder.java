/*
 * Binds the three views of the image-text list screen onto an ImageTextFragment and clears them
 * again. bind() looks up each id in the source, casts it to the field's type and assigns it;
 * ButterKnife's findRequiredView fails if an id is absent, so the inflated layout must contain
 * empty_view, fl_empty_view and listView.
 */
package com.jalnorio.college.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class ImageTextFragment$$ViewBinder<T extends com.jalnorio.college.teacher.fragment.ImageTextFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.empty_view, "field 'mImageView'");
        target.mImageView = finder.castView(view, R.id.empty_view, "field 'mImageView'");
        view = finder.findRequiredView(source, R.id.fl_empty_view, "field 'mEmptyView'");
        target.mEmptyView = finder.castView(view, R.id.fl_empty_view, "field 'mEmptyView'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    }

    /**
     * Nulls every bound field so the fragment holds no view references after unbinding.
     */
    @Override public void unbind(T target) {
        target.mImageView = null;
        target.mEmptyView = null;
        target.listView = null;
    }
}
