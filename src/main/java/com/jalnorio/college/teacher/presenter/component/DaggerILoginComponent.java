/*
 * Wires the object graph for LoginActivity. The Builder must receive an ILoginModule before build.
 * initialize then chains three providers: the module's view provider feeds
 * LoginPresenterImpl_Factory, and that factory feeds the activity's members injector. inject runs
 * that injector, so each injected activity gets a presenter built from the module's view.
 */
package com.jalnorio.college.teacher.presenter.component;

import com.jalnorio.college.teacher.activity.LoginActivity;
import com.jalnorio.college.teacher.activity.LoginActivity_MembersInjector;
import com.jalnorio.college.teacher.presenter.implPresenter.LoginPresenterImpl;
import com.jalnorio.college.teacher.presenter.implPresenter.LoginPresenterImpl_Factory;
import com.jalnorio.college.teacher.presenter.implView.ILoginView;
import com.jalnorio.college.teacher.presenter.module.ILoginModule;
import com.jalnorio.college.teacher.presenter.module.ILoginModule_ProvideViewFactory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerILoginComponent implements ILoginComponent {
  /**
   * Supplies the ILoginView from the builder's module; it is the root of the chain.
   */
  private Provider<ILoginView> provideViewProvider;
  private Provider<LoginPresenterImpl> loginPresenterImplProvider;
  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private DaggerILoginComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: each provider is built from the one created before it, so reordering would pass
   * a null provider into a factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    this.provideViewProvider = ILoginModule_ProvideViewFactory.create(builder.iLoginModule);
    // The no-op injector means the presenter gets no field injection beyond its constructor
    // argument.
    this.loginPresenterImplProvider =
        LoginPresenterImpl_Factory.create(
            (MembersInjector) MembersInjectors.noOp(), provideViewProvider);
        this.loginActivityMembersInjector =
            LoginActivity_MembersInjector.create(
                (MembersInjector) MembersInjectors.noOp(), loginPresenterImplProvider);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    // Delegates to the injector built in initialize; initialize always runs in the constructor, so
    // this field is never null here.
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  public static final class Builder {
    private ILoginModule iLoginModule;
    
    private Builder() {  
    }
    
    public ILoginComponent build() {
      // A missing module fails fast here rather than later as a null inside the view provider.
      if (iLoginModule == null) {
        throw new IllegalStateException("iLoginModule must be set");
      }
      return new DaggerILoginComponent(this);
    }
  
    /**
     * Rejects null at once, so build only ever sees either no module or a non-null one.
     */
    public Builder iLoginModule(ILoginModule iLoginModule) {
      if (iLoginModule == null) {
        throw new NullPointerException("iLoginModule");
      }
      this.iLoginModule = iLoginModule;
      return this;
    }
  }
}
