/*
 * Draws a view into an ARGB_8888 bitmap of its current size and writes it to the file as a JPEG at
 * quality 90. Parent folders are created first, and write errors are only printed.
 */
package com.jalnorio.college.teacher.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏: saves what a view shows as a JPEG file.
 */
public class ScreenShot {

    public static void shoot(View view, File file) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
