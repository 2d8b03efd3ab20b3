/*
 * Treats a null ContentValues and one holding no keys alike as empty.
 */
package com.jalnorio.college.teacher.filedownloader.util;

import android.content.ContentValues;

public class ContentValuesUtil {

    public static boolean isEmpty(final ContentValues values) {
        return values == null || values.size() == 0;
    }
}
