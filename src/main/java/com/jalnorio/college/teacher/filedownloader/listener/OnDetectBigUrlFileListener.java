package com.jalnorio.college.teacher.filedownloader.listener;

/**
 * Answer of FileDownloader.detect, on the main thread.
 */
public interface OnDetectBigUrlFileListener {

    /**
     * The url has no download record yet and the server offers the file.
     */
    void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize);

    /**
     * The url already has a download record.
     */
    void onDetectUrlFileExist(String url);

    void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason);

    class DetectBigUrlFileFailReason extends Exception {
        public DetectBigUrlFileFailReason(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
