/*
 * Binds the five views of CorrectHomeworkDetailActivity by id. bind looks up each required view in
 * source and casts it into the matching field of target, and unbind sets the same five fields back
 * to null, so the two methods must name the same fields.
 */
package com.jalnorio.college.teacher.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.view.viewpagerindicator.TabPageIndicator1;

public class CorrectHomeworkDetailActivity$$ViewBinder<T extends CorrectHomeworkDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is not found in source, and the quoted text names the
        // field in that failure. castView then converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.homework_pager, "field 'homeworkPager'");
        target.homeworkPager = finder.castView(view, R.id.homework_pager, "field 'homeworkPager'");
        view = finder.findRequiredView(source, R.id.course_name, "field 'courseName'");
        target.courseName = finder.castView(view, R.id.course_name, "field 'courseName'");
        view = finder.findRequiredView(source, R.id.homework_title, "field 'homeworkTitle'");
        target.homeworkTitle = finder.castView(view, R.id.homework_title, "field 'homeworkTitle'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is cleared here. A new @Bind field in the activity needs a line
        // in both methods.
        target.titleTv = null;
        target.indicator = null;
        target.homeworkPager = null;
        target.courseName = null;
        target.homeworkTitle = null;
    }
}
