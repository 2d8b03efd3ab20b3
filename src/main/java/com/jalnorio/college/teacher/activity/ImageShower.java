/*
 * Full-screen image viewer that loads the URL from the "url" extra into a TouchImageView, keeps
 * the screen on, and closes on a tap. Before loading, it URL-encodes everything after the first
 * "path=" so the path travels as a single query value. The load is started one second later
 * through a Handler while a progress dialog shows, and onDestroy drops any load still pending.
 */
package com.jalnorio.college.teacher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.BaseActivity;
import com.jalnorio.college.teacher.utils.DialogUtil;
import com.jalnorio.college.teacher.view.TouchImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageShower extends BaseActivity {

    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_imageshower);
        String path = getIntent().getStringExtra("url");

        // Example: "a?token=t&path=x/y z" keeps "a?token=t&path=" and encodes "x/y z" to
        // "x%2Fy+z". If "path=" is absent, indexOf gives -1, so the first four characters stay as
        // they are and the rest is encoded.
        int index = path.indexOf("path=");
        String target = path.substring(index + 5, path.length());
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice.
            target = URLEncoder.encode(target, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String url = path.substring(0, index + 5) + target;
        final TouchImageView answer_img = (TouchImageView) findViewById(R.id.answer_img);
        DialogUtil.showProgressDialog(this, "");
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Glide.with(ImageShower.this)
                        .load(url)
                        .placeholder(R.drawable.base_map)
                        .error(R.drawable.base_map)
                        .into(answer_img);
                // Closes the dialog right after Glide starts the request, not when the image
                // arrives; the placeholder covers the wait.
                DialogUtil.closeProgressDialog();
            }
        }, 1000);


        answer_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending callback, so the delayed Glide load cannot run
            // against a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
