/*
 * Shows one class member's reward total and lets the user give that member a reward. onCreate
 * reads the member, classId and classStatu extras, then requestRewardData fetches the member's
 * current total into stars. Tapping star_iv runs requestData: if the server reports success for
 * addReward, it goes on to sendReward, which calls rewardPush. The activity finishes right after
 * starting that chain. Each request is registered through addSubscription, and every callback runs
 * on the main thread.
 */
package com.jalnorio.college.teacher.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.Member;
import com.jalnorio.college.teacher.bean.RewardInfo;
import com.jalnorio.college.teacher.bean.UserInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.HttpAgent;
import com.jalnorio.college.teacher.view.CustomDialog;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SingleRewardActivity extends SwipeBackActivity {

	@Bind(R.id.userName)
	TextView userName;
	@Bind(R.id.star_many)
	TextView stars;

	/**
	 * Both come from the launching intent and are null if those extras are absent; classStatu is
	 * used only to choose the star_iv branch in onClick.
	 */
	private String classId, classStatu;
	/**
	 * The member's jid, set only when a member extra is present, and sent as the student id in
	 * every request.
	 */
	private String userId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_popuwindow);
		initButterKnife(this);
		// Without a member extra nothing is loaded and the name stays blank, but the click
		// listeners are still set.
		Member member = (Member) getIntent().getSerializableExtra("member");
		classId = getIntent().getStringExtra("classId");
		classStatu = getIntent().getStringExtra("classStatu");
		if(member != null){
			userId = member.getJid();
			// The dialog is closed by requestRewardData, in onNext on both the success and the
			// exception path, and in onError.
			DialogUtil.showProgressDialog(this, "数据加载中...");
			requestRewardData();
			userName.setText(member.getName());
		}
		setOnClickListener(R.id.star_iv, R.id.back);
	}

	/**
	 * Shown in place of a reward; its one button closes the dialog and finishes the activity.
	 */
	public void showAlertDialog() {
		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("请先上课,再给予奖励");
		builder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						SingleRewardActivity.this.finish();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.star_iv) {
			// When classStatu equals the literal "上课", no reward is sent. Any other value,
			// including null, starts the reward chain and finishes at once without waiting for the
			// reply.
			if("上课".equals(classStatu)){
				showAlertDialog();
			}else{
				requestData();
				finish();
			}
		} else if (v.getId() == R.id.back) {
			finish();
		}
	}

	/**
	 * Reads the total from a nested reply: the root's object holds success, and only when it is
	 * true is object.object.totalReward parsed as RewardInfo. For example, a reward count of 3
	 * sets stars to "3 颗", while success false leaves stars unchanged. JSON errors are caught, and
	 * every path closes the progress dialog.
	 */
	public void requestRewardData() {
		Subscription s = ApiService.INSTANCE.getwhatyApiService()
				.rewardNum(classId, userId).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						DialogUtil.closeProgressDialog();
					}

					@Override
					public void onNext(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							obj = obj.getJSONObject("object");
							boolean success = obj.getBoolean("success");
							if (success) {
								obj = obj.getJSONObject("object");
								obj = obj.getJSONObject("totalReward");
								System.out.println("------" + obj);
								RewardInfo rewardInfo = HttpAgent.getGson()
										.fromJson(obj.toString(),
												RewardInfo.class);
								stars.setText(rewardInfo.getRewardNum() + " 颗");
							}
							DialogUtil.closeProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();
							DialogUtil.closeProgressDialog();
						}
					}
				});
		addSubscription(s);
	}

	/**
	 * Adds the reward for userId in classId, using the current user's school id and unique id.
	 * Only a reply whose object.success is true goes on to sendReward; a false flag ends with no
	 * message, and an error or parse failure shows a failure toast.
	 */
	public void requestData() {

		final UserInfo user = MyApplication.getUser_2();
		Subscription s = ApiService.INSTANCE
				.getwhatyApiService()
				.addReward(user.getSchoolId(), userId, classId,
						user.getUniqueId(), "")
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						Toast.makeText(SingleRewardActivity.this, "奖励不成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(String result) {
						try {
							JSONObject obj = new JSONObject(result);
							obj = obj.getJSONObject("object");
							boolean success = obj.getBoolean("success");
							if (success) {
								sendReward(userId, user.getUniqueId());
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(SingleRewardActivity.this, "奖励不成功",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		addSubscription(s);
	}

	/**
	 * Sends the notice from teacherId to userId; onNext ignores the body, so any reply counts as
	 * success.
	 */
	public void sendReward(String userId, String teacherId) {
		Subscription s = IMApiService.INSTANCE
				.getwhatyApiService().rewardPush(teacherId, userId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<String>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						Toast.makeText(SingleRewardActivity.this, "网络不稳定,奖励不成功",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(String result) {
						try {
							Toast.makeText(SingleRewardActivity.this, "奖励成功",
								    Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(SingleRewardActivity.this, "奖励不成功",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		addSubscription(s);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears userName and stars through the view binder.
		ButterKnife.unbind(this);
	}
}
