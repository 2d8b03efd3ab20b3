/*
 * Binds the title text and the two grids of SubmitUsersActivity to their layout views by id. Each
 * view is cast to its field type, and binding fails with the quoted field description if a view is
 * absent; unbind nulls the same three fields.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class SubmitUsersActivity$$ViewBinder<T extends SubmitUsersActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.submited_gridview, "field 'submitedGridview'");
    target.submitedGridview = (GridView) finder.castView(view, R.id.submited_gridview, "field 'submitedGridview'");
    // The grid of users who have not submitted uses the id unSubmit_gridview, with a capital S,
    // and this must match the layout exactly.
    view = finder.findRequiredView(source, R.id.unSubmit_gridview, "field 'unSubmitGridview'");
    target.unSubmitGridview = (GridView) finder.castView(view, R.id.unSubmit_gridview, "field 'unSubmitGridview'");
  }

  @Override
  public void unbind(T target) {
    target.titleTv = null;
    target.submitedGridview = null;
    target.unSubmitGridview = null;
  }
}
