/*
 * A two-step sign-up screen. A code request only triggers the server call and a toast, while a
 * successful code check opens the password screen for a result. Each click first reads the trimmed
 * phone number into phoneStr. Each request then shows a progress dialog, which its subscriber
 * closes on completion or error. When the password screen finishes with result 500, this screen
 * passes the same result back and closes.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.utils.DialogUtil;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 开放式课堂教师注册:手机号获取验证码,验证通过后到SettingPasswordActivity设置密码。
 * 设置完成并登录后SettingPasswordActivity返回500,这里同样返回500给登录页
 */
public class RegisterActivity extends SwipeBackActivity {

    private EditText phone;
    private EditText code;

    /**
     * This is the request code for the password screen. onActivityResult checks only the result
     * code, not this value.
     */
    private static final int REQUEST_SETTING_PASSWORD = 501;
    /**
     * Captured on every click, so the async callbacks and the "phone" extra use the number as
     * typed at click time.
     */
    private String phoneStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ((TextView) findViewById(R.id.title_tv)).setText("注册");
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        setOnClickListener(R.id.back_iv, R.id.get_code, R.id.next_step);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // This is read before the switch, so any click refreshes it. No local check is made, and
        // an empty string is sent on as is.
        phoneStr = phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_code:
                DialogUtil.showProgressDialog(this, "发送中...");
                getverificationCode();
                break;
            case R.id.next_step:
                DialogUtil.showProgressDialog(this, "验证中...");
                signTeacher(code.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 500 is forwarded whatever the requestCode. Any other result, such as backing
        // out of the password screen, leaves this screen open for another try.
        if (resultCode == 500) {
            setResult(500);
            finish();
        }
    }

    /**
     * 获取验证码
     */
    private void getverificationCode() {
        // The request runs on the io scheduler and is delivered on the main thread. Because it is
        // registered through addSubscription, BaseActivity unsubscribes it when this screen is
        // destroyed.
        addSubscription(ApiService.INSTANCE.getwhatyApiService().getverificationCode(phoneStr, "fzkt")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常,请检查网络");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            // Expects a body of the form {"object":{"success":...,"tips":...}}. A
                            // missing key or a non-JSON body throws, is caught below and is
                            // reported as a network error.
                            JSONObject object = new JSONObject(result).getJSONObject("object");
                            if (object.getBoolean("success")) {
                                showToast("验证码已发送");
                            } else {
                                // When success is false, the server's tips text is shown as is.
                                showToast(object.getString("tips"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("网络异常,请检查网络");
                        }
                    }
                }));
    }

    /**
     * 校验验证码,通过后设置密码
     */
    private void signTeacher(String telCode) {
        // Uses the same threading and cancellation as getverificationCode. Only a success response
        // moves on, and it passes phoneStr to the next screen as the "phone" extra.
        addSubscription(ApiService.INSTANCE.getwhatyApiService().signTeacher(phoneStr, telCode)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常,请检查网络");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(String result) {
                        try {
                            JSONObject object = new JSONObject(result).getJSONObject("object");
                            if (object.getBoolean("success")) {
                                Intent intent = new Intent(RegisterActivity.this, SettingPasswordActivity.class);
                                intent.putExtra("phone", phoneStr);
                                // Started for a result, so the 500 code can come back through
                                // onActivityResult.
                                startActivityForResult(intent, REQUEST_SETTING_PASSWORD);
                            } else {
                                showToast(object.getString("tips"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("网络异常,请检查网络");
                        }
                    }
                }));
    }
}
