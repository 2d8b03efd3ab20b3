/*
 * Receives a request's result item and its completion from ProgressSubscriber; errors never reach
 * it.
 */
package com.jalnorio.college.teacher.http.subscribers;

/**
 * 用于在Http访问中获取返回数据
 */
public interface SubscriberOnNextListener<T> {
   void onNext(T t);
   void onCompleted();

}
