/*
 * Dagger module that supplies the ILoginView given to its constructor wherever an ILoginView is
 * injected.
 */
package com.jalnorio.college.teacher.presenter.module;

import com.jalnorio.college.teacher.presenter.implView.ILoginView;

import dagger.Module;
import dagger.Provides;

@Module
public class ILoginModule {
    private ILoginView iLoginView;

    public ILoginModule(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    @Provides
    ILoginView provideView() {
        return iLoginView;
    }
}
