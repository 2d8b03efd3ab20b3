/*
 * Wires SpokenDetailActivity's fields to its layout. bind looks up each view by its id in source,
 * and source must contain all fourteen because findRequiredView fails on any missing id; the
 * message string names the field in that failure. Each view except the radar background is cast to
 * its field's type before it is stored. unbind sets every field back to null, so the activity
 * stops holding the views once onDestroy unbinds it.
 */
package com.jalnorio.college.teacher.newIncreased.spokenDetail;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class SpokenDetailActivity$$ViewBinder<T extends SpokenDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The same view local is reused for each lookup; only the cast result is kept in the
        // field.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.radar_green_bgn, "field 'mRadarParent'");
        // Stored uncast because the field is a plain View; this is the green background that the
        // activity hides for non-Chinese reports.
        target.mRadarParent = view;
        view = finder.findRequiredView(source, R.id.radar_view, "field 'mRadarView'");
        target.mRadarView = finder.castView(view, R.id.radar_view, "field 'mRadarView'");
        view = finder.findRequiredView(source, R.id.total_score, "field 'mTotalScorev'");
        target.mTotalScorev = finder.castView(view, R.id.total_score, "field 'mTotalScorev'");
        view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBarView'");
        target.mRatingBarView = finder.castView(view, R.id.rating_bar, "field 'mRatingBarView'");
        // Completion, fluency, standard and accuracy each get a progress bar and a percent text,
        // bound in that order as pairs.
        view = finder.findRequiredView(source, R.id.complete_progress, "field 'mCompletePb'");
        target.mCompletePb = finder.castView(view, R.id.complete_progress, "field 'mCompletePb'");
        view = finder.findRequiredView(source, R.id.complete_percent, "field 'mCompleteTv'");
        target.mCompleteTv = finder.castView(view, R.id.complete_percent, "field 'mCompleteTv'");
        view = finder.findRequiredView(source, R.id.fluency_progress, "field 'mFluenvyPb'");
        target.mFluenvyPb = finder.castView(view, R.id.fluency_progress, "field 'mFluenvyPb'");
        view = finder.findRequiredView(source, R.id.fluency_percent, "field 'mFluencyTv'");
        target.mFluencyTv = finder.castView(view, R.id.fluency_percent, "field 'mFluencyTv'");
        view = finder.findRequiredView(source, R.id.standard_progress, "field 'mStandardPb'");
        target.mStandardPb = finder.castView(view, R.id.standard_progress, "field 'mStandardPb'");
        view = finder.findRequiredView(source, R.id.standard_percent, "field 'mStandardTv'");
        target.mStandardTv = finder.castView(view, R.id.standard_percent, "field 'mStandardTv'");
        view = finder.findRequiredView(source, R.id.accuracy_progress, "field 'mAccuracyPb'");
        target.mAccuracyPb = finder.castView(view, R.id.accuracy_progress, "field 'mAccuracyPb'");
        view = finder.findRequiredView(source, R.id.accuracy_percent, "field 'mAccuracyTv'");
        target.mAccuracyTv = finder.castView(view, R.id.accuracy_percent, "field 'mAccuracyTv'");
        // The list is bound last; the activity later sets its layout manager, adapter and item
        // click listener on it.
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerViewFinal'");
        target.mRecyclerViewFinal = finder.castView(
                view,
                R.id.recycler_view,
                "field 'mRecyclerViewFinal'");
    }

    @Override
    public void unbind(T target) {
        // Nulling follows the same order as bind and covers every field bound above.
        target.mToolbar = null;
        target.mRadarParent = null;
        target.mRadarView = null;
        target.mTotalScorev = null;
        target.mRatingBarView = null;
        target.mCompletePb = null;
        target.mCompleteTv = null;
        target.mFluenvyPb = null;
        target.mFluencyTv = null;
        target.mStandardPb = null;
        target.mStandardTv = null;
        target.mAccuracyPb = null;
        target.mAccuracyTv = null;
        target.mRecyclerViewFinal = null;
    }
}
