/*
 * Fills a QuestionViewHolder's six view fields from a row view and clears them again. bind looks
 * up each id in the source with findRequiredView. castView then casts the found view to the
 * field's declared type, so a missing id or a view of the wrong type fails during bind, and the
 * quoted field name appears in the message. unbind sets the same six fields to null so the holder
 * stops pointing at the row's views.
 */
package com.jalnorio.college.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalnorio.college.teacher.R;

public class StudentQuestionAdapter$QuestionViewHolder$$ViewBinder<T extends StudentQuestionAdapter.QuestionViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and its value only matters between a find and the
        // cast that follows it.
        View view;
        view = finder.findRequiredView(source, R.id.recommend, "field 'recommend'");
        target.recommend = finder.castView(view, R.id.recommend, "field 'recommend'");
        view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
        target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
        view = finder.findRequiredView(source, R.id.class_name, "field 'className'");
        target.className = finder.castView(view, R.id.class_name, "field 'className'");
        view = finder.findRequiredView(source, R.id.question_title, "field 'questionTitle'");
        target.questionTitle = finder.castView(view, R.id.question_title, "field 'questionTitle'");
        view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    }

    @Override
    public void unbind(T target) {
        target.recommend = null;
        target.userHead = null;
        target.userName = null;
        target.className = null;
        target.questionTitle = null;
        target.timeTv = null;
    }
}
