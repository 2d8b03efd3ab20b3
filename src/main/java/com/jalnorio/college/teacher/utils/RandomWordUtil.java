package com.jalnorio.college.teacher.utils;

import java.util.Random;

public class RandomWordUtil {
    private static final String WORDS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 随机字符串 of len letters and digits (the nonce of the push socket's sign)
     */
    public static String randomStr(int len) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(WORDS.charAt(random.nextInt(WORDS.length())));
        }
        return sb.toString();
    }
}
