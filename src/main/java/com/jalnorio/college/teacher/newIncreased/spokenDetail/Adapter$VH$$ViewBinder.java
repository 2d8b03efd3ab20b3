/*
 * Wires an Adapter.VH holder to its row layout. bind looks up the content, score and speak-icon
 * views by id in the source view, fails if any is missing, and casts each into the holder's field.
 * unbind sets those fields back to null so the holder no longer keeps the views.
 */
package com.jalnorio.college.teacher.newIncreased.spokenDetail;

import android.view.View;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;

public class Adapter$VH$$ViewBinder<T extends Adapter.VH> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
        target.mScore = finder.castView(view, R.id.score, "field 'mScore'");
        view = finder.findRequiredView(source, R.id.speak_icon, "field 'mSpeakIcon'");
        target.mSpeakIcon = finder.castView(view, R.id.speak_icon, "field 'mSpeakIcon'");
    }

    @Override
    public void unbind(T target) {
        target.mContent = null;
        target.mScore = null;
        target.mSpeakIcon = null;
    }
}
