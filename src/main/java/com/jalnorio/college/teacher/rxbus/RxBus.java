/*
 * One shared bus, built lazily with double-checked locking, on a PublishSubject wrapped so that
 * onNext may be called from several threads. Subscribers pick events by class with ofType, which
 * also lets subclasses through. Sticky events sit in a map keyed by exact runtime class, one per
 * class, with the newest replacing the older one; the map's own lock guards every access.
 */
package com.jalnorio.college.teacher.rxbus;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus. post reaches the current subscribers of the event's class; postSticky also
 * keeps the event, so toObservableSticky hands the last one to a later subscriber first.
 */
public class RxBus {
    /**
     * volatile makes the instance fully built before another thread can see it outside the lock.
     */
    private static volatile RxBus mDefaultInstance;

    private final Subject<Object, Object> mBus;
    private final Map<Class<?>, Object> mStickyEventMap;

    public RxBus() {
        mBus = new SerializedSubject<>(PublishSubject.create());
        mStickyEventMap = new HashMap<>();
    }

    public static RxBus getDefault() {
        if (mDefaultInstance == null) {
            synchronized (RxBus.class) {
                if (mDefaultInstance == null) {
                    mDefaultInstance = new RxBus();
                }
            }
        }
        return mDefaultInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }

    public void postSticky(Object event) {
        synchronized (mStickyEventMap) {
            mStickyEventMap.put(event.getClass(), event);
        }
        post(event);
    }

    public <T> Observable<T> toObservableSticky(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            Observable<T> observable = mBus.ofType(eventType);
            Object event = mStickyEventMap.get(eventType);
            if (event != null) {
                // startWith emits the stored event first to each new subscriber and then the live
                // ones; lookup uses the exact class given, so a sticky posted as a subclass is not
                // found here.
                return observable.startWith(eventType.cast(event));
            }
            return observable;
        }
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        synchronized (mStickyEventMap) {
            return eventType.cast(mStickyEventMap.get(eventType));
        }
    }
}
