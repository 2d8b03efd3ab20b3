/*
 * Root presenter interface that both the login and question presenter contracts extend.
 */
package com.jalnorio.college.teacher.presenter;

public interface BasePresenter {
   void unsubcrible();
}
