/*
 * Three callbacks around deleting a download's file: prepared, success and failure. A failure
 * carries its reason as an Exception subclass that holds only a message.
 */
package com.jalnorio.college.teacher.filedownloader.listener;

import com.jalnorio.college.teacher.filedownloader.DownloadFileInfo;

public interface OnDeleteDownloadFileListener {

    void onDeleteDownloadFilePrepared(DownloadFileInfo downloadFileNeedDelete);

    void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted);

    void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo, DeleteDownloadFileFailReason failReason);

    class DeleteDownloadFileFailReason extends Exception {
        public DeleteDownloadFileFailReason(String message) {
            super(message);
        }
    }
}
