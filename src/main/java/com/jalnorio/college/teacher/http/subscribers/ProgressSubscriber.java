/*
 * Rx subscriber that passes each item and the completion to a SubscriberOnNextListener and drives
 * a progress dialog through ProgressDialogHandler. On error it shows a toast, ends any
 * pull-to-refresh spinner and closes both dialogs, but does not notify the listener. Cancelling
 * through ProgressCancelListener unsubscribes, so no later item or completion reaches the
 * listener. The handler is built in the constructor and dropped after its first dismiss message.
 */
package com.jalnorio.college.teacher.http.subscribers;

import android.content.Context;

import cn.finalteam.loadingviewfinal.SwipeRefreshLayoutFinal;

import com.jalnorio.college.teacher.http.progress.ProgressCancelListener;
import com.jalnorio.college.teacher.http.progress.ProgressDialogHandler;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.ToastUtil;

import rx.Subscriber;

public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener{
    private SubscriberOnNextListener mSubscriberOnNextListener;
    private ProgressDialogHandler mProgressDialogHandler;
    private Context context;
    private SwipeRefreshLayoutFinal mSwipeRefreshLayout;
    public ProgressSubscriber(SubscriberOnNextListener mSubscriberOnNextListener, Context context, SwipeRefreshLayoutFinal mSwipeRefreshLayout){
        this.mSubscriberOnNextListener = mSubscriberOnNextListener;
        this.context = context;
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
        // Passing this lets the handler call onCancelProgress when the progress display is
        // cancelled.
        mProgressDialogHandler = new ProgressDialogHandler(context, this, true);
    }

    private void showProgressDialog(){
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    private void dismissProgressDialog(){
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Dropping the handler makes later dismiss calls no-ops, so at most one dismiss
            // message is ever sent, whether completion or error comes first.
            mProgressDialogHandler=null;
        }
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
       dismissProgressDialog();

        if(mSubscriberOnNextListener!=null){
            mSubscriberOnNextListener.onCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The same toast appears for any Throwable, including a server rejection thrown by
        // ResponseFunc.
        ToastUtil.showToast(context, "网络异常,请检查网络", 0);
        if(mSwipeRefreshLayout!=null)
        mSwipeRefreshLayout.onRefreshComplete();
        dismissProgressDialog();
        // This closes the dialog kept by DialogUtil, which is separate from the one driven by
        // mProgressDialogHandler.
        DialogUtil.closeProgressDialog();

    }

    @Override
    public void onNext(T t) {
        if(mSubscriberOnNextListener!=null){
            mSubscriberOnNextListener.onNext(t);

        }
    }

    @Override
    public void onCancelProgress() {
        // The guard makes a repeated cancel a no-op.
        if(!this.isUnsubscribed()){
            if(mSwipeRefreshLayout!=null)
            mSwipeRefreshLayout.onRefreshComplete();
            this.unsubscribe();
        }

    }
}
