/*
 * Read-only holder of a photo URL, a real name and a double score, which reads 0.0 when absent.
 */
package com.jalnorio.college.teacher.bean;

public class StudyInfo {
    private String photoUrl;
    private String realName;
    private double score;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRealName() {
        return realName;
    }

    public double getScore() {
        return score;
    }
}
