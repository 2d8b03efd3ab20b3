/*
 * Binds CourseFragment's three tab titles, their underline views and the list view to the
 * fragment's fields from the inflated layout, and clears them again on unbind. bind looks up each
 * id in source and casts the typed ones. unbind nulls the same seven fields, so the fragment holds
 * no view references once its view is gone.
 */
package com.jalnorio.college.teacher.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;

import com.jalnorio.college.teacher.R;

public class CourseFragment$$ViewBinder<T extends CourseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the id is absent, so a layout
    // missing any of these views stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.left_title, "field 'leftTitle'");
    target.leftTitle = finder.castView(view, R.id.left_title, "field 'leftTitle'");
    view = finder.findRequiredView(source, R.id.left_line, "field 'leftLine'");
    target.leftLine = view;
    view = finder.findRequiredView(source, R.id.mid_title, "field 'midTitle'");
    target.midTitle = finder.castView(view, R.id.mid_title, "field 'midTitle'");
    view = finder.findRequiredView(source, R.id.mid_line, "field 'midLine'");
    target.midLine = view;
    view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle'");
    target.rightTitle = finder.castView(view, R.id.right_title, "field 'rightTitle'");
    view = finder.findRequiredView(source, R.id.right_line, "field 'rightLine'");
    target.rightLine = view;
    view = finder.findRequiredView(source, R.id.rv_main, "field 'rvMain'");
    target.rvMain = finder.castView(view, R.id.rv_main, "field 'rvMain'");
  }

  @Override
  public void unbind(T target) {
    target.leftTitle = null;
    target.leftLine = null;
    target.midTitle = null;
    target.midLine = null;
    target.rightTitle = null;
    target.rightLine = null;
    target.rvMain = null;
  }
}
