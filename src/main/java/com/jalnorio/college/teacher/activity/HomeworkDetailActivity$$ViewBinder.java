/*
 * Binds six views of HomeworkDetailActivity from a layout source into its package-visible fields,
 * then clears them again. bind looks up each id as a required view, so a missing id fails with the
 * quoted field name in the message. It then casts the view to the field's declared type through
 * ButterKnife's Finder. unbind nulls the same six fields, so the activity stops referencing its
 * views.
 */
package com.jalnorio.college.teacher.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.view.viewpagerindicator.TabPageIndicator;

public class HomeworkDetailActivity$$ViewBinder<T extends com.jalnorio.college.teacher.activity.HomeworkDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each findRequiredView result is consumed by the
        // castView on the next line before being overwritten.
        View view;
        view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.dictionaryName, "field 'dictionaryName'");
        target.dictionaryName = finder.castView(view, R.id.dictionaryName, "field 'dictionaryName'");
        view = finder.findRequiredView(source, R.id.count, "field 'count'");
        target.count = finder.castView(view, R.id.count, "field 'count'");
        view = finder.findRequiredView(source, R.id.num_layout, "field 'numLayout'");
        target.numLayout = finder.castView(view, R.id.num_layout, "field 'numLayout'");
        view = finder.findRequiredView(source, R.id.homework_pager, "field 'homeworkPager'");
        target.homeworkPager = finder.castView(view, R.id.homework_pager, "field 'homeworkPager'");
    }

    @Override
    public void unbind(T target) {
        // Must clear exactly the fields bind assigned; a field added to bind but not here keeps
        // its view reachable after unbind.
        target.titleTv = null;
        target.indicator = null;
        target.dictionaryName = null;
        target.count = null;
        target.numLayout = null;
        target.homeworkPager = null;
    }
}
