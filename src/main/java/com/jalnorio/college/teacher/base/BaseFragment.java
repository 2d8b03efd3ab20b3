/*
 * Subclasses supply a layout id, which onCreateView inflates and keeps as mRootView.
 * setOnClickListener searches mRootView first and falls back to the host activity for ids outside
 * the fragment layout. Requests added through addSubscription are cancelled in onDestroyView, so
 * their lifetime follows the view, not the fragment.
 */
package com.jalnorio.college.teacher.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment基类:按getContentViewLayout()加载布局,并提供与BaseActivity相同的辅助方法
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private View mRootView;
    private CompositeSubscription mCompositeSubscription;

    /**
     * The layout resource that onCreateView inflates each time.
     */
    public abstract int getContentViewLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the framework adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getContentViewLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 界面销毁时取消订阅,界面重建后重新收集
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    /**
     * Must run after onCreateView, since mRootView is null before then. An id found in neither the
     * layout nor the activity makes the call throw.
     */
    protected void setOnClickListener(int... ids) {
        for (int id : ids) {
            View view = mRootView.findViewById(id);
            // 不在本页布局中的控件(如标题栏)取自所在Activity
            if (view == null) {
                view = getActivity().findViewById(id);
            }
            view.setOnClickListener(this);
        }
    }

    /**
     * Empty by default; subclasses override it to handle clicks registered through
     * setOnClickListener.
     */
    @Override
    public void onClick(View v) {
    }

    protected void showToast(final String msg) {
        // 也会在子线程中调用
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Built on first use and rebuilt after onDestroyView clears it, so each new view gets a fresh
     * collection.
     */
    protected void addSubscription(Subscription s) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(s);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
