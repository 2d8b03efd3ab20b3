/*
 * Login screen callbacks: progress on and off, an error text, the logged-in user and a domain
 * check result.
 */
package com.jalnorio.college.teacher.presenter.implView;

import com.jalnorio.college.teacher.bean.UserInfo;

public interface ILoginView {
    void showProgressDialog();

    void hidProgressDialog();

    void showError(String error);

    void toMainActivity(UserInfo userInfo);

    void checkDomainResult(String result);
}
