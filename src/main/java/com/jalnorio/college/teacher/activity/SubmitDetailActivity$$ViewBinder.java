/*
 * Connects each view field of SubmitDetailActivity to the view carrying the matching id inside the
 * given source, and later drops those references. bind looks up sixteen ids one by one and casts
 * each found view to the type of the field it fills; unbind sets the same sixteen fields back to
 * null. The activity calls bind once its layout is set, and unbind when it is destroyed.
 */
package com.jalnorio.college.teacher.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

/**
 * T is bounded by SubmitDetailActivity, so a subclass can be bound through this binder as well.
 * The fields are assigned directly, so they must stay non-private and in this package.
 */
public class SubmitDetailActivity$$ViewBinder<T extends SubmitDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView searches source for the id and fails with the quoted
   * description if it is absent. castView then casts the result to the field's declared type, e.g.
   * MyGridView for singleGridview. The single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.submit_users, "field 'submitUsers'");
    target.submitUsers = finder.castView(view, R.id.submit_users, "field 'submitUsers'");
    view = finder.findRequiredView(source, R.id.highest_score, "field 'highestScore'");
    target.highestScore = finder.castView(view, R.id.highest_score, "field 'highestScore'");
    view = finder.findRequiredView(source, R.id.lowest_score, "field 'lowestScore'");
    target.lowestScore = finder.castView(view, R.id.lowest_score, "field 'lowestScore'");
    view = finder.findRequiredView(source, R.id.average_score, "field 'averageScore'");
    target.averageScore = finder.castView(view, R.id.average_score, "field 'averageScore'");
    view = finder.findRequiredView(source, R.id.answer_sheet, "field 'answerSheet'");
    target.answerSheet = finder.castView(view, R.id.answer_sheet, "field 'answerSheet'");
    view = finder.findRequiredView(source, R.id.single_choice, "field 'singleChoice'");
    target.singleChoice = finder.castView(view, R.id.single_choice, "field 'singleChoice'");
    view = finder.findRequiredView(source, R.id.single_gridview, "field 'singleGridview'");
    target.singleGridview = finder.castView(view, R.id.single_gridview, "field 'singleGridview'");
    view = finder.findRequiredView(source, R.id.multiple_choice, "field 'multipleChoice'");
    target.multipleChoice = finder.castView(view, R.id.multiple_choice, "field 'multipleChoice'");
    view = finder.findRequiredView(source, R.id.multiple_gridview, "field 'multipleGridview'");
    target.multipleGridview = finder.castView(view, R.id.multiple_gridview, "field 'multipleGridview'");
    view = finder.findRequiredView(source, R.id.subjective_item, "field 'subjectiveItem'");
    target.subjectiveItem = finder.castView(view, R.id.subjective_item, "field 'subjectiveItem'");
    view = finder.findRequiredView(source, R.id.subjective_gridview, "field 'subjectiveGridview'");
    target.subjectiveGridview = finder.castView(view, R.id.subjective_gridview, "field 'subjectiveGridview'");
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title_tv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.fillTheBlanks_item, "field 'fillTheBlanksItem'");
    target.fillTheBlanksItem = finder.castView(view, R.id.fillTheBlanks_item, "field 'fillTheBlanksItem'");
    view = finder.findRequiredView(source, R.id.fillTheBlanks_gridview, "field 'fillTheBlanksGridview'");
    target.fillTheBlanksGridview = finder.castView(view, R.id.fillTheBlanks_gridview, "field 'fillTheBlanksGridview'");
    view = finder.findRequiredView(source, R.id.clozeTests_layout, "field 'clozeTestsLayout'");
    target.clozeTestsLayout = finder.castView(view, R.id.clozeTests_layout, "field 'clozeTestsLayout'");
    view = finder.findRequiredView(source, R.id.comprehensions_layout, "field 'comprehensionsLayout'");
    target.comprehensionsLayout = finder.castView(view, R.id.comprehensions_layout, "field 'comprehensionsLayout'");
  }

  /**
   * Must clear exactly the fields bind sets. After this runs, any code in the activity that
   * touches these fields sees null.
   */
  @Override public void unbind(T target) {
    target.submitUsers = null;
    target.highestScore = null;
    target.lowestScore = null;
    target.averageScore = null;
    target.answerSheet = null;
    target.singleChoice = null;
    target.singleGridview = null;
    target.multipleChoice = null;
    target.multipleGridview = null;
    target.subjectiveItem = null;
    target.subjectiveGridview = null;
    target.titleTv = null;
    target.fillTheBlanksItem = null;
    target.fillTheBlanksGridview = null;
    target.clozeTestsLayout = null;
    target.comprehensionsLayout = null;
  }
}
