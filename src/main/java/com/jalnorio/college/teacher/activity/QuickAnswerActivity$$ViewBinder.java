/*
 * Connects the views in QuickAnswerActivity's layout to its nine annotated fields, and clears
 * those fields again. bind looks up each id in source through the Finder and casts the view to the
 * field's type. The Finder's required lookup fails with the quoted field description when a view
 * is absent. unbind sets the same nine fields back to null, and the activity calls
 * ButterKnife.unbind from onDestroy.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.view.MyGridView1;

public class QuickAnswerActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.QuickAnswerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
     public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Ids and field names do not always match. star_answer fills rightTittle, wait_answer
        // fills centerTittle, wait_image fills clockImage and clock_iv fills emptyImage. A layout
        // change must keep these ids and their view types, or binding fails when the activity
        // starts.
        view = (View) finder.findRequiredView(source, R.id.left_title, "field 'leftTittle'");
        target.leftTittle = (TextView) finder.castView(view, R.id.left_title, "field 'leftTittle'");
        view = (View) finder.findRequiredView(source, R.id.star_answer, "field 'rightTittle'");
        target.rightTittle = (TextView) finder.castView(view, R.id.star_answer, "field 'rightTittle'");
        view = (View) finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
        target.gridView = (MyGridView1) finder.castView(view, R.id.gridview, "field 'gridView'");
        view = (View) finder.findRequiredView(source, R.id.gridview_layout, "field 'gridLayout'");
        target.gridLayout = (LinearLayout) finder.castView(view, R.id.gridview_layout, "field 'gridLayout'");
        view = (View) finder.findRequiredView(source, R.id.wait_answer, "field 'centerTittle'");
        target.centerTittle = (TextView) finder.castView(view, R.id.wait_answer, "field 'centerTittle'");
        view = (View) finder.findRequiredView(source, R.id.wait_image, "field 'clockImage'");
        target.clockImage = (ImageView) finder.castView(view, R.id.wait_image, "field 'clockImage'");
        view = (View) finder.findRequiredView(source, R.id.wait_layout, "field 'waitLayout'");
        target.waitLayout = (RelativeLayout) finder.castView(view, R.id.wait_layout, "field 'waitLayout'");
        view = (View) finder.findRequiredView(source, R.id.clock_iv, "field 'emptyImage'");
        target.emptyImage = (ImageView) finder.castView(view, R.id.clock_iv, "field 'emptyImage'");
        view = (View) finder.findRequiredView(source, R.id.no_answer_layout, "field 'emptyLayout'");
        target.emptyLayout = (RelativeLayout) finder.castView(view, R.id.no_answer_layout, "field 'emptyLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling drops every view reference held by the activity. A field added to bind needs a
        // matching line here, or it keeps its view after unbind.
        target.leftTittle = null;
        target.rightTittle = null;
        target.gridView = null;
        target.gridLayout = null;
        target.centerTittle = null;
        target.clockImage = null;
        target.waitLayout = null;
        target.emptyImage = null;
        target.emptyLayout = null;
    }
}
