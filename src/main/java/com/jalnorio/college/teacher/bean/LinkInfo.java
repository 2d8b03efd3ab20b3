/*
 * Read-only holder of four strings (launch, title, attachPath, note); with no setters or
 * constructor they stay null unless set by reflection.
 */
package com.jalnorio.college.teacher.bean;

public class LinkInfo {
    private String launch;
    private String title;
    private String attachPath;
    private String note;

    public String getLaunch() {
        return launch;
    }

    public String getTitle() {
        return title;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public String getNote() {
        return note;
    }
}
