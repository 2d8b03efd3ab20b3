/*
 * Runs the teacher login screen. It restores the saved checkbox choices and credentials, enables
 * the confirm button only while both fields hold text, and hands the username plus a hashed
 * password to the injected presenter. The presenter answers through the ILoginView methods.
 * toMainActivity accepts only user type 2, saves that user and opens MainActivity and XmppService.
 * checkDomainResult, showError and the dialog methods report the other outcomes. usernameStr and
 * passwordStr are shared state: the text watcher fills them and login() reads them.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Bind;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.BaseActivity;
import com.jalnorio.college.teacher.bean.UserInfo;
import com.jalnorio.college.teacher.im.XmppService;
import com.jalnorio.college.teacher.presenter.component.DaggerILoginComponent;
import com.jalnorio.college.teacher.presenter.implPresenter.LoginPresenterImpl;
import com.jalnorio.college.teacher.presenter.implView.ILoginView;
import com.jalnorio.college.teacher.presenter.module.ILoginModule;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.sp.CookiesSP;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.MyTextUtils;
import com.jalnorio.college.teacher.utils.StatusBarUtil;
import com.jalnorio.college.teacher.utils.StringUtil;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements ILoginView {

    @Bind(R.id.username)
    EditText username;
    @Bind(R.id.password)
    EditText password;
    @Bind(R.id.confirmBt)
    Button confirmBt;

    @Bind(R.id.remember_psw_checkbox)
    CheckBox rememberPsw;
    @Bind(R.id.setting_auto_login_checkbox)
    CheckBox autoLogin;

    @Inject
    LoginPresenterImpl loginPresenterImpl;

    /**
     * These hold trimmed field contents. afterTextChanged sets both, and the confirm click reads
     * passwordStr again just before login().
     */
    private String passwordStr;
    private String usernameStr;
    private UserInfo userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initButterKnife(this);
        StatusBarUtil.setTranslucent(this, 0);
        initView();

        // initView has already run, so with auto-login and saved credentials login() may already
        // have been called. If the device is offline and both flags are set, the screen skips
        // straight to MainActivity.
        if (!isNetworkConnected() && CommonSP.getInstance().isAutoLogin() && CommonSP.getInstance().isRememberPSW()) {
            userInfo = CookiesSP.getInstance().get();
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of 500, whatever the request code, closes this screen and passes 500 on to
        // its own caller.
        if (resultCode == 500) {
            setResult(500);
            finish();
        }
    }

    private void initView() {
        // Injection must come first, because login(), which may run further down in this method,
        // uses loginPresenterImpl.
        DaggerILoginComponent.builder().iLoginModule(new ILoginModule(this)).build().inject(this);
        // The button starts disabled; the shared text watcher enables it once both fields have
        // text.
        confirmBt.setEnabled(false);
        username.addTextChangedListener(textWatcher);
        password.addTextChangedListener(textWatcher);
        setOnClickListener(R.id.confirmBt, R.id.register);

        // The checkboxes are restored before their listeners are attached below, so these
        // setChecked calls do not write back to CommonSP.
        if (CommonSP.getInstance().isAutoLogin()) {
            autoLogin.setChecked(true);
        }

        if (CommonSP.getInstance().isRememberPSW()) {
            rememberPsw.setChecked(true);
            UserInfo userInfo = CookiesSP.getCookies();
            if (userInfo != null) {
                // Setting the text fires the text watcher, which fills usernameStr and
                // passwordStr. The auto-login call below depends on those values being set.
                username.setText(userInfo.getUserName());
                password.setText(userInfo.getPsw());
                // Moves the cursor to the end of the restored username.
                username.setSelection(userInfo.getUserName().length());
                username.clearFocus();
                password.clearFocus();
                if (CommonSP.getInstance().isAutoLogin()) {
                    // 此时自动登录了
                    login();
                }
            }
        }

        autoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    CommonSP.getInstance().setAutoLogin(true);
                } else {
                    CommonSP.getInstance().setAutoLogin(false);
                }
            }
        });
        rememberPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    CommonSP.getInstance().setRememberPSW(true);
                } else {
                    CommonSP.getInstance().setRememberPSW(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.confirmBt:
                passwordStr = password.getText().toString().trim();
                // The check uses the trimmed length. "12345" (5 characters) shows the error toast,
                // while anything from 6 to 50 characters logs in. usernameStr is whatever the
                // watcher last stored.
                if (passwordStr.length() >= 6 && passwordStr.length() <= 50) {
                    login();
                } else {
                    showToast("密码长度不正确");
                }
                break;
            case R.id.register:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Request code 666 is not checked in onActivityResult; only the result code
                // matters there.
                startActivityForResult(intent, 666);
                break;
        }

    }

    /**
     * Hides the soft keyboard for the window that mView is attached to. Flag 0 requests no special
     * hide behaviour.
     */
    private void hideInput(Context mContext, View mView) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0); // 强制隐藏键盘
    }


    /**
     * Both fields share this watcher, so a change in either one recomputes both trimmed strings
     * and the button state.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            usernameStr = username.getText().toString().trim();
            passwordStr = password.getText().toString().trim();
            // The button is enabled only when StringUtil.isEmpty1 reports neither trimmed value as
            // empty. Whitespace-only input trims to an empty string.
            if (StringUtil.isEmpty1(passwordStr) || StringUtil.isEmpty1(usernameStr)) {
                confirmBt.setEnabled(false);
            } else {
                confirmBt.setEnabled(true);
            }
        }
    };

    private void login() {
        // Only the result of MyTextUtils.secretMd5HexStr, computed from the password's bytes in
        // the platform default charset, reaches the presenter. passwordStr itself stays unchanged.
        String md5Password = MyTextUtils.secretMd5HexStr(passwordStr.getBytes());
        loginPresenterImpl.getUserInfo(usernameStr, md5Password);
    }

    @Override
    public void toMainActivity(UserInfo userInfo) {
        // A null user is reported as wrong credentials. Type 2 continues, type 0 gets the admin
        // message, and every other type gets the version message.
        if (userInfo == null) {
            showToast("用户名或密码错误");
        } else if (userInfo.getUserType() == 2) {

            if (CommonSP.getInstance().isAutoLogin()) {

                //自动登录必然同时记住密码
                CommonSP.getInstance().setRememberPSW(true);
            }
            String domianStr = userInfo.getDomain();
            // Keeps the part before the first dot, so "abc.school.cn" becomes "abc". The domain
            // must contain a dot, since indexOf returns -1 otherwise and substring(0, -1) throws.
            int index = domianStr.indexOf(".");
            domianStr = domianStr.substring(0, index);
            userInfo.setDomianName(domianStr);
            // The unhashed password is set on the user and saved through CookiesSP. That saved
            // copy is what initView reads back when remember-password is on.
            userInfo.setPsw(passwordStr);
            MyApplication.setUser(userInfo);
            CookiesSP.getInstance().save(userInfo);
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);

            // XmppService is started after MainActivity, and finish() then removes the login
            // screen from the back stack.
            Intent intentService = new Intent(LoginActivity.this, XmppService.class);
            startService(intentService);
            finish();
        } else if (userInfo.getUserType() == 0) {
            showToast("您是管理员账号，请登陆电脑平台");
        } else {
            showToast("您正在使用是老师版本，请联系管理员下载学生版本");
        }
    }

    @Override
    public void checkDomainResult(String result) {
        // Only the exact string "OK" retries the login. Anything else, including null, shows the
        // domain hint and closes the progress dialog.
        if ("OK".equals(result)) {
            login();
        } else {
            showToast("请检查你的域名是否正确");
            hidProgressDialog();
        }
    }

    @Override
    public void showProgressDialog() {
        DialogUtil.showProgressDialog(this, "登录中...");
    }

    @Override
    public void hidProgressDialog() {
        DialogUtil.closeProgressDialog();
    }

    @Override
    public void showError(String string) {
        // A message containing UnknownHostException is shown as wrong credentials. Null and every
        // other message get the generic network-failure toast.
        if (string != null && string.contains("java.net.UnknownHostException")) {
            showToast("用户名或密码错误");
        } else {
            showToast("网络异常,登录失败");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginPresenterImpl.unsubcrible();
    }
}
