/*
 * Runs the question screen's server requests: a detail fetch, a paged answer list, and mark,
 * recommend and delete actions. Every request subscribes on the IO scheduler, observes on the main
 * thread and is registered through addSubscription. Results go to IQuestionView. Network errors
 * show a fixed toast and close the progress dialog held by DialogUtil. The three actions count as
 * successful only when the response code equals "1". Positions and page numbers from the caller
 * are captured in the callbacks and passed back to the view unchanged.
 */
package com.jalnorio.college.teacher.presenter.implPresenter;

import android.content.Context;

import com.jalnorio.college.teacher.bean.QuestionInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpList;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.presenter.IQuestionPresenter;
import com.jalnorio.college.teacher.presenter.implView.IQuestionView;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.ToastUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QuestionPresenterImpl extends BasePresenterImpl implements IQuestionPresenter {

    /**
     * Used only as the toast context.
     */
    private Context context;
    private IQuestionView iQuestionView;

    /**
     * Not annotated for injection, so callers build it by hand with both arguments.
     */
    public QuestionPresenterImpl(Context context, IQuestionView iQuestionView) {
        this.context = context;
        this.iQuestionView = iQuestionView;
    }

    /**
     * onCompleted is empty, so a successful detail fetch never closes the DialogUtil dialog; only
     * an error does.
     */
    @Override
    public void queryCourseQuestionDetail(String uniqueId) {
        Subscription subscription = ApiService.INSTANCE.getwhatyApiService()
                .queryCourseQuestionDetail(uniqueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<QuestionInfo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(context, "网络异常, 请检查网络是否连接");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult<QuestionInfo> questionInfoHttpResult) {
                        try {
                            // A null at either nesting level throws; the catch only logs it, so
                            // the view gets no head and no error.
                            QuestionInfo questionInfo = questionInfoHttpResult.getObject().getObject();
                            iQuestionView.showQuestionDetailHead(questionInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Example: page 2 leads to showQuestionDetail(list, 2) on success or
     * showQuestionDetailFailed(2) on error, whatever currentPage was sent.
     */
    @Override
    public void queryCourseQuestionAnswer(final int page, String uniqueId, int pagesize, int currentPage) {
        Subscription subscription = ApiService.INSTANCE.getwhatyApiService()
                .queryCourseQuestionAnswer(uniqueId, pagesize, currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpList<QuestionInfo>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext on success, so the list is delivered before the dialog
                        // closes.
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(context, "网络异常, 请检查网络是否连接");
                        // Passing page back lets the view undo or retry the specific page that
                        // failed.
                        iQuestionView.showQuestionDetailFailed(page);
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpList<QuestionInfo> questionInfoHttpResult) {
                        try {
                            // The list goes to the view as returned, including when it is empty.
                            List<QuestionInfo> questionInfoList = questionInfoHttpResult.getObject().getObject();
                            iQuestionView.showQuestionDetail(questionInfoList, page);
                        } catch (Exception e) {
                            // A malformed response is only logged; the view is neither given data
                            // nor told of a failure.
                            e.printStackTrace();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * A non-"1" code and a broken response both end in the same failure toast.
     */
    @Override
    public void changeCourseQuestionMark(String courseQuestionId, int markType) {
        Subscription subscription = ApiService.INSTANCE.getwhatyApiService()
                .changeCourseQuestionMark(courseQuestionId, markType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(context, "网络异常, 请检查网络是否连接");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult httpList) {
                        try {
                            String code = httpList.getObject().getCode();
                            // Only code "1" counts as success; any other code shows the failure toast.
                            if ("1".equals(code)) {
                                iQuestionView.toChangeQuestionMark();
                            } else {
                                ToastUtil.showToast(context, "改变收藏状态失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // This toast also appears when the response is malformed or the view callback throws.
                            ToastUtil.showToast(context, "改变收藏状态失败");
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Unlike mark and delete, a non-"1" code here gives no feedback at all.
     */
    @Override
    public void changeCourseQuestionRecommend(String courseQuestionId, int recommend, final int replyPosition) {
        Subscription subscription = ApiService.INSTANCE.getwhatyApiService()
                .changeCourseQuestionRecommend(courseQuestionId, recommend)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(context, "网络异常, 请检查网络是否连接");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult httpList) {
                        try {
                            String code = httpList.getObject().getCode();
                            if ("1".equals(code)) {
                                // replyPosition is captured from the call so the view can update
                                // that one reply.
                                iQuestionView.toChangeQuestionRecommend(replyPosition);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * questionInfo and position are final so the callback can hand them to delCourseQuestion after
     * the request.
     */
    @Override
    public void delCourseQuestionByUniqueId(String uniqueId, int delType, int answerType,
                                            final QuestionInfo questionInfo,final int position) {
        Subscription subscription = ApiService.INSTANCE.getwhatyApiService()
                .delCourseQuestionByUniqueId(uniqueId, delType, answerType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(context, "网络异常, 请检查网络是否连接");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult httpList) {
                        try {
                            String code = httpList.getObject().getCode();
                            if ("1".equals(code)) {
                                // The success toast comes first; if delCourseQuestion then throws,
                                // the catch adds a failure toast after it.
                                ToastUtil.showToast(context, "删除答疑成功");
                                iQuestionView.delCourseQuestion(questionInfo, position);
                            }else {
                                ToastUtil.showToast(context, "删除答疑失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast(context, "删除答疑失败");
                        }
                    }
                });
        // Registered like the others, so this request follows the same lifetime as the rest of
        // this presenter's subscriptions.
        addSubscription(subscription);
    }

}
