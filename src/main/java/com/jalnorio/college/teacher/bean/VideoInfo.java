/*
 * Read-only holder with a nested VideoRes of name, resource and mp4URL; getVideoRes() is null when
 * absent, so check it before using the nested getters.
 */
package com.jalnorio.college.teacher.bean;

/**
 * A video courseware: videoURL streams it, videoRes is the downloadable file.
 */
public class VideoInfo {
    private String videoURL;
    private VideoRes videoRes;

    public String getVideoURL() {
        return videoURL;
    }

    public VideoRes getVideoRes() {
        return videoRes;
    }

    /**
     * Static nested class, so it needs no outer VideoInfo instance.
     */
    public static class VideoRes {
        private String name;
        private String resource;
        private String mp4URL;

        public String getName() {
            return name;
        }

        public String getResource() {
            return resource;
        }

        public String getMp4URL() {
            return mp4URL;
        }
    }
}
