package com.jalnorio.college.teacher.bean;

/**
 * One stage (课前/课中/课后) of a course; the server sends the key in capitals.
 */
public class CourseDetail {
    private String ID;

    public String getID() {
        return ID;
    }
}
