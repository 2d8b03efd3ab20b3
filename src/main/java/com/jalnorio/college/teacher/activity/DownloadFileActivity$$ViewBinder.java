/*
 * Connects DownloadFileActivity to its layout: bind looks up the list, the title, the empty-state
 * image and the image's container by resource id and casts each into the matching field. unbind
 * clears the same four fields.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import com.jalnorio.college.teacher.R;

public class DownloadFileActivity$$ViewBinder<T extends DownloadFileActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, and the quoted field description is what the finder reports when that
   * id is missing from source.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.empty_view, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.fl_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.fl_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.download_file_lv, "field 'downloadFileLv'");
    target.downloadFileLv = finder.castView(view, R.id.download_file_lv, "field 'downloadFileLv'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mEmptyView = null;
    target.downloadFileLv = null;
    target.titleTv = null;
  }
}
