/*
 * Shows a student's screenshot that arrives as Base64 text in the intent, along with the sender
 * name and a formatted creation time. The back control closes the screen.
 */
package com.jalnorio.college.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.SwipeBackActivity;
import com.jalnorio.college.teacher.view.TouchImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScreenShotResultActivity extends SwipeBackActivity {

    @Bind(R.id.stu_name)
    TextView nameTv;
    @Bind(R.id.stu_time)
    TextView timeTv;
    @Bind(R.id.img_screen_shot)
    TouchImageView screenShotIv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shot);
        // Binding must follow setContentView so the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        // Any failure while reading, decoding or displaying is printed and skipped. The back
        // listener below is registered either way.
        try {
            Intent intent = getIntent();
            String imageBase64 = intent.getStringExtra("imageBase64");
            String studentName = intent.getStringExtra("senderUsername");
            // A missing createTime defaults to 0, which formats as the start of the epoch in the
            // device time zone.
            Long time = intent.getLongExtra("createTime", 0);
            Date date = new Date(time);
            // HH gives a 24-hour clock.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeStr = format.format(date);
            byte[] bytes = Base64.decode(imageBase64, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The texts are set only after decoding, so an exception there leaves both name and
            // time unset.
            nameTv.setText(studentName);
            timeTv.setText(timeStr);
            screenShotIv.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setOnClickListener(R.id.back);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding releases the three bound views.
        ButterKnife.unbind(this);
    }
}
