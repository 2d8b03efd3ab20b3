/*
 * Fills the seven view fields of a QuestionListAdapter row holder and clears them in unbind. bind
 * looks up each id with findRequiredView, so a row lacking any of them fails and names the field.
 * castView then turns each view into the field's type: ImageView for teacher_replied, recommend
 * and collected, and TextView for the rest.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class QuestionListAdapter$QuestionViewHolder$$ViewBinder<T extends QuestionListAdapter.QuestionViewHolder>
    implements ButterKnife.ViewBinder<T> {

  /**
   * Called once per holder, from the QuestionViewHolder constructor through ButterKnife.bind.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.teacher_replied, "field 'teacherReplied'");
    target.teacherReplied = finder.castView(view, R.id.teacher_replied, "field 'teacherReplied'");
    view = finder.findRequiredView(source, R.id.question_title, "field 'questionTitle'");
    target.questionTitle = finder.castView(view, R.id.question_title, "field 'questionTitle'");
    view = finder.findRequiredView(source, R.id.recommend, "field 'recommend'");
    target.recommend = finder.castView(view, R.id.recommend, "field 'recommend'");
    view = finder.findRequiredView(source, R.id.collected, "field 'collected'");
    target.collected = finder.castView(view, R.id.collected, "field 'collected'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.answer_count, "field 'answerCount'");
    target.answerCount = finder.castView(view, R.id.answer_count, "field 'answerCount'");
  }

  /**
   * Nulls all seven fields that bind assigned, so the holder drops its view references.
   */
  @Override public void unbind(T target) {
    target.teacherReplied = null;
    target.questionTitle = null;
    target.recommend = null;
    target.collected = null;
    target.userName = null;
    target.timeTv = null;
    target.answerCount = null;
  }
}
