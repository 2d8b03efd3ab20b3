/*
 * Declares the navigation actions a screen offers: starting activities plainly, with a bundle,
 * with a request code or with one string extra, and finishing with or without a result code.
 */
package com.jalnorio.college.teacher.newIncreased.util.provider;

import android.os.Bundle;

public interface BaseNavigator {

    void startActivity(Class _class);

    void startActivityWithBundle(Class _class, Bundle bundle);

    void startActivityForResult(Class _class, int requestCode);

    void startActivityForResultWithExtra(Class _class, int requestCode, String extraKey, String extraValue);

    void finishActivity();

    void finishActivityWithResult(int resultCode);

}
