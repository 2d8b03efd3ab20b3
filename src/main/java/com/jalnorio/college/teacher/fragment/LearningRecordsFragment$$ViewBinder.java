/*
 * Binds the learning-record screen's five views onto a LearningRecordsFragment: the record list,
 * the total time and points labels, and the empty-state image and container. bind() looks up each
 * id, casts it to the field type and assigns it; ButterKnife's findRequiredView fails if an id is
 * missing from the layout.
 */
package com.jalnorio.college.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.jalnorio.college.teacher.R;

public class LearningRecordsFragment$$ViewBinder<T extends com.jalnorio.college.teacher.fragment.LearningRecordsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_main, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_main, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.learn_time, "field 'learnTime'");
        target.learnTime = finder.castView(view, R.id.learn_time, "field 'learnTime'");
        view = finder.findRequiredView(source, R.id.learn_points, "field 'learnPoints'");
        target.learnPoints = finder.castView(view, R.id.learn_points, "field 'learnPoints'");
        view = finder.findRequiredView(source, R.id.null_img, "field 'nullImg'");
        target.nullImg = finder.castView(view, R.id.null_img, "field 'nullImg'");
        view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
        target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
    }

    /**
     * Nulls all five fields so no view references remain after the fragment's view is torn down.
     */
    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.learnTime = null;
        target.learnPoints = null;
        target.nullImg = null;
        target.nullView = null;
    }
}
