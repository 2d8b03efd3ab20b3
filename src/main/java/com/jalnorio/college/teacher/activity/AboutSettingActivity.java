/*
 * Activity that shows one of two screens, picked by the intent's "key" extra: an about page with
 * the version from the "version" extra, or a feedback form. On submit, the text is trimmed and
 * URL-encoded, then sent through two chained requests. checkFeedback asks the service whether
 * feedback may be sent, and only a successful answer leads addFeedback to post the text. A success
 * toast then closes the activity. Both requests run on the io scheduler, deliver on the main
 * thread and are registered through addSubscription.
 */
package com.jalnorio.college.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.http.bean.HttpResult;
import com.jalnorio.college.teacher.utils.DialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutSettingActivity extends SwipeBackActivity  {

    @Bind(R.id.title_tv)
    TextView mTitle;
    @Bind(R.id.opinion)
    EditText opinion;
    @Bind(R.id.opinion_layout)
    LinearLayout opinionLayout;
    @Bind(R.id.versions)
    TextView versions;
    @Bind(R.id.about_us)
    LinearLayout aboutusLayout;

    private String key;
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_setting);
        initButterKnife(this);
        initData();
    }

    private void initData() {
        key = getIntent().getStringExtra("key");
        versionName = getIntent().getStringExtra("version");
        // Any key other than "about_us" shows the feedback form. The key extra must be present,
        // and the view fields must already be bound, which onCreate ensures by calling
        // initButterKnife before initData.
        if (key.equals("about_us")) {
            aboutusLayout.setVisibility(View.VISIBLE);
            opinionLayout.setVisibility(View.GONE);
            mTitle.setText("关于我们");
            versions.setText("Version  " + versionName);
        } else {
            opinionLayout.setVisibility(View.VISIBLE);
            aboutusLayout.setVisibility(View.GONE);
            mTitle.setText("反馈意见");
        }
        // Sends taps on the back and submit views to the base class helper; onClick below handles
        // submit.
        setOnClickListener(R.id.back_iv, R.id.submit_tv);

        opinion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clears the hint while the field has focus, and on blur restores it only if the
                // text is blank or whitespace, so typed text is never overlaid.
                if (hasFocus) {
                    opinion.setHint(null);
                } else {
                    if (opinion.getText().toString().trim().equals("")) {
                        opinion.setHint("   输入您的建议......");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; this override acts only on submit_tv.
        super.onClick(v);
        String content;
        switch (v.getId()) {
            case R.id.submit_tv:
                content = opinion.getText().toString().trim();
                // Because the text was trimmed, input made only of spaces counts as empty and is
                // rejected with a toast instead of a request.
                if ("".equals(content)) {
                    Toast.makeText(getBaseContext(), "返馈意见不能为空", Toast.LENGTH_SHORT).show();
                } else {
                        try {
                            // Encodes the text for the request, for example "a b" becomes "a+b".
                            // If UTF-8 were unsupported, the trimmed text would be sent unencoded.
                            content = URLEncoder.encode(content, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    checkFeedback(content);
                }
                break;
        }
    }
    /**
     * 检测反馈意见
     */
    private void checkFeedback(final String content) {
        // The check request carries no content; the encoded text is captured here only for the
        // follow-up addFeedback call.
        addSubscription(ApiService.INSTANCE.getwhatyApiService().checkFeedback()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
                    @Override
                    public void onCompleted() {
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closing the progress dialog in both onCompleted and onError covers each
                        // way the stream can end.
                        showToast("网络异常,请检查网络");
                        DialogUtil.closeProgressDialog();
                    }

                    @Override
                    public void onNext(HttpResult result) {
                        try {
                            // A false check shows nothing and submits nothing. An exception while
                            // reading the result, such as a null object, shows the failure toast.
                            if (result.getObject().isSuccess()) {
                                addFeedback(content);//添加反馈意见
                            }
                        }catch (Exception e){
                            showToast("反馈建议失败");
                            e.printStackTrace();
                        }
                    }
                }));
    }
    /**
     * 添加反馈意见
     */
    private void addFeedback(String content) {
        // Posts the already encoded text with the fixed tag "version02".
        addSubscription(ApiService.INSTANCE.getwhatyApiService().addFeedback(content,"version02")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult>() {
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
                    public void onNext(HttpResult result) {
                        try {
                            // The activity finishes only on success. A false flag or an exception
                            // leaves the form open with its text, so the user can try again.
                            if (result.getObject().isSuccess()) {
                                showToast("您的建议已收到，我们会继续努力！");
                                finish();
                            }else {
                                showToast("反馈建议失败");
                            }
                        }catch (Exception e){
                            showToast("反馈建议失败");
                            e.printStackTrace();
                        }
                    }
                }));
    }

}
