/*
 * Loads a class's spoken-evaluation submission status and turns it into a UIModel for display,
 * alongside a loading flag. getSpokenSubmitResult sends the logged-in user's token with the class
 * and evaluation ids, then maps the reply through makeUIModel. Subscribing sets the loading flag
 * to true, and an emitted model or an error sets it back to false. toSpokenDetail wraps navigation
 * in a Completable so it runs only when subscribed. Each mapping also appends submitted students
 * to mUserResults.
 */
package com.jalnorio.college.teacher.newIncreased.spokenSubmit;

import android.content.Context;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.bean.SpokenResult;
import com.jalnorio.college.teacher.http.JalnorioSpokenSource;
import com.jalnorio.college.teacher.http.bean.HttpResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Completable;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

final class ViewModel {

    private Context mContext;

    private JalnorioSpokenSource mDataSource;
    private BehaviorSubject<Boolean> mLoadingPublish;
    private SpokenSubmitNavigator mNavigator;

    private List<SpokenResult.SpokenUser> mUserResults = new ArrayList<>();

    ViewModel(Context context, JalnorioSpokenSource source, SpokenSubmitNavigator navigator) {
        // Keeps the application context rather than the caller's, so the stored reference is not
        // tied to the caller's lifecycle.
        mContext = context.getApplicationContext();
        mDataSource = source;
        mNavigator = navigator;

        // Seeded with false, so any subscriber to getLoadingEnabled immediately receives the
        // current state, which starts as not loading.
        mLoadingPublish = BehaviorSubject.create(false);
    }

    Observable<Boolean> getLoadingEnabled() {
        return mLoadingPublish.asObservable();
    }

    Observable<UIModel> getSpokenSubmitResult(String classId, String evaluationId) {
        HashMap<String, String> params = new HashMap<>();
        // MyApplication.getUser_2() must return a user here; its login token goes with every
        // status request.
        params.put("loginToken", MyApplication.getUser_2().getLoginToken());
        params.put("classId", classId);
        params.put("evaluationId", evaluationId);

        return mDataSource.getSpokenSubmitStatus(params)
                .map(new Func1<HttpResult.ResultObject<SpokenResult>, UIModel>() {
                    @Override
                    public UIModel call(HttpResult.ResultObject<SpokenResult> spokenResultResultObject) {
                        return makeUIModel(spokenResultResultObject);
                    }
                })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mLoadingPublish.onNext(true);
                    }
                })
                .doOnNext(new Action1<UIModel>() {
                    @Override
                    public void call(UIModel uiModel) {
                        mLoadingPublish.onNext(false);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mLoadingPublish.onNext(false);
                    }
                });
    }

    /**
     * fromAction defers the navigator call until subscription and runs it again on every
     * subscription, on the subscribing thread.
     */
    Completable toSpokenDetail(final String studentId, final String evaluationId, final boolean china) {
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                mNavigator.toSpokenDetail(studentId, evaluationId, china);
            }
        });
    }


    /**
     * Copies the five aggregate figures, then sorts every evaluation entry into the submitted or
     * not-submitted list, in server order.
     */
    private UIModel makeUIModel(HttpResult.ResultObject<SpokenResult> spokenResultResultObject) {
        UIModel model = new UIModel();
        SpokenResult spokenResult = spokenResultResultObject.getObject();

        model.setMaxScore(spokenResult.getMaxScore());
        model.setMinScore(spokenResult.getMinScore());
        model.setAverageScore(spokenResult.getAvgScore());
        model.setCommitCount(spokenResult.getCommitCount());
        model.setNotCommitCount(spokenResult.getNotCommitCount());

        // Locale.US keeps the digits ASCII whatever the device locale; a stamp comes out like
        // "2020-03-05 14:07".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

        for (int i=0; i<spokenResult.getEvaluationResult().size(); ++i) {
            SpokenResult.SpokenUser spokenUser = spokenResult.getEvaluationResult().get(i);
            UIModel.UserModel userModel = new UIModel.UserModel();
            userModel.setId(spokenUser.getUniqueId());
            userModel.setName(spokenUser.getRealName());
            userModel.setPhotoUrl(spokenUser.getPhotoUrl());
            if (spokenUser.isSubmit()) {
                mUserResults.add(spokenUser);

                userModel.setData(sdf.format(spokenUser.getEvaluationAnswer().getCreateTime()));
                userModel.setScore(spokenUser.getEvaluationAnswer().getScore());
                model.getSubmitUsers().add(userModel);
            } else {
                // A score of -1.0 marks "no answer"; such a student's date is the moment of
                // mapping, not a submission time.
                userModel.setScore(-1.0);
                userModel.setData(sdf.format(System.currentTimeMillis()));
                model.getNoSubmitUsers().add(userModel);
            }

        }
        return model;
    }
}
