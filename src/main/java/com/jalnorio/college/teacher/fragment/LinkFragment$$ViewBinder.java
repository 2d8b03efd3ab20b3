/*
 * Binds the three views of the link list screen onto a LinkFragment and clears them again. bind()
 * looks up each id, casts it and assigns it; ButterKnife's findRequiredView fails if empty_view,
 * fl_empty_view or listView is absent from the layout.
 */
package com.jalnorio.college.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class LinkFragment$$ViewBinder<T extends com.jalnorio.college.teacher.fragment.LinkFragment> implements ButterKnife.ViewBinder<T> {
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
     * Nulls each bound field so the fragment keeps no view references once unbound.
     */
    @Override public void unbind(T target) {
        target.mImageView = null;
        target.mEmptyView = null;
        target.listView = null;
    }
}
