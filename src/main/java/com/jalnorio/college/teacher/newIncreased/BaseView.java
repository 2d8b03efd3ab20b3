/*
 * View contract that receives its presenter, typed to any BasePresenter implementation.
 */
package com.jalnorio.college.teacher.newIncreased;

/**
 * View基接口
 */
public interface BaseView<T extends BasePresenter> {

    void setPresenter(T presenter);
}
