/*
 * Shows the name of the member passed under the "member" extra and closes when either the back
 * control or the click layout is tapped.
 */
package com.jalnorio.college.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.BaseActivity;
import com.jalnorio.college.teacher.websocket.user;

public class RollResultActivity extends BaseActivity {
	@Bind(R.id.userName)
	TextView userName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roll_popuwindow);
		initButterKnife(this);
		// The extra is cast to user. When it is absent, the name view keeps its layout text.
		user userInfo = (user) getIntent().getSerializableExtra("member");
		if (userInfo != null) {
			userName.setText(userInfo.getName());
		}
		// Both registered ids lead to finish() in onClick.
		setOnClickListener(R.id.back, R.id.click_layout);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.click_layout) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinding releases the bound name view once the activity is destroyed.
		ButterKnife.unbind(this);
	}
}
