/*
 * Numeric formatting helpers that truncate doubles toward zero at a fixed number of decimals, a
 * score-to-star mapping, a null-like text check, and builders for a cloud-disk download URL and a
 * file name.
 */
package com.jalnorio.college.teacher.newIncreased.util;

import android.text.TextUtils;

import com.jalnorio.college.teacher.MyApplication;

import java.net.URLDecoder;

public final class Util {

    /**
     * @param input 要转换的数字
     * @return 去掉所有小数点的字符串
     * 去掉小数点
     */
    public static String get0afterPoint(double input) {
        // The cast truncates toward zero: 3.99 gives "3" and -2.7 gives "-2".
        int yu = (int) (input);
        return String.valueOf(yu);
    }


    /**
     * @param input 要转换的数字
     * @return 保留1位小数点的字符串
     * double数字保留1位小数
     */
    public static String get1afterPoint(double input) {
        // Truncates, not rounds: 4.56 times 10 is 45.6, cast to 45, giving "4.5".
        int yu = (int) (input * 10); // 请注意括号里的乘法是实现1位小数转整型的核心算法
        return String.valueOf(yu / 10.0);
    }

    /**
     * @param input 要转换的数字
     * @return 保留1位小数的float
     * double数字保留1位小数
     */
    public static float getFloat1afterPoint(double input) {
        int yu = (int) (input * 10); // 请注意括号里的乘法是实现1位小数转整型的核心算法
        return (float) (yu / 10.0);
    }

    /**
     * @param input 要转化的数字
     * @return 保留2位小数的String
     * double数字保留2位小数
     */
    public static String get2afterPoint(double input) {
        // Binary doubles can fall just short: 0.29 times 100 is 28.999999999999996, cast to 28,
        // giving "0.28".
        int yu = (int) (input * 100); // 请注意括号里的乘法是实现2位小数转整型的核心算法
        return String.valueOf(yu / 100.0);
    }

    /*获取口语评测的成绩转化为星星数
     * 小于60，0颗星
     *
     * 60-70 1颗星
     * 大于70小于85，2颗星
     * 大于85，3颗星*/
    public static int getStarCount(double score) {
        // Boundaries belong to the upper band: 60 gives 1, 84.9 gives 2, 85 gives 3; NaN fails
        // every comparison and gives 3.
        if (score < 60)
            return 0;
        if (60 <= score && score < 70)
            return 1;
        if (70 <= score && score < 85)
            return 2;
        else
            return 3;
    }

    //百分制转评分条制
    public static float hundredToOne(double score) {

        // Scales 0 to 100 onto 0 to 1 with one truncated decimal: 87 becomes 0.87 times 10, or
        // 8.7, cast to 8, giving 0.8.
        int yu = (int) ((score / 100) * 10);
        return (float) (yu / 10.0);

    }

    public static boolean isTextEmpty(String text) {
        // A literal "null" string in any case also counts as empty.
        return text == null || text.length() == 0 || text.equalsIgnoreCase("null");
    }// isTextEmpty

    // 云盘的path
    public static String getVoiceYPPath(String voicePath) {
        String realpath = "";
        if (TextUtils.isEmpty(voicePath)) {
            realpath = "";
        } else {
            if (voicePath.contains("path=")) {
                // Keeps only the text after the last '=', so "a?path=x/y.mp3" yields "x/y.mp3".
                realpath = voicePath.substring(voicePath.lastIndexOf('=') + 1,
                        voicePath.length());
            } else
                realpath = voicePath;
            try {
                // If decoding or the user lookup throws, the assignment never happens and the
                // stripped path is returned without the download prefix.
                realpath = "http://cloud-disk.example/api/downloadbyte?isByte=false&"
                        + "token="
                        + MyApplication.getUser_2().getCloudAccountToken()
                        + "&path="
                        + URLDecoder.decode(realpath, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return realpath;
    }

    public static String getFileNameByUrl(String fileUrl) {
        // With no '/', lastIndexOf returns -1, so the whole string is returned.
        return fileUrl.substring(fileUrl.lastIndexOf('/' )+ 1, fileUrl.length());
    }


}
