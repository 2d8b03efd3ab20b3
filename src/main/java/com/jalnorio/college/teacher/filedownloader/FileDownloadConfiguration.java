/*
 * Settings copied once from a Builder by the private constructor; FileDownloader reads the
 * package-private fields directly. Any setting the Builder is not given keeps its default: 2
 * parallel tasks, no retries, debug off, a 15000 ms timeout and no download folder (null).
 */
package com.jalnorio.college.teacher.filedownloader;

import android.content.Context;

/**
 * Settings of the downloader, made once with the Builder and handed to FileDownloader.init.
 */
public class FileDownloadConfiguration {
    Context context;
    String fileDownloadDir;
    int downloadTaskSize;
    int retryDownloadTimes;
    boolean debugMode;
    int connectTimeout;

    private FileDownloadConfiguration(Builder builder) {
        context = builder.context;
        fileDownloadDir = builder.fileDownloadDir;
        downloadTaskSize = builder.downloadTaskSize;
        retryDownloadTimes = builder.retryDownloadTimes;
        debugMode = builder.debugMode;
        connectTimeout = builder.connectTimeout;
    }

    public static class Builder {
        private Context context;
        private String fileDownloadDir;
        /**
         * Becomes the thread count of FileDownloader's fixed pool; Executors.newFixedThreadPool
         * throws IllegalArgumentException for 0 or less.
         */
        private int downloadTaskSize = 2;
        /**
         * Extra tries after the first: 0 means one try, 2 means up to three.
         */
        private int retryDownloadTimes = 0;
        private boolean debugMode = false;
        /**
         * Used as both the connect and the read timeout, so a stalled transfer also fails after
         * this many milliseconds.
         */
        private int connectTimeout = 15000;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 下载文件保存的文件夹, reported by detect as the save folder
         */
        public Builder configFileDownloadDir(String fileDownloadDir) {
            this.fileDownloadDir = fileDownloadDir;
            return this;
        }

        /**
         * 同时下载任务数量
         */
        public Builder configDownloadTaskSize(int downloadTaskSize) {
            this.downloadTaskSize = downloadTaskSize;
            return this;
        }

        /**
         * 失败时重试的次数
         */
        public Builder configRetryDownloadTimes(int retryDownloadTimes) {
            this.retryDownloadTimes = retryDownloadTimes;
            return this;
        }

        public Builder configDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /**
         * 连接网络超时时间, ms
         */
        public Builder configConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
