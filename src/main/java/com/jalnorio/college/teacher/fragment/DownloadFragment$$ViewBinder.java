/*
 * Connects the six widgets of the DownloadFragment layout to its fields by view id, and clears
 * them again. bind looks up each view with findRequiredView, casts it to the type of its field,
 * and assigns it. unbind sets the same six fields back to null, so the fragment keeps no views
 * once its layout is gone.
 */
package com.jalnorio.college.teacher.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class DownloadFragment$$ViewBinder<T extends DownloadFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error that ButterKnife raises when a
        // required view is missing from the layout.
        view = finder.findRequiredView(source, R.id.download_lv, "field 'downloadLv'");
        target.downloadLv = finder.castView(view, R.id.download_lv, "field 'downloadLv'");
        view = finder.findRequiredView(source, R.id.downloading_lv, "field 'downloadingLv'");
        target.downloadingLv = finder.castView(view, R.id.downloading_lv, "field 'downloadingLv'");
        view = finder.findRequiredView(source, R.id.iv_no_task, "field 'ivNoTask'");
        target.ivNoTask = finder.castView(view, R.id.iv_no_task, "field 'ivNoTask'");
        view = finder.findRequiredView(source, R.id.free_space, "field 'freeSpace'");
        target.freeSpace = finder.castView(view, R.id.free_space, "field 'freeSpace'");
        view = finder.findRequiredView(source, R.id.all_selete, "field 'allSelete'");
        target.allSelete = finder.castView(view, R.id.all_selete, "field 'allSelete'");
        view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
        target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    }

    @Override
    public void unbind(T target) {
        target.downloadLv = null;
        target.downloadingLv = null;
        target.ivNoTask = null;
        target.freeSpace = null;
        target.allSelete = null;
        target.delete = null;
    }
}
