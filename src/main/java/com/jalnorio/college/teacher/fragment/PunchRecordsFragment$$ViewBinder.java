/*
 * Looks up six required views by resource id in the source and casts each into the matching field
 * of the target fragment; unbind sets the same six fields back to null. The quoted field text is
 * only used in the error ButterKnife raises when a required view is missing from the layout.
 */
package com.jalnorio.college.teacher.fragment;

import android.view.View;

import com.jalnorio.college.teacher.R;

public class PunchRecordsFragment$$ViewBinder<T extends com.jalnorio.college.teacher.fragment.PunchRecordsFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Both grids, the date label and the three container layouts must all exist in the inflated
     * layout, or binding fails on the first one that is absent.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_main, "field 'signView'");
        target.signView = finder.castView(view, R.id.rv_main, "field 'signView'");
        view = finder.findRequiredView(source, R.id.rv_main2, "field 'notSignView'");
        target.notSignView = finder.castView(view, R.id.rv_main2, "field 'notSignView'");
        view = finder.findRequiredView(source, R.id.date_name, "field 'dateName'");
        target.dateName = finder.castView(view, R.id.date_name, "field 'dateName'");
        view = finder.findRequiredView(source, R.id.sign_layout, "field 'signLayout'");
        target.signLayout = finder.castView(view, R.id.sign_layout, "field 'signLayout'");
        view = finder.findRequiredView(source, R.id.not_sign_layout, "field 'notSignLayout'");
        target.notSignLayout = finder.castView(view, R.id.not_sign_layout, "field 'notSignLayout'");
        view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
    }

    /**
     * Clearing every bound field lets the fragment drop its views when its view hierarchy is
     * destroyed.
     */
    @Override public void unbind(T target) {
        target.signView = null;
        target.notSignView = null;
        target.dateName = null;
        target.signLayout = null;
        target.notSignLayout = null;
        target.nullView = null;
    }
}
