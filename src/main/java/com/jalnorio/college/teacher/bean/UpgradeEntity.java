/*
 * Holder of two version strings, a result code and a file name, each filled in through a setter.
 */
package com.jalnorio.college.teacher.bean;

/**
 * Read from upgrade.ini; code stays 0 when the feed could not be read.
 */
public class UpgradeEntity {
    private String currVersion;
    private String serverVersion;
    /**
     * An int, so it starts at 0, the value the class comment gives for an unread feed; a
     * successful read must store something else through setCode.
     */
    private int code;
    private String fileName;

    public void setCurrVersion(String currVersion) {
        this.currVersion = currVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
