package com.jalnorio.college.teacher.rxbus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the bus subscriptions; remove also unsubscribes. Both take null (nothing subscribed yet).
 */
public class RxSubscriptions {
    private static CompositeSubscription mSubscriptions = new CompositeSubscription();

    public static void add(Subscription s) {
        if (s != null) {
            mSubscriptions.add(s);
        }
    }

    public static void remove(Subscription s) {
        if (s != null) {
            mSubscriptions.remove(s);
        }
    }
}
