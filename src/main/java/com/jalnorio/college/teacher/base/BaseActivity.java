/*
 * Registers each activity with MyApplication on create and removes it on destroy, and broadcasts
 * APP_FOREGROUND_ACTION on every resume. One CompositeSubscription collects Rx requests through
 * addSubscription, and onDestroy cancels them all. Every touch event first goes to the registered
 * MyOnTouchListener objects before normal dispatch. Clicks registered through setOnClickListener
 * reach onClick, where back_iv finishes the screen.
 */
package com.jalnorio.college.teacher.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.http.Const;

import java.util.ArrayList;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 所有界面的基类:ButterKnife绑定、点击注册、Toast、网络判断、Rx订阅管理、界面栈登记
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate, for use by subclasses and their anonymous callbacks.
     */
    protected Context mContext;
    private CompositeSubscription mCompositeSubscription;
    /**
     * Held for the activity's lifetime. registerMyOnTouchListener appends to it, and
     * dispatchTouchEvent walks it in order.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 通知XmppService程序回到前台
        sendBroadcast(new Intent(Const.APP_FOREGROUND_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Created lazily by addSubscription, so it stays null on screens that never made a
        // request.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // 关闭时发出的请求(离开页面、下课)不再被取消
            mCompositeSubscription = null;
        }
        MyApplication.getInstance().removeTopActivity(this);
    }

    protected void initButterKnife(Activity activity) {
        ButterKnife.bind(activity);
    }

    /**
     * 给这些id的控件注册点击事件,由onClick处理
     */
    protected void setOnClickListener(int... viewIds) {
        for (int id : viewIds) {
            // An id missing from the content view makes findViewById return null and this call
            // throw, so every id passed must be present.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Subclasses such as RegisterActivity call super.onClick first, so back_iv still finishes
        // the screen.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    protected void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    protected void showToast(final String msg, final int duration) {
        // 也会在子线程中调用
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, duration).show();
            }
        });
    }

    protected boolean isNetworkConnected() {
        // Returns false when there is no active network, and also when one exists but is not yet
        // connected.
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 界面销毁时取消订阅
     */
    protected void addSubscription(Subscription s) {
        // Built on first use, and built anew if called after onDestroy has cleared it.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(s);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void registerMyOnTouchListener(MyOnTouchListener listener) {
        onTouchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees the event before the view tree. Its boolean result is ignored, so a
        // listener cannot consume the event.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface MyOnTouchListener {
        boolean onTouch(MotionEvent ev);
    }
}
