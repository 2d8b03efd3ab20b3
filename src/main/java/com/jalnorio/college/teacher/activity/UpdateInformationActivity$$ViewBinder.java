/*
 * Connects the six views of UpdateInformationActivity's layout to its fields. bind looks up each
 * id in source, casts the view to the field's type and assigns it. unbind sets the same fields
 * back to null.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.R;

public class UpdateInformationActivity$$ViewBinder<T extends UpdateInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout, and its message names the
    // field, here 'mTitle'. The same lookup-then-cast pair repeats for each field below.
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.information_layout, "field 'informationLayout'");
    target.informationLayout = finder.castView(view, R.id.information_layout, "field 'informationLayout'");
    view = finder.findRequiredView(source, R.id.update_image, "field 'updateImage'");
    target.updateImage = finder.castView(view, R.id.update_image, "field 'updateImage'");
    view = finder.findRequiredView(source, R.id.imformation, "field 'imformation'");
    target.imformation = finder.castView(view, R.id.imformation, "field 'imformation'");
  }

  @Override public void unbind(T target) {
    // Clearing every field stops the activity from holding views after unbinding. Any field added
    // to bind must also be cleared here.
    target.mTitle = null;
    target.listview = null;
    target.userHead = null;
    target.informationLayout = null;
    target.updateImage = null;
    target.imformation = null;
  }
}
