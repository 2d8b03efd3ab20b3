/*
 * Copies the icon, title, selection marker and row container of a navigation menu row into the
 * matching MenuViewHolder fields when the holder calls ButterKnife.bind, and nulls all four on
 * unbind. The quoted text names the field in the error raised if a view is missing from
 * menu_item_icon or has the wrong type.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class MenuItemAdapter$MenuViewHolder$$ViewBinder<T extends MenuItemAdapter.MenuViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_icon, "field 'menuIcon'");
    target.menuIcon = finder.castView(view, R.id.menu_icon, "field 'menuIcon'");
    view = finder.findRequiredView(source, R.id.menu_tittle, "field 'menuTittle'");
    target.menuTittle = finder.castView(view, R.id.menu_tittle, "field 'menuTittle'");
    view = finder.findRequiredView(source, R.id.menu_color, "field 'menuColor'");
    target.menuColor = finder.castView(view, R.id.menu_color, "field 'menuColor'");
    view = finder.findRequiredView(source, R.id.menu_layout, "field 'menuLayout'");
    target.menuLayout = finder.castView(view, R.id.menu_layout, "field 'menuLayout'");
  }

  /**
   * Holder views stay null afterwards until the holder is bound again.
   */
  @Override public void unbind(T target) {
    target.menuIcon = null;
    target.menuTittle = null;
    target.menuColor = null;
    target.menuLayout = null;
  }
}
