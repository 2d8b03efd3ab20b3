/*
 * Connects the eight view fields of a CorrectHomeworkAdapter row holder to the views of an
 * inflated row. bind finds each view by its id, which must exist, casts it to the field's type and
 * stores it. The quoted text names the field in the error raised when a view is missing or has the
 * wrong type. unbind sets the same eight fields back to null, so the holder no longer references
 * the views. bind must run before the adapter sets any text or image on the holder.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class CorrectHomeworkAdapter$CorrectHomeworkViewHolder$$ViewBinder<T extends CorrectHomeworkAdapter.CorrectHomeworkViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_img, "field 'titleImg'");
    target.titleImg = finder.castView(view, R.id.title_img, "field 'titleImg'");
    view = finder.findRequiredView(source, R.id.class_title, "field 'classTitle'");
    target.classTitle = finder.castView(view, R.id.class_title, "field 'classTitle'");
    view = finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
    target.courseName = finder.castView(view, R.id.course_name, "field 'courseName'");
    view = finder.findRequiredView(source, R.id.homework_title, "field 'homeworkTitle'");
    target.homeworkTitle = finder.castView(view, R.id.homework_title, "field 'homeworkTitle'");
    view = finder.findRequiredView(source, R.id.un_correct_count, "field 'unCorrectCount'");
    target.unCorrectCount = finder.castView(view, R.id.un_correct_count, "field 'unCorrectCount'");
    view = finder.findRequiredView(source, R.id.type_tv, "field 'typeTv'");
    target.typeTv = finder.castView(view, R.id.type_tv, "field 'typeTv'");
    view = finder.findRequiredView(source, R.id.avg_score, "field 'avgScore'");
    target.avgScore = finder.castView(view, R.id.avg_score, "field 'avgScore'");
    view = finder.findRequiredView(source, R.id.result_type, "field 'resultType'");
    target.resultType = finder.castView(view, R.id.result_type, "field 'resultType'");
  }

  /**
   * After this, any later access to these fields throws a NullPointerException instead of touching
   * views from an old row.
   */
  @Override public void unbind(T target) {
    target.titleImg = null;
    target.classTitle = null;
    target.courseName = null;
    target.homeworkTitle = null;
    target.unCorrectCount = null;
    target.typeTv = null;
    target.avgScore = null;
    target.resultType = null;
  }
}
