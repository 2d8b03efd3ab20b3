/*
 * Copies the three views DownloadDataFragment displays from the inflated layout into its fields by
 * id, and clears them again; ButterKnife.bind in onViewCreated runs bind, and unbind nulls the
 * fields.
 */
package com.jalnorio.college.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class DownloadDataFragment$$ViewBinder<T extends com.jalnorio.college.teacher.fragment.DownloadDataFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so
    // fragment_common must contain all three ids; castView casts each view to its field's type.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.empty_view, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.fl_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.fl_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.mImageView = null;
    target.mEmptyView = null;
    target.listView = null;
  }
}
