package com.jalnorio.college.teacher.filedownloader.base;

/**
 * Debug log that prints only while the downloader's debug mode is on.
 */
public class Log {
    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void d(String tag, String msg) {
        if (sDebugMode) {
            android.util.Log.d(tag, msg);
        }
    }
}
