/*
 * Login presenter contract: a credential lookup, a domain check and the inherited base method.
 */
package com.jalnorio.college.teacher.presenter;

public interface ILoginPresenter extends BasePresenter {
    void getUserInfo(String userName, String password);

    void checkDomain(String domain);

}
