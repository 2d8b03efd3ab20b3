package com.jalnorio.college.teacher.utils;

/**
 * 防止重复点击
 */
public class ClickLimit {
    private static long lastClickTime;

    /**
     * @return true, and counts this click, when at least intervalMs passed since the last counted one
     */
    public static boolean canClick(long intervalMs) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime >= intervalMs) {
            lastClickTime = time;
            return true;
        }
        return false;
    }
}
