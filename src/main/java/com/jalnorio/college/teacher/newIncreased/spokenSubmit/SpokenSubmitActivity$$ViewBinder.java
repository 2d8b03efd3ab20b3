/*
 * Fills every view field of SpokenSubmitActivity from the activity's layout and clears them again.
 * bind looks up eleven required views by id: the title, the three score texts, the tabs, the
 * refresh layout, the two lists and the three empty-state views. unbind nulls the same fields in
 * the same order, which leaves the activity holding no view references after it is torn down.
 */
package com.jalnorio.college.teacher.newIncreased.spokenSubmit;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.loadingviewfinal.RecyclerViewFinal;
import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.jalnorio.college.teacher.R;

public class SpokenSubmitActivity$$ViewBinder<T extends SpokenSubmitActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup throws, naming the quoted field, if its id is missing from the layout being
    // bound. Every view below is therefore mandatory.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.highest_score, "field 'mMaxScore'");
    target.mMaxScore = finder.castView(view, R.id.highest_score, "field 'mMaxScore'");
    view = finder.findRequiredView(source, R.id.lowest_score, "field 'mMinScore'");
    target.mMinScore = finder.castView(view, R.id.lowest_score, "field 'mMinScore'");
    view = finder.findRequiredView(source, R.id.average_score, "field 'mAvgScore'");
    target.mAvgScore = finder.castView(view, R.id.average_score, "field 'mAvgScore'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.submit_recycler, "field 'mSubmitRecycler'");
    target.mSubmitRecycler = finder.castView(view, R.id.submit_recycler, "field 'mSubmitRecycler'");
    view = finder.findRequiredView(source, R.id.no_submit_recycler, "field 'mNoSubmitRecycler'");
    target.mNoSubmitRecycler = finder.castView(view, R.id.no_submit_recycler, "field 'mNoSubmitRecycler'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    // The empty container is stored as a plain View with no cast, since the field is typed View.
    target.mEmptyLayout = view;
    view = finder.findRequiredView(source, R.id.empty_img, "field 'mEmptyImg'");
    target.mEmptyImg = finder.castView(view, R.id.empty_img, "field 'mEmptyImg'");
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.empty_tv, "field 'mEmptyTv'");
  }

  @Override
  public void unbind(T target) {
    // Runs when the activity calls ButterKnife.unbind in onDestroy. After this, any code that
    // touches these fields would dereference null.
    target.mTitle = null;
    target.mMaxScore = null;
    target.mMinScore = null;
    target.mAvgScore = null;
    target.mTabLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mSubmitRecycler = null;
    target.mNoSubmitRecycler = null;
    target.mEmptyLayout = null;
    target.mEmptyImg = null;
    target.mEmptyTv = null;
  }
}
