/*
 * Stand-in for the cn.hzw graffiti library's drawing screen, which no registry serves. It shows the
 * picture at the "imagePath" extra and lets the user draw red lines on it with a finger. "保存"
 * writes the marked-up picture to a new file beside the original and returns RESULT_OK with its
 * path in "key_image_path"; "删除" returns RESULT_OK with no path, which the caller takes as
 * removing the picture. Both hand back the caller's "position" and "imagePosition" extras; the back
 * key leaves with RESULT_CANCELED. The screen is built in code, so it needs no app resource.
 */
package cn.hzw.graffiti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GraffitiActivity extends Activity {

    /** Longest side the picture is decoded to, so a camera photo does not exhaust memory. */
    private static final int MAX_SIDE = 2048;

    private String mImagePath;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImagePath = getIntent().getStringExtra("imagePath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImagePath, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inMutable = true;
        mBitmap = BitmapFactory.decodeFile(mImagePath, options);

        Button deleteButton = new Button(this);
        deleteButton.setText("删除");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, newResult());
                finish();
            }
        });
        Button saveButton = new Button(this);
        saveButton.setText("保存");
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.addView(deleteButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(saveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(new GraffitiView(this), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private Intent newResult() {
        Intent data = new Intent();
        data.putExtra("position", getIntent().getIntExtra("position", 0));
        data.putExtra("imagePosition", getIntent().getIntExtra("imagePosition", 0));
        return data;
    }

    private void saveImage() {
        File file = new File(new File(mImagePath).getParentFile(), "graffiti_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = newResult();
        data.putExtra("key_image_path", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shows the picture fitted to the view and draws each finger stroke straight into the picture,
     * mapping touch points back to picture pixels.
     */
    private class GraffitiView extends View {

        private final Canvas mCanvas = new Canvas(mBitmap);
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix mMatrix = new Matrix();
        private final Matrix mInverse = new Matrix();
        private final float[] mLastPoint = new float[2];

        GraffitiView(Context context) {
            super(context);
            mPaint.setColor(Color.RED);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeWidth(Math.max(mBitmap.getWidth(), mBitmap.getHeight()) / 150f);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            mMatrix.invert(mInverse);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(mBitmap, mMatrix, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            mInverse.mapPoints(point);
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mCanvas.drawLine(mLastPoint[0], mLastPoint[1], point[0], point[1], mPaint);
                invalidate();
            }
            mLastPoint[0] = point[0];
            mLastPoint[1] = point[1];
            return true;
        }
    }
}
