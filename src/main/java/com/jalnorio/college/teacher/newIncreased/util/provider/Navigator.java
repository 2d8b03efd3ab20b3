/*
 * Carries out BaseNavigator calls on the Activity passed in. Each start method builds an explicit
 * Intent for the given class, with a Bundle or one string extra where asked, and starts it from
 * that Activity. The finish methods end the Activity, one of them after setting a result code. The
 * Activity is held for the navigator's whole life.
 */
package com.jalnorio.college.teacher.newIncreased.util.provider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * BaseNavigator carried out by the Activity it was built with.
 */
public class Navigator implements BaseNavigator {

    private Activity mActivity;

    public Navigator(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void startActivity(Class _class) {
        mActivity.startActivity(new Intent(mActivity, _class));
    }

    @Override
    public void startActivityWithBundle(Class _class, Bundle bundle) {
        Intent intent = new Intent(mActivity, _class);
        // putExtras copies the bundle's entries into the Intent's extras.
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Class _class, int requestCode) {
        mActivity.startActivityForResult(new Intent(mActivity, _class), requestCode);
    }

    @Override
    public void startActivityForResultWithExtra(Class _class, int requestCode, String extraKey, String extraValue) {
        Intent intent = new Intent(mActivity, _class);
        intent.putExtra(extraKey, extraValue);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finishActivity() {
        mActivity.finish();
    }

    @Override
    public void finishActivityWithResult(int resultCode) {
        mActivity.setResult(resultCode);
        mActivity.finish();
    }
}
