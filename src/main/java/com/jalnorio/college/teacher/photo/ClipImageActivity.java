/*
 * Lets the user crop a square from a picture. The image at the intent's Uri is decoded
 * down-sampled, scaled to cover a view as tall as the screen is wide, and dragged by touch without
 * exposing an edge. On confirm the visible square is redrawn into a new bitmap, saved as a JPEG on
 * external storage, and its file Uri returned with RESULT_OK. The matrix is the shared state:
 * onCreate sets it, onTouch moves it and onClick reads it.
 */
package com.jalnorio.college.teacher.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.base.BaseActivity;
import com.jalnorio.college.teacher.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 裁剪头像:getData()是选中的图片,显示在屏幕宽的正方形框里,拖动选择区域,
 * 确定后把框内的图片存成jpg,以Uri(getData())返回RESULT_OK
 */
public class ClipImageActivity extends BaseActivity implements View.OnTouchListener {

    private ImageView clipImage;
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    /**
     * 裁剪框的边长,即屏幕宽度
     */
    private int size;
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        ((TextView) findViewById(R.id.title_tv)).setText("裁剪头像");
        clipImage = (ImageView) findViewById(R.id.clip_image);
        size = getResources().getDisplayMetrics().widthPixels;
        // With its height equal to the screen width, the view is a size-by-size square.
        clipImage.getLayoutParams().height = size;
        try {
            bitmap = loadBitmap(getIntent().getData());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null bitmap covers both a read error caught above and a stream the decoder cannot turn
        // into an image.
        if (bitmap == null) {
            showToast("图片加载失败");
            finish();
            return;
        }
        // 图片铺满裁剪框并居中
        float scale = Math.max((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((size - bitmap.getWidth() * scale) / 2, (size - bitmap.getHeight() * scale) / 2);
        clipImage.setImageBitmap(bitmap);
        clipImage.setImageMatrix(matrix);
        clipImage.setOnTouchListener(this);
        setOnClickListener(R.id.back_iv, R.id.clip_ok);
    }

    /**
     * 按裁剪框大小缩小采样,避免大照片占用过多内存
     */
    private Bitmap loadBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        // The sample doubles while the shorter side still reaches size after the next doubling.
        // Example: a 4000 by 3000 photo on a 1080 screen gives 3000/2 = 1500, so sample becomes 2;
        // 3000/4 = 750 stops, and the decoded 2000 by 1500 bitmap still covers the box.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        Bitmap result = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 拖动时图片始终盖满裁剪框
                RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                matrix.mapRect(rect);
                // The finger's move is clamped so the left edge stays at or left of 0 and the
                // right edge at or right of size. Example: left -100 and right 1340 with size 1080
                // limit dx to the range -260 to 100.
                float dx = Math.max(size - rect.right, Math.min(event.getX() - lastX, -rect.left));
                float dy = Math.max(size - rect.bottom, Math.min(event.getY() - lastY, -rect.top));
                matrix.postTranslate(dx, dy);
                clipImage.setImageMatrix(matrix);
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.clip_ok) {
            // Drawing the bitmap with the display matrix onto a size-square canvas captures
            // exactly what the crop box shows.
            Bitmap clip = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            new Canvas(clip).drawBitmap(bitmap, matrix, null);
            File file = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"),
                    "clip_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
                showToast("图片保存失败");
                return;
            }
            Intent intent = new Intent();
            intent.setData(Uri.fromFile(file));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
