/*
 * Fills LoginActivity's injected presenter field. injectMembers rejects null, runs the
 * BaseActivity injector first, then stores a presenter taken from the provider. create is the
 * static factory that builds this injector.
 */
package com.jalnorio.college.teacher.activity;

import com.jalnorio.college.teacher.base.BaseActivity;
import com.jalnorio.college.teacher.presenter.implPresenter.LoginPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<LoginPresenterImpl> loginPresenterImplProvider;

  public LoginActivity_MembersInjector(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginPresenterImpl> loginPresenterImplProvider) {
    // These asserts only run when Java assertions are enabled; otherwise null arguments are stored
    // as they are.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert loginPresenterImplProvider != null;
    this.loginPresenterImplProvider = loginPresenterImplProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get() is called afresh on each injection, so whether instances are shared depends entirely
    // on the provider.
    instance.loginPresenterImpl = loginPresenterImplProvider.get();
  }

  public static MembersInjector<LoginActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<LoginPresenterImpl> loginPresenterImplProvider) {
    return new LoginActivity_MembersInjector(supertypeInjector, loginPresenterImplProvider);
  }
}
