package com.jalnorio.college.teacher.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.google.gson.Gson;
import com.jalnorio.college.teacher.bean.UpgradeEntity;
import com.jalnorio.college.teacher.http.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Server addresses, the upgrade download and the shared Gson.
 */
public class HttpAgent {
    private static Gson gson;

    /**
     * The base URLs of the app's servers pass here (the inline file-host links don't). When the JVM property
     * "jalnorio.server." + the URL's scheme is set (e.g. jalnorio.server.http=127.0.0.1:18080,
     * jalnorio.server.ws=127.0.0.1:18081), its value replaces the URL's host[:port], keeping scheme
     * and path; without it the URL is returned unchanged.
     */
    public static String getBaseUrl(String url) {
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        String scheme = url.substring(0, start);
        String authority = System.getProperty("jalnorio.server." + scheme);
        if (authority == null) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return scheme + "://" + authority + url.substring(end);
    }

    /**
     * 上传地址
     */
    public static String getUrl(String url) {
        return getBaseUrl(url);
    }

    /**
     * 上传地址 with the params as its query string
     */
    public static String getUrl(String url, HashMap<String, Object> params) {
        StringBuilder sb = new StringBuilder(getBaseUrl(url));
        String sep = url.contains("?") ? "&" : "?";
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                sb.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sep = "&";
        }
        return sb.toString();
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 当前版本信息
     */
    public static PackageInfo getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 下载新版本 apk (Const.UPGRADE_URL + the file name of upgrade.ini) to external storage, moving
     * the dialog's bar along in bytes.
     */
    public static File getFileFromServer(ProgressDialog pd, UpgradeEntity entity) throws Exception {
        URL url = new URL(getBaseUrl(Const.UPGRADE_URL + entity.getFileName()));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        pd.setMax(conn.getContentLength());
        InputStream is = conn.getInputStream();
        File file = new File(Environment.getExternalStorageDirectory(), new File(entity.getFileName()).getName());
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            is.close();
            conn.disconnect();
            throw e;
        }
        try {
            byte[] buffer = new byte[4096];
            int len;
            int total = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                pd.setProgress(total);
            }
        } finally {
            fos.close();
            is.close();
        }
        return file;
    }
}
