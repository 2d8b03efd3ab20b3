/*
 * A QR scanner. When the preview surface is created, it opens the default camera, starts the
 * preview and asks for a single frame. Each frame is decoded with ZXing's QRCodeReader: on success
 * the text goes to FileDetailWebViewActivity as the "url" extra and this screen closes; otherwise
 * the next single frame is requested. surfaceDestroyed stops and releases the camera, so the
 * camera lives only as long as the surface.
 */
package com.jalnorio.college.teacher.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnorio.college.teacher.R;
import com.jalnorio.college.teacher.activity.FileDetailWebViewActivity;
import com.jalnorio.college.teacher.base.BaseActivity;

/**
 * 扫一扫:相机预览的每一帧交给ZXing识别二维码,识别出的内容交给FileDetailWebViewActivity显示
 * (标题为默认的"扫描结果",不是网址时那里提示"无法识别的二维码")
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private Camera.Size previewSize;
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.title_tv)).setText("扫一扫");
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        setOnClickListener(R.id.back_iv);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // This rotates only the on-screen preview for portrait; the frame bytes given to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the camera lists it; otherwise the default focus
            // mode stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // onPreviewFrame uses this size to interpret each frame's bytes, so it is read from
            // the same parameters that were applied.
            previewSize = parameters.getPreviewSize();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // A one-shot callback delivers a single frame. onPreviewFrame re-arms it only after a
            // failed decode, so frames are decoded one at a time and stop after a success.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("无法打开相机,请检查相机权限");
            // Any failure while opening or starting the camera, such as a denied permission or a
            // busy camera, shows a toast and closes the screen.
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before stopping so no frame is delivered for a released
            // camera. Setting camera to null makes a repeated destroy do nothing.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 预览帧是NV21格式,前width*height个字节就是亮度
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The whole frame is used as the crop area, without a horizontal flip.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width, previewSize.height,
                0, 0, previewSize.width, previewSize.height, false);
        try {
            // decode throws a ReaderException subclass when no code is found, which leads to the
            // catch below.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent(this, FileDetailWebViewActivity.class);
            // Any decoded text is passed on, whether or not it is a web address.
            intent.putExtra("url", result.getText());
            startActivity(intent);
            finish();
        } catch (ReaderException e) {
            // 这一帧没有二维码,继续识别下一帧
            camera.setOneShotPreviewCallback(this);
        } finally {
            // The reader's state is cleared after every frame, whether the decode succeeded or
            // failed.
            reader.reset();
        }
    }
}
