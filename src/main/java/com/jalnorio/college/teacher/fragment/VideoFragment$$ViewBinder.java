/*
 * Copies the empty-state image, its container and the list view out of the video fragment's
 * inflated layout into the fragment's fields, and clears them again. Each view is required, so a
 * layout without one of these ids fails during bind. unbind nulls all three fields, and the
 * fragment's download callbacks check listView for null before touching the list.
 */
package com.jalnorio.college.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class VideoFragment$$ViewBinder<T extends com.jalnorio.college.teacher.fragment.VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.empty_view, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.fl_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.fl_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mEmptyView = null;
    target.listView = null;
  }
}
