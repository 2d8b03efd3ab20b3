package com.jalnorio.college.teacher.filedownloader;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;

/**
 * One download record, kept by FileDownloader across restarts. Besides the file it holds what
 * the app passed to createAndStart, read back under these names: lastModified is the courseware
 * item id, acceptRangeType the course name, createDatetime the picture tag ("imageUrl&&&playTime"
 * for videos, else the document's title or "resource"), userId the teacher.
 */
public class DownloadFileInfo {
    private String url;
    private String fileName;
    private String fileDir;
    long fileSizeLong;
    long downloadedSizeLong;
    int status;
    private String lastModified;
    private String acceptRangeType;
    private String createDatetime;
    private String userId;
    /**
     * 删除选中 (only on screen, not kept)
     */
    public boolean isDelete;

    DownloadFileInfo(String url, String fileDir, String fileName, String id, String courseName, String userId, String picUrl) {
        this.url = url;
        this.fileDir = fileDir;
        this.fileName = fileName;
        this.lastModified = id;
        this.acceptRangeType = courseName;
        this.userId = userId;
        this.createDatetime = picUrl;
    }

    DownloadFileInfo(Cursor cursor) {
        url = cursor.getString(cursor.getColumnIndex("url"));
        fileName = cursor.getString(cursor.getColumnIndex("fileName"));
        fileDir = cursor.getString(cursor.getColumnIndex("fileDir"));
        fileSizeLong = cursor.getLong(cursor.getColumnIndex("fileSize"));
        downloadedSizeLong = cursor.getLong(cursor.getColumnIndex("downloadedSize"));
        status = cursor.getInt(cursor.getColumnIndex("status"));
        lastModified = cursor.getString(cursor.getColumnIndex("lastModified"));
        acceptRangeType = cursor.getString(cursor.getColumnIndex("acceptRangeType"));
        createDatetime = cursor.getString(cursor.getColumnIndex("createDatetime"));
        userId = cursor.getString(cursor.getColumnIndex("userId"));
    }

    ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("fileName", fileName);
        values.put("fileDir", fileDir);
        values.put("fileSize", fileSizeLong);
        values.put("downloadedSize", downloadedSizeLong);
        values.put("status", status);
        values.put("lastModified", lastModified);
        values.put("acceptRangeType", acceptRangeType);
        values.put("createDatetime", createDatetime);
        values.put("userId", userId);
        return values;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileDir() {
        return fileDir;
    }

    public String getFilePath() {
        return fileDir + File.separator + fileName;
    }

    /**
     * The title shown in the lists: the file name.
     */
    public String getTitle() {
        return fileName;
    }

    /**
     * 1 waiting, 2 preparing, 3 prepared, 4 downloading, 5 completed, 6 paused, 7 error, 9 retrying
     */
    public int getStatus() {
        return status;
    }

    /**
     * Bytes; 0 until the server answered, -1 while it gives no length (known at completion).
     */
    public long getFileSizeLong() {
        return fileSizeLong;
    }

    public long getDownloadedSizeLong() {
        return downloadedSizeLong;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getAcceptRangeType() {
        return acceptRangeType;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    String getUserId() {
        return userId;
    }
}
