/*
 * Sends login and domain-check requests through the shared API service. Each request is subscribed
 * on the IO scheduler and observed on the Android main thread, so the ILoginView callbacks run on
 * the UI thread. Both methods show the view's progress dialog before the request and hand the
 * Subscription to addSubscription from BasePresenterImpl. Results reach the view through
 * showError, toMainActivity or checkDomainResult.
 */
package com.jalnorio.college.teacher.presenter.implPresenter;

import com.jalnorio.college.teacher.bean.UserInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.presenter.ILoginPresenter;
import com.jalnorio.college.teacher.presenter.implView.ILoginView;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenterImpl extends BasePresenterImpl implements ILoginPresenter {

    /**
     * The only view this presenter reports to; it is set once, by the injected constructor.
     */
    private ILoginView iLoginView;

    // 将iLoginView实例传入构造方法
    @Inject
    public LoginPresenterImpl(ILoginView iLoginView) {
        this.iLoginView = iLoginView;
    }

    /**
     * The dialog is hidden on completion or on error. A response that cannot be unwrapped still
     * leaves onCompleted to hide it.
     */
    @Override
    public void getUserInfo(String userName, String password) {
        iLoginView.showProgressDialog();
        Subscription subscription = ApiService.INSTANCE.getwhatyApiService()
                .getUserInfo(userName, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<UserInfo>>() {
                    @Override
                    public void onCompleted() {
                        iLoginView.hidProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        String messsage = e.getMessage();
                        // getMessage can be null for exceptions without a message, and that null
                        // is passed to the view as is.
                        iLoginView.showError(messsage);

                        iLoginView.hidProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult<UserInfo> userInfoHttpResult) {
                        try {
                            // The result is nested twice; a null at either level throws and lands
                            // in the catch below.
                            UserInfo object = userInfoHttpResult.getObject().getObject();

                            iLoginView.toMainActivity(object);
                        } catch (Exception e) {
                            // Any failure while unwrapping, or inside toMainActivity, reaches the
                            // view as this fixed text instead of the real exception.
                            iLoginView.showError("java.net.UnknownHostException");
                            e.printStackTrace();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * onCompleted is empty, so the dialog is hidden in this method only through onError.
     */
    @Override
    public void checkDomain(String domain) {
        iLoginView.showProgressDialog();
        Subscription subscription = ApiService.INSTANCE.getwhatyApiService()
                .checkDomain(domain)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        iLoginView.hidProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult httpResult) {
                        // Nothing catches an exception here; in RxJava 1 a throw from onNext is
                        // routed to onError, which then hides the dialog.
                        String tips = httpResult.getObject().getTips();
                        iLoginView.checkDomainResult(tips);
                    }
                });
        addSubscription(subscription);

    }

}
