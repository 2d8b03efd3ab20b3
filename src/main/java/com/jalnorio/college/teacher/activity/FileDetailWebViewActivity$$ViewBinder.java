/*
 * Binds the views of the file-detail web screen to the target activity's fields and clears them
 * again. bind looks up four required views by resource id in the given source and casts each into
 * its field. unbind sets the same four fields back to null.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class FileDetailWebViewActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.FileDetailWebViewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a view of the wrong type makes the Finder calls fail; the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar1'");
    target.progressBar1 = (ProgressBar) finder.castView(view, R.id.progressBar1, "field 'progressBar1'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = (WebView) finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.webviewRelativeLayout, "field 'webviewRelativeLayout'");
    target.webviewRelativeLayout = (LinearLayout) finder.castView(view, R.id.webviewRelativeLayout, "field 'webviewRelativeLayout'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
  }

  /**
   * Only the field references are dropped here; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.progressBar1 = null;
    target.webView = null;
    target.webviewRelativeLayout = null;
    target.titleTv = null;
  }
}
