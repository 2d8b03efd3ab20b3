/*
 * Gives a presenter one CompositeSubscription, created when the first request is added, so
 * unsubcrible stops all of them at once; before any add it does nothing.
 */
package com.jalnorio.college.teacher.presenter.implPresenter;

import com.jalnorio.college.teacher.presenter.BasePresenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Collects the presenter's requests so that unsubcrible cancels them all.
 */
public class BasePresenterImpl implements BasePresenter {

    private CompositeSubscription mCompositeSubscription;

    protected void addSubscription(Subscription s) {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(s);
    }

    @Override
    public void unsubcrible() {
        if (this.mCompositeSubscription != null) {
            // Once unsubscribed, a CompositeSubscription unsubscribes any subscription added later
            // right away.
            this.mCompositeSubscription.unsubscribe();
        }
    }
}
