/*
 * Dagger factory for ILoginModule's provider: each get calls provideView again and rejects a null
 * result with a NullPointerException, since that method is not marked nullable; create is the
 * static way to build one.
 */
package com.jalnorio.college.teacher.presenter.module;

import com.jalnorio.college.teacher.presenter.implView.ILoginView;

import dagger.internal.Factory;

/**
 * Hands out the ILoginView the module was built with.
 */
public final class ILoginModule_ProvideViewFactory implements Factory<ILoginView> {
  private final ILoginModule module;

  public ILoginModule_ProvideViewFactory(ILoginModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ILoginView get() {  
    ILoginView provided = module.provideView();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ILoginView> create(ILoginModule module) {  
    return new ILoginModule_ProvideViewFactory(module);
  }
}
