/*
 * Screen where a new teacher picks a username and password, registers, and can then log in with
 * the same data. A TextWatcher copies the three trimmed inputs into string fields on every edit
 * and enables the next-step button only while all three are non-empty. onClick checks length and
 * match before addOpenTeacher sends the registration. On success that call swaps the form for a
 * success panel. The to_classroom click then calls login, which reuses the phone extra and
 * passwordStr. On login it stores the user, opens MainActivity, starts XmppService and closes with
 * result code 500.
 */
package com.jalnorio.college.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.UserInfo;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.im.XmppService;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.sp.CookiesSP;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.MyTextUtils;
import com.jalnorio.college.teacher.utils.StringUtil;
import com.jalnorio.college.teacher.view.CustomDialog;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingPasswordActivity extends SwipeBackActivity {

    @Bind(R.id.title_tv)
    TextView mTitle;
    @Bind(R.id.user_name)
    EditText username;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.confirm_password)
    EditText confirmPassword;
    @Bind(R.id.next_step)
    TextView nextStep;
    @Bind(R.id.register_layout)
    LinearLayout registerLayout;
    @Bind(R.id.success_layout)
    LinearLayout successLayout;

    /**
     * Read from the "phone" intent extra. It is passed twice to addOpenTeacher and is the account
     * argument of getUserInfo.
     */
    private String photo;
    /**
     * These three are written only by textWatcher and stay null until the first edit of any field.
     */
    private String usernameStr;
    private String passwordStr;
    private String confirmPasswordStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        ButterKnife.bind(this);
        initData();
    }

    private  void  initData() {
        photo = getIntent().getStringExtra("phone");
         // Routes clicks on the back icon, the next-step button and to_classroom to this
         // activity's onClick.
         setOnClickListener(R.id.back_iv, R.id.next_step, R.id.to_classroom);

        mTitle.setText("请设置您的密码");
        // All three fields share one watcher, so editing any of them refreshes all three strings
        // and the button state together.
        username.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);
        confirmPassword.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.next_step:
                // Uses the trimmed text from textWatcher; 6 to 50 characters inclusive pass, so
                // "abc12" (5) is rejected with a toast.
                if (passwordStr.length() < 6||passwordStr.length()>50){
                    showToast("密码长度不正确");
                    break;
                }
                // The comparison runs on trimmed strings, so "abc123 " and "abc123" count as
                // equal. A mismatch shows a dialog and stops before any request.
                if (!passwordStr.equals(confirmPasswordStr)) {
                    // 提示用户输入的两次密码不一致
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setMessage("输入的两次密码不一致！");
                    builder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();

                    break;
                }
                // The dialog opened here is closed by the subscriber's onCompleted or onError.
                DialogUtil.showProgressDialog(this, "设置中...");
                addOpenTeacher();

                break;
            case R.id.to_classroom:
                // Logs in with the phone extra and the password typed for registration, so this
                // click only makes sense after registration succeeded.
                login();
                break;

            default:
                break;

        }
    }

    /**
     * 普通老师自助注册
     */
    private  void addOpenTeacher() {

        // The password is sent as the string from secretMd5HexStr over the trimmed text's bytes in
        // the platform default charset, never as typed.
        String md5Password = MyTextUtils.secretMd5HexStr(passwordStr.getBytes());
        // The request runs on the IO scheduler and its callbacks on the main thread, so the
        // layouts can be changed in onNext. addSubscription takes the subscription.
        addSubscription(ApiService.INSTANCE.getwhatyApiService().addOpenTeacher(usernameStr,md5Password,photo, photo)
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
                            // Expects a body of the form {"object":{"success":..., "tips":...}}; a
                            // missing key throws JSONException, which the catch shows as the
                            // network toast.
                            JSONObject object = new JSONObject(result).getJSONObject("object");
                            boolean success = object.getBoolean("success");
                            // The activity stays open; only the panels swap, leaving the success
                            // layout with its to_classroom control.
                            if (success){
                                registerLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);

                            }else {
                                String tips = object.getString("tips");
                                showToast(tips);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("网络异常,请检查网络");
                        }

                    }
                }));

    }

    private void login() {
        String md5Password = MyTextUtils.secretMd5HexStr(passwordStr.getBytes());
        addSubscription(ApiService.INSTANCE.getwhatyApiService().getUserInfo(photo, md5Password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<HttpResult<UserInfo>>() {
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
            public void onNext(HttpResult<UserInfo> result) {
                try {

                    // Only a successful reply whose user type is 2 leads anywhere. A failed reply
                    // or any other type leaves the screen as it is, with no message.
                    if (result.getObject().isSuccess()) {
                        UserInfo userInfo = result.getObject().getObject();
                        CommonSP.getInstance().setAutoLogin(true);
                        CommonSP.getInstance().setRememberPSW(true);
                        if (userInfo.getUserType() == 2) {
                            String domianStr = userInfo.getDomain();
                            // Keeps the part before the first dot, e.g. "abc.example.com" gives
                            // "abc". A domain with no dot makes indexOf return -1, substring
                            // throws, and the catch shows the network toast.
                            int index = domianStr.indexOf(".");
                            domianStr = domianStr.substring(0, index);
                            userInfo.setDomianName(domianStr);
                            userInfo.setPsw(passwordStr);
                            // The user, with the plain password set just above, goes to
                            // MyApplication and CookiesSP before MainActivity starts.
                            MyApplication.setUser(userInfo);
                            CookiesSP.getInstance().save(userInfo);
                            Intent intent = new Intent(SettingPasswordActivity.this,
                                    MainActivity.class);
                            startActivity(intent);
                            Intent intentService = new Intent(SettingPasswordActivity.this, XmppService.class);
                            startService(intentService);
                            // 500 marks a completed login to the caller, against 400 set on back
                            // press.
                            setResult(500);
                            finish();
                        }


                    }
                } catch (Exception e) {
                    showToast("网络异常,请检查网络");
                    e.printStackTrace();
                }

            }
        }));
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-reads all three fields, not only the edited one, so the stored strings always
            // match the current inputs.
            usernameStr = username.getText().toString().trim();
            passwordStr = password.getText().toString().trim();
            confirmPasswordStr = confirmPassword.getText().toString().trim();

            // e.g. username "t1", password "abc123", confirm empty gives a gray, disabled button;
            // filling confirm turns it green and enabled.
            if (!StringUtil.isEmpty1(passwordStr) && !StringUtil.isEmpty1(usernameStr) && !StringUtil.isEmpty1(confirmPasswordStr)) {
                nextStep.setBackgroundResource(R.drawable.corner_green_stroke_bg);
                nextStep.setEnabled(true);
            } else {
                nextStep.setBackgroundResource(R.drawable.corner_gray_bg);
                nextStep.setEnabled(false);
            }


        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets code 400, distinct from the 500 set after a successful login.
        setResult(400);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bound view references through the generated unbind.
        ButterKnife.unbind(this);
    }
}
