/*
 * Shows a note as HTML in a WebView created at runtime, with a column of images below it, and on
 * destroy may send a command to a classroom room over HTTP. onCreate reads the title, note, item
 * and room identifiers from the Intent and points image links in the note to a cloud download
 * endpoint carrying the user's token. The "imageUrl" extra holds several paths joined by "-&-&@";
 * each one becomes an ImageView loaded by Glide that opens ImageShower when tapped. onDestroy
 * unbinds the views and then calls sendOpenImageText, which sends only when MainActivity.stopTime
 * is set and IM is not locked, choosing a code from itemTitle.
 */
package com.jalnorio.college.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.http.IMApiService;
import com.jalnorio.college.teacher.sp.CommonSP;
import com.jalnorio.college.teacher.view.MyWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class ImageTextActivity extends SwipeBackActivity {

    @Bind(R.id.title_tv)
    TextView titleTv;

    /**
     * Set from the "title1" extra; noteStr is HTML from the "note" extra that is rewritten, then
     * wrapped into the page body.
     */
    private String titleStr1;
    private String noteStr;


    @Bind(R.id.layout_webview)
    LinearLayout layoutWebview;
    @Bind(R.id.imageLayout)
    LinearLayout imageLayout;

    /**
     * These four identifiers are used only when building the command in sendCommand.
     */
    private String uniqueId;
    private String roomJID;
    private String itemId;
    private String itemTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_text);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        titleStr1 = intent.getStringExtra("title1");
        noteStr = intent.getStringExtra("note");
        itemTitle = intent.getStringExtra("itemTitle");
        itemId = intent.getStringExtra("itemId");
        roomJID = intent.getStringExtra("roomJID");
        uniqueId = intent.getStringExtra("uniqueId");
        // Ends with "&", so the original query after "?" becomes further parameters. Example:
        // "/flipclass/courseCenter/downloadImage?path=a.png" becomes
        // "…downloadbyte?token=<token>&path=a.png".
        String newStr = "http://yunpan.sdk.webtrn.example/api/downloadbyte?token="
                + MyApplication.getUser_2().getCloudAccountToken() + "&";
        if (noteStr != null && noteStr.contains("/flipclass/courseCenter/downloadImage?")) {
            // replaceAll takes a regex, so "?" is escaped; every occurrence in the note is
            // rewritten.
            noteStr = noteStr.replaceAll("/flipclass/courseCenter/downloadImage\\?", newStr);
        }
        titleTv.setText(titleStr1);

        setOnClickListener(R.id.back_iv);
        MyWebView webview = new MyWebView(ImageTextActivity.this);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        layoutWebview.addView(webview);
        // Returning true means tapping a link inside the note does not navigate the WebView
        // anywhere.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        String head = "<html><body style=\"word-wrap:break-word\">";
        String foot = "</body></html>";
        // If the "note" extra was absent, string concatenation puts the text "null" in the body.
        String data = head + noteStr + foot;
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        // With a null base URL, relative links in the note have nothing to resolve against, so
        // images need absolute URLs like those produced above.
        webview.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        String picStr = getIntent().getStringExtra("imageUrl");
        // Skips images when the extra is absent, empty, or the literal text "null".
        if (picStr != null && !"".equals(picStr) && !"null".equals(picStr)) {
            //共用 图片为空时 判断
            String[] pics = picStr.split("-&-&@");
            // Cleared first so only the images from this extra are shown.
            imageLayout.removeAllViews();
            for (final String str : pics) {
                String resoure = null;
                try {
                    // Only the thumbnail URL uses the encoded path; the tap handler passes the raw
                    // str because ImageShower encodes the part after "path=" itself.
                    resoure = URLEncoder.encode(str, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ImageView img = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                img.setLayoutParams(params);
                // Unlike newStr, this token is the user's domain name followed by a fixed suffix.
                String urlStr = "http://yunpan.sdk.webtrn.example/api/downloadbyte?token="
                        + MyApplication.getUser_2().getDomianName() + "fzcollegecom/internaltraining&path=" + resoure;
                Glide.with(this).load(urlStr).placeholder(R.drawable.base_map).error(R.drawable.base_map).into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ImageTextActivity.this, ImageShower.class);
                        intent.putExtra("url", "http://yunpan.sdk.webtrn.example/api/downloadbyte?token="
                                + MyApplication.getUser_2().getDomianName() + "fzcollegecom/internaltraining&path=" + str);
                        startActivity(intent);
                    }
                });
                imageLayout.addView(img);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Runs after unbind; it reads only string fields and static state, not bound views.
        sendOpenImageText();
    }

    private void sendOpenImageText() {
        //此处先判断IM是否锁屏，若IM未锁屏，调用发送接口
        CommonSP commonSP = CommonSP.getInstance();
        boolean isIMLock = commonSP.isIMLock();
        // Both conditions must hold. The title checks run in the order 课前, 课中, 课后, so a title
        // containing more than one uses the first match, and a title matching none sends nothing.
        if (MainActivity.stopTime && !isIMLock) {
            if (itemTitle != null && itemTitle.contains("课前")) {
                sendScreenMessage("2-1-1", itemId);
            } else if (itemTitle != null && itemTitle.contains("课中")) {
                sendScreenMessage("2-2-1", itemId);
            } else if (itemTitle != null && itemTitle.contains("课后")) {
                sendScreenMessage("2-3-1", itemId);
            }
        }
    }

    private void sendScreenMessage(String s, String contentId) {
        // With no client, nothing is sent and nothing is shown; with a client whose connection is
        // closed, only a toast appears.
        if (MyApplication.getWebSocketClient() != null) {
            if (MyApplication.getWebSocketClient().getConnection().isOpen()) {
                sendCommand(s, contentId);
            } else {
                Toast.makeText(ImageTextActivity.this, "课中互动连接不稳定,正在重新连接", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void sendCommand(String type, String contentId) {
        // Sends the user's uniqueId, the fixed "5", the room, the chosen type code, the item id,
        // this screen's uniqueId and an empty string. The result is ignored and only a failure
        // raises a toast; the subscription is handed to addSubscription.
        addSubscription(IMApiService.INSTANCE.getwhatyApiService()
                .sendCommand(MyApplication.getUser_2().getUniqueId(), "5",
                        roomJID, type, contentId, uniqueId, "")
                .subscribeOn(Schedulers.io())// 请求网络 在io线程
                .observeOn(AndroidSchedulers.mainThread())//回调response 在主线程
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(ImageTextActivity.this, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String mcApiResult) {

                    }
                }));
    }

}
