/*
 * Binds the views of HomeworkItemFragment for ButterKnife. bind looks up each view by its id under
 * the given source, casts it to the type of its field, and stores it on the target fragment.
 * unbind clears the same fields to null after the fragment's view is gone. The fragment's
 * onCreateView and onDestroyView trigger these two steps through ButterKnife.bind and
 * ButterKnife.unbind.
 */
package com.jalnorio.college.teacher.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.view.MyGridView;

/**
 * The type bound T lets the same binder serve HomeworkItemFragment and any subclass, since it only
 * touches fields declared on the base fragment.
 */
public class HomeworkItemFragment$$ViewBinder<T extends HomeworkItemFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error carrying the quoted field description if the id is
    // absent from the inflated layout. So every id listed here must exist in the layout, or
    // binding stops at that view.
    view = finder.findRequiredView(source, R.id.titleType, "field 'titleType'");
    target.titleType = finder.castView(view, R.id.titleType, "field 'titleType'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.layout_webview, "field 'layoutWebview'");
    target.layoutWebview = finder.castView(view, R.id.layout_webview, "field 'layoutWebview'");
    view = finder.findRequiredView(source, R.id.options_gridview, "field 'optionsGridview'");
    target.optionsGridview = finder.castView(view, R.id.options_gridview, "field 'optionsGridview'");
    // lineV and lineV1 are declared as plain View, so no cast is needed and the found view is
    // assigned directly.
    view = finder.findRequiredView(source, R.id.line_v, "field 'lineV'");
    target.lineV = view;
    view = finder.findRequiredView(source, R.id.line_v1, "field 'lineV1'");
    target.lineV1 = view;
    view = finder.findRequiredView(source, R.id.state_tv, "field 'stateTv'");
    target.stateTv = finder.castView(view, R.id.state_tv, "field 'stateTv'");
    view = finder.findRequiredView(source, R.id.average_score, "field 'averageScore'");
    target.averageScore = finder.castView(view, R.id.average_score, "field 'averageScore'");
    view = finder.findRequiredView(source, R.id.correct_state, "field 'correctState'");
    target.correctState = finder.castView(view, R.id.correct_state, "field 'correctState'");
    view = finder.findRequiredView(source, R.id.layout_answer, "field 'layoutAnswer'");
    target.layoutAnswer = finder.castView(view, R.id.layout_answer, "field 'layoutAnswer'");
    view = finder.findRequiredView(source, R.id.up_down, "field 'upDown'");
    target.upDown = finder.castView(view, R.id.up_down, "field 'upDown'");
    view = finder.findRequiredView(source, R.id.numTv, "field 'numTv'");
    target.numTv = finder.castView(view, R.id.numTv, "field 'numTv'");
    view = finder.findRequiredView(source, R.id.total_count, "field 'totalCount'");
    target.totalCount = finder.castView(view, R.id.total_count, "field 'totalCount'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.viewPager_layout, "field 'viewPagerLayout'");
    target.viewPagerLayout = finder.castView(view, R.id.viewPager_layout, "field 'viewPagerLayout'");
  }

  /**
   * Clears the same fifteen fields that bind fills, so the fragment no longer refers to a
   * destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
    target.titleType = null;
    target.score = null;
    target.layoutWebview = null;
    target.optionsGridview = null;
    target.lineV = null;
    target.lineV1 = null;
    target.stateTv = null;
    target.averageScore = null;
    target.correctState = null;
    target.layoutAnswer = null;
    target.upDown = null;
    target.numTv = null;
    target.totalCount = null;
    target.viewPager = null;
    target.viewPagerLayout = null;
  }
}
