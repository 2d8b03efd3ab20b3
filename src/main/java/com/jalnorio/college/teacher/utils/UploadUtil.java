/*
 * Sends one file as a hand-built multipart/form-data POST over HttpURLConnection. uploadFile opens
 * the file, and upload writes the part header, the raw bytes and the closing delimiter, then reads
 * the reply as UTF-8 text. upload closes the given stream on every path, and any non-200 status
 * becomes an IOException. uploadFile turns such IOExceptions into null, including a missing file.
 */
package com.jalnorio.college.teacher.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 文件上传: posts one file as multipart/form-data (field "file") and returns the server's answer.
 */
public class UploadUtil {
    private static final int TIME_OUT = 10 * 1000;
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";

    /**
     * @return the server's answer (JSON with "path" and "domain" for voice), or null when the
     * upload failed
     */
    public static String uploadFile(File file, String url) {
        try {
            return upload(url, file.getName(), new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the bytes of in as the file fileName to url and returns the answer's body.
     */
    static String upload(String url, String fileName, InputStream in) throws IOException {
        // A random UUID makes it unlikely that the boundary also occurs inside the file's bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn;
        DataOutputStream dos;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            dos = new DataOutputStream(conn.getOutputStream());
        } catch (IOException e) {
            // The connection setup failed before the finally block below is reached, so the input
            // stream has to be closed here.
            in.close();
            throw e;
        }
        try {
            String head = PREFIX + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END;
            // This part header must come before the raw bytes, and the blank line at its end
            // separates the headers from the data.
            dos.write(head.getBytes("UTF-8"));
            byte[] bytes = new byte[4096];
            int len;
            while ((len = in.read(bytes)) != -1) {
                dos.write(bytes, 0, len);
            }
            // The leading CRLF ends the file data; "--boundary--" then marks the last part of the
            // body.
            dos.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            dos.flush();
        } finally {
            in.close();
            dos.close();
        }
        // getResponseCode waits for the status, so it must come only after the body has been fully
        // written and closed.
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("上传失败: " + code);
        }
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        // All bytes are collected before decoding, so a multi-byte UTF-8 character split across
        // reads stays intact.
        return out.toString("UTF-8");
    }
}
