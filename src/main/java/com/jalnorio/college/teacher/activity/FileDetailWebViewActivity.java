/*
 * Shows a web page whose address arrives in the launching intent, with a progress bar and a title,
 * and on leaving may send a command to a chat room. onCreate reads the intent extras, warns about
 * an address it cannot recognise, sets the title and calls initWeb. initWeb configures the
 * WebView, starts the load and attaches clients that keep navigation inside the view and drive the
 * progress bar. onDestroy tears the WebView down and then calls closeLink, which picks a link code
 * from the item title and hands it through sendScreenMessage to sendCommand.
 */
package com.jalnorio.college.teacher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.view.CustomDialog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FileDetailWebViewActivity extends SwipeBackActivity{
    @Bind(R.id.progressBar1)
    ProgressBar progressBar1;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.webviewRelativeLayout)
    LinearLayout webviewRelativeLayout;

    @Bind(R.id.title_tv)
    TextView titleTv;


    /**
     * Address from the intent's url extra; the error callback in initWeb reads this field rather
     * than its own parameter.
     */
    private String url;
    /**
     * itemTitle selects the link code in closeLink, and itemId is sent along with that code.
     */
    private String itemTitle, itemId;
    /**
     * Both values come from the intent and are only passed on to sendCommand.
     */
    private String roomJID, uniqueId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_detail_webview);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        itemTitle = intent.getStringExtra("itemTitle");
        itemId = intent.getStringExtra("itemId");

        roomJID = intent.getStringExtra("roomJID");
        uniqueId = intent.getStringExtra("uniqueId");

        url = intent.getStringExtra("url");
        // An address containing none of the six substrings, such as "abc123", gets the warning
        // dialog, while "example.com/a" contains "com" and skips it. The dialog does not stop
        // onCreate: the title and WebView are still set up, and the activity finishes only when
        // the button is pressed.
        if (!url.contains("http") && !url.contains("www") && !url.contains("com") && !url.contains("net") && !url.contains("cn")  && !url.contains("org")) {
            final CustomDialog.Builder builder = new CustomDialog.Builder(FileDetailWebViewActivity.this);
            builder.setMessage("无法识别的二维码!!");
            builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }

            });
            builder.create().show();
        }
        // A missing or empty title extra falls back to the default heading.
        String str = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(str)) {
            titleTv.setText(str);
        } else {
            titleTv.setText("扫描结果");
        }
        setOnClickListener(R.id.back_iv);
        initWeb();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading is stopped and the view is detached from its parent before destroy.
        // ButterKnife.unbind then nulls the bound fields, so no step after it may use the views.
        webView.stopLoading();
        webviewRelativeLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        ButterKnife.unbind(this);
        // closeLink runs last and uses only the values read from the intent.
        closeLink();
    }

    private void initWeb() {
        WebSettings webSettings = webView.getSettings();
        /*超5.0以上开放https*/
        if (Build.VERSION.SDK_INT >= 21) {
            // This setting exists only from API level 21, which is why the version check guards
            // it.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setSaveFormData(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same view. Returning true tells the WebView
                // the load was handled here rather than handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!FileDetailWebViewActivity.this.url.contains("http") && !FileDetailWebViewActivity.this.url.contains("www") && !FileDetailWebViewActivity.this.url.contains("com") && !FileDetailWebViewActivity.this.url.contains("net") && !FileDetailWebViewActivity.this.url.contains("cn") && FileDetailWebViewActivity.this.url.contains("org")) {
                }
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default handling cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //网页加载完毕,将进度条消失
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                } else {
                    //网页正在加载 ,打开进度条
                    progressBar1.setVisibility(View.VISIBLE);
                    // For example, a progress of 40 shows the bar at 40. At 100 the bar is hidden
                    // until a later load reports a lower value.
                    progressBar1.setProgress(newProgress);
                }
            }
        });
    }

    private void closeLink() {
        boolean isIMLock = CommonSP.getInstance().isIMLock();
        // A command is sent only when MainActivity.stopTime is set and the lock flag from CommonSP
        // is off. Each of the three known item titles maps to its own link code, and any other
        // title sends nothing.
        if (MainActivity.stopTime && !isIMLock) {
            if ("课前".equals(itemTitle)) {
                sendScreenMessage("2-1-1", itemId);
            } else if ("课中".equals(itemTitle)) {
                sendScreenMessage("2-2-1", itemId);
            } else if ("课后".equals(itemTitle)) {
                sendScreenMessage("2-3-1", itemId);
            }
        }
    }

    private void sendScreenMessage(String linkType, String itemId) {
        // With no socket client, nothing happens. If the client's connection is closed, the user
        // sees a reconnect notice and no command is sent.
        if (MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(linkType, itemId);
            } else {
                Toast.makeText(FileDetailWebViewActivity.this, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void sendCommand(String linkType, String itemId) {
        // The request runs on the io scheduler and its callbacks on the main thread, which lets
        // onError show a toast. The request carries the user's unique id, a fixed "5", the room,
        // the link code, the item id, this screen's uniqueId and an empty last argument. The reply
        // string is ignored, and any failure only shows a network notice.
        addSubscription(IMApiService.INSTANCE
                .getwhatyApiService()
                .sendCommand(MyApplication.getUser_2().getUniqueId(),
                        "5", roomJID, linkType, itemId, uniqueId, "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(FileDetailWebViewActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String mCommandResult) {

                    }
                }));
    }


}
