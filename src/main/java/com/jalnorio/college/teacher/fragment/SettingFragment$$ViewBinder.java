/*
 * Looks up three required views by resource id in the source and casts each into the target's
 * field of the same name: the avatar image, the user name label and the version label.
 */
package com.jalnorio.college.teacher.fragment;

import android.view.View;

import com.jalnorio.college.teacher.R;

public class SettingFragment$$ViewBinder<T extends com.jalnorio.college.teacher.fragment.SettingFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
        target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
        view = finder.findRequiredView(source, R.id.versions, "field 'versions'");
        target.versions = finder.castView(view, R.id.versions, "field 'versions'");
    }

    /**
     * Nulls every bound field so the fragment keeps no view references after its view is
     * destroyed.
     */
    @Override public void unbind(T target) {
        target.headImage = null;
        target.userName = null;
        target.versions = null;
    }
}
