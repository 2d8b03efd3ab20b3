package com.jalnorio.college.teacher.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * The picked picture's Uri from a gallery result.
     */
    public static Uri getUri(Context context, Intent data) {
        return data.getData();
    }

    /**
     * The file path of a file:// or media content:// Uri.
     */
    public static String getFilePathByFileUri(Context context, Uri uri) {
        return FileUtil.getRealFilePathFromUri(context, uri);
    }

    /**
     * 加载本地图片, or null when there is no such file.
     */
    public static Bitmap getLoacalBitmap(String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
