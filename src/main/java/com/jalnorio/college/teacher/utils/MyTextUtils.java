/*
 * Two string helpers: a human-readable file size, and an MD5 digest written as hexadecimal text.
 */
package com.jalnorio.college.teacher.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class MyTextUtils {

    /**
     * 文件大小: bytes as B, KB, MB or GB with two decimals.
     */
    public static String getFileSizeFormat(long bytes) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Example: 500 gives "500B" with no decimals, and 1536 gives 1536/1024.0 = 1.5, shown as
        // "1.50KB". Negative values also fall into this branch.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024.0) + "KB";
        } else if (bytes < 1024 * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * MD5, as lower-case hex.
     */
    public static String secretMd5HexStr(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask after the shift drops a negative byte's sign, so 0xff becomes "ff". Two
                // digits per byte keep leading zeros, giving 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 must be present on every Java platform, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
