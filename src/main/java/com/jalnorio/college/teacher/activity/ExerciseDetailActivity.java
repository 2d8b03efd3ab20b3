/*
 * Shows one question of a test paper. onCreate reads the question, its zero-based position, the
 * course name and the homework title from the launching intent. initView then wraps the question
 * text in an HTML page and renders it in a web view added to the layout container. The page loads
 * a remote script and a bundled stylesheet, some audio tags are set not to preload, and image
 * download paths are rewritten to a cloud endpoint that carries the user's token.
 */
package com.jalnorio.college.teacher.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.bean.ClickTopicType;
import com.jalnorio.college.teacher.view.MyWebView;

public class ExerciseDetailActivity extends SwipeBackActivity {
    @Bind(R.id.layout_webview)
    LinearLayout layoutWebview;
    @Bind(R.id.titleType)
    TextView titleType;
    @Bind(R.id.score)
    TextView score;
    @Bind(R.id.title_tv)
    TextView mTitle;
    @Bind(R.id.course_name)
    TextView courseName;
    @Bind(R.id.homework_title)
    TextView homeworkTitle;

    private ClickTopicType.ClickTestPaper clickTestPaper;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_detail);
        ButterKnife.bind(this);
        setOnClickListener(R.id.back_iv);
        clickTestPaper = (ClickTopicType.ClickTestPaper) getIntent().getSerializableExtra("clickTestPaper");
        // Defaults to 0 when absent, which initView shows as question [1].
        position = getIntent().getIntExtra("position", 0);
        courseName.setText(getIntent().getStringExtra("courseName"));
        homeworkTitle.setText(getIntent().getStringExtra("homeworkTitle"));
        mTitle.setText("题目详情");
        initView();
    }

    private void initView() {
        // The web view is built in code with the application context and added to layoutWebview
        // only at the end of initView.
        MyWebView webview = new MyWebView(getApplicationContext());
        //设置内容自适应屏幕
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setHorizontalScrollBarEnabled(true);

        titleType.setText("[" + (position + 1) + "]");
        score.setText(clickTestPaper.score + "分");

        String body = "<div class=\"que_con\">" + clickTestPaper.tname + "</div>";

        body = "<html><head><script type=\"text/javascript\" "
                + "src=\""+ "http://college.example/flipclass/statics/js/examination/audplay_pad.js"+"\""
                + "></script><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/global.css\" /></head>" + "<body>" + "<div class=\"auto_linefeed_style\">"
                + body + "</body></html>";
        //音频不预加载
        if (body.contains("<audio")) {
            // Only audio tags written exactly as "audio class" gain preload="none", so their media
            // is not fetched before playback.
            body = body.replaceAll("audio class", "audio preload=\"none\" class");
        }
        String newStr = "http://cloud-sdk.example/api/downloadbyte?token="
                + MyApplication.getUser_2().getCloudAccountToken() + "&";
        if (body.contains("/flipclass/courseCenter/downloadImage?")) {
            // replaceAll takes a regex, so the question mark is escaped. Each relative image path
            // becomes the cloud download URL with the current user's token and a trailing "&", so
            // the original query parameters follow it.
            body = body.replaceAll("/flipclass/courseCenter/downloadImage\\?", newStr);
        }
        if (body != null) {
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true keeps links inside the question from navigating the web view
                    // anywhere.
                    return true;
                }
            });
            webview.getSettings().setDefaultTextEncodingName("UTF-8");
            webview.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
            layoutWebview.addView(webview);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
