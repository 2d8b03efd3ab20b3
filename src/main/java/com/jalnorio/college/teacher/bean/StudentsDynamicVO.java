/*
 * Read-only holder of one student activity entry: who (photo, name), what (title), when
 * (timelongStr) and in which course. status is a primitive int, so a missing value reads as 0,
 * outside 1..5.
 */
package com.jalnorio.college.teacher.bean;

/**
 * status: 1..5 kinds of student activity; title arrives URL-encoded.
 */
public class StudentsDynamicVO {
    private String photoUrl;
    private String title;
    private String realName;
    private String timelongStr;
    private String courseName;
    private String subjectName;
    private String teacherName;
    private int status;

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Returned exactly as sent, still URL-encoded; decode it, for example with URLDecoder, before
     * showing it.
     */
    public String getTitle() {
        return title;
    }

    public String getRealName() {
        return realName;
    }

    public String getTimelongStr() {
        return timelongStr;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public int getStatus() {
        return status;
    }
}
