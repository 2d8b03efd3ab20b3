/*
 * Wires the five view fields of SubjectResutlActivity to views in its inflated layout, and clears
 * them again. bind looks up each id, fails with the quoted field description if that view is
 * missing, then casts it to the field's type. unbind sets the same five fields back to null so the
 * activity stops holding its views.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.jalnorio.college.teacher.R;

public class SubjectResutlActivity$$ViewBinder<T extends SubjectResutlActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names and ids do not match one to one: empty_view backs mImageView, and further down
    // refresh_layout backs linearLayout.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mImageView'");
    target.mImageView = (ImageView) finder.castView(view, R.id.empty_view, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.fl_empty_view, "field 'mEmptyView'");
    target.mEmptyView = (RelativeLayout) finder.castView(view, R.id.fl_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.rv_main, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerViewFinal) finder.castView(view, R.id.rv_main, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) finder.castView(view, R.id.refresh_layout, "field 'linearLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mImageView = null;
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.titleTv = null;
    target.linearLayout = null;
  }
}
