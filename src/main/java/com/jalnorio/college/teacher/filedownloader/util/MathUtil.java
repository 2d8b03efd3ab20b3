/*
 * Rounds a double to two decimals: 1.006 becomes 100.6, then 101, then 1.01.
 */
package com.jalnorio.college.teacher.filedownloader.util;

public class MathUtil {

    public static double formatNumber(double d) {
        return Math.round(d * 100.0) / 100.0;
    }
}
