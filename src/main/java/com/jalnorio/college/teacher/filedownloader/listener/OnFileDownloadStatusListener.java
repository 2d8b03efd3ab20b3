/*
 * Callback set for a download's status: waiting, preparing, prepared, downloading with speed and
 * remaining time, paused, completed and failed. A failure passes the url alongside the file info
 * and a reason.
 */
package com.jalnorio.college.teacher.filedownloader.listener;

import com.jalnorio.college.teacher.filedownloader.DownloadFileInfo;

/**
 * Status changes of every download, on the main thread.
 */
public interface OnFileDownloadStatusListener {

    void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo);

    /**
     * @param downloadSpeed KB/s
     * @param remainingTime seconds, -1 when unknown
     */
    void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime);

    void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo);

    void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason);

    /**
     * The reason extends Exception so it can carry a message and wrap the underlying error, which
     * stays reachable through getCause().
     */
    class FileDownloadStatusFailReason extends Exception {
        public FileDownloadStatusFailReason(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
