/*
 * Presenter contract whose subscribe and unSubscribe calls start and stop its work.
 */
package com.jalnorio.college.teacher.newIncreased;

public interface BasePresenter {

    void subscribe();                  //订阅
    void unSubscribe();                //取消
}
