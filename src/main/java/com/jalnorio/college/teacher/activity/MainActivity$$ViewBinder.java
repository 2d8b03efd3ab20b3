/*
 * Butter Knife view binder for MainActivity. bind looks up each of the activity's thirteen
 * annotated views by resource id in the given source and stores it in the matching field. unbind
 * sets those same thirteen fields back to null.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

/**
 * The type bound T extends MainActivity, so this binder can assign the package-private fields of
 * MainActivity and of any subclass.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view follows the same two steps. findRequiredView fails with the quoted field description
   * if the id is absent from the source. castView then converts the view to the declared type of
   * the field. The local view variable is reused for every id, and each value is stored before the
   * next lookup.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_tittle, "field 'mTittle'");
    target.mTittle = finder.castView(view, R.id.toolbar_tittle, "field 'mTittle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.menu_recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.menu_recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.head_image, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.head_image, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.information, "field 'information'");
    target.information = finder.castView(view, R.id.information, "field 'information'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.news_iv, "field 'newsIv'");
    target.newsIv = finder.castView(view, R.id.news_iv, "field 'newsIv'");
    view = finder.findRequiredView(source, R.id.download_title, "field 'downloadTitle'");
    target.downloadTitle = finder.castView(view, R.id.download_title, "field 'downloadTitle'");
    view = finder.findRequiredView(source, R.id.left_title, "field 'leftTitle'");
    target.leftTitle = finder.castView(view, R.id.left_title, "field 'leftTitle'");
    view = finder.findRequiredView(source, R.id.right_title, "field 'rightTitle'");
    target.rightTitle = finder.castView(view, R.id.right_title, "field 'rightTitle'");
    view = finder.findRequiredView(source, R.id.edit_tv, "field 'editTv'");
    target.editTv = finder.castView(view, R.id.edit_tv, "field 'editTv'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer refers to any of those
   * views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mTittle = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mDrawerLayout = null;
    target.mRecyclerView = null;
    target.userHead = null;
    target.information = null;
    target.userName = null;
    target.newsIv = null;
    target.downloadTitle = null;
    target.leftTitle = null;
    target.rightTitle = null;
    target.editTv = null;
  }
}
