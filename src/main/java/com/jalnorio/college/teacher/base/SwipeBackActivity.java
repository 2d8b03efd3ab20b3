/*
 * Lets a rightward drag that starts near the left screen edge slide the whole content view, then
 * either finishes the activity or springs back when the finger lifts. The down position and two
 * flags carry state from one touch event to the next within the same gesture. Permission results
 * are also passed on to MPermissions.
 */
package com.jalnorio.college.teacher.base;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zhy.m.permission.MPermissions;

/**
 * 从屏幕左边缘向右滑动关闭界面;滑过三分之一宽度松手即finish,否则弹回
 */
public class SwipeBackActivity extends BaseActivity {

    private static final int EDGE_SIZE_DP = 20;

    private boolean mSwipeBackEnable = true;
    private boolean mTracking;
    private boolean mSwiping;
    private float mDownX;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mSwipeBackEnable) {
            return super.dispatchTouchEvent(ev);
        }
        View content = findViewById(android.R.id.content);
        // Computed before the switch from the previous down position; on ACTION_DOWN it is stale
        // but unused.
        float dx = ev.getRawX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                // Only a touch that starts inside the edge strip is tracked; at density 3.0 the
                // strip is 20 × 3 = 60 px, so a down at x = 45 is tracked and one at x = 80 is
                // not.
                mTracking = mDownX < EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && !mSwiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    mSwiping = true;
                    // 开始滑动后取消子控件上的触摸
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Movement left of the start point is clamped to 0, and returning true keeps
                    // later moves from reaching child views.
                    content.setTranslationX(Math.max(dx, 0));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (mSwiping) {
                    mSwiping = false;
                    // Integer division: on a 1080 px wide content view dx must exceed 360; a
                    // cancel always springs back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > content.getWidth() / 3) {
                        finish();
                    } else {
                        content.setTranslationX(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 权限申请结果交给MPermissions,由页面的$$PermissionProxy调用对应的授权/拒绝方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
