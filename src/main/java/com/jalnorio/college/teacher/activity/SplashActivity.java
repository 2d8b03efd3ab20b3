/*
 * Shows the splash layout for two seconds, then opens LoginActivity with a fade and finishes. The
 * timer is cancelled if the activity is destroyed first.
 */
package com.jalnorio.college.teacher.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.BaseActivity;

public class SplashActivity extends BaseActivity {

	private CountDownTimer timer;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Runs 2000 ms in total with 1000 ms ticks; the ticks do nothing, so only onFinish
		// matters.
		timer = new CountDownTimer(2000, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {

				startActivity(LoginActivity.class);
				if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
				finish();
			}
		}.start();
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			// Cancelling keeps onFinish from opening the login screen after the splash is gone.
			timer.cancel();
		}
		super.onDestroy();
	}

	
}
