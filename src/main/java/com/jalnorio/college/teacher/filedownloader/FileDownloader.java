/*
 * Static download manager. init must run first, since every other method relies on the pool,
 * main-thread handler and database it creates. createAndStart puts a record in the in-memory map
 * and queues it; a pool thread calls fetch, retrying on IOException, and each status step goes
 * through setStatus, which writes the row and posts the change to the listeners. A record is live
 * only while the map holds that same object for its url, and this is how deleting or replacing a
 * record stops its running download and blocks its later saves.
 */
package com.jalnorio.college.teacher.filedownloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.jalnorio.college.teacher.filedownloader.base.Log;
import com.jalnorio.college.teacher.filedownloader.listener.OnDeleteDownloadFileListener;
import com.jalnorio.college.teacher.filedownloader.listener.OnDetectBigUrlFileListener;
import com.jalnorio.college.teacher.filedownloader.listener.OnFileDownloadStatusListener;
import com.jalnorio.college.teacher.filedownloader.util.ContentValuesUtil;
import com.jalnorio.college.teacher.filedownloader.util.MathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载器: downloads over HTTP on background threads (at most downloadTaskSize at once) into
 * the folder each task names, and tells the registered listeners of every status change on the
 * main thread. Its records (one per url) are kept in a small database, so a finished file is
 * found again by url or id after a restart.
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";
    private static final String TABLE = "download_file";

    // The screens test these numbers.
    static final int STATUS_WAITING = 1;
    static final int STATUS_PREPARING = 2;
    static final int STATUS_PREPARED = 3;
    static final int STATUS_DOWNLOADING = 4;
    static final int STATUS_COMPLETED = 5;
    static final int STATUS_PAUSED = 6;
    static final int STATUS_ERROR = 7;
    /**
     * RETRYING is only set between tries and is overwritten by the next fetch's PREPARING, so it
     * is never saved; post has no case for it or for PAUSED, so neither reaches listeners.
     */
    static final int STATUS_RETRYING = 9;

    /**
     * These four are set only by init; before it runs, anything that touches the pool, handler or
     * database throws NullPointerException, while map lookups still work and find nothing.
     */
    private static FileDownloadConfiguration sConfiguration;
    private static SQLiteDatabase sDb;
    private static ExecutorService sExecutor;
    private static Handler sHandler;
    /**
     * The records by url, in the order they were made; guarded by itself.
     */
    private static final Map<String, DownloadFileInfo> sDownloadFiles = new LinkedHashMap<>();
    private static final List<OnFileDownloadStatusListener> sListeners = new ArrayList<>();

    public static void init(FileDownloadConfiguration configuration) {
        sConfiguration = configuration;
        Log.setDebugMode(configuration.debugMode);
        // Fixed size, so at most downloadTaskSize fetches run at once; later ones wait in the
        // pool's queue, still showing WAITING.
        sExecutor = Executors.newFixedThreadPool(configuration.downloadTaskSize);
        sHandler = new Handler(Looper.getMainLooper());
        sDb = configuration.context.openOrCreateDatabase("file_downloader.db", Context.MODE_PRIVATE, null);
        // Column names must match DownloadFileInfo's Cursor constructor and getContentValues; url
        // as primary key keeps one row per url, just as the map keeps one record per url.
        sDb.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (url TEXT PRIMARY KEY, fileName TEXT, fileDir TEXT,"
                + " fileSize INTEGER, downloadedSize INTEGER, status INTEGER, lastModified TEXT,"
                + " acceptRangeType TEXT, createDatetime TEXT, userId TEXT)");
        // Reading in rowid order rebuilds the map in insertion order; a replaced url keeps its
        // place, because update keeps the rowid and put on an existing LinkedHashMap key keeps its
        // position.
        Cursor cursor = sDb.query(TABLE, null, null, null, null, null, "rowid");
        synchronized (sDownloadFiles) {
            while (cursor.moveToNext()) {
                DownloadFileInfo info = new DownloadFileInfo(cursor);
                sDownloadFiles.put(info.getUrl(), info);
                // A download cut off when the app last stopped is paused now; the screens restart it.
                if (info.status != STATUS_COMPLETED && info.status != STATUS_ERROR) {
                    info.status = STATUS_PAUSED;
                    // save takes the sDownloadFiles lock again, which Java monitors allow on the
                    // same thread; the row is rewritten with status 6.
                    save(info);
                }
            }
        }
        cursor.close();
    }

    /**
     * Tells whether url already has a record; if not, asks the server for the file (on a
     * background thread) and reports its name and size.
     */
    public static void detect(final String url, final OnDetectBigUrlFileListener listener) {
        // An existing record is reported at once on the calling thread, while the other two
        // outcomes arrive later on the main thread.
        if (getDownloadFile(url) != null) {
            listener.onDetectUrlFileExist(url);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(sConfiguration.connectTimeout);
                    conn.setReadTimeout(sConfiguration.connectTimeout);
                    int code = conn.getResponseCode();
                    // getContentLength gives -1 when the server sends no length or the length
                    // exceeds Integer.MAX_VALUE, so files over about 2 GB also report -1.
                    final long fileSize = conn.getContentLength();
                    conn.disconnect();
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + code);
                    }
                    String path = conn.getURL().getPath();
                    // Taken from the final URL after any redirects HttpURLConnection followed, and
                    // without the query: .../files/a.pdf?x=1 gives a.pdf, while a path ending in /
                    // gives an empty name.
                    final String fileName = path.substring(path.lastIndexOf('/') + 1);
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDetectNewDownloadFile(url, fileName, sConfiguration.fileDownloadDir, fileSize);
                        }
                    });
                } catch (final IOException e) {
                    Log.d(TAG, "detect " + url + " failed: " + e);
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDetectUrlFileFailed(url, new OnDetectBigUrlFileListener.DetectBigUrlFileFailReason(e.getMessage(), e));
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Makes the record of url (replacing any earlier one) and starts the download to
     * saveDir/fileName.
     *
     * @param id         courseware item id, read back by getLastModified / getDownloadFileById
     * @param courseName read back by getAcceptRangeType / getDownloadFilesByName
     * @param userId     read back by getDownloadFilesByName
     * @param picUrl     read back by getCreateDatetime
     */
    public static void createAndStart(String url, String saveDir, String fileName, String id, String courseName,
                                      String userId, String picUrl) {
        DownloadFileInfo info = new DownloadFileInfo(url, saveDir, fileName, id, courseName, userId, picUrl);
        synchronized (sDownloadFiles) {
            // put replaces any earlier record of the same url; the old object then fails
            // isRecorded, so its worker stops at its next check and its saves are skipped.
            sDownloadFiles.put(url, info);
        }
        download(info);
    }

    public static void createAndStart(String url, String saveDir, String fileName, String id) {
        // With courseName and userId null, getDownloadFilesByName never returns this record,
        // because its equals calls get a null argument.
        createAndStart(url, saveDir, fileName, id, null, null, null);
    }

    /**
     * Starts the recorded download of url again unless it is on its way; a finished one whose file
     * is still there is reported completed once more.
     */
    public static void start(String url) {
        DownloadFileInfo info = getDownloadFile(url);
        if (info == null) {
            return;
        }
        int status = info.status;
        // A completed record whose file is gone fails this test and downloads again; records in
        // WAITING, PREPARING, PREPARED or DOWNLOADING are left alone.
        if (status == STATUS_COMPLETED && new File(info.getFilePath()).exists()) {
            post(STATUS_COMPLETED, info, 0, 0, null);
        } else if (status == STATUS_COMPLETED || status == STATUS_PAUSED || status == STATUS_ERROR) {
            download(info);
        }
    }

    /**
     * Downloads always begin at the first byte, so restarting is starting.
     */
    public static void reStart(String url) {
        start(url);
    }

    /**
     * Removes the record of url (stopping its download) and, if asked, the file.
     */
    public static void delete(String url, boolean deleteDownloadedFile, OnDeleteDownloadFileListener listener) {
        DownloadFileInfo info = getDownloadFile(url);
        if (info == null) {
            // Every delete callback runs synchronously on the calling thread; this one gets null
            // because there is no record.
            listener.onDeleteDownloadFileFailed(null,
                    new OnDeleteDownloadFileListener.DeleteDownloadFileFailReason("没有下载记录: " + url));
            return;
        }
        listener.onDeleteDownloadFilePrepared(info);
        synchronized (sDownloadFiles) {
            sDownloadFiles.remove(url);
            sDb.delete(TABLE, "url = ?", new String[]{url});
        }
        if (deleteDownloadedFile) {
            // Its result is ignored. Even when deleteDownloadedFile is false, a fetch that is
            // still running deletes its own partial file once it sees the record is gone.
            new File(info.getFilePath()).delete();
        }
        listener.onDeleteDownloadFileSuccess(info);
    }

    public static DownloadFileInfo getDownloadFile(String url) {
        synchronized (sDownloadFiles) {
            return sDownloadFiles.get(url);
        }
    }

    /**
     * @return the latest record made for the courseware item id, or null
     */
    public static DownloadFileInfo getDownloadFileById(String id) {
        DownloadFileInfo found = null;
        synchronized (sDownloadFiles) {
            // There is no break, so the last match in map order wins, and a replaced url keeps its
            // first position. A null id throws NullPointerException; records with a null
            // lastModified never match.
            for (DownloadFileInfo info : sDownloadFiles.values()) {
                if (id.equals(info.getLastModified())) {
                    found = info;
                }
            }
        }
        return found;
    }

    /**
     * @return the records of one course and teacher, oldest first
     */
    public static List<DownloadFileInfo> getDownloadFilesByName(String courseName, String userId) {
        List<DownloadFileInfo> list = new ArrayList<>();
        synchronized (sDownloadFiles) {
            for (DownloadFileInfo info : sDownloadFiles.values()) {
                // Both arguments must be non-null; the list is new, but it holds the live records
                // that worker threads keep updating.
                if (courseName.equals(info.getAcceptRangeType()) && userId.equals(info.getUserId())) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        synchronized (sListeners) {
            // contains uses equals, so registering the same listener twice keeps a single entry
            // and it is told once per change.
            if (!sListeners.contains(listener)) {
                sListeners.add(listener);
            }
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        synchronized (sListeners) {
            sListeners.remove(listener);
        }
    }

    private static void download(final DownloadFileInfo info) {
        setStatus(info, STATUS_WAITING);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int times = 0; ; times++) {
                    try {
                        fetch(info);
                        return;
                    } catch (IOException e) {
                        Log.d(TAG, "download " + info.getUrl() + " failed: " + e);
                        // If the record was deleted or replaced meanwhile, the task ends without
                        // reporting anything.
                        if (!isRecorded(info)) {
                            return;
                        }
                        // With retryDownloadTimes 2, tries 0 and 1 retry at once and try 2 ends in
                        // ERROR: three tries in all.
                        if (times < sConfiguration.retryDownloadTimes) {
                            info.status = STATUS_RETRYING;
                            continue;
                        }
                        info.status = STATUS_ERROR;
                        save(info);
                        post(STATUS_ERROR, info, 0, 0,
                                new OnFileDownloadStatusListener.FileDownloadStatusFailReason(e.getMessage(), e));
                        return;
                    }
                }
            }
        });
    }

    /**
     * One try at downloading the whole file. Stops, dropping the part, once the record is deleted.
     */
    private static void fetch(DownloadFileInfo info) throws IOException {
        // A record deleted while its task waited in the queue is dropped before any connection is
        // made.
        if (!isRecorded(info)) {
            return;
        }
        setStatus(info, STATUS_PREPARING);
        HttpURLConnection conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
        conn.setConnectTimeout(sConfiguration.connectTimeout);
        conn.setReadTimeout(sConfiguration.connectTimeout);
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code);
        }
        info.fileSizeLong = conn.getContentLength();
        // Every try starts again from byte 0.
        info.downloadedSizeLong = 0;
        setStatus(info, STATUS_PREPARED);
        File file = new File(info.getFilePath());
        file.getParentFile().mkdirs();
        InputStream in = conn.getInputStream();
        FileOutputStream out;
        try {
            // FileOutputStream without append truncates the file, so each try or restart
            // overwrites what an earlier one wrote at this path, a completed file included.
            out = new FileOutputStream(file);
        } catch (IOException e) {
            in.close();
            conn.disconnect();
            throw e;
        }
        try {
            // Set without save: the row keeps 3 and downloadedSize 0 until the end, and init turns
            // such a row into 6 after a restart.
            info.status = STATUS_DOWNLOADING;
            byte[] buffer = new byte[8192];
            long lastTime = System.currentTimeMillis();
            long lastSize = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Checked once per buffer of up to 8192 bytes, so a deletion stops the copy within
                // one read.
                if (!isRecorded(info)) {
                    break;
                }
                out.write(buffer, 0, len);
                info.downloadedSizeLong += len;
                long now = System.currentTimeMillis();
                // Progress is posted at most every 500 ms, with the speed measured over that
                // interval, not since the start.
                if (now - lastTime >= 500) {
                    // KB/s, and the seconds left at that speed
                    float speed = (float) MathUtil.formatNumber((info.downloadedSizeLong - lastSize) / 1024.0 / ((now - lastTime) / 1000.0));
                    // Example: with 10,485,760 bytes in total, 2,097,152 received and a speed of
                    // 1024 KB/s, 8,388,608 / 1024 / 1024 = 8 s; the result is -1 when the size is
                    // unknown or the speed is 0.
                    long remainingTime = info.fileSizeLong > 0 && speed > 0
                            ? (long) ((info.fileSizeLong - info.downloadedSizeLong) / 1024 / speed) : -1;
                    post(STATUS_DOWNLOADING, info, speed, remainingTime, null);
                    lastTime = now;
                    lastSize = info.downloadedSizeLong;
                }
            }
        } finally {
            out.close();
            in.close();
        }
        // True when the loop was cut short, and also when the record went away after the last
        // read.
        if (!isRecorded(info)) {
            DownloadFileInfo current = getDownloadFile(info.getUrl());
            // The file is kept only when a replacement record of the url writes to this same path,
            // since that download's own truncating open takes it over; otherwise it is deleted.
            if (current == null || !info.getFilePath().equals(current.getFilePath())) {
                file.delete();
            }
            return;
        }
        if (info.fileSizeLong < 0) {
            // An unknown size (-1) becomes the number of bytes received, so a completed record
            // reports a length.
            info.fileSizeLong = info.downloadedSizeLong;
        }
        setStatus(info, STATUS_COMPLETED);
    }

    private static boolean isRecorded(DownloadFileInfo info) {
        // Identity, not equals: a newer record for the same url makes the older object unrecorded.
        return getDownloadFile(info.getUrl()) == info;
    }

    private static void setStatus(DownloadFileInfo info, int status) {
        // The field is set first, then the row, then the post, so the row already holds the status
        // by the time listeners hear of it.
        info.status = status;
        save(info);
        post(status, info, 0, 0, null);
    }

    /**
     * Writes the record, unless it was deleted meanwhile.
     */
    private static void save(DownloadFileInfo info) {
        ContentValues values = info.getContentValues();
        synchronized (sDownloadFiles) {
            // Checked under the same lock that delete takes, so a delete cannot fall between this
            // check and the write and have the row written back.
            if (ContentValuesUtil.isEmpty(values) || !isRecorded(info)) {
                return;
            }
            // update returns the number of rows changed; 0 means the url has no row yet, so one is
            // inserted.
            if (sDb.update(TABLE, values, "url = ?", new String[]{info.getUrl()}) == 0) {
                sDb.insert(TABLE, null, values);
            }
        }
    }

    /**
     * Tells the listeners registered by then, on the main thread.
     */
    private static void post(final int status, final DownloadFileInfo info, final float speed, final long remainingTime,
                             final OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                List<OnFileDownloadStatusListener> listeners;
                synchronized (sListeners) {
                    // The copy lets a listener unregister during its callback without disturbing
                    // this loop.
                    listeners = new ArrayList<>(sListeners);
                }
                for (OnFileDownloadStatusListener listener : listeners) {
                    // info is the live record, read only when this runs, so its fields may already
                    // show a later state than status; speed and remainingTime are the values
                    // captured when the post was made.
                    switch (status) {
                        case STATUS_WAITING:
                            listener.onFileDownloadStatusWaiting(info);
                            break;
                        case STATUS_PREPARING:
                            listener.onFileDownloadStatusPreparing(info);
                            break;
                        case STATUS_PREPARED:
                            listener.onFileDownloadStatusPrepared(info);
                            break;
                        case STATUS_DOWNLOADING:
                            listener.onFileDownloadStatusDownloading(info, speed, remainingTime);
                            break;
                        case STATUS_COMPLETED:
                            listener.onFileDownloadStatusCompleted(info);
                            break;
                        case STATUS_ERROR:
                            listener.onFileDownloadStatusFailed(info.getUrl(), info, failReason);
                            break;
                    }
                }
            }
        });
    }
}
