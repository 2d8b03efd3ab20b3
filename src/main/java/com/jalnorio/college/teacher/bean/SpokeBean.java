/*
 * Read-only holder of three strings, id, title and timelimitaction, which stay null unless set by
 * reflection.
 */
package com.jalnorio.college.teacher.bean;

public class SpokeBean {
    private String id;
    private String title;
    private String timelimitaction;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTimelimitaction() {
        return timelimitaction;
    }
}
