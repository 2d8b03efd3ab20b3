/*
 * Runs a random roll call among the online members of a class. onCreate keeps only the online
 * members from the intent's list and shows either the grid or an empty-state layout. Pressing the
 * start button turns it into an end button, sets tag to 1 and posts a runnable. Every 200 ms that
 * runnable redraws the grid and picks a new random index n, which getView highlights. Pressing end
 * requests a result using the class id and user id, and the reply resets the button. While the
 * button reads end, back presses show a dialog instead of closing, and swipe-back is off.
 */
package com.jalnorio.college.teacher.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.Member;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.view.CustomDialog;
import com.jalnorio.college.teacher.view.MyGridView1;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RollCallActivity extends SwipeBackActivity {

	@Bind(R.id.left_title)
	TextView leftTittle;
	@Bind(R.id.titleTv)
	TextView titleTv;
	@Bind(R.id.star_answer)
	TextView rightTittle;
	@Bind(R.id.roll_textview)
	TextView rollTextView;
	@Bind(R.id.gridview)
	MyGridView1 gridView;
	@Bind(R.id.gridview_bg)
	LinearLayout gridLayout;
	@Bind(R.id.clock_layout)
	RelativeLayout noOneLayout;
	/**
	 * Holds only the members whose isOnline() was true in onCreate. The adapter, the runnable and
	 * the end-button check all read it.
	 */
	private ArrayList<Member> onlineList;
	private MemberAdapter adapter;
	private String classId;
	/**
	 * Index of the highlighted cell. The runnable sets it with nextInt(size), so it stays within
	 * 0..size-1; with 5 members it is 0 to 4.
	 */
	private int n = 0;
	// 声明一个ObjectAnimator对象
	private ObjectAnimator animator;
	/**
	 * Stays 0 until start is pressed. When it is 1, getView draws position n with the roll image.
	 */
	private int tag;
	/**
	 * Set in onCreate and cleared in onDestroy, but only while it still points at that instance.
	 */
	public static RollCallActivity activity;
	private Handler handler = new Handler();
	/**
	 * Redraws the grid, reschedules itself 200 ms ahead and draws a new n. nextInt needs a
	 * non-empty list, which holds because this is only posted when an adapter exists.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			adapter.notifyDataSetChanged();
			handler.postDelayed(this, 200);
			Random random = new Random();
			n = random.nextInt(onlineList.size());
		}
	};

	/**
	 * Returns the most recently created instance, or null once that instance has been destroyed.
	 */
	public static synchronized RollCallActivity getInstance() {
		return activity;
	}

	@SuppressWarnings("unchecked")
	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_roll_call);
		initButterKnife(this);
		activity = this;
		String className = getIntent().getStringExtra("classname");
		classId = getIntent().getStringExtra("classId");
		// The extra must be present, because the loop below iterates it directly.
		ArrayList<Member> list = (ArrayList<Member>) getIntent()
				.getSerializableExtra("list");
		onlineList = new ArrayList<Member>();
		for (Member member : list) {
			if (member.isOnline()) {
				onlineList.add(member);
			}
		}
		if (className != null) {
			leftTittle.setText(className);
		}
		// The adapter is created only when at least one member is online. Otherwise it stays null
		// and the empty-state layout is shown.
		if (onlineList != null && onlineList.size() > 0) {
			adapter = new MemberAdapter();
			gridView.setAdapter(adapter);
			gridLayout.setVisibility(View.VISIBLE);
			noOneLayout.setVisibility(View.GONE);
		} else {
			gridLayout.setVisibility(View.GONE);
			noOneLayout.setVisibility(View.VISIBLE);
		}
		setOnClickListener(R.id.back_layout, R.id.star_answer);
	}

	/**
	 * Single-button dialog whose button only dismisses it. It is shown when leaving is attempted
	 * while a roll call is running.
	 */
	public void showAlertDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("请先结束点名");

		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.back_layout) {
			// The button text doubles as the roll-call state: "结束" means a roll call is running.
			String statu = rightTittle.getText().toString();
			if ("结束".equals(statu)) {
				showAlertDialog();
			} else {
				finish();
			}
		} else if (v.getId() == R.id.star_answer) {
			// With no online members the button is disabled, so nothing can start.
			if (noOneLayout.getVisibility() == View.VISIBLE) {
				rightTittle.setClickable(false);
				rightTittle.setEnabled(false);
			} else {
				rightTittle.setClickable(true);
				rightTittle.setEnabled(true);
				String starAnswer = rightTittle.getText().toString();

				if ("开始".equals(starAnswer)) {
					// Turning swipe-back off while running keeps the gesture from closing the
					// screen. onNext turns it back on.
					setSwipeBackEnable(false);
					rightTittle.setText("结束");
					rightTittle.setBackgroundResource(R.drawable.answer_end_bg);
					rollTextView.setVisibility(View.VISIBLE);

					if (adapter != null) {
						tag = 1;
						// The first tick comes 200 ms later. Each tick then reposts itself until
						// onDestroy removes it.
						handler.postDelayed(runnable, 200);
					}
				} else if ("结束".equals(starAnswer)) {
					if (onlineList != null && onlineList.size() > 0) {
						requestMemberData();
					} else {
						Toast.makeText(RollCallActivity.this, "没有在线的学生~", 0).show();
					}
				}
			}
		}
	}

	/**
	 * 监听手机返回键
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		// Key code 4 is KEYCODE_BACK, and a repeat count of 0 reacts only to the first press.
		// Returning false here without calling super keeps the activity open.
		if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
			String statu = rightTittle.getText().toString();
			if ("结束".equals(statu)) {
				showAlertDialog();
				return false;
			} else {
				bool = super.onKeyDown(keyCode, event);
			}
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	/**
	 * 获取点名结果
	 */
	private void requestMemberData() {
		// The call runs on the io scheduler and its callbacks are delivered on the main thread, so
		// they can touch views.
		addSubscription(IMApiService
				.INSTANCE
				.getwhatyApiService()
				.random(classId, MyApplication.getUser_2().getUniqueId())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// On a network error only a toast appears, and the button keeps reading
						// "结束".
						Toast.makeText(RollCallActivity.this, "请检查网络是否连接",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(String result) {
						try {
							// The button is reset before the reply is parsed, so even an
							// unparseable reply returns the screen to its start state.
							rightTittle.setText("开始");
							rightTittle
									.setBackgroundResource(R.drawable.answer_star_bg);
							setSwipeBackEnable(true);
							JSONObject jobj = new JSONObject(result);
							int code = jobj.getInt("code");
							// Code 200 needs nothing further. Any other code shows a toast and
							// closes the screen.
							if (code == 200) {
							} else {
								Toast.makeText(RollCallActivity.this,
										"点名不成功,请重新点名", 0).show();
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}));
	}

	/**
	 * Supplies one grid cell per online member, drawing the avatar according to lock state, tag
	 * and n.
	 */
	class MemberAdapter extends BaseAdapter {
		class ViewHolder {
			ImageView userHead;
			TextView userName;
		}

		@Override
		public int getCount() {
			return onlineList.size();
		}

		@Override
		public Object getItem(int position) {
			return onlineList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			final Member info = onlineList.get(position);
			ViewHolder holder = null;
			// Inflates a cell only when there is no view to reuse, and caches its child views in a
			// holder stored as the tag.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.head_student_item, null);
				holder = new ViewHolder();
				holder.userHead = (ImageView) convertView
						.findViewById(R.id.user_head);
				holder.userName = (TextView) convertView
						.findViewById(R.id.userName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A locked member always shows the lock image, whatever tag and n are.
			if (info.isLock()) {
				holder.userHead.setImageResource(R.drawable.locking_photo);
			} else {
				if (tag == 1) {
					if (n == position) {
						holder.userHead.setImageResource(R.drawable.online_roll);
						// With one online student n is always 0, so a flash marks that student.
						// A redraw starts a new animator only when none is running on that view.
						if (n == 0 && onlineList.size() == 1) {
							shanxian(holder.userHead);
						}
					} else {
						holder.userHead
								.setImageResource(R.drawable.online_photo);
					}
				} else {
					holder.userHead.setImageResource(R.drawable.online_photo);
				}
			}
			holder.userName.setText(info.getName());
			return convertView;
		}
	}

	/**
	 * 让头像旋转
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	public void fanzhuan(View view) {
		// Spins the view about its Y axis from 0 to 360 degrees in 100 ms at a constant rate,
		// reversing forever. The new animator is stored in the shared field.
		animator = ObjectAnimator.ofFloat(view, "rotationY", 0.0F, 360F);
		animator.setDuration(100);// 设置一次动画的时长
		// 不断重复 需要设置动画播放的插补器，因为想要 匀速，则插补器为 LinearInterpolator
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(ValueAnimator.INFINITE);// 设置动画重复创建无限
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.start();// 开始
	}

	/**
	 * 让头像闪现(只在在线学生为一个的情况下会执行该代码)
	 * 
	 * @param view
	 */
	@SuppressLint("NewApi")
	public void shanxian(View view) {
		// Only one animator is kept at a time. A flash still running on another view, such as a
		// recycled cell, is ended before a new one starts.
		if (animator != null && animator.isStarted()) {
			if (animator.getTarget() == view) {
				return;
			}
			animator.end();
		}
		// Alpha goes 1 → 0 → 1 over 1000 ms, then repeats forever in reverse.
		animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0, 1f);
		animator.setDuration(1000);// 设置一次动画的时长
		animator.setRepeatCount(ValueAnimator.INFINITE);// 设置动画重复创建无限
		animator.setRepeatMode(ValueAnimator.REVERSE);
		animator.start();// 开始
	}

	/**
	 * Ends the given animator and clears any view animation. Does nothing when the animator is
	 * null.
	 */
	public void stopAnimation(ObjectAnimator objectAnimator, View view) {
		if (objectAnimator != null) {
			objectAnimator.end();
			view.clearAnimation();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Stops the 200 ms loop so it cannot redraw after the views are unbound.
			handler.removeCallbacks(runnable);
		}
		if (rollTextView != null) {
			rollTextView.setVisibility(View.INVISIBLE);
		}
		if (animator != null) {
			// The infinite animation would otherwise keep running on its target view.
			animator.cancel();
		}
		// A newer instance may already have taken the static reference, so it is cleared only
		// while it still points here.
		if (activity == this) {
			activity = null;
		}
		// Unbinding comes last because the steps above still use rollTextView.
		ButterKnife.unbind(this);
	}

}
