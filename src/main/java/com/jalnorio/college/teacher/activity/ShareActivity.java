/*
 * Share screen for a class. It takes a classId extra and sends two separate requests with the
 * user's login token. One fills the class name, catchword and an info text. The other returns a
 * string that is drawn locally as a 500x500 QR code. Tapping QQ, WeChat or Moments saves a
 * screenshot of userHeadLayout as a JPEG on external storage and hands that image to the chosen
 * ShareSDK platform.
 */
package com.jalnorio.college.teacher.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnorio.college.teacher.MyApplication;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.http.ApiService;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.utils.ScreenShot;
import com.jalnorio.college.teacher.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*转发*/
public class ShareActivity extends SwipeBackActivity {


    @Bind(R.id.title_tv)
    TextView mTitle;
    @Bind(R.id.user_head_layout)
    LinearLayout userHeadLayout;
    @Bind(R.id.class_name)
    TextView className;
    @Bind(R.id.code_imge)
    ImageView codeImge;
    @Bind(R.id.class_infomation)
    TextView classInfomation;
    @Bind(R.id.catchWord)
    TextView catchWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * 初始化
     */
    private void initData() {
        mTitle.setText("分享");
        setOnClickListener(R.id.back_iv, R.id.qq, R.id.wechatMoments, R.id.wechat);
        // Both requests use this id with the token from MyApplication.getUser_2(), and their
        // replies may arrive in either order.
        String classId = getIntent().getStringExtra("classId");
        getSchoolClassInfo(classId);
        createQRcode(classId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.wechatMoments:
                onekeyShare(WechatMoments.NAME);
                break;
            case R.id.wechat:
                onekeyShare(Wechat.NAME);
                break;
            case R.id.qq:
                onekeyShare(QQ.NAME);
                break;
            default:
                break;

        }
    }

    /**
     * 获取班级信息
     */
    private void getSchoolClassInfo(String classId) {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().getSchoolClassInfo(MyApplication.getUser_2().getLoginToken(), classId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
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
                    System.out.print("");
                    // Reads object.success, then the nested object with className, catchWord,
                    // headmasterName, jobName and schoolName. getString throws on a missing key,
                    // so fields set before that stay and the rest keep their layout text.
                    JSONObject object = new JSONObject(result).getJSONObject("object");
                    boolean success = object.getBoolean("success");
                    if (success) {
                        object = object.getJSONObject("object");
                        String classNameStr = object.getString("className");
                        // An empty value leaves the text that the layout already shows.
                        if (StringUtil.isNotEmpty(classNameStr)) {
                            className.setText(classNameStr);
                        }
                        String  catchWordStr = object.getString("catchWord");

                        if (StringUtil.isNotEmpty(catchWordStr)) {
                            catchWord.setText(catchWordStr);
                        }
                        String headmasterName = object.getString("headmasterName");
                        String jobName = object.getString("jobName");
                        String schlloName = object.getString("schoolName");
                        // e.g. headmaster "A", school "S", job "J" gives "班主任：A\nSJ"; with no
                        // school it gives "班主任：A\nJ"; with no headmaster but a school the text
                        // begins with the line break.
                        StringBuffer buffer = new StringBuffer();
                        if (StringUtil.isNotEmpty(headmasterName)){
                            buffer.append("班主任：");
                            buffer.append(headmasterName);
                        }
                        if (StringUtil.isNotEmpty(schlloName)){
                            buffer.append("\n");
                            buffer.append(schlloName);
                            if (StringUtil.isNotEmpty(jobName)){
                                buffer.append(jobName);
                            }

                        }else if (StringUtil.isNotEmpty(jobName)){
                            buffer.append("\n");
                            buffer.append(jobName);
                        }
                       classInfomation.setText(buffer.toString());

                    }
                } catch (Exception e) {
                    showToast("网络异常,请检查网络");
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 创建二维码
     *
     * @param classId
     */
    private void createQRcode(String classId) {
        addSubscription(ApiService.INSTANCE.getwhatyApiService().createQRcode(MyApplication.getUser_2().getLoginToken(), classId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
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
                    // The string at object.object is encoded as the QR content; a failed encode
                    // yields null and setImageBitmap(null) leaves the view empty.
                    String url = object.getString("object");
                    codeImge.setImageBitmap(generateBitmap(url, 500, 500));
                } catch (Exception e) {
                    showToast("网络异常,请检查网络");
                    e.printStackTrace();
                }
            }
        }));
    }


    public void onekeyShare(String shareType) {
        // 截屏操作,并分享截屏
        String filePath = Environment.getExternalStorageDirectory()
                + "/DCIM/jalnorio123.jpeg"; // 路径

        // Every share writes to the same fixed file, replacing the previous screenshot, and the
        // share below reads that path.
        ScreenShot.shoot(userHeadLayout, new File(filePath));

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(2);// 非常重要：一定要设置分享属性（图片）
        sp.setImagePath(filePath);
        // shareType is one of the NAME constants passed from onClick.
        Platform pf = ShareSDK.getPlatform(shareType);
        pf.share(sp);
    }


    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hst = new HashMap<>();
        // The character set hint lets content with non-ASCII text be encoded.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = null;
        try {
            matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            // Row-major layout: pixel (x=3, y=2) with width 500 sits at index 2*500+3 = 1003.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules get 0x00000000, which shows as black because RGB_565 keeps
                        // no alpha; unset ones become white.
                        pixels[y * width + x] = 0x00000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // Stride equals width because pixels has exactly one row of width entries per line.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException.
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views through the generated unbind.
        ButterKnife.unbind(this);
    }
}
