/*
 * Dagger factory for LoginPresenterImpl. Each get constructs a new presenter from the current view
 * provider and then applies the members injector.
 */
package com.jalnorio.college.teacher.presenter.implPresenter;

import com.jalnorio.college.teacher.presenter.implView.ILoginView;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenterImpl_Factory implements Factory<LoginPresenterImpl> {
  private final MembersInjector<LoginPresenterImpl> membersInjector;
  private final Provider<ILoginView> iLoginViewProvider;

  public LoginPresenterImpl_Factory(
      MembersInjector<LoginPresenterImpl> membersInjector,
      Provider<ILoginView> iLoginViewProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert iLoginViewProvider != null;
    this.iLoginViewProvider = iLoginViewProvider;
  }

  @Override
  public LoginPresenterImpl get() {  
    // No caching: every call builds a separate presenter, and asks the provider for a view each
    // time.
    LoginPresenterImpl instance = new LoginPresenterImpl(iLoginViewProvider.get());
    // Field injection has to follow construction because it needs a finished instance.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point the component uses; the asserts only run when Java assertions are enabled.
   */
  public static Factory<LoginPresenterImpl> create(
      MembersInjector<LoginPresenterImpl> membersInjector,
      Provider<ILoginView> iLoginViewProvider) {  
    return new LoginPresenterImpl_Factory(membersInjector, iLoginViewProvider);
  }
}
