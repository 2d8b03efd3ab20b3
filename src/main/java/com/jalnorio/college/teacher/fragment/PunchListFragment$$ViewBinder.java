/*
 * Attaches the four views that PunchListFragment declares with @Bind: the ranking list and the
 * empty-state container with its image and text. bind finds each id in the source, requiring it to
 * be present, casts it to the field's type and assigns it to the target. unbind sets the same four
 * fields back to null.
 */
package com.jalnorio.college.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.jalnorio.college.teacher.R;

public class PunchListFragment$$ViewBinder<T extends com.jalnorio.college.teacher.fragment.PunchListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text names the field in the error raised if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.rv_main, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_main, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
        view = finder.findRequiredView(source, R.id.null_img, "field 'nullImg'");
        target.nullImg = finder.castView(view, R.id.null_img, "field 'nullImg'");
        view = finder.findRequiredView(source, R.id.null_tv, "field 'nullTv'");
        target.nullTv = finder.castView(view, R.id.null_tv, "field 'nullTv'");
    }

    @Override
    public void unbind(T target) {
        // Clearing these lets the fragment's destroyed view hierarchy be released.
        target.mRecyclerView = null;
        target.nullView = null;
        target.nullImg = null;
        target.nullTv = null;
    }
}
