/*
 * Copies the eight views of a class-list cell into the matching GridViewHolder fields when the
 * holder's constructor calls ButterKnife.bind, and nulls them all on unbind. The cell has a
 * background picture, a head image and six text labels. Each lookup pairs a layout id with a
 * field, and the quoted text names that field in the error raised if the view is missing or cannot
 * be cast to the field's type.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class MainListAdapter$GridViewHolder$$ViewBinder<T extends MainListAdapter.GridViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are set directly on the holder, so they must stay non-private and keep types that match
   * main_list_item.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.class_year, "field 'classYear'");
    target.classYear = finder.castView(view, R.id.class_year, "field 'classYear'");
    view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
    target.className = finder.castView(view, R.id.class_name, "field 'className'");
    view = finder.findRequiredView(source, R.id.course_num, "field 'courseNum'");
    target.courseNum = finder.castView(view, R.id.course_num, "field 'courseNum'");
    view = finder.findRequiredView(source, R.id.homework_num, "field 'homeworkNum'");
    target.homeworkNum = finder.castView(view, R.id.homework_num, "field 'homeworkNum'");
    view = finder.findRequiredView(source, R.id.punch_num, "field 'punchNum'");
    target.punchNum = finder.castView(view, R.id.punch_num, "field 'punchNum'");
    view = finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.course_name, "field 'courseName'");
  }

  /**
   * Leaves the holder with null views; it needs a new bind before onBindViewHolder uses it.
   */
  @Override public void unbind(T target) {
    target.pic = null;
    target.headImage = null;
    target.classYear = null;
    target.className = null;
    target.courseNum = null;
    target.homeworkNum = null;
    target.punchNum = null;
    target.courseName = null;
  }
}
