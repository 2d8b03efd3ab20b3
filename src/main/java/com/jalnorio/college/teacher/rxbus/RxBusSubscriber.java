package com.jalnorio.college.teacher.rxbus;

import rx.Subscriber;

/**
 * Bus subscriber: each event goes to onEvent. An exception thrown there ends the subscription
 * through onError, which is why callers subscribe again from their onError.
 */
public abstract class RxBusSubscriber<T> extends Subscriber<T> {

    @Override
    public void onNext(T t) {
        onEvent(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    protected abstract void onEvent(T t);
}
