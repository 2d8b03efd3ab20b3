/*
 * Finds the student-name, time and screenshot views in the source and stores them in the target's
 * fields, casting the image to TouchImageView. unbind nulls all three fields. Each lookup is
 * required, so the loaded layout must contain every id. The description strings name the fields
 * for any error.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.view.TouchImageView;

public class ScreenShotResultActivity$$ViewBinder<T extends ScreenShotResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.stu_name, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.stu_name, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.stu_time, "field 'timeTv'");
    target.timeTv = (TextView) finder.castView(view, R.id.stu_time, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.img_screen_shot, "field 'screenShotIv'");
    // castView fails with the field description if the view under img_screen_shot is not a
    // TouchImageView.
    target.screenShotIv = (TouchImageView) finder.castView(view, R.id.img_screen_shot, "field 'screenShotIv'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.timeTv = null;
    target.screenShotIv = null;
  }
}
