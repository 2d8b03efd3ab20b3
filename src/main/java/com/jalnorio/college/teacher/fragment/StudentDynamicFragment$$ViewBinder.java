/*
 * Copies the four views the student activity fragment uses out of its inflated layout and releases
 * them again. bind finds each required view by resource id and casts it into the matching target
 * field, so a layout lacking any of these ids fails at bind time. unbind sets the same four fields
 * back to null.
 */
package com.jalnorio.college.teacher.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.jalnorio.college.teacher.R;

public class StudentDynamicFragment$$ViewBinder<T extends com.jalnorio.college.teacher.fragment.StudentDynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_main, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_main, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.null_view, "field 'nullView'");
    target.nullView = finder.castView(view, R.id.null_view, "field 'nullView'");
    view = finder.findRequiredView(source, R.id.null_img, "field 'nullImg'");
    target.nullImg = finder.castView(view, R.id.null_img, "field 'nullImg'");
    view = finder.findRequiredView(source, R.id.null_tv, "field 'nullTv'");
    target.nullTv = finder.castView(view, R.id.null_tv, "field 'nullTv'");
  }

  /**
   * Must clear every field set in bind, so the fragment keeps no view alive after its view is
   * gone.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.nullView = null;
    target.nullImg = null;
    target.nullTv = null;
  }
}
