/*
 * Dagger component that builds from ILoginModule and exposes one injection point for
 * LoginActivity.
 */
package com.jalnorio.college.teacher.presenter.component;

import com.jalnorio.college.teacher.activity.LoginActivity;
import com.jalnorio.college.teacher.presenter.module.ILoginModule;

import dagger.Component;

@Component(modules = ILoginModule.class)
public interface ILoginComponent {

    void inject(LoginActivity activity);
}
