package com.jalnorio.college.teacher.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 选图/拍照 and picture uploads.
 */
public class PhotoUtil {
    private static String photopath;

    /**
     * 相册选图
     */
    public static void choosePhotoIntent(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照: the camera writes to <external storage>/image/<ms>.jpg, read back with getPhotopath().
     */
    public static void getImageFromCamera(Activity activity, int requestCode) {
        File file = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"),
                System.currentTimeMillis() + ".jpg");
        photopath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return the file of the last camera shot
     */
    public static String getPhotopath() {
        return photopath;
    }

    /**
     * Decodes the picture at path scaled down (by powers of two) to about width x height.
     */
    public static Bitmap getBitmapFromUrl(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Uploads the bitmap as a JPEG to uploadUrl.
     *
     * @return the server's answer, JSON with "rtPath"
     */
    public static String saveScalePhoto(Bitmap bitmap, String uploadUrl) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return UploadUtil.upload(uploadUrl, System.currentTimeMillis() + ".jpg", new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * Uploads the picture file to uploadUrl.
     *
     * @return the server's answer, JSON with "rtPath" (and "metaId")
     */
    public static String getImagePath(String uploadUrl, File file) throws Exception {
        return UploadUtil.upload(uploadUrl, file.getName(), new FileInputStream(file));
    }
}
